package com.pelvario.jiadao.bean;

/**
 * A splash advert.
 * Filled by fastjson; property names are the JSON keys.
 */
public class AdvBean {

    /**
     * Despite its name, this is the image URL, not an Android Context.
     */
    private String context;  // image URL
    /**
     * 0 when the key is absent.
     */
    private int type;  // 1 = shown
    private int location;
    private String href;  // page opened on tap; may be null

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
