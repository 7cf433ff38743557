/*
 * Full-screen pager for previewing a list of local image paths and deleting some of them, then
 * returning the remaining list. Paths come from the "images" extra and the first page shown from
 * "ID". Each path becomes an ImageView in listViews, kept index-aligned with images, and count
 * follows the page in view. Exit, confirm and deleting the last image all finish with result code
 * 1000 and the current "images" list.
 */
package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvario.jiadao.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PhotoActivity extends Activity {
    RelativeLayout photo_relativeLayout;
    /**
     * Index of the page in view, set by pageChangeListener and used to delete the matching entry
     * from both images and listViews.
     */
    private int count;
    private ViewPager pager;
    private MyPageAdapter adapter;
    /**
     * Created lazily by initListViews, so it stays null when the extra holds no paths;
     * MyPageAdapter then reports a size of 0.
     */
    private ArrayList<View> listViews = null;
    ArrayList<String> images = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 on, the status and navigation bars are made translucent so the images can
        // fill the screen.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_photo);
        images = getIntent().getStringArrayListExtra("images");
        photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        // The colour is in ARGB form, giving a partly transparent black behind the controls.
        photo_relativeLayout.setBackgroundColor(0x70000000);
        Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
        photo_bt_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("images", images);
                // The same code 1000 and "images" extra are returned by every exit path, so the
                // caller reads them the same way.
                setResult(1000, intent);
                finish();
            }
        });
        Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
        photo_bt_del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removing the only image empties the list and returns at once rather than leaving
                // an empty pager.
                if (listViews.size() == 1) {
                    images.clear();
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("images", images);
                    setResult(1000, intent);
                    finish();
                } else {
                    // The same index is removed from images and listViews so they stay aligned;
                    // removing all pager views lets the adapter add the remaining pages again.
                    images.remove(count);
                    pager.removeAllViews();
                    listViews.remove(count);
                    // setListViews also recomputes the adapter's cached size, which
                    // notifyDataSetChanged relies on.
                    adapter.setListViews(listViews);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        Button photo_bt_enter = (Button) findViewById(R.id.photo_bt_enter);
        photo_bt_enter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("images", images);
                setResult(1000, intent);
                finish();
            }
        });
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < images.size(); i++) {
            initListViews(images.get(i));
        }
        adapter = new MyPageAdapter(listViews);
        pager.setAdapter(adapter);
        // The page to open on comes from the "ID" extra, defaulting to the first image.
        int ID = getIntent().getIntExtra("ID", 0);
        pager.setCurrentItem(ID);
    }

    private void initListViews(String path) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        ImageView img = new ImageView(this);
        img.setBackgroundColor(0xff000000);
        // Paths are loaded as File objects, so each entry must be a path on the device.
        Picasso.with(this)
                .load(new File(path)).into(img);
        img.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        listViews.add(img);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            count = position;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    class MyPageAdapter extends PagerAdapter {

        /**
         * Cached count, updated only by the constructor and setListViews, so a changed list must
         * be passed in again before notifying.
         */
        private int size;
        private ArrayList<View> listViews;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        /**
         * Each page's key object is its view, which is what instantiateItem returns.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the page's view from the pager; position % size maps the position into the
         * current list.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listViews.get(position % size));
        }

        public void finishUpdate(View arg0) {
        }

        /**
         * The view is added at index 0, and any exception from addView is ignored; the view is
         * still returned as the page key.
         */
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView(listViews.get(position % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed, so after a deletion
         * all pages are rebuilt from the updated list.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
