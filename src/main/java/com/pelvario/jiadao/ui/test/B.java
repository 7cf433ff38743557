/*
 * Sets A's field and calls Scan only when a worker is present; with a null worker set does
 * nothing.
 */
package com.pelvario.jiadao.ui.test;

public class B  {

    A worker;

    public void set(){
        if(worker!=null) {
            worker.fff = "fff";
            worker.Scan();
        }
    }
}
