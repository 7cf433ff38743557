/*
 * Stand-in for the video player library's orientation helper, written for this project.
 * Turns the activity between portrait and landscape on request, and, while enabled, follows the
 * device's physical rotation read from the sensor.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final OrientationEventListener mOrientationEventListener;
    /** The orientation this helper last asked for. */
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** The last rotation the sensor reported: 0 portrait, 90/270 landscape, -1 unknown. */
    private int mSensorRotation = -1;

    /** videoPlayer: the player being shown (its settings do not change the rotation here). */
    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        mActivity = activity;
        mOrientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int rotation = ((degrees + 45) / 90 % 4) * 90;
                if (rotation == 180 || rotation == mSensorRotation) {
                    return;
                }
                // Act only when the device really turned, so a click's choice stays until then.
                boolean first = mSensorRotation == -1;
                mSensorRotation = rotation;
                if (first) {
                    return;
                }
                setScreenType(rotation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : rotation == 90 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        };
    }

    private void setScreenType(int screenType) {
        mScreenType = screenType;
        mActivity.setRequestedOrientation(screenType);
    }

    /** Starts or stops following the device's rotation. */
    public void setEnable(boolean enable) {
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /** Toggles between portrait and landscape. */
    public void resolveByClick() {
        setScreenType(mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Goes back to portrait if this helper turned the screen to landscape. */
    public void backToProtVideo() {
        if (mScreenType != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Stops following the device's rotation for good. */
    public void releaseListener() {
        mOrientationEventListener.disable();
    }
}
