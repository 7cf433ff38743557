/*
 * Contract for banner items: image URL, display name, a toString, and a click action.
 */
package com.pelvario.jiadao.model;

import android.content.Context;

public interface BannerSummary {
    String getImageUrl();

    String getName();

    String toString();

    void onClick(Context context);
}
