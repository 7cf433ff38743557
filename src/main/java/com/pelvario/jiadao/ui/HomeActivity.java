package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.CategoryTabStrip;
import com.pelvario.jiadao.ui.group.GroupFragment;
import com.pelvario.jiadao.ui.timeline.TimeLineFragment;
import com.pelvario.jiadao.ui.timeline.TimeLineNavigationButton;
import com.umeng.socialize.UMShareAPI;

/**
 * Main screen: a bottom bar of four tabs and a publish button.
 * The home tab is the news strip + pager that lives in the layout itself (lay_news); the other
 * tabs are fragments added once to home_container and then shown or hidden.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Matched by index with pageview; both must keep the same order and length.
     */
    private final String[] titles = new String[] { "推荐", "关注", "大V", "传统", "问答" };
    private Fragment[] pageview;
    private View layNews;
    private TimeLineNavigationButton navHome;
    private TimeLineNavigationButton[] navButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        layNews = findViewById(R.id.lay_news);

        // Only the recommended page shows the banner header.
        pageview = new Fragment[] {
                NewDegistFragment.newInstance(null, NewDegistFragment.TYPE_TUIJIAN, true),
                NewDegistFragment.newInstance(null, NewDegistFragment.TYPE_GUANZHU, false),
                NewDegistFragment.newInstance(null, NewDegistFragment.TYPE_DAV, false),
                NewDegistFragment.newInstance(null, NewDegistFragment.TYPE_CHUANTONG, false),
                NewDegistFragment.newInstance(null, NewDegistFragment.TYPE_QUEST, false) };
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands out the five fragments built in onCreate.
                return pageview[position];
            }

            @Override
            public int getCount() {
                return pageview.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((CategoryTabStrip) findViewById(R.id.category_strip)).setViewPager(viewPager);

        navHome = (TimeLineNavigationButton) findViewById(R.id.nav_item_home);
        TimeLineNavigationButton navGroup = (TimeLineNavigationButton) findViewById(R.id.nav_item_group);
        TimeLineNavigationButton navTimeline = (TimeLineNavigationButton) findViewById(R.id.nav_item_timeline);
        TimeLineNavigationButton navMe = (TimeLineNavigationButton) findViewById(R.id.nav_item_me);
        // This class is never instantiated, because select skips navHome.
        navHome.init(R.drawable.icon_tab_home, R.string.home_tab_home, NewDegistFragment.class);
        navGroup.init(R.drawable.icon_tab_group, R.string.home_tab_group, GroupFragment.class);
        navTimeline.init(R.drawable.icon_tab_timeline, R.string.home_tab_timeline, TimeLineFragment.class);
        navMe.init(R.drawable.icon_tab_me, R.string.home_tab_me, MeFragment.class);
        navButtons = new TimeLineNavigationButton[] { navHome, navGroup, navTimeline, navMe };
        for (TimeLineNavigationButton button : navButtons) {
            button.setOnClickListener(this);
        }
        findViewById(R.id.nav_item_pub).setOnClickListener(this);

        // Starts on the home tab; the other fragments wait until first tapped.
        select(navHome);
    }

    @Override
    public void onClick(View v) {
        // The publish button opens a screen instead of selecting a tab.
        if (v.getId() == R.id.nav_item_pub) {
            PubActivity.navToPub(this);
        } else {
            select((TimeLineNavigationButton) v);
        }
    }

    /**
     * Shows the tab of this button and hides the others; a tab's fragment is created on its first
     * selection (or picked up by its tag when the activity was recreated).
     */
    private void select(TimeLineNavigationButton selected) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (TimeLineNavigationButton button : navButtons) {
            button.setSelected(button == selected);
            // The home tab has no fragment; its content is layNews, switched below.
            if (button == navHome) {
                continue;
            }
            if (button.getFragment() == null) {
                // After recreation the manager already holds the fragment under this tag, so it is
                // reused, not added twice.
                button.setFragment(manager.findFragmentByTag(button.getTag()));
            }
            if (button != selected) {
                if (button.getFragment() != null) {
                    // Hidden, not removed, so each tab's fragment and views survive between
                    // selections.
                    transaction.hide(button.getFragment());
                }
            } else if (button.getFragment() == null) {
                button.setFragment(Fragment.instantiate(this, button.getClx().getName()));
                // The button's tag becomes the fragment tag, which is how findFragmentByTag finds
                // it again.
                transaction.add(R.id.home_container, button.getFragment(), button.getTag());
            } else {
                transaction.show(button.getFragment());
            }
        }
        // One commit for every hide, show and add, so the tabs switch together.
        transaction.commit();
        // Outside the transaction because lay_news is a plain view in the layout.
        layNews.setVisibility(selected == navHome ? View.VISIBLE : View.GONE);
    }

    /**
     * The share panel opened by MeFragment's invitation reports back through here, and so do the
     * screens a tab opens with its activity's navigators (GroupFragment's create group).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this the share panel never gets its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Every created tab fragment sees every result, so each must check requestCode itself.
        for (TimeLineNavigationButton button : navButtons) {
            if (button.getFragment() != null) {
                button.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Clears any screens above an existing home screen, so a login from deep inside the app comes
     * back to one home screen showing the new user.
     */
    public static void navToHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
