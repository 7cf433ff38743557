package com.pelvario.jiadao.bean;

/**
 * A collected news item.
 * Filled by fastjson; property names are the JSON keys.
 */
public class CollectBean {

    private int id;
    /**
     * The server's date text, not parsed here.
     */
    private String collectDate;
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

    public String getCollectDate() {
        return collectDate;
    }

    public void setCollectDate(String collectDate) {
        this.collectDate = collectDate;
    }

    public NewDigestBean getNewDigest() {
        return newDigest;
    }

    public void setNewDigest(NewDigestBean newDigest) {
        this.newDigest = newDigest;
    }
}
