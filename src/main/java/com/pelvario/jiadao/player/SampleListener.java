/*
 * Gives every event of the player's full callback interface an empty body, so a caller can
 * override just the events it cares about; none of these methods has any effect of its own.
 */
package com.pelvario.jiadao.player;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Player callback that does nothing; callers override the events they need.
 */
public class SampleListener implements StandardVideoAllCallBack {

    /**
     * An event left unoverridden here is simply ignored.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
