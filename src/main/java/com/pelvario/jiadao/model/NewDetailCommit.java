/*
 * Adapts a CommitBean to CommitSummary for the news detail screen. It is never a placeholder,
 * reads sender, text, date, praise and response counts from the bean, and writes praise changes
 * back into it.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.CommitBean;

public class NewDetailCommit implements CommitSummary {

    CommitBean commitBean;

    public NewDetailCommit(CommitBean commitBean) {
        this.commitBean = commitBean;
    }

    @Override
    public boolean isEmpty() {
        // Real comments always report non-empty, unlike CommitEmptyProfile.
        return false;
    }

    /**
     * Clicking a comment does nothing.
     */
    @Override
    public void onClick(Context context) {
    }
    @Override
    public String getSenderAvatar() {
        return commitBean.getSender().getFaceUrl();
    }

    @Override
    public int getSenderAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getSenderNickname() {
        return commitBean.getSender().getNickname();
    }

    @Override
    public String getCommitContext() {
        return commitBean.getContent();
    }

    @Override
    public int getPraiseCount() {
        return commitBean.getPraise();
    }

    @Override
    public boolean isPraised() {
        // Only exactly 1 counts as praised here, whereas CommitProfile accepts any positive value.
        // setPraised stores only 1 or 0.
        return commitBean.getPraised()==1;
    }

    @Override
    public String getSenderDate() {
        return commitBean.getSendDate();
    }

    @Override
    public String getId() {
        return commitBean.getId();
    }

    @Override
    public int getResponseCount() {
        // The response count comes from the bean, unlike CommitProfile, which always returns 0.
        return commitBean.getResponse();
    }

    @Override
    public void setPraised(boolean isPraised) {
        commitBean.setPraised(isPraised?1:0);
    }

    @Override
    public void setPraiseCount(int count) {
        commitBean.setPraise(count);
    }
}
