/*
 * Stand-in for the video player library's base player view, written for this project.
 * It keeps the URL, title and play state of one player and reports them through the callback;
 * it does not decode or render video (no media engine is rebuilt).
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.lang.ref.WeakReference;

/**
 * Base player: URL, title and state. The state is one of the CURRENT_STATE_* constants.
 */
public class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    /** The player that last started playing; releaseAllVideos() stops it. */
    private static WeakReference<GSYVideoPlayer> sCurrent;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected StandardVideoAllCallBack mCallBack;

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the video to play and puts the player back to the normal (stopped) state.
     *
     * @param url           the video URL
     * @param cacheWithPlay whether the stream would be cached while playing (kept only)
     * @param title         the title shown by the player
     * @return true
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Starts playing the URL set by setUp: the state becomes playing and the callback's
     * onPrepared(url, title) is called. Without a URL, onClickStartError(url, title) is called
     * instead.
     */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.length() == 0) {
            if (mCallBack != null) {
                mCallBack.onClickStartError(mUrl, mTitle);
            }
            return;
        }
        GSYVideoPlayer current = sCurrent == null ? null : sCurrent.get();
        if (current != null && current != this) {
            current.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        sCurrent = new WeakReference<>(this);
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mCallBack != null) {
            mCallBack.onPrepared(mUrl, mTitle);
        }
    }

    /** Pauses a playing player. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes a paused player. */
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Changes the state; subclasses override to update their controls. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    /** Stops the player that is playing, if any. */
    public static void releaseAllVideos() {
        GSYVideoPlayer current = sCurrent == null ? null : sCurrent.get();
        if (current != null) {
            current.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        sCurrent = null;
    }
}
