/*
 * Tests the activities screens reached from the Me tab: listing by type with paging, keyword
 * search, region picking, the user's activity orders and the organisation search. The
 * activitiesScreen helper opens the activities home and waits until its type list has loaded. The
 * titles helper reads the list fragment's adapter items, so paging checks count loaded items
 * rather than laid-out rows. Text-based helpers find, click and list the visible texts inside a
 * view, and asynchronous loads are awaited with waitUntil before each assertion.
 */
package com.pelvario.jiadao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.ActivityBean;
import com.pelvario.jiadao.ui.CommonBrowserActivity;
import com.pelvario.jiadao.ui.HomeActivity;
import com.pelvario.jiadao.ui.MyActivityOrderActivity;
import com.pelvario.jiadao.ui.organ.OrganListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivitiesTest extends AppTestCase {

    /**
     * Looks up the list fragment by its tag "f1" and reads its adapter's items directly, including
     * those not on screen.
     */
    private static List<String> titles(FragmentActivity screen) {
        List<String> out = new ArrayList<>();
        for (ActivityBean a : ((ActivityItemFragment) screen.getSupportFragmentManager().findFragmentByTag("f1")).mAdapter.getItems()) {
            out.add(a.getTitle());
        }
        return out;
    }

    /** The 活动 screen, opened from the 我的 tab, once its types are listed. */
    private ActivityHomeActivity activitiesScreen() {
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_me).performClick();
        settle();
        clickText(home.findViewById(R.id.home_container), "活动");
        ActivityHomeActivity screen = (ActivityHomeActivity) next(home);
        // Type tiles arrive from the server, so the screen is returned only once the last expected
        // type is shown.
        waitUntil(() -> findText(screen.findViewById(R.id.recyclerView), "太极班") != null);
        return screen;
    }

    @Test
    public void listingByTypeShowsOnlyThatTypePageOneThenTwoAndOpensTheActivityPage() {
        login("13800000002");
        ActivityHomeActivity types = activitiesScreen();
        assertEquals(Arrays.asList("讲座", "禅修营", "太极班"), visibleTexts(types.findViewById(R.id.recyclerView)));
        clickText(types.findViewById(R.id.recyclerView), "讲座");
        ActivityTypeActivity screen = (ActivityTypeActivity) next(types);
        waitUntil(() -> titles(screen).size() == 10);
        // Opened from a type tile, the screen hides its search bar. The keyword test below opens
        // it from the search button instead, where the bar is visible.
        assertEquals(View.GONE, screen.findViewById(R.id.searchBar).getVisibility());
        List<String> expected = new ArrayList<>(Arrays.asList("道德经公益讲座"));
        // split("") turns the ten numerals into ten one-character strings, so expected holds 11
        // titles. The first page shows the first 10 of them.
        for (String n : "一二三四五六七八九十".split("")) expected.add("国学讲堂第" + n + "讲");
        assertEquals(expected.subList(0, 10), titles(screen));

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        // Scrolling far past the end loads the next page, which adds the single remaining title,
        // for 11 in all.
        list.scrollBy(0, 100000);
        waitUntil(() -> titles(screen).size() == 11);
        assertEquals(expected, titles(screen));

        // The list scrolls back to the top so the first row is laid out again and clickText can
        // find it.
        list.scrollToPosition(0);
        settle();
        clickText(list, "道德经公益讲座");
        Activity page = next(screen);
        assertTrue(page instanceof CommonBrowserActivity);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/html/activity.html?id=1"));
    }

    @Test
    public void keywordSearchFindsOnlyMatchingTitles() {
        login("13800000002");
        ActivityHomeActivity types = activitiesScreen();
        clickText(types.findViewById(R.id.btnSearch), "搜索活动");
        ActivityTypeActivity screen = (ActivityTypeActivity) next(types);
        waitUntil(() -> titles(screen).size() == 10);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchBar).getVisibility());
        ((EditText) screen.findViewById(R.id.searchKey)).setText("太极");
        screen.findViewById(R.id.btnSearch).performClick();
        // Searching for "太极" replaces the first page with exactly the two matching titles, in the
        // server's order.
        waitUntil(() -> titles(screen).size() == 2);
        assertEquals(Arrays.asList("武当太极研修班", "太极公开课"), titles(screen));
    }

    @Test
    public void regionWalkReturnsThePickedRegionWhoseActivitiesAloneAreListed() {
        login("13800000002");
        ActivityHomeActivity types = activitiesScreen();
        clickText(types.findViewById(R.id.action_bar), "地区");
        RegionSelectActivity screen = (RegionSelectActivity) next(types);
        View list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> findText(list, "浙江省") != null);
        // The walk starts at the province level, with two provinces listed.
        assertEquals(Arrays.asList("浙江省", "湖北省"), visibleTexts(list));

        // Confirming before a pick keeps the screen open.
        clickText(screen.findViewById(R.id.actionBar), "确定");
        assertFalse(screen.isFinishing());

        // Each tap drills one level down: from province to city, then from city to district.
        clickText(list, "浙江省");
        waitUntil(() -> findText(list, "杭州市") != null);
        assertEquals(Arrays.asList("杭州市", "宁波市"), visibleTexts(list));
        clickText(list, "杭州市");
        waitUntil(() -> findText(list, "西湖区") != null);
        clickText(list, "西湖区");
        settle();
        // After a district is picked, only that district stays listed, and its name is shown as
        // the current selection.
        assertEquals(Arrays.asList("西湖区"), visibleTexts(list));
        assertEquals("西湖区", ((TextView) screen.findViewById(R.id.tvSelectRegion)).getText().toString());

        // Once a region is picked, confirming finishes the screen with RESULT_OK, the region's id
        // (6 here) and its name.
        clickText(screen.findViewById(R.id.actionBar), "确定");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(6, result.getIntExtra("regionId", 0));
        assertEquals("西湖区", result.getStringExtra("regionName"));

        // Back on the 活动 screen, the search lists 西湖区's activities only.
        shadowOf(types).receiveResult(screen.getIntent(), Activity.RESULT_OK, result);
        assertTrue(visibleTexts(types.findViewById(R.id.action_bar)).contains("活动 · 西湖区"));
        clickText(types.findViewById(R.id.btnSearch), "搜索活动");
        ActivityTypeActivity search = (ActivityTypeActivity) next(types);
        waitUntil(() -> titles(search).size() == 10);
        // Two titles from other regions must be missing from the region-filtered search.
        assertFalse(titles(search).contains("周末禅修营"));
        assertFalse(titles(search).contains("武当太极研修班"));
    }

    @Test
    public void myActivityOrdersComeFromTheServerForTheLoggedInUser() {
        login("13800000002");
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_me).performClick();
        settle();
        home.findViewById(R.id.lay_huodong).performClick();
        Activity orders = next(home);
        assertTrue(orders instanceof MyActivityOrderActivity);
        PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> findText(list, "武当太极研修班") != null);
        // Each order row shows, in order, the title, organiser, address, time, amount paid and
        // status. The two rows are listed one after the other.
        List<String> shown = Arrays.asList("武当太极研修班", "武当太极院", "十堰市武当山特区", "2023-10-01 09:00:00", "支付金额：1280元", "已完成",
                "道德经公益讲座", "杭州道学会", "杭州市西湖区灵隐路1号", "2024-03-05 10:00:00", "支付金额：0元", "已报名");
        assertEquals(shown, visibleTexts(list));

        // A pull down reloads the same rows.
        pull.pullDown();
        waitUntil(() -> !pull.isRefreshing());
        settle();
        assertEquals(shown, visibleTexts(list));

        // A second page that fails is asked for again by the next pull.
        Runnable pullUp = () -> {
            pull.pullUp();
            waitUntil(() -> !pull.isRefreshing());
        };
        // The request repeated after the failed load must still ask for page 2, meaning the failed
        // page was not skipped.
        String asked = retriedAfterAFailure("activity/listMyActivitys", pullUp);
        assertTrue(asked, asked.contains("page=2"));

        clickText(list, "武当太极研修班");
        Activity page = next(orders);
        assertTrue(page instanceof CommonBrowserActivity);
        // Tapping an order opens the browser on that activity's page, whose id here is 3.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/html/activity.html?id=3"));
    }

    @Test
    public void organisationSearchListsOnlyMatchingNames() {
        login("13800000002");
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_me).performClick();
        settle();
        home.findViewById(R.id.lay_organ).performClick();
        OrganListActivity organs = (OrganListActivity) next(home);
        View list = organs.findViewById(R.id.container);
        waitUntil(() -> findText(list, "武当太极院") != null);
        // Each organisation contributes its name followed by its address to the visible texts.
        assertEquals(Arrays.asList("杭州道学会", "杭州市西湖区灵隐路1号", "武当太极院", "十堰市武当山特区"), visibleTexts(list));
        ((EditText) organs.findViewById(R.id.searchKey)).setText("太极");
        organs.findViewById(R.id.btnSearch).performClick();
        // Waiting for the non-matching organisation to disappear shows the filtered list has
        // loaded. Only the one matching organisation's name and address remain.
        waitUntil(() -> findText(list, "杭州道学会") == null);
        assertEquals(Arrays.asList("武当太极院", "十堰市武当山特区"), visibleTexts(list));
    }
}
