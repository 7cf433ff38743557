/*
 * Stand-in for the banner library's image loader, written for this project.
 * The app supplies the loading; the banner calls it once per image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Unlike the library's ImageLoader, this stub has no createImageView to override.
 */
public abstract class ImageLoader {
    /** Shows one entry of the banner's image list in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
