/*
 * Presents a news digest as a banner item. The first thumbnail is the image, the title is both
 * name and toString, and a click opens the news detail screen.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.ui.NewsDetailActivity;

public class BannerNewsProfile implements BannerSummary {
    private NewDigestBean bean;

    public BannerNewsProfile(NewDigestBean bean) {
        this.bean = bean;
    }

    @Override
    public String getImageUrl() {
        // Thumbs hold a comma-separated list, and only the first entry is used: "a.jpg,b.jpg"
        // gives "a.jpg", and "a.jpg" gives itself.
        return bean.getThumbs().split(",")[0];
    }

    @Override
    public String getName() {
        return bean.getTitle();
    }

    @Override
    public void onClick(Context context) {
        NewsDetailActivity.navToNewDetail(context, bean.getId()+"");
    }

    public String toString() {
        return bean.getTitle();
    }
}
