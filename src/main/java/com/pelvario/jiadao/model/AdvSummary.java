/*
 * Contract for an advertisement: content text, type and location codes, and a click action.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

public interface AdvSummary {
    String getContext();

    int getType();

    int getLocation();

    void onClick(Context context);
}
