/*
 * Presents a NewGroup as a banner item. The group's face is the image, its name is both title and
 * toString, and a click opens the group detail screen.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.bean.NewGroup;
import com.pelvario.jiadao.ui.group.GroupDetailActivity;

public class BannerGroupProfile implements BannerSummary {
    private NewGroup group;

    public BannerGroupProfile(NewGroup group) {
        this.group = group;
    }

    @Override
    public String getImageUrl() {
        return group.getFace();
    }

    @Override
    public String getName() {
        return group.getName();
    }

    @Override
    public void onClick(Context context) {
        // The numeric id becomes a string by concatenation, for example 42 becomes "42".
        GroupDetailActivity.navToGroupDetail(context, group.getId()+"");
    }

    public String toString() {
        return group.getName();
    }
}
