/*
 * Contract for a lecturer entry: avatar URL and drawable, name, and a click action.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

public interface LecturerSummary {
    String getAvatar();

    int getAvatarRes();

    String getName();

    void onClick(Context context);
}
