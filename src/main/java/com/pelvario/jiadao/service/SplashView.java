/*
 * Screen actions a splash presenter can call: a login check and two navigation targets.
 */
package com.pelvario.jiadao.service;

public interface SplashView {
    public boolean isUserLogin();

    public void navToHome();

    public void navToLogin();
}
