package com.pelvario.jiadao.bean;

import android.content.Context;
import com.pelvario.jiadao.ui.CommonBrowserActivity;

/**
 * An activity that can be booked; tapping it opens its web page.
 * Filled by fastjson; property names are the JSON keys.
 */
public class ActivityBean {

    /**
     * Has a setter but no getter: fastjson fills it, and only click reads it.
     */
    private String url;  // the activity's web page
    private String cover;
    private String title;
    private String address;
    /**
     * Kept as the server's text; it is never parsed as a number here.
     */
    private String price;
    /**
     * 0 when the JSON lacks the key.
     */
    private int signCount;
    private String status;  // status text, shown as is

    /**
     * Opens the activity's web page.
     */
    public void click(Context context) {
        // url is passed on unchanged, null if the JSON had no url key.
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
