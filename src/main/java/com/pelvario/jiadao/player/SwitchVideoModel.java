package com.pelvario.jiadao.player;

/**
 * One quality of a video: its display name (e.g. "高清") and its URL.
 */
public class SwitchVideoModel {
    /**
     * Shown on the switch button.
     */
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
