package com.pelvario.jiadao.model;

import com.pelvario.jiadao.bean.NewDetailBean;
import com.pelvario.jiadao.bean.NewForwardInfoBean;
import com.pelvario.jiadao.bean.User;

/**
 * Read-and-update view over a NewDetailBean. It gives type, title, content, counts, thumbnails,
 * author and channel, plus fields of the optional group with fallbacks when there is no group. The
 * praise setters write back into the same bean.
 */
public class NewDetail {

    /**
     * Named codes for the integer returned by getType.
     */
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_PRICTURE = 2;
    public final static int TYPE_GROWTH = 3;
    public final static int TYPE_QUEST = 4;

    NewDetailBean newDetailBean;

    public NewDetail(NewDetailBean newDetailBean) {
        this.newDetailBean = newDetailBean;
    }

    public int getType() {
        return newDetailBean.getType();
    }

    public String getTitle() {
        return newDetailBean.getTitle();
    }

    public int getNewId(){
        return newDetailBean.getId();
    }

    public String[] getThumbs(){
        // A null or empty thumbs string gives an empty array.
        if (newDetailBean.getThumbs() == null ||newDetailBean.getThumbs().length() == 0) {
            return new String[0];
        }
        // Otherwise the list is split on commas: "a.jpg,b.jpg" gives two entries.
        return newDetailBean.getThumbs().split(",");
    }

    public int getHits() {
        return newDetailBean.getHits();
    }

    public String getContent() {
        return newDetailBean.getContent();
    }

    public String getGroupName() {
        // Without a group, the group getters return placeholders: null name, id 0, empty introduce
        // and face, and "0" for both counts.
        return newDetailBean.getNewGroup() == null ? null : newDetailBean.getNewGroup().getName();
    }

    public int getGroupId() {
        return newDetailBean.getNewGroup() == null ? 0 : newDetailBean.getNewGroup().getId();
    }

    public String getGroupIntroduce(){
        return newDetailBean.getNewGroup()==null?"":newDetailBean.getNewGroup().getIntroduce();
    }

    public String getGroupNewCount(){
        // A count becomes text by concatenation, for example 12 becomes "12".
        return newDetailBean.getNewGroup()==null?"0":newDetailBean.getNewGroup().getNewCount()+"";
    }

    public String getGroupHits(){
        return newDetailBean.getNewGroup()==null?"0":newDetailBean.getNewGroup().getHits()+"";
    }

    public String getGroupFace(){
        return newDetailBean.getNewGroup()==null?"":newDetailBean.getNewGroup().getFace();
    }

    public String getSendDate(){
        return newDetailBean.getCreateDate();
    }

    public User getAuthor() {
        return newDetailBean.getAuthor();
    }

    public int getCmts() {
        return newDetailBean.getCmts();
    }

    public boolean isCollected(){
        // Only a stored value of exactly 1 counts as collected.
        return newDetailBean.getCollected()==1;
    }

    public DaoChangProfile getChannel() {
        // A new DaoChangProfile wraps the bean's channel on every call.
        return new DaoChangProfile(newDetailBean.getChannel());
    }

    public int getPraiseCount(){
        return newDetailBean.getPraises();
    }

    public boolean isPraised(){
        // Any positive value counts as praised; setPraised below stores 1 or 0.
        return newDetailBean.getPraised()>0;
    }
    
    public void setPraised(boolean isPraised){
        newDetailBean.setPraised(isPraised?1:0);
    }

    public void setPraiseCount(int count){
        // The praise count is written straight into the bean, so getPraiseCount returns it
        // afterwards.
        newDetailBean.setPraises(count);
    }

    public int getSourceType(){
        return this.newDetailBean.getSourceType();
    }

    public NewForwardInfoBean getSourceSummary(){
        // The summary of the item this one was forwarded from, returned as the bean holds it.
        return this.newDetailBean.getSourceNewSummary();
    }

}
