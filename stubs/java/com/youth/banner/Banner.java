/*
 * Stand-in for the banner (image carousel) library, written for this project.
 * A FrameLayout with a ViewPager of ImageViews (loaded by the app's ImageLoader), a bottom bar
 * with the current title at the left and the "n/total" number at the right, timed auto play that
 * wraps to the first image, and a click listener told the tapped image counting from 1. Only the
 * settings the app uses are rebuilt (style 3, number at the right, swiping on, auto play on, the
 * default page animation): the setters for those take their argument without using it.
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

    private final ViewPager mViewPager;
    private final FrameLayout mBottomBar;
    private final TextView mTitleView;
    private final TextView mNumView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mImageViews = new ArrayList<>();

    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private int mDelayTime = 2000;
    private ImageLoader mImageLoader;
    private OnBannerClickListener mListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageViews.size();
            if (count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Going from the last image back to the first jumps here without animation. The
                // Banner library pads its pager with a copy at each end, so that step still slides
                // forward.
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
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

    /** Style 3 (number and title) is the only one. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    /** The number always sits at the right (7). */
    public Banner setIndicatorGravity(int type) {
        return this;
    }

    /** Transformer.Default, pages sliding plainly, is the only animation. */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        return this;
    }

    /** The user may always swipe between pages. */
    public Banner setViewPagerIsScroll(boolean isScroll) {
        return this;
    }

    /** start() always begins auto play. */
    public Banner isAutoPlay(boolean isAutoPlay) {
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
        mBottomBar.setVisibility(mImageViews.isEmpty() ? GONE : VISIBLE);
        showIndicator(0);
        startAutoPlay();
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
}
