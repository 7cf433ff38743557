package com.pelvario.jiadao.bean;

/**
 * One play URL of a live room and its definition name.
 * Filled by fastjson; property names are the JSON keys.
 */
public class LiveVideoDef {

    /**
     * Free text from the server; no fixed set of values is enforced here.
     */
    private String def;
    private String url;

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
