/*
 * Adapts a LiveCommitBean to LiveCommitSummary. Avatar URL and nickname come from the sender, text
 * from the content, and the drawable is always head_other.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.LiveCommitBean;

public class LiveCommitProfile implements LiveCommitSummary {
    LiveCommitBean bean;

    public LiveCommitProfile(LiveCommitBean bean) {
        this.bean = bean;
    }


    /**
     * Live comments do nothing when clicked.
     */
    @Override
    public void onClick(Context context) {
    }

    @Override
    public String getSenderAvatar() {
        // The avatar is read from the sender User inside the bean.
        return bean.getSender().getFaceUrl();
    }

    @Override
    public int getSenderAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getSenderNickname() {
        return bean.getSender().getNickname();
    }

    @Override
    public String getCommitContext() {
        return bean.getContent();
    }




}
