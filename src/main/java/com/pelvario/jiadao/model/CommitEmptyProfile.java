/*
 * Placeholder comment row with fixed values. isEmpty is true, text fields are empty strings, the
 * avatar URL is null, the drawable is head_other, and counts are zero.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;

public class CommitEmptyProfile implements CommitSummary {

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public String getSenderAvatar() {
        // No URL exists for a placeholder. getSenderAvatarRes still supplies a drawable.
        return null;
    }

    @Override
    public int getSenderAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getSenderNickname() {
        return "";
    }

    @Override
    public String getCommitContext() {
        return "";
    }

    @Override
    public int getPraiseCount() {
        return 0;
    }

    /**
     * This reports praised as true even though the praise count is 0.
     */
    @Override
    public boolean isPraised() {
        return true;
    }

    @Override
    public String getSenderDate() {
        return "";
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public int getResponseCount() {
        return 0;
    }

    /**
     * The click and both setters do nothing, so a placeholder's praise state never changes.
     */
    @Override
    public void onClick(Context context) {
    }

    @Override
    public void setPraised(boolean isPraised) {

    }

    @Override
    public void setPraiseCount(int count) {

    }
}
