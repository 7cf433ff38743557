package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelvario.jiadao.R;

/**
 * Publish menu opened from the home bar: one row per kind of post (album 2, growth diary 3,
 * question 4, circle 5); a tap outside the rows closes it.
 */
public class PubActivity extends Activity {

    /**
     * Request code handed to PublishedActivity for every kind of post.
     */
    private static final int REQUEST_PUBLISH = 1;

    ImageView mBtnPub;
    LinearLayout llPubAlbum;
    LinearLayout llPubGrowth;
    LinearLayout llPubQuest;
    LinearLayout llPubCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub);
        // Binds the row views and routes their clicks, and those of rl_main, to onClick.
        ButterKnife.bind(this);
    }

    /**
     * Public so the binding can call it; every view routed here ends in finish().
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pub_album:
                PublishedActivity.navToPublish(this, PublishedActivity.TYPE_ALBUM, 0, REQUEST_PUBLISH);
                break;
            case R.id.ll_pub_growth:
                PublishedActivity.navToPublish(this, PublishedActivity.TYPE_GROWTH, 0, REQUEST_PUBLISH);
                break;
            case R.id.ll_pub_quest:
                PublishedActivity.navToPublish(this, PublishedActivity.TYPE_QUEST, 0, REQUEST_PUBLISH);
                break;
            case R.id.ll_pub_circle:
                PublishedActivity.navToPublish(this, PublishedActivity.TYPE_CIRCLE, 0, REQUEST_PUBLISH);
                break;
        }
        // The menu closes after any tap: the rows have opened their screen, rl_main just closes.
        finish();
    }

    public static void navToPub(Context context) {
        context.startActivity(new Intent(context, PubActivity.class));
    }
}
