/*
 * Thread subclass with a public string field and an empty Scan method.
 */
package com.pelvario.jiadao.ui.test;

public class A extends Thread{
    public String fff= "ffff";

    public void Scan(){

    }

}
