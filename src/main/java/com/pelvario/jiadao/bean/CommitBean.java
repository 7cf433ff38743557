/*
 * Holds one comment as fastjson fills it: the sender as a nested User, the text and send date as
 * strings, and three int counters that stay 0 when the server omits their keys.
 */
package com.pelvario.jiadao.bean;

/**
 * A comment on a news item.
 * Filled by fastjson; property names are the JSON keys.
 */
public class CommitBean {

    /**
     * A String here, unlike the int ids of most other beans in this package.
     */
    private String id;
    private User sender;
    private String content;
    private String sendDate;
    private int praise;  // praise count
    /**
     * Paired with praise: praise holds the total, while this flag holds the viewer's own state.
     */
    private int praised;  // 1 = praised by the viewer
    private int response;  // reply count

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }
}
