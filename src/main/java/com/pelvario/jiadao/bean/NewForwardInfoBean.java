package com.pelvario.jiadao.bean;

/**
 * Short summary of a forwarded news item.
 * Filled by fastjson; property names are the JSON keys.
 */
public class NewForwardInfoBean {

    /**
     * A String id, like NewDigestBean.id and unlike NewDetailBean's int id.
     */
    private String newId;
    private String img;
    private String title;
    private String content;

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
}
