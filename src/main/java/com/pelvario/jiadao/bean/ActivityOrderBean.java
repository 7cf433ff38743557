/*
 * Holds one activity booking as fastjson fills it through the setters, with every field kept as
 * the server's text. Its only behaviour is click, which hands the stored url to
 * CommonBrowserActivity.navOpenBrowser.
 */
package com.pelvario.jiadao.bean;

import android.content.Context;
import com.pelvario.jiadao.ui.CommonBrowserActivity;

/**
 * A booking of an activity; tapping it opens the activity's web page.
 * Filled by fastjson; property names are the JSON keys.
 */
public class ActivityOrderBean {

    /**
     * Has a setter but no getter, so click is the only place that reads it back.
     */
    private String url;  // the activity's web page
    private String cover;
    private String title;
    private String address;
    private String status;
    private String organName;
    /**
     * Kept as sent, like price below; nothing in this class parses or formats the date or the
     * amount.
     */
    private String signDate;
    private String price;

    /**
     * Opens the activity's web page.
     */
    public void click(Context context) {
        // Passes url as stored; if the JSON had no url key, the field was never set and is still
        // null here.
        CommonBrowserActivity.navOpenBrowser(context, url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
