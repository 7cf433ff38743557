package com.pelvario.jiadao.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard player that takes a list of qualities (SwitchVideoModel) and plays the first one. A
 * switch button at the bottom shows the current quality's name; tapping it moves to the next
 * quality, playing on if the player was playing.
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    private List<SwitchVideoModel> mUrlList = new ArrayList<>();
    private int mSourcePosition;
    private TextView mSwitchSize;

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwitch(context);
    }

    private void initSwitch(Context context) {
        // 8 dp in pixels; e.g. density 2.0 gives 16 px padding and a 96 px right margin.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mSwitchSize = new TextView(context);
        mSwitchSize.setTextColor(Color.WHITE);
        mSwitchSize.setPadding(pad, pad, pad, pad);
        mSwitchSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one quality a tap does nothing.
                if (mUrlList.size() > 1) {
                    // Wraps around: with three qualities, position 2 goes back to 0.
                    switchTo((mSourcePosition + 1) % mUrlList.size());
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = pad * 6;
        addView(mSwitchSize, params);
    }

    /**
     * Sets the qualities and prepares the first one.
     *
     * @param cacheWithPlay whether the stream would be cached while playing
     * @param title         the title shown by the player
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        mSourcePosition = 0;
        // url must hold at least one entry; an empty list throws here.
        mSwitchSize.setText(url.get(0).getName());
        return setUp(url.get(0).getUrl(), cacheWithPlay, title);
    }

    private void switchTo(int position) {
        // Read before setUp changes the source, so playback can be restarted afterwards.
        boolean playing = isPlaying();
        mSourcePosition = position;
        SwitchVideoModel model = mUrlList.get(position);
        mSwitchSize.setText(model.getName());
        // Keeps the cache setting and title given to the first setUp.
        setUp(model.getUrl(), mCache, mTitle);
        if (playing) {
            startPlayLogic();
        }
    }

    public void showSwitchSizeButton(boolean show) {
        mSwitchSize.setVisibility(show ? VISIBLE : GONE);
    }

    public void showStartButton(boolean show) {
        getStartButton().setVisibility(show ? VISIBLE : GONE);
    }
}
