/*
 * Holds one group of articles as fastjson fills it: name, face image, introduction, author as a
 * nested User, counters, and whether and at what price the group is sold. NewDetailBean points to
 * one of these, or holds null.
 */
package com.pelvario.jiadao.bean;

/**
 * A group (course) of articles.
 * Filled by fastjson; property names are the JSON keys.
 */
public class NewGroup {

    private int id;
    private String name;
    private String face;
    private String introduce;
    private User author;
    private int hits;
    /**
     * Stays 0 when the server omits it, as does hits above.
     */
    private int newCount;
    private int needPay;  // > 0 = the group is sold
    /**
     * Kept as the server's text; nothing in this class turns it into a number or ties it to
     * needPay.
     */
    private String price;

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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
