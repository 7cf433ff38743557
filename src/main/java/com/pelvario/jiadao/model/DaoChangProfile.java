/*
 * Wraps a ChannelBean for display. It exposes id, title and thumbnail; a click opens group search
 * for that channel.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.ChannelBean;
import com.pelvario.jiadao.ui.group.GroupSearchActivity;

public class DaoChangProfile {
    private ChannelBean bean;

    public DaoChangProfile(ChannelBean bean) {
        this.bean = bean;
    }

    public int getId(){
        return bean.getId();
    }
    public String getTitle(){
        return bean.getTitle();
    }

    public String getThumb(){
        return bean.getThumb();
    }

    public void onClick(Context context){
        // The search screen gets the channel id as a string and its title, for example 7 and
        // "Title" become "7" and "Title".
        GroupSearchActivity.navToSearch(context,getId()+"",getTitle());
    }

    public int getImageRes(){
        // The bean is ignored: every channel gets the launcher icon.
        return R.drawable.ic_launcher;
    }
}
