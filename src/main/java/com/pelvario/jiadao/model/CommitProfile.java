/*
 * Wraps a CommitBean as a CommitSummary, reading sender, text, date and praise data from the bean.
 * The praise setters write back into the same bean, so later reads see the change. The empty flag
 * lives here rather than in the bean.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.CommitBean;

public class CommitProfile implements CommitSummary {

    CommitBean bean;
    /**
     * It starts false and can be set through this public field or through setEmpty; isEmpty
     * reports it.
     */
    public boolean empty = false;

    public CommitProfile(CommitBean bean) {
        this.bean = bean;

    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * Clicking a comment does nothing.
     */
    @Override
    public void onClick(Context context) {
    }

    @Override
    public String getSenderAvatar() {
        return bean.getSender().getFaceUrl();
    }

    @Override
    public int getSenderAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getSenderNickname() {
        return bean.getSender().getNickname();
    }

    @Override
    public String getCommitContext() {
        return bean.getContent();
    }

    @Override
    public int getPraiseCount() {
        return bean.getPraise();
    }

    @Override
    public boolean isPraised() {
        // Any positive stored value counts as praised, while setPraised below only ever stores 1
        // or 0.
        return bean.getPraised()>0;
    }

    @Override
    public String getSenderDate() {
        return bean.getSendDate();
    }

    @Override
    public String getId() {
        return bean.getId();
    }

    @Override
    public void setPraiseCount(int praiseCount) {
        bean.setPraise(praiseCount);
    }

    @Override
    public int getResponseCount() {
        // This always returns 0 and ignores the bean. NewDetailCommit reads the count from its
        // bean instead.
        return 0;
    }

    @Override
    public void setPraised(boolean isPraised) {
        bean.setPraised(isPraised?1:0);
    }
}
