/*
 * Holds one live room as fastjson fills it: the room's own fields, its anchor as a nested User and
 * a list of LiveVideoDef play URLs. It has plain getters and setters only and no logic of its own.
 */
package com.pelvario.jiadao.bean;

import java.util.List;

/**
 * A live room.
 * Filled by fastjson; property names are the JSON keys.
 */
public class LiveBean {

    private int id;
    private String title;
    private String thumb;
    private String pushUrl;  // RTMP push address, for the anchor
    private User anchor;
    /**
     * Like praiseCount below, stays 0 when the server omits it, since an int field that is never
     * set keeps Java's default.
     */
    private int onlineCount;
    private int praiseCount;
    private int pushing;  // 1 = live now
    /**
     * Null when the JSON has no urls key, because the field is then never set.
     */
    private List<LiveVideoDef> urls;  // play URLs, one per definition

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public User getAnchor() {
        return anchor;
    }

    public void setAnchor(User anchor) {
        this.anchor = anchor;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPushing() {
        return pushing;
    }

    public void setPushing(int pushing) {
        this.pushing = pushing;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the bean.
     */
    public List<LiveVideoDef> getUrls() {
        return urls;
    }

    public void setUrls(List<LiveVideoDef> urls) {
        this.urls = urls;
    }
}
