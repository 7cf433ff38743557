package com.pelvario.jiadao.bean;

/**
 * A group channel.
 * Filled by fastjson; property names are the JSON keys.
 */
public class ChannelBean {

    /**
     * 0 when the JSON lacks an id, which reads the same as a real id of 0.
     */
    private int id;
    private String title;
    private String thumb;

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
}
