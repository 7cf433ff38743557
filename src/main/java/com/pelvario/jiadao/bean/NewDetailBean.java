/*
 * Holds the full server record for one news item, as fastjson fills it through the setters. It
 * nests the author, the channel, an optional group and a NewForwardInfoBean summary in
 * sourceNewSummary. The type field decides how content is read, and its codes are not the ones
 * NewDigestBean uses for its own type field.
 */
package com.pelvario.jiadao.bean;

/**
 * Full news detail as sent by the server.
 * Filled by fastjson; property names are the JSON keys.
 */
public class NewDetailBean {

    /**
     * An int here, while NewDigestBean keeps its id as a String, so matching a digest to its
     * detail needs a conversion.
     */
    private int id;
    private int type;  // 0 content is a page URL, 1 content is the video URL, 2-4 text with pictures
    private String title;
    private String content;
    private String createDate;
    private String thumbs;  // comma-separated image URLs
    /**
     * Like cmts and praises below, a plain count that stays 0 when the server omits it.
     */
    private int hits;
    private int cmts;
    /**
     * Tested against 1, while praised below is tested as > 0; the two flags follow different
     * rules.
     */
    private int collected;  // 1 = collected by the viewer
    private int praises;
    private int praised;  // > 0 = praised by the viewer
    private User author;
    private NewGroup newGroup;  // null when the item has no group
    private ChannelBean channel;
    /**
     * Stored next to sourceNewSummary; nothing in this class checks that the two agree.
     */
    private int sourceType;
    private NewForwardInfoBean sourceNewSummary;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getCmts() {
        return cmts;
    }

    public void setCmts(int cmts) {
        this.cmts = cmts;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    /**
     * Returns null for an item with no group, so its fields can only be read after a null check.
     */
    public NewGroup getNewGroup() {
        return newGroup;
    }

    public void setNewGroup(NewGroup newGroup) {
        this.newGroup = newGroup;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public NewForwardInfoBean getSourceNewSummary() {
        return sourceNewSummary;
    }

    public void setSourceNewSummary(NewForwardInfoBean sourceNewSummary) {
        this.sourceNewSummary = sourceNewSummary;
    }
}
