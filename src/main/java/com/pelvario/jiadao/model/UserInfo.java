/*
 * Holds the logged-in user's session as a single eagerly created instance. Its LoginResultBean is
 * replaced by ini, clear and saveUsrInfo, and is loaded and saved through LoginHelper. Call ini to
 * load stored data; before that, the getters read a freshly constructed bean.
 */
package com.pelvario.jiadao.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelvario.jiadao.bean.LoginResultBean;
import com.pelvario.jiadao.service.LoginHelper;
import com.pelvario.jiadao.util.ImageLoadUtil;

public class UserInfo {

    private static UserInfo ourInstance = new UserInfo();
    private LoginResultBean loginBrean = new LoginResultBean();

    public static UserInfo getInstance() {
        return ourInstance;
    }

    public String getId() {
        return loginBrean.getUid();
    }

    public int getLiveRole() {
        return loginBrean.getLiveRole();
    }

    public String getToken() {
        // A null or empty token comes back as "". This is why isLogin is true only for a non-empty
        // token.
        return TextUtils.isEmpty(loginBrean.getToken()) ? "" : loginBrean.getToken();
    }

    public String getFaceUrl() {
        return ImageLoadUtil.resizeOssUrl(loginBrean.getFaceUrl(), 100);
    }

    public String getNickName() {
        // Falls back to the uid when the nickname is null or empty.
        return TextUtils.isEmpty(loginBrean.getNickname()) ? loginBrean.getUid() : loginBrean.getNickname();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void clear(Context context) {
        LoginHelper.getInstance().clear( context);
        // The persisted data is cleared first, and then memory is reset to a fresh bean.
        loginBrean = new LoginResultBean();
    }

    public void saveUsrInfo(Context context, LoginResultBean loginResultBean) {
        this.loginBrean = loginResultBean;
        LoginHelper.getInstance().saveUserInfo(context, loginResultBean);
    }

    /**
     * Persists the current in-memory bean, for example after setNickName or setUserFace, which
     * change memory only.
     */
    public void saveUsrInfo(Context context) {
        LoginHelper.getInstance().saveUserInfo(context, loginBrean);
    }

    public void ini(Context c) {
        loginBrean = LoginHelper.getInstance().loadUserInfo(c);
    }

    public void setNickName(String nikeName) {
        this.loginBrean.setNickname(nikeName);
    }

    public void setUserFace(String url) {
        this.loginBrean.setFaceUrl(url);
    }
}
