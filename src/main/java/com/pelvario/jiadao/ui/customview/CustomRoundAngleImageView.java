/*
 * Clips an ImageView's drawing to a rounded rectangle covering its full bounds, with a radius of
 * 6dp recomputed on every draw.
 */
package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners (6dp radius).
 */
public class CustomRoundAngleImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 6dp in pixels, e.g. 18 px at density 3.0. Density is read on each draw,
        // not cached.
        float radius = 6 * getResources().getDisplayMetrics().density;
        // The clip covers the view's whole width and height, so padding is not excluded from the
        // rounded area.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save/restore pair limits the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
