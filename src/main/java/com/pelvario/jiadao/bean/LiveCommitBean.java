package com.pelvario.jiadao.bean;

/**
 * A live-chat comment.
 * Filled by fastjson; property names are the JSON keys.
 */
public class LiveCommitBean {

    /**
     * Null when the JSON has no sender object.
     */
    private User sender;
    private String content;

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
