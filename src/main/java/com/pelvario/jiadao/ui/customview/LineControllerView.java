/*
 * Builds one settings row in code: a name taken from android:text on the left, then a grey content
 * text and an optional 40dp circular image on the right. The name takes the free width, which
 * pushes the other two to the right edge. The setters change only the content text and the image,
 * and either setRimage overload also makes the image visible.
 */
package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvario.jiadao.util.ImageLoadUtil;

/**
 * One settings row built in code: a name at the left (android:text), then a content text and an
 * optional round image at the right. The image stays hidden until setRimage is called.
 */
public class LineControllerView extends LinearLayout {

    private TextView content;
    private ImageView rimage;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Asks for android:text alone. It is the only entry in the requested array, so it is read
        // at index 0; a missing attribute gives a null name.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence name = a.getText(0);
        // The TypedArray is recycled right after reading, because it must not be used once
        // returned.
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setPadding(dp(16), dp(8), dp(16), dp(8));

        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Weight 1 with zero width lets the name take all free space, so the content and the image
        // sit at the right edge.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        content = new TextView(context);
        content.setTextColor(Color.parseColor("#999999"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A CircleImageView, so the 40dp square image is drawn clipped to a 40dp circle.
        rimage = new CircleImageView(context);
        rimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // GONE rather than INVISIBLE, so the row has no gap on the right until an image is set.
        rimage.setVisibility(View.GONE);
        LayoutParams imageParams = new LayoutParams(dp(40), dp(40));
        imageParams.leftMargin = dp(8);
        addView(rimage, imageParams);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * Shows the image and sets it from a drawable resource, replacing any image loaded from a url.
     */
    public void setRimage(int resId) {
        rimage.setVisibility(View.VISIBLE);
        rimage.setImageResource(resId);
    }

    /** Loads the url into the right image; an empty url leaves the current image. */
    public void setRimage(String url) {
        // Made visible before the load starts, so the image slot appears even while the load is
        // still running.
        rimage.setVisibility(View.VISIBLE);
        ImageLoadUtil.load(getContext(), url, rimage);
    }

    /**
     * dp to pixels, rounded to the nearest pixel, e.g. 48dp at density 2.0 gives 96 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
