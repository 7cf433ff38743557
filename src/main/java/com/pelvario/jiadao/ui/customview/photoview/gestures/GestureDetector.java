/*
 * Contract for turning MotionEvents into drag, fling and scale gestures that are reported to an
 * OnGestureListener, with a flag for an active scale.
 */
package com.pelvario.jiadao.ui.customview.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
