package com.pelvario.jiadao.bean;

/**
 * An activity category.
 * Filled by fastjson; property names are the JSON keys.
 */
public class ActivityTypeBean {

    /**
     * 0 when the JSON lacks an id, which reads the same as a real id of 0.
     */
    private int id;
    private String icon;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
