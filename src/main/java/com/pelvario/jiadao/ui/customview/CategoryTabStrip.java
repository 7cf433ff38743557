/*
 * Builds a horizontally scrolling strip with one text tab per ViewPager page and keeps the strip
 * and the pager in step both ways. setViewPager fills a single inner LinearLayout from the
 * adapter. A tap on a tab sets the pager's current item. A page change reaches select through a
 * listener, and select recolours every tab and scrolls the chosen one towards the centre.
 * Subclasses change only how the tab width is laid out, by overriding newTabParams.
 */
package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling row of tabs, one per page of a ViewPager, titled by the adapter's
 * getPageTitle. Tapping a tab shows its page; the current page's tab is selected and highlighted.
 */
public class CategoryTabStrip extends HorizontalScrollView {

    /**
     * Text colour of each tab that is not the current page; select switches each tab between this
     * and COLOR_SELECTED.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#E53935");

    /**
     * The only direct child of the scroll view; every tab is added here, so child index i is page
     * i.
     */
    private final LinearLayout tabs;

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than the strip, which is what gives the
        // scroll view something to scroll.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's adapter, which must already be set. */
    public void setViewPager(final ViewPager pager) {
        // Clears the tabs of an earlier call so a second setViewPager does not append a second
        // set.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index rather
            // than the loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            // 16dp converted to pixels and truncated, e.g. density 2.0 gives 32 px on each side.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, newTabParams());
        }
        // Keeps the highlight right when the page changes by swiping, not only by tapping.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's starting page at once, since no page-selected event fires for it.
        select(pager.getCurrentItem());
    }

    /** Tabs take their own width here; CategoryTabStrip2 shares the width out evenly. */
    protected LinearLayout.LayoutParams newTabParams() {
        // Weightless WRAP_CONTENT width, so each tab is as wide as its title plus padding.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // getChildAt gives null for an index outside the children, e.g. with an empty adapter,
        // hence the check before scrolling.
        View current = tabs.getChildAt(position);
        if (current != null) {
            // Puts the tab's centre at the strip's centre. With a strip 1080 px wide and a tab at
            // left 900 with width 200, the target is 900 - (1080 - 200) / 2 = 460. Negative
            // targets near the start are clamped by the scroll view.
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
    }
}
