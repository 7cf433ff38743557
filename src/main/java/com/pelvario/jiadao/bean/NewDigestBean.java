/*
 * Holds one feed item as fastjson fills it; CollectBean and HistoryBean each wrap one of these
 * next to a date. Its type codes are not NewDetailBean's: here 0 is a text item, while there 0
 * means content is a page URL. A forwarded item carries the source's summary in sourceNewSummary,
 * marked by sourceType.
 */
package com.pelvario.jiadao.bean;

/**
 * A feed item (news digest) as sent by the server.
 * Filled by fastjson; property names are the JSON keys.
 */
public class NewDigestBean {

    /**
     * A String, unlike the int id in NewDetailBean.
     */
    private String id;
    private int type;  // 0 text, 1 video, anything else pictures
    private String title;
    private String content;
    private String createDate;
    /**
     * Same comma-separated form as NewDetailBean.thumbs; nothing in this class splits it.
     */
    private String thumbs;  // comma-separated image URLs
    /**
     * These counters (cmts, praises, forwards, hits) stay 0 when their keys are missing from the
     * JSON.
     */
    private int cmts;
    private int praises;
    private int forwards;
    private int hits;
    private int sourceType;  // 1 = a forward of sourceNewSummary
    private User author;
    private NewForwardInfoBean sourceNewSummary;
    /**
     * An item whose JSON has no open key keeps the int default 0, the code for all.
     */
    private int open;  // 0 all, 1 fans, 2 private, 3 only me
    private int top;
    /**
     * Tested against 1 here, while NewGroup treats any needPay above 0 as sold.
     */
    private int needPay;  // 1 = paid article

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public int getCmts() {
        return cmts;
    }

    public void setCmts(int cmts) {
        this.cmts = cmts;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public int getForwards() {
        return forwards;
    }

    public void setForwards(int forwards) {
        this.forwards = forwards;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public NewForwardInfoBean getSourceNewSummary() {
        return sourceNewSummary;
    }

    public void setSourceNewSummary(NewForwardInfoBean sourceNewSummary) {
        this.sourceNewSummary = sourceNewSummary;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }
}
