/*
 * Contract for a live-stream comment: sender avatar URL and drawable, nickname, text, and a click
 * action.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

public interface LiveCommitSummary {

    String getSenderAvatar();

    int getSenderAvatarRes();

    String getSenderNickname();

    String getCommitContext();

    void onClick(Context context);
}
