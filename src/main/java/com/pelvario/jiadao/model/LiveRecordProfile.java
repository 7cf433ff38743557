/*
 * Wraps a LiveRecordBean for display. It exposes title, thumbnail, raw status code, playback URI,
 * start time and id; clicks do nothing.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.bean.LiveRecordBean;

public class LiveRecordProfile {
    LiveRecordBean bean;

    public LiveRecordProfile(LiveRecordBean bean) {
        this.bean = bean;
    }

    public String getTitle() {
        return bean.getTitle();
    }

    public String getThumb() {
        return bean.getThumb();
    }


    public int getStatus() {
        return bean.getStatus();
    }

    public String getUrl() {
        // The bean's uri field is exposed under the name url.
        return bean.getUri();
    }

    public String getStartTime(){
        // The start time is returned as the bean's raw string.
        return bean.getStart_time();
    }

    public int getId(){
        return bean.getId();
    }

    public void onClick(Context context) {
    }

}
