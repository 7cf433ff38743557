/*
 * Waits three seconds after start and then tells its SplashView to open the home screen; the
 * view's login check is never consulted here.
 */
package com.pelvario.jiadao.service;

import android.os.Handler;

public class SplashPresenter {

    private static final String TAG = SplashPresenter.class.getSimpleName();


    SplashView view;
    public SplashPresenter(SplashView view){
        this.view = view;
    }
    public void start(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.navToHome();
            }
        },3000);
    }


}
