/*
 * Stand-in for the nine-grid image library's adapter, written for this project.
 * The app loads each image and handles taps.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    /** Shows item index (from 0) in imageView. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, int index, T t);

    /** Called when image index is tapped; list is the data given to setImagesData. */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }
}
