/*
 * Checks the home tab's news feed fragments and a channel's feed against the seeded test server.
 * Helpers find a NewDegistFragment by its "type" argument once its first load has ended with rows.
 * They read the digest ids below the banner header straight from the grid's adapter, and pull the
 * grid up or down while waiting for refreshing to stop. Most assertions compare those ids with the
 * seeded visibility list or with entities read back from the server. The ids are first filtered to
 * the seeded range, so items other tests publish do not break them.
 */
package com.pelvario.jiadao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.NewsDigest;
import com.pelvario.jiadao.model.UserInfo;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab's news feed, its banner and tags, and a channel's feed. */
public class FeedTest extends AppTestCase {

    /** The feed page of the given type, once its first load has answered. */
    private static NewDegistFragment page(FragmentActivity activity, int type) {
        // The one-slot array lets the polled lambda hand back the fragment; when several fragments
        // match, the last one in the manager's list wins.
        final NewDegistFragment[] found = new NewDegistFragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists, its grid has stopped refreshing and
                // it holds at least one digest, so its first page has answered.
                if (f instanceof NewDegistFragment && f.getArguments().getInt("type") == type
                        && f.getView() != null && !grid(f).isRefreshing() && ids(f).size() > 0) {
                    found[0] = (NewDegistFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static PullToRefreshGridView grid(Fragment f) {
        return (PullToRefreshGridView) f.getView().findViewById(R.id.pull_refresh_grid);
    }

    /** The ids of the digests the grid serves, below its banner header. */
    private static List<String> ids(Fragment f) {
        HeaderGridView grid = grid(f).getRefreshableView();
        List<String> ids = new ArrayList<>();
        // The adapter's first positions hold the header rows, so the loop starts at the header
        // count. With one banner header and ten digests, it reads positions 1 to 10.
        for (int i = grid.getHeaderViewCount(); i < grid.getAdapter().getCount(); i++) {
            ids.add(((NewsDigest) grid.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    private static void pullUp(Fragment f) {
        // Waits for the refresh to end, so the next check sees either the appended page or the
        // list left alone after a failure.
        grid(f).pullUp();
        waitUntil(() -> !grid(f).isRefreshing());
    }

    /** The seeded items 10003 may see, newest first. */
    private static final List<String> VISIBLE = Arrays.asList("25", "24", "23", "22", "21", "18", "17", "16", "15",
            "14", "13", "12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1");

    /** The seeded items among the ids (other tests may publish more). */
    private static List<String> seeded(List<String> ids) {
        List<String> out = new ArrayList<>();
        // Keeps only ids up to 25, the seeded range; parseInt throws on a non-numeric id, which
        // fails the test.
        for (String id : ids) if (Integer.parseInt(id) <= 25) out.add(id);
        return out;
    }

    private static void assertNewestFirst(List<String> ids) {
        // The check is strict, so a repeated id fails as surely as an out-of-order one, e.g. [25,
        // 24, 24].
        for (int i = 1; i < ids.size(); i++) {
            assertTrue(ids.toString(), Integer.parseInt(ids.get(i - 1)) > Integer.parseInt(ids.get(i)));
        }
    }

    private HomeActivity home(String phone) {
        login(phone);
        return launch(HomeActivity.class);
    }

    @Test
    public void recommendedPageShowsFirstPageAndBanner() {
        HomeActivity home = home("13800000003");
        NewDegistFragment feed = page(home, NewDegistFragment.TYPE_TUIJIAN);
        // Newest first; 18 is for fans of 10001 (10003 is one), 19 and 20 are not for 10003.
        // (Items other tests publish come first.)
        assertEquals(10, ids(feed).size());
        assertNewestFirst(ids(feed));
        // The seeded ids must be the newest prefix of VISIBLE. If other tests put two new items
        // first, the remaining eight must be 25, 24, 23, 22, 21, 18, 17, 16.
        assertEquals(VISIBLE.subList(0, seeded(ids(feed)).size()), seeded(ids(feed)));
        String first = JSON.parseObject(server.entity("news", ids(feed).get(0))).getString("content");
        List<String> texts = visibleTexts(feed.getView());
        // Either the first digest's content or its title must be among the feed's visible texts.
        assertTrue(texts.toString(), texts.contains(first) || texts.contains(
                JSON.parseObject(server.entity("news", ids(feed).get(0))).getString("title")));
        // The banner: the four recommended news and two recommended groups, numbered with titles.
        waitUntil(() -> visibleTexts(feed.listheader).contains("1/6"));
        assertTrue(visibleTexts(feed.listheader).containsAll(Arrays.asList("养生", "太极", "道德经", "禅修")));
    }

    @Test
    public void pullUpAppendsNextPagesAndStopsAtTheLast() {
        NewDegistFragment feed = page(home("13800000003"), NewDegistFragment.TYPE_TUIJIAN);
        // A page that fails is asked for again by the next pull.
        offline("news/getNewDigests", () -> pullUp(feed));
        assertEquals(10, ids(feed).size());
        pullUp(feed);
        assertEquals(20, ids(feed).size());
        // Pulls until one pull adds nothing.
        int size;
        do {
            size = ids(feed).size();
            pullUp(feed);
        } while (ids(feed).size() > size);
        // Every visible item once, newest first; the pull after the last page added nothing.
        assertNewestFirst(ids(feed));
        // Equality with the whole list shows no seeded item was lost or repeated across pages.
        assertEquals(VISIBLE, seeded(ids(feed)));
    }

    @Test
    public void tagReloadsTheFeedWithThatTagOnly() {
        NewDegistFragment feed = page(home("13800000003"), NewDegistFragment.TYPE_TUIJIAN);
        LinearLayout tags = (LinearLayout) feed.listheader.findViewById(R.id.lay_tags);
        // The row of four tags is awaited before tapping, since it fills in separately from the
        // feed.
        waitUntil(() -> tags.getChildCount() == 4);
        tags.getChildAt(1).findViewById(R.id.tv_tag).performClick();   // 太极, id 2
        waitUntil(() -> ids(feed).size() == 5);
        // Only the five seeded items with that tag, newest first.
        assertEquals(Arrays.asList("25", "22", "15", "8", "2"), ids(feed));
        assertTrue(tags.getChildAt(1).isSelected());
        assertFalse(tags.getChildAt(0).isSelected());
        // Paging keeps the tag.
        pullUp(feed);
        // Still five: a pull under a tag filter brings no untagged items.
        assertEquals(5, ids(feed).size());
    }

    @Test
    public void eachTabSendsItsOwnFilter() {
        HomeActivity home = home("13800000003");
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // 关注: only the authors 10003 follows (10001, 10004).
        NewDegistFragment follows = page(home, NewDegistFragment.TYPE_GUANZHU);
        for (String id : ids(follows)) {
            // Each digest's author uid is read from the server's copy of that news entity.
            String author = JSON.parseObject(server.entity("news", id)).getJSONObject("author").getString("uid");
            assertTrue(id + " by " + author, author.equals("10001") || author.equals("10004"));
        }
        // 问答 sends "3": the question category.
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(4);
        assertEquals(Arrays.asList("21", "17", "11", "5"), seeded(ids(page(home, NewDegistFragment.TYPE_QUEST))));
    }

    @Test
    public void tapsOpenTheDetailOfThatDigestAndBannerItem() {
        HomeActivity home = home("13800000003");
        NewDegistFragment feed = page(home, NewDegistFragment.TYPE_TUIJIAN);
        HeaderGridView grid = grid(feed).getRefreshableView();
        String id = ids(feed).get(2);
        // The position counts the header rows, so header count plus 2 is the third digest, the
        // same one ids() returns at index 2.
        grid.performItemClick(null, grid.getHeaderViewCount() + 2, 0);
        Activity detail = next(home);
        assertTrue(detail instanceof NewsDetailActivity);
        assertEquals(id, detail.getIntent().getStringExtra("id"));
        String title = JSON.parseObject(server.entity("news", id)).getString("title");
        waitUntil(() -> visibleTexts(detail.getWindow().getDecorView()).contains(title));

        // The banner's first page opens what it shows (the banner counts from 1).
        Banner banner = (Banner) feed.listheader.findViewById(R.id.banner);
        waitUntil(() -> visibleTexts(banner).contains("1/6"));
        // The banner's first visible text is taken as the shown item's title.
        String shown = visibleTexts(banner).get(0);
        banner.getPageView(0).performClick();
        Intent opened = shadowNext(home);
        // A banner item opens either a news detail, keyed by "id", or a group, keyed by "groupId".
        // The title or name found on the server must match what was shown.
        if (opened.getComponent().getClassName().equals(NewsDetailActivity.class.getName())) {
            assertEquals(shown, JSON.parseObject(server.entity("news", opened.getStringExtra("id"))).getString("title"));
        } else {
            assertEquals(shown, JSON.parseObject(server.entity("group", opened.getStringExtra("groupId"))).getString("name"));
        }
    }

    @Test
    public void refusedReloadLeavesTheListAsItWas() {
        NewDegistFragment feed = page(home("13800000003"), NewDegistFragment.TYPE_TUIJIAN);
        List<String> before = ids(feed);
        UserInfo.getInstance().clear(app);   // the server now refuses: 请先登录
        grid(feed).pullDown();
        waitUntil(() -> !grid(feed).isRefreshing());
        settle();
        // The refused reload must neither empty nor change the ids already shown.
        assertEquals(before, ids(feed));
    }

    @Test
    public void channelShowsThatChannelsFeed() {
        login("13800000003");
        // 圈子 tab → the channel's groups → its 资讯.
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_group).performClick();
        // Waits for the group tab's list to show the channel name before tapping it.
        waitUntil(() -> findText(home.findViewById(R.id.home_container), "国学经典") != null);
        clickText(home.findViewById(R.id.home_container), "国学经典");
        Activity groups = next(home);
        clickText(groups.findViewById(R.id.searchBar), "资讯");
        ChannelActivity channel = (ChannelActivity) next(groups);
        // The channel opened is id 3, and its action bar carries its name.
        assertEquals("3", channel.getIntent().getStringExtra("id"));
        assertTrue(visibleTexts(channel.findViewById(R.id.action_bar)).contains("国学经典"));
        // Channel 3, type 3 (sent as "2"): its own news 14 and group 1's articles.
        assertEquals(Arrays.asList("14", "10", "1"), ids(page(channel, 3)));
        // The channel's feed shows no banner header.
        assertFalse(page(channel, 3).listheader.isShown());
    }

    private static Intent shadowNext(Activity from) {
        // Falls back to the application's record when the activity itself recorded no start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
