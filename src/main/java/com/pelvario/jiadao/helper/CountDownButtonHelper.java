/*
 * Disables a button and shows a per-second countdown on its label, then restores the default text,
 * re-enables the button and notifies an optional listener when time runs out. The constructor
 * builds one CountDownTimer from arguments given in seconds. start() disables the button and
 * starts that timer. stop() cancels it and only calls the listener.
 */
package com.pelvario.jiadao.helper;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownButtonHelper {

    private CountDownTimer countDownTimer;
    private Button button;
    private OnFinishListener listener;

    public CountDownButtonHelper(final Button button, final String defaultString, final String tmpString, int secondsInFuture,int countDownInterval){
        this.button = button;
        // Seconds become milliseconds, and each tick comes 10 ms early: secondsInFuture 60 and
        // countDownInterval 1 give a 60000 ms timer ticking every 990 ms.
        countDownTimer = new CountDownTimer(secondsInFuture*1000, (countDownInterval*1000-10)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 before the integer division lifts values just under a whole second:
                // 59990 + 15 = 60005 shows 60 rather than 59.
                button.setText(tmpString + "(" + (millisUntilFinished + 15) / 1000 + ")");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultString);
                if (listener != null) {
                    listener.finish();
                }
            }
        };

    }

    public void start(){
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener){
        this.listener = listener;
    }

    /**
     * Cancelling does not run onFinish, so the button stays disabled and keeps its countdown text;
     * only the listener is called here.
     */
    public void stop(){
        countDownTimer.cancel();
        if (listener != null) {
            listener.finish();
        }
    }

    public interface OnFinishListener{
        void finish();
    }
}
