/*
 * Carries a set of live-push settings from a caller to a screen that lists them as text. Callers
 * fill a RequestBuilder with chained setters, and startActivity puts the Serializable builder into
 * the Intent under "request". onCreate reads the same key back and formats every field into
 * tv_push_info. The builder sets no defaults, so any setting a caller leaves out shows as 0, false
 * or null.
 */
package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelvario.jiadao.R;

import java.io.Serializable;

/**
 * Live push screen. The camera capture and the RTMP pusher are device and vendor parts that this
 * project does not rebuild: the screen takes the push settings from its RequestBuilder and only
 * shows what it would push where (tv_push_info); nothing is captured or sent.
 */
public class LiveCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_camera);
        // The cast relies on the extra having been put by startActivity under the same key. The
        // text below puts one setting group per line, and portrait picks the 竖屏 label, otherwise
        // 横屏. For example, initBitrate 800 and bestBitrate 1000 show as "初始 800, 最佳 1000".
        RequestBuilder r = (RequestBuilder) getIntent().getSerializableExtra("request");
        ((TextView) findViewById(R.id.tv_push_info)).setText(
                "推流地址: " + r.rtmpUrl
                        + "\n分辨率: " + r.videoResolution + (r.portrait ? " 竖屏" : " 横屏")
                        + "\n码率(kbps): 初始 " + r.initBitrate + ", 最佳 " + r.bestBitrate
                        + ", 最小 " + r.minBitrate + ", 最大 " + r.maxBitrate
                        + "\n帧率: " + r.frameRate
                        + "\n摄像头: " + r.cameraFacing
                        + "\n水印: " + r.watermarkUrl + " (位置 " + r.site + ", 偏移 " + r.dx + "," + r.dy + ")");
    }

    /**
     * Puts the settings in the Intent as extra "request".
     */
    public static void startActivity(Context context, RequestBuilder builder) {
        Intent intent = new Intent(context, LiveCameraActivity.class);
        // Works because RequestBuilder is Serializable, so the whole builder goes in as one extra.
        intent.putExtra("request", builder);
        context.startActivity(intent);
    }

    /**
     * Push settings, set with chained calls.
     */
    public static class RequestBuilder implements Serializable {
        /**
         * Fields are package-private so onCreate can read them without getters. Nothing checks
         * their ranges or relations, such as minBitrate being at most maxBitrate.
         */
        int bestBitrate;
        int cameraFacing;
        int dx;
        int dy;
        int site;
        String rtmpUrl;
        int videoResolution;
        boolean portrait;
        String watermarkUrl;
        int minBitrate;
        int maxBitrate;
        int frameRate;
        int initBitrate;

        /**
         * Each setter stores its value and returns this, so calls chain, as in new
         * RequestBuilder().rtmpUrl(url).frameRate(15).portrait(true).
         */
        public RequestBuilder bestBitrate(int bestBitrate) {
            this.bestBitrate = bestBitrate;
            return this;
        }

        public RequestBuilder cameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public RequestBuilder dx(int dx) {
            this.dx = dx;
            return this;
        }

        public RequestBuilder dy(int dy) {
            this.dy = dy;
            return this;
        }

        public RequestBuilder site(int site) {
            this.site = site;
            return this;
        }

        public RequestBuilder rtmpUrl(String rtmpUrl) {
            this.rtmpUrl = rtmpUrl;
            return this;
        }

        public RequestBuilder videoResolution(int videoResolution) {
            this.videoResolution = videoResolution;
            return this;
        }

        /**
         * Only chooses which orientation label the screen prints.
         */
        public RequestBuilder portrait(boolean portrait) {
            this.portrait = portrait;
            return this;
        }

        /**
         * The watermark URL is shown together with site, dx and dy as its position and offset;
         * none of them is applied to an image here.
         */
        public RequestBuilder watermarkUrl(String watermarkUrl) {
            this.watermarkUrl = watermarkUrl;
            return this;
        }

        public RequestBuilder minBitrate(int minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        public RequestBuilder maxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public RequestBuilder frameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public RequestBuilder initBitrate(int initBitrate) {
            this.initBitrate = initBitrate;
            return this;
        }
    }
}
