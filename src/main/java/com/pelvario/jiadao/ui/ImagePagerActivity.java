/*
 * Shows a list of image URLs from the launching Intent as swipeable full-screen pages, starting on
 * a chosen page, with a one-based "position/total" counter. navToImageProview packs the array and
 * start index into the Intent, and onCreate reads them back into urls. The adapter and
 * showIndicator both read urls. The adapter builds one ImageView per page as the pager asks for it
 * and removes it when the pager drops it, while the page-change listener keeps the counter in step
 * with swipes.
 */
package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.util.ImageLoadUtil;

/**
 * Full-screen pager over the image URLs of extra "urls", opened at extra "index", with an "i/n"
 * indicator.
 */
public class ImagePagerActivity extends Activity {

    /**
     * Set once in onCreate; it gives the page count, the URL for each position and the counter's
     * total.
     */
    private String[] urls;
    private TextView tvIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayExtra("urls");
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per URL.
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoadUtil.load(ImagePagerActivity.this, urls[position], image);
                // The page shows only once it is a child of the container, filling it in both
                // directions.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView above; without it, pages the pager drops would stay in the
                // container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index);
        // Called directly because setCurrentItem fires no page-selected event when the page is
        // already current, as page 0 is, so the counter would stay empty.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // For example, position 2 with five URLs shows "3/5".
        tvIndicator.setText((position + 1) + "/" + urls.length);
    }

    /**
     * The extra keys must match the ones onCreate reads; index is a zero-based position into urls.
     */
    public static void navToImageProview(Context context, String[] urls, int index) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
