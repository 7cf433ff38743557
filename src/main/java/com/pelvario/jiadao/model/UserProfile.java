/*
 * Adapts a User to UserSummary: the nickname falls back to the uid when empty, the avatar resource
 * is always the generic head drawable, and a click opens the user's info screen by uid.
 */
package com.pelvario.jiadao.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.ui.UserInfoActivity;

public class UserProfile implements UserSummary{
    User user;

    /**
     * Keeps the passed User, and every getter reads from it at call time.
     */
    public UserProfile(User user){
        this.user = user;
    }

    @Override
    public String getUid() {
        return user.getUid();
    }

    @Override
    public String getNickname() {
        return TextUtils.isEmpty(user.getNickname())?user.getUid():user.getNickname();
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getAvatarUrl() {
        return user.getFaceUrl();
    }

    @Override
    public void onClick(Context context) {
        UserInfoActivity.navToUserInfo(context,getUid());
    }
}
