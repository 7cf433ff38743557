/*
 * Stand-in for the banner (image carousel) library, written for this project.
 * A FrameLayout with a ViewPager of ImageViews (loaded by the app's ImageLoader), a bottom bar
 * with the current title and/or "n/total" number, timed auto play that wraps to the first image,
 * and a click listener told the tapped image counting from 1. Styles: 0 nothing, 2 number,
 * 3 number and title, 4 and 5 title only (dot indicators are not rebuilt). Indicator gravity:
 * 5 left, 6 centre, 7 right (where the number sits).
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final BannerViewPager mViewPager;
    private final FrameLayout mBottomBar;
    private final TextView mTitleView;
    private final TextView mNumView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mImageViews = new ArrayList<>();

    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private int mBannerStyle = 2;
    private int mIndicatorGravity = 7;
    private boolean mIsAutoPlay = true;
    private int mDelayTime = 2000;
    private ImageLoader mImageLoader;
    private OnBannerClickListener mListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageViews.size();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mBottomBar = new FrameLayout(context);
        mBottomBar.setBackgroundColor(0x44000000);
        mBottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mBottomBar.addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
        mNumView = new TextView(context);
        mNumView.setTextColor(Color.WHITE);
        mBottomBar.addView(mNumView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** The entries handed to the ImageLoader, one page each. */
    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    /** 0 nothing, 2 number, 3 number and title, 4 and 5 title. */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    /** 5 left, 6 centre, 7 right: where the number sits in the bottom bar. */
    public Banner setIndicatorGravity(int type) {
        mIndicatorGravity = type;
        return this;
    }

    /** Sets the page animation by its class (for example Transformer.Default). */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Whether the user may swipe between pages. */
    public Banner setViewPagerIsScroll(boolean isScroll) {
        mViewPager.mScrollable = isScroll;
        return this;
    }

    /** Whether start() begins auto play. */
    public Banner isAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
        return this;
    }

    /** Milliseconds each page stays during auto play. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages from the images and settings given so far; call last. */
    public Banner start() {
        stopAutoPlay();
        mImageViews.clear();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i + 1;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            mImageLoader.displayImage(getContext(), mImages.get(i), imageView);
            mImageViews.add(imageView);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        mNumView.setVisibility(mBannerStyle == 2 || mBannerStyle == 3 ? VISIBLE : GONE);
        ((LayoutParams) mNumView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL
                | (mIndicatorGravity == 5 ? Gravity.LEFT : mIndicatorGravity == 6 ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
        mTitleView.setVisibility(mBannerStyle >= 3 ? VISIBLE : GONE);
        mBottomBar.setVisibility(mBannerStyle >= 2 && !mImageViews.isEmpty() ? VISIBLE : GONE);
        showIndicator(0);
        if (mIsAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        mHandler.postDelayed(mAutoPlayTask, mDelayTime);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    /** The page view of image index (from 0); tapping it reports index + 1. */
    public ImageView getPageView(int index) {
        return mImageViews.get(index);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private void showIndicator(int position) {
        mNumView.setText((position + 1) + "/" + mImageViews.size());
        mTitleView.setText(position < mTitles.size() ? mTitles.get(position) : "");
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mImageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A ViewPager whose swiping can be turned off. */
    private static class BannerViewPager extends ViewPager {
        boolean mScrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mScrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mScrollable && super.onTouchEvent(ev);
        }
    }
}
