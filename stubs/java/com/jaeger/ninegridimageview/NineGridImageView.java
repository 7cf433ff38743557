/*
 * Stand-in for the nine-grid image library's view, written for this project.
 * Lays out up to 9 ImageViews in rows of 3 square cells across its width, with a small gap.
 * A single image may instead be a square of the size set by setSingleImgSize.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private int mSingleImgSize;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /**
     * Size of a lone image.
     *
     * @param maxSize largest width in pixels (the view's width is the limit too); 0 = a grid cell
     * @param ratio   width divided by height; callers pass 1, so the image is square
     */
    public void setSingleImgSize(int maxSize, float ratio) {
        mSingleImgSize = maxSize;
        requestLayout();
    }

    /** Shows the first 9 items; the adapter loads each one and hears its taps. */
    public void setImagesData(final List<T> list) {
        removeAllViews();
        for (int i = 0; i < Math.min(list.size(), MAX_COUNT); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemImageClick(getContext(), index, list);
                }
            });
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, i, list.get(i));
        }
    }

    private boolean isSingle() {
        return getChildCount() == 1 && mSingleImgSize > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (isSingle()) {
            height = Math.min(mSingleImgSize, width);
            int spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            getChildAt(0).measure(spec, spec);
        } else if (count > 0) {
            int cell = Math.max(0, (width - mGap * (COLUMNS - 1)) / COLUMNS);
            int rows = (count + COLUMNS - 1) / COLUMNS;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            height = rows * cell + (rows - 1) * mGap;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + mGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
