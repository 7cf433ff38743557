package com.pelvario.jiadao.bean;

/**
 * A recording of a live room.
 * Filled by fastjson; property names are the JSON keys.
 */
public class LiveRecordBean {

    private int id;
    private String title;
    private String thumb;
    private String uri;  // play URL
    /**
     * The snake_case name matches the JSON key; fastjson maps by accessor name, so renaming
     * getStart_time or setStart_time breaks the mapping.
     */
    private String start_time;
    /**
     * An absent key gives 0, the same as hidden.
     */
    private int status;  // 0 hidden, 1 shown, -1 removed by an admin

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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
