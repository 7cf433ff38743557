package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain rectangular ImageView, the counterpart of CircleImageView (used for the card face).
 */
public class RectImageView extends ImageView {

    /**
     * Adds no behaviour. Only the XML constructor exists, so it can be inflated but not created
     * with just a Context.
     */
    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
