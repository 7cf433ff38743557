package com.pelvario.jiadao.bean;

/**
 * The latest app version on the server.
 * Filled by fastjson; property names are the JSON keys.
 */
public class VersionBean {

    /**
     * Compared with MyApplication.getAppVersionCode(). An absent key gives 0.
     */
    private int vercode;
    /**
     * Text form only; never compared here.
     */
    private String version;
    private String url;  // download URL
    private String content;  // release notes

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
