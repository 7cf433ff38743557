/*
 * Opens the Umeng share panel for a link with a title, a description and the app's launcher icon
 * as its image. The panel is limited to QQ, Qzone, WeChat and WeChat Moments. The result of each
 * attempt is reported as a short toast that names the platform.
 */
package com.pelvario.jiadao.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UmengShare {
    /**
     * Used both to open the share panel and as the context for the result toasts, so it must
     * outlive the share flow.
     */
    Activity activity;

    public UmengShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param title       标题
     * @param targetUrl   目标Url
     * @param description 介绍
     */
    public void share(String title, String targetUrl, String description) {
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat", "platform" + platform);
                Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                // The throwable can be null, so it is checked before its message is logged.
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
        // open() only shows the panel. The listener fires later, once the chosen platform returns
        // a result.
        new ShareAction(activity).withTitle(title)
                .withText(description)
                .withTargetUrl(targetUrl)
                .withMedia(new UMImage(activity, R.drawable.ic_launcher))
                .setDisplayList(
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                )
                .setCallback(shareListener)
                .open();

    }
}
