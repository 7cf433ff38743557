/*
 * Stand-in for the video player library's lock listener, written for this project.
 * Told when the fullscreen lock button is tapped.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    /**
     * @param view the lock button
     * @param lock true when the controls are now locked
     */
    void onClick(View view, boolean lock);
}
