package com.pelvario.jiadao.bean;

/**
 *
 * 登陆返回
 *
 */

public class LoginResultBean extends User {
}
