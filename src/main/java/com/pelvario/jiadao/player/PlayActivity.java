/*
 * Opens a playback screen for one local video: navToPlay packs the path and title into an intent,
 * onCreate reads them back, hands the path to a SampleVideo as its only quality and starts
 * playback at once, and onDestroy releases the players when the screen closes.
 */
package com.pelvario.jiadao.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a downloaded video file (extra "path") under a title bar showing extra "title".
 */
public class PlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ((TemplateTitle) findViewById(R.id.action_bar)).setTitleText(getIntent().getStringExtra("title"));
        SampleVideo videoPlayer = (SampleVideo) findViewById(R.id.video_player);
        List<SwitchVideoModel> list = new ArrayList<>();
        // With a single quality the switch button's tap does nothing, because SampleVideo only
        // switches when it has more than one.
        list.add(new SwitchVideoModel("高清", getIntent().getStringExtra("path")));
        // The player's own title is left empty because the title bar above already shows it.
        videoPlayer.setUp(list, false, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback would otherwise go on after the screen is gone.
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * view is the tapped row; it is not used.
     */
    public static void navToPlay(Activity activity, View view, String path, String title) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
