package com.pelvario.jiadao.bean;

/**
 * A feed tag.
 * Filled by fastjson; property names are the JSON keys.
 */
public class NewTagBean {

    /**
     * 0 when the JSON lacks an id.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
