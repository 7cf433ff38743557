/*
 * Stand-in for the share library's image, written for this project.
 * Nothing is shared, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
