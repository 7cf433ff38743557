/*
 * Wraps a NewDigestBean as one row of a news list. The getters read through to the bean, adding
 * fallbacks for an empty nickname, null content and missing thumbnails. Each subclass implements
 * showMessage to inflate its own row into the holder's bubble view. The shared row actions are
 * opening the detail page, notifying a delete listener, and following or unfollowing the author.
 * Follow changes update the author's attented flag only on success, then call hook methods that
 * subclasses may override.
 */
package com.pelvario.jiadao.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.bean.NewForwardInfoBean;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.service.UserShipManager;
import com.pelvario.jiadao.ui.NewsDetailActivity;

public abstract class NewsDigest {

    /**
     * Optional; delete only calls it when it is set.
     */
    Listener listener;
    NewDigestBean newDigest;
    /**
     * Indexed directly by the bean's open code in getOpen, so the four entries cover codes 0
     * through 3.
     */
    String[] opens={"","仅粉丝可见","仅私密可见","仅自己可见"};
    /**
     * Only stored and returned here; the rows shown do not read it.
     */
    boolean showDeleteButton=false;

    public NewsDigest(NewDigestBean newDigest){
        this.newDigest=newDigest;
    }
    public String getAuthorName(){
        // Falls back to the author's uid when the nickname is null or empty.
        return TextUtils.isEmpty(newDigest.getAuthor().getNickname())?newDigest.getAuthor().getUid():newDigest.getAuthor().getNickname();
    }
    public User getAuthor(){
        return newDigest.getAuthor();
    }
    public String getAuthorAvatarUrl(){
        return newDigest.getAuthor().getFaceUrl();
    }
    public String getAuthorUid(){
        return newDigest.getAuthor().getUid();
    }
    public String getSendDate(){
        return newDigest.getCreateDate();
    }
    public String getTitle(){
        return newDigest.getTitle();
    }
    public String getContent(){
        // Null content becomes an empty string so callers can set it on a TextView directly.
        return newDigest.getContent()==null?"":newDigest.getContent();
    }
    public int getComments(){
        return newDigest.getCmts();
    }
    public int getPraises(){
        return newDigest.getPraises();
    }
    public int getForwards(){return newDigest.getForwards();}
    public int getHits(){
        return newDigest.getHits();
    }
    public String getId(){
        return newDigest.getId();
    }
    public int getSourceType(){
        return newDigest.getSourceType();
    }
    public NewForwardInfoBean getSourceSummary(){
        return newDigest.getSourceNewSummary();
    }
    public String[] getThumb(){
        // Thumbnails arrive as one comma-separated string: null or blank gives an empty array, and
        // "a.jpg,b.jpg" gives two entries.
        if(newDigest.getThumbs()==null || newDigest.getThumbs().trim().length()<=0)return new String[0];
        return newDigest.getThumbs().split(",");
    }
    public boolean isShowDeleteButton() {
        return showDeleteButton;
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public int getType(){
        return newDigest.getType();
    }
    public String getOpen(){
        return opens[newDigest.getOpen()];
    }
    public boolean isTop(){
        // Any positive top value counts as pinned.
        return newDigest.getTop()>0;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Implementations should build the row view and add it to getBubbleView(viewHolder), after
     * clearView if the holder may already hold a row.
     */
    public abstract void showMessage(NewsDigestViewHolder viewHolder,Context conText,ViewGroup messageViewGroup);

    public RelativeLayout getBubbleView(NewsDigestViewHolder viewHolder) {
        return viewHolder.getBubbleView();
    }
    protected void clearView(NewsDigestViewHolder viewHolder){
        // Removes the previous row's views so a reused holder does not show two rows.
        getBubbleView(viewHolder).removeAllViews();
    }
    public void onClick(Context conText) {
        NewsDetailActivity.navToNewDetail(conText,newDigest.getId());
    }
    /**
     * Only notifies the listener; no delete request is made here.
     */
    public void delete() {
        if(this.listener != null) {
            listener.onDeleted();
        }
    }

    public void cancelAttentUser(){
        UserShipManager cancelAttentManager=new UserShipManager();
        // On success the author is marked as not followed (0) and cancelAttentUserSucess runs;
        // failures change nothing.
        cancelAttentManager.cancelAttentUser(getAuthorUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String msg) {
                getAuthor().setAttented(0);
                cancelAttentUserSucess();
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }
    public void attentUser(){
        UserShipManager attentManager=new UserShipManager();
        // On success the author is marked as followed (1) and attentUserSuccess runs; failures
        // change nothing.
        attentManager.attentUser(getAuthorUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String msg) {
                getAuthor().setAttented(1);
                attentUserSuccess();
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }
    /**
     * Both hooks are empty by default, so subclasses override them to refresh their view.
     */
    public void attentUserSuccess(){}
    public void cancelAttentUserSucess(){}
    /**
     * Placeholder drawable used while the avatar loads or when it fails.
     */
    public int getAuthorAvatarRes(){
        return R.drawable.head_other;
    }
    public interface Listener {
        void onDeleted();
    }

}
