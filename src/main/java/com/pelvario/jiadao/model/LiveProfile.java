/*
 * Wraps a LiveBean for display. It exposes title, thumbnail, anchor name and avatar, online and
 * praise counts, and whether the stream is live; a click opens playback by id.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.LiveBean;
import com.pelvario.jiadao.ui.LivePlayActivity2;

public class LiveProfile {
    private LiveBean bean;

    public LiveProfile(LiveBean bean) {
        this.bean = bean;
    }

    public int getId() {
        return bean.getId();
    }

    public String getTitle() {
        return bean.getTitle();
    }

    public String getThumb() {
        return bean.getThumb();
    }

    public String getAnchorNickName(){
        // Anchor details are read from the User embedded in the bean.
        return bean.getAnchor().getNickname();
    }

    public String getAnchorAvatar(){
        return bean.getAnchor().getFaceUrl();
    }

    public int getOnlineCount(){
        return bean.getOnlineCount();
    }

    public int getPraiseCount(){
        return bean.getPraiseCount();
    }

    public boolean isPlaying(){
        // Only a pushing value of exactly 1 counts as playing; 0, 2 or any other value gives
        // false.
        return bean.getPushing()==1;
    }

    public void onClick(Context context) {
        // Playback opens by the numeric stream id.
        LivePlayActivity2.navToLivePlay(context,bean.getId());
    }

    public int getImageRes() {
        // The bean is ignored: every stream gets the launcher icon.
        return R.drawable.ic_launcher;
    }
}
