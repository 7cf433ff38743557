/*
 * Adapts a User to LecturerSummary. The avatar URL and nickname come from the user, the drawable
 * is a fixed head_other, and a click opens that user's profile.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.ui.UserInfoActivity;

public class LecturerProfile implements LecturerSummary {

    User user;

    public LecturerProfile(User user) {
        this.user = user;
    }

    @Override
    public String getAvatar() {
        return user.getFaceUrl();
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getName() {
        return user.getNickname();
    }

    @Override
    public void onClick(Context context) {
        // Navigation uses the user's uid.
        UserInfoActivity.navToUserInfo(context, user.getUid());
    }
}
