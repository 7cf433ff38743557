/*
 * Stand-in for the video player library's player callback, written for this project.
 * Each method gets the video URL and extra objects (the player passes its title).
 * The stand-in player calls: onPrepared, onClickStartError, onClickStartIcon, onClickStop,
 * onClickResume, onEnterFullscreen, onQuitFullscreen. onAutoComplete is never called, because no
 * video is decoded.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {

    /** Playback started. */
    void onPrepared(String url, Object... objects);

    /** The start button was tapped on a stopped player. */
    void onClickStartIcon(String url, Object... objects);

    /** Start was asked for without a URL. */
    void onClickStartError(String url, Object... objects);

    /** The start button paused a playing player. */
    void onClickStop(String url, Object... objects);

    /** The start button resumed a paused player. */
    void onClickResume(String url, Object... objects);

    /** The video played to its end. */
    void onAutoComplete(String url, Object... objects);

    /** The player went fullscreen. */
    void onEnterFullscreen(String url, Object... objects);

    /** The player left fullscreen. */
    void onQuitFullscreen(String url, Object... objects);
}
