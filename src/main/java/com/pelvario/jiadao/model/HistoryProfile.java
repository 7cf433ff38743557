/*
 * One viewed-news entry. The id and view date are copied from a HistoryBean, and its digest is
 * converted once by NewsDigestFactory at construction.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.bean.HistoryBean;
import com.pelvario.jiadao.ui.NewsDetailActivity;

public class HistoryProfile {
    int id;
    String viewDate;
    NewsDigest newDigest;

    public HistoryProfile(HistoryBean bean) {
        id = bean.getId();
        viewDate = bean.getViewDate();
        newDigest = NewsDigestFactory.getNewsDigest(bean.getNewDigest());
    }

    public int getId() {
        return id;
    }

    public String getViewDate() {
        return viewDate;
    }

    public NewsDigest getNewDigest() {
        return newDigest;
    }

    /**
     * The detail screen opens by the digest's id, not by this history record's id.
     */
    public void onClick(Context context) {
        NewsDetailActivity.navToNewDetail(context, newDigest.getId());
    }



}
