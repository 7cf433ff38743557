/*
 * Stand-in for the video player library's standard player with controls, written for this
 * project. Controls are built in code: thumbnail, back button and title on top, a start/pause
 * button in the middle, a fullscreen button and (in fullscreen) a lock button. Fullscreen moves
 * this same view into a full-window container of the activity and hides the status bar. No video
 * is decoded or drawn, and touch gestures (seek, volume, brightness), fullscreen animation and the
 * landscape lock are not rebuilt: their setters do nothing.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    /** Tag of the full-window container that holds a fullscreen player. */
    private static final String FULLSCREEN_TAG = "player_fullscreen_window";

    protected FrameLayout mThumbImageViewLayout;
    protected LinearLayout mTopContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mStartButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;

    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected LockClickListener mLockClickListener;

    /** Where the player sat before going fullscreen. */
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int pad = dp(8);

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(pad, pad, pad, pad);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    backFromWindowFull(getContext());
                }
            }
        });
        mTopContainer.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTopContainer.addView(mTitleTextView);
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));

        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        mLockScreen.setPadding(pad, pad, pad, pad);
        mLockScreen.setVisibility(GONE);
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                int controls = mLockCurScreen ? GONE : VISIBLE;
                mTopContainer.setVisibility(controls);
                mStartButton.setVisibility(controls);
                mFullscreenButton.setVisibility(controls);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLockCurScreen);
                }
            }
        });
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Start button: starts a stopped player, pauses a playing one, resumes a paused one. */
    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mCallBack != null) {
                mCallBack.onClickStop(mUrl, mTitle);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mCallBack != null) {
                mCallBack.onClickResume(mUrl, mTitle);
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onClickStartIcon(mUrl, mTitle);
            }
            startPlayLogic();
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(title);
        return true;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getStartButton() {
        return mStartButton;
    }

    /** Shows the given view (usually an ImageView) as the thumbnail while the player is stopped. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Swipe gestures are not rebuilt. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** OrientationUtils always follows the device's rotation. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /** Fullscreen never forces landscape. */
    public void setLockLand(boolean lockLand) {
    }

    /** Fullscreen is not animated. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** The lock button always shows in fullscreen. */
    public void setNeedLockFull(boolean needLockFull) {
    }

    /** Swipe gestures are not rebuilt. */
    public void setSeekRatio(float seekRatio) {
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * Moves this player into a container filling the activity's content view and hides the status
     * bar. The screens that call it pass true for both flags and have no action bar.
     *
     * @return this player
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) {
            return this;
        }
        Activity activity = getActivity(context);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalParams = getLayoutParams();
        if (mNormalParent != null) {
            mNormalIndex = mNormalParent.indexOfChild(this);
            mNormalParent.removeView(this);
        }
        FrameLayout window = new FrameLayout(context);
        window.setTag(FULLSCREEN_TAG);
        window.setBackgroundColor(Color.BLACK);
        window.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(window, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The status bar is hidden whatever actionBar and statusBar say, and an action bar is
        // never hidden. The library hides each one only when its flag is true.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIfCurrentIsFullscreen = true;
        mLockScreen.setVisibility(VISIBLE);
        if (mCallBack != null) {
            mCallBack.onEnterFullscreen(mUrl, mTitle);
        }
        // The library builds and returns a new player for fullscreen. Here the caller gets this
        // same object, so anything set on it stays after leaving fullscreen.
        return this;
    }

    /** Puts this player back where it was before startWindowFullscreen. */
    protected void quitWindowFullscreen(Activity activity) {
        ViewGroup window = (ViewGroup) getParent();
        ((ViewGroup) window.getParent()).removeView(window);
        window.removeView(this);
        if (mNormalParent != null) {
            mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalParams);
        }
        mNormalParent = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIfCurrentIsFullscreen = false;
        mLockCurScreen = false;
        mLockScreen.setVisibility(GONE);
        mTopContainer.setVisibility(VISIBLE);
        mStartButton.setVisibility(VISIBLE);
        mFullscreenButton.setVisibility(VISIBLE);
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl, mTitle);
        }
    }

    /**
     * Leaves fullscreen if a player of this activity is fullscreen.
     *
     * @return true if a player left fullscreen
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = getActivity(context);
        View window = activity.findViewById(android.R.id.content).findViewWithTag(FULLSCREEN_TAG);
        if (window == null) {
            return false;
        }
        ((StandardGSYVideoPlayer) ((ViewGroup) window).getChildAt(0)).quitWindowFullscreen(activity);
        return true;
    }

    private static Activity getActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
