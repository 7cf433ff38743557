/*
 * Adapts an AdvBean to AdvSummary by passing its content, type and location straight through, and
 * turns a click into opening the bean's link in the in-app browser.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.bean.AdvBean;
import com.pelvario.jiadao.ui.CommonBrowserActivity;

public class AdvProfile implements AdvSummary {
    AdvBean bean;

    public AdvProfile(AdvBean bean) {
        this.bean = bean;
    }

    @Override
    public String getContext() {
        return bean.getContext();
    }

    @Override
    public int getType() {
        return bean.getType();
    }

    @Override
    public int getLocation() {
        return bean.getLocation();
    }


    @Override
    public void onClick(Context context) {
        // With no href, a click does nothing.
        if (bean.getHref() != null) {
            CommonBrowserActivity.navOpenBrowser(context, bean.getHref());
        }
    }
}
