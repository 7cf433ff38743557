/*
 * Contract for a group list item: image, name, author avatar and name, hit and new-item counts,
 * and a click action.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

public interface GroupSummary {
    String getImageUrl();

    String getName();

    String getAuthorAvatar();

    int getAuthorAvatarRes();

    String getAuthorName();

    int getHits();

    int getNewCount();

    void onClick(Context context);
}
