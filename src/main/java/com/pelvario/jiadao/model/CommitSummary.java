/*
 * Contract for a comment row: placeholder flag, sender avatar URL and drawable, nickname, text,
 * date, id, praise and response counts, click action, and setters that update praise state in
 * place.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

public interface CommitSummary {

    boolean isEmpty();

    String getSenderAvatar();

    int getSenderAvatarRes();

    String getSenderNickname();

    String getCommitContext();

    int getPraiseCount();

    boolean isPraised();

    String getSenderDate();

    String getId();

    int getResponseCount();

    void onClick(Context context);

    void setPraised(boolean isPraised);

    void setPraiseCount(int count);

}
