/*
 * One saved-news entry. The id and collect date are copied from a CollectBean, and the embedded
 * digest is converted once by NewsDigestFactory at construction.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.bean.CollectBean;
import com.pelvario.jiadao.ui.NewsDetailActivity;

public class CollectProfile {
    int id;
    String collectDate;
    NewsDigest newDigest;

    public CollectProfile(CollectBean bean) {
        id = bean.getId();
        collectDate = bean.getCollectDate();
        newDigest = NewsDigestFactory.getNewsDigest(bean.getNewDigest());
    }

    public int getId() {
        return id;
    }

    public String getCollectDate() {
        return collectDate;
    }

    public NewsDigest getNewDigest() {
        return newDigest;
    }

    public void onClick(Context context) {
        // The detail screen opens by the converted digest's id, not by this record's own id.
        NewsDetailActivity.navToNewDetail(context, newDigest.getId());
    }

}
