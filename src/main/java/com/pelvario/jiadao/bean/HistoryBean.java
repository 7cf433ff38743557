package com.pelvario.jiadao.bean;

/**
 * A viewed news item.
 * Filled by fastjson; property names are the JSON keys.
 */
public class HistoryBean {

    private int id;
    /**
     * The server's date text, not parsed here.
     */
    private String viewDate;
    /**
     * Null when the JSON has no newDigest object, so check it before use.
     */
    private NewDigestBean newDigest;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getViewDate() {
        return viewDate;
    }

    public void setViewDate(String viewDate) {
        this.viewDate = viewDate;
    }

    public NewDigestBean getNewDigest() {
        return newDigest;
    }

    public void setNewDigest(NewDigestBean newDigest) {
        this.newDigest = newDigest;
    }
}
