/*
 * Minimal user view for lists: id, display name, avatar sources and a click action.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

public interface UserSummary {
    String getUid();
    String getNickname();
    int getAvatarRes();
    String getAvatarUrl();
    void onClick(Context context);
}
