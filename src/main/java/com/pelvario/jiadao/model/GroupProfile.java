/*
 * Adapts a NewGroup to GroupSummary. Image, name, hits and new-item count come from the group,
 * author name and avatar come from its author, and a click opens group detail by id.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.NewGroup;
import com.pelvario.jiadao.ui.group.GroupDetailActivity;

public class GroupProfile implements GroupSummary {

    private NewGroup group;

    public GroupProfile(NewGroup group) {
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
    public String getAuthorAvatar() {
        // The author's avatar URL comes from the group's embedded User.
        return group.getAuthor().getFaceUrl();
    }

    @Override
    public int getAuthorAvatarRes() {
        // Every group uses the same head_other drawable, whatever its author.
        return R.drawable.head_other;
    }

    @Override
    public String getAuthorName() {
        return group.getAuthor().getNickname();
    }

    @Override
    public int getHits() {
        return group.getHits();
    }

    @Override
    public int getNewCount() {
        return group.getNewCount();
    }

    @Override
    public void onClick(Context context) {
        // The id is passed as a string made by concatenation.
        GroupDetailActivity.navToGroupDetail(context, group.getId() + "");
    }
}
