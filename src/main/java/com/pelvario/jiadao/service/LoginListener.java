/*
 * Receives the results of asking for a login code and of logging in.
 */
package com.pelvario.jiadao.service;

public interface LoginListener {

	void loginAskCodeSuccess();

	void loginAskCodeFailed(String msg);

	void loginSuccess();

	void loginFailed(String msg);

}
