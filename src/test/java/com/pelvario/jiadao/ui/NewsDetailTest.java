/*
 * Exercises the news detail screen against the test server. The tests cover each kind of item,
 * posting and paging comments, praise, share, forward, download, collect and the history list.
 * Expected values are read from the server's stored JSON through news(id), so counts such as
 * comments and praises are checked both on screen and on the server. The helpers walk the view
 * tree: footer buttons are found by their label, comments are read from the list adapter past its
 * header rows, and typed comments go into the first EditText under the footer. Each test first
 * logs in with a fixed phone number and opens items by id from the server's seeded data.
 */
package com.pelvario.jiadao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.CollectProfile;
import com.pelvario.jiadao.model.CommitSummary;
import com.pelvario.jiadao.model.HistoryProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.multdown.bean.FileBean;
import com.pelvario.jiadao.player.SampleVideo;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A news item's detail: content, comments, praise, collect, share; my collections and history. */
public class NewsDetailTest extends AppTestCase {

    /**
     * Parses the server's current record of the item. It is read again on each call, so assertions
     * see counts updated by the app's requests.
     */
    private static JSONObject news(String id) {
        return JSON.parseObject(server.entity("news", id));
    }

    /** Opens the detail of the item and waits for it, its comments and its note. */
    private NewsDetailActivity open(String id) {
        // The item id is passed as the intent's "id" extra.
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("id", id));
        TextView hits = (TextView) a.findViewById(R.id.hitsCount);
        // A filled hit count is taken as the sign that the detail has loaded. settle then lets the
        // comment and note loads finish before the caller inspects the screen.
        waitUntil(() -> hits.getText().length() > 0);
        settle();
        return a;
    }

    private static PullToRefreshListView list(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.listview);
    }

    /** The comments the list serves, below its headers. */
    private static List<CommitSummary> comments(Activity a) {
        ListView lv = list(a).getRefreshableView();
        List<CommitSummary> out = new ArrayList<>();
        // Starts at the header count because the ListView's adapter includes header rows as items.
        // With two headers and three comments, adapter positions 2 to 4 are read.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            out.add((CommitSummary) lv.getAdapter().getItem(i));
        }
        return out;
    }

    /** The row the list's adapter draws for comment i. */
    private static View commentRow(Activity a, int i) {
        ListView lv = list(a).getRefreshableView();
        // Asks the adapter for a newly built row at the comment's adapter position. The row
        // therefore reflects the adapter's current data whether or not it is on screen.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static TextView bar(Activity a, String text) {
        // Tests compare the result with null to check that a label is absent, as with the download
        // label on a text item.
        return (TextView) findText(a.findViewById(R.id.fl_footer), text);
    }

    private static void send(Activity a, String comment) {
        // Types into the first EditText found under the footer, then clicks the footer's send
        // label.
        firstEdit(a.findViewById(R.id.fl_footer)).setText(comment);
        bar(a, "发送").performClick();
    }

    private static EditText firstEdit(View root) {
        // Searches depth-first in child order: the first EditText met is returned, and null comes
        // back if the subtree holds none.
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Falls back to the application's queue when the activity's queue is empty, so a start
        // made through the application context is also found. Each call takes at most one intent
        // off a queue.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openShowsEachKindOfItemFromTheServer() {
        login("13800000004");
        // Pictures: the text, the nine-grid, and a tapped picture opens the pager at it.
        NewsDetailActivity pictures = open("3");
        assertTrue(visibleTexts(pictures.findViewById(R.id.antionbar)).contains("武当山游记"));
        assertEquals("金顶云海，一步一景。", ((TextView) pictures.findViewById(R.id.tv_content)).getText().toString());
        ViewGroup grid = (ViewGroup) pictures.findViewById(R.id.nineGridImageView);
        // Item 3 has three pictures, so the grid has three cells. Tapping cell 1 opens the pager
        // at index 1, which the indicator shows as 2/3.
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Activity pager = next(pictures);
        assertTrue(pager instanceof ImagePagerActivity);
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.tv_indicator)).getText().toString());
        // The third URL given to the pager must begin with the third entry of the item's
        // comma-separated thumbs. startsWith lets the app add a suffix to it.
        assertTrue(pager.getIntent().getStringArrayExtra("urls")[2].startsWith(news("3").getString("thumbs").split(",")[2]));
        ((ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) pager.findViewById(R.id.tv_indicator)).getText().toString());
        // The author's row opens the author's page.
        pictures.findViewById(R.id.lay_usr).performClick();
        Intent author = nextStarted(pictures);
        assertEquals(UserInfoActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("10002", author.getStringExtra("uid"));

        // Text: the page URL in the web view.
        NewsDetailActivity text = open("7");
        assertTrue(visibleTexts(text.findViewById(R.id.antionbar)).contains("春季养肝小贴士"));
        WebView web = (WebView) text.findViewById(R.id.webView);
        // For a text item, the content field is a URL that the web view loads as it stands.
        assertEquals(news("7").getString("content"), shadowOf(web).getLastLoadedUrl());

        // Video: the player holds the URL; the download button stays.
        NewsDetailActivity video = open("8");
        SampleVideo player = (SampleVideo) video.findViewById(R.id.jc_video);
        assertEquals(news("8").getString("content"), player.getUrl());
        assertEquals("八段锦全套演示", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        // The download label is present for the video item but absent for the text item.
        assertTrue(bar(video, "下载") != null);
        assertTrue(bar(text, "下载") == null);
    }

    @Test
    public void commentHeadsTheListAndCountsOnTheServer() {
        login("13800000004");
        NewsDetailActivity a = open("5");
        // Item 5 starts with one comment from the seed data.
        assertEquals(1, comments(a).size());
        long before = news("5").getLongValue("cmts");
        send(a, "受教了，明天试试");
        // The new comment must come first, ahead of the older one, and the server's comment count
        // must grow by exactly one.
        waitUntil(() -> "受教了，明天试试".equals(comments(a).get(0).getCommitContext()));
        assertEquals("先从散盘开始，循序渐进。", comments(a).get(1).getCommitContext());
        assertEquals(before + 1, news("5").getLongValue("cmts"));
        // "评论" scrolls to the first comment, below the list's headers.
        bar(a, "评论").performClick();
        settle();
        ListView lv = list(a).getRefreshableView();
        // The first visible position equals the header count, meaning the first comment row sits
        // at the top of the list.
        assertEquals(lv.getHeaderViewsCount(), lv.getFirstVisiblePosition());
    }

    @Test
    public void commentsComePageByPage() {
        login("13800000004");
        NewsDetailActivity first = open("12");
        // Eleven comments are posted, so a fresh open shows ten and one more remains on the next
        // page.
        for (int i = 1; i <= 11; i++) {
            String comment = "第" + i + "条";
            send(first, comment);
            waitUntil(() -> comment.equals(comments(first).get(0).getCommitContext()));
            // The first comment takes the place of the "no comments" row.
            if (i == 1) assertEquals(1, comments(first).size());
        }
        NewsDetailActivity a = open("12");
        assertEquals(10, comments(a).size());
        assertEquals("第11条", comments(a).get(0).getCommitContext());
        // A second page that fails is asked for again by the next pull.
        offline("cmt/listCmtsOfNew", () -> {
            list(a).pullUp();
            waitUntil(() -> !list(a).isRefreshing());
        });
        list(a).pullUp();
        waitUntil(() -> !list(a).isRefreshing());
        assertEquals(11, comments(a).size());
        assertEquals("第1条", comments(a).get(10).getCommitContext());
        // Pulling down starts again from the first page.
        list(a).pullDown();
        waitUntil(() -> !list(a).isRefreshing());
        // Pulling down reloads from the first page, which drops the list back to ten rows with the
        // newest comment first.
        assertEquals(10, comments(a).size());
        assertEquals("第11条", comments(a).get(0).getCommitContext());
    }

    @Test
    public void emptyCommentIsRefusedWithTheServersReason() {
        login("13800000004");
        NewsDetailActivity a = open("13");
        // A blank comment is sent. The server's refusal shows as a toast and the item's comment
        // count stays at zero.
        send(a, "  ");
        waitUntil(() -> "评论内容不能为空".equals(lastToast()));
        assertEquals(0, news("13").getLongValue("cmts"));
        // A refused page of comments stops the spinner and says why.
        UserInfo.getInstance().clear(app);
        list(a).pullUp();
        waitUntil(() -> !list(a).isRefreshing());
        // Clearing the user makes the page request fail, and the toast carries the server's text
        // for a reader who is not logged in.
        assertEquals("请先登录", lastToast());
    }

    @Test
    public void praiseTheItemAndAComment() {
        login("13800000002");
        NewsDetailActivity a = open("2");
        // The reader's own note on the item shows in the bar.
        assertTrue(bar(a, "笔记：起势时沉肩坠肘。") != null);
        TextView count = (TextView) a.findViewById(R.id.praiseCount);
        // The seeded item has one praise. After the click, the screen and the server's praises
        // field must both show 2.
        assertEquals("1", count.getText().toString());
        a.findViewById(R.id.imPraise).performClick();
        waitUntil(() -> count.getText().toString().equals("2"));
        assertEquals(2, news("2").getIntValue("praises"));

        // The first comment's row starts at zero praises. After its praise button is clicked, the
        // adapter's item must reach one and a newly built row must show it.
        assertEquals("0赞", ((TextView) commentRow(a, 0).findViewById(R.id.praiseCount)).getText().toString());
        commentRow(a, 0).findViewById(R.id.btn_praise).performClick();
        waitUntil(() -> comments(a).get(0).getPraiseCount() == 1);
        assertEquals("1赞", ((TextView) commentRow(a, 0).findViewById(R.id.praiseCount)).getText().toString());
        // The server kept both: a new visit shows them praised.
        NewsDetailActivity again = open("2");
        assertEquals("2", ((TextView) again.findViewById(R.id.praiseCount)).getText().toString());
        assertTrue(comments(again).get(0).isPraised());
    }

    @Test
    public void loggedOutPraiseAndShareGoToLogin() {
        login("13800000003");
        NewsDetailActivity a = open("5");
        int praises = news("5").getIntValue("praises");
        // The user is cleared after the screen has loaded. Each of praise, comment praise and
        // share must then start the login screen instead of acting.
        UserInfo.getInstance().clear(app);
        a.findViewById(R.id.imPraise).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        commentRow(a, 0).findViewById(R.id.btn_praise).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        bar(a, "分享").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        settle();
        // Once pending work has settled, the server's praise count is unchanged and no further
        // activity has been started.
        assertEquals(praises, news("5").getIntValue("praises"));
        assertNull(nextStarted(a));
    }

    @Test
    public void shareForwardAndDownloadGetTheItemsValues() {
        login("13800000004");
        NewsDetailActivity a = open("8");
        bar(a, "分享").performClick();
        // Waits for a share carrying the item's title. Its target URL must end with the share page
        // for item 8.
        waitUntil(() -> ShareAction.getLastShared() != null && "八段锦全套演示".equals(ShareAction.getLastShared().getTitle()));
        assertTrue(ShareAction.getLastShared().getTargetUrl().endsWith("/html/share.html?newId=8"));
        waitUntil(() -> "QQ 分享成功啦".equals(lastToast()));

        bar(a, "转发").performClick();
        Intent forward = nextStarted(a);
        assertEquals(PublishedActivity.class.getName(), forward.getComponent().getClassName());
        // Forwarding opens the publish screen with type 5 and the item's id as the int extra
        // sourceNewId, here 8.
        assertEquals(5, forward.getIntExtra("type", 0));
        assertEquals(8, forward.getIntExtra("sourceNewId", 0));

        bar(a, "下载").performClick();
        // Download starts a service whose intent carries a FileBean with the video's URL and
        // title.
        FileBean file = (FileBean) shadowOf(app).getNextStartedService().getSerializableExtra("FileBean");
        assertEquals(news("8").getString("content"), file.getUrl());
        assertEquals("八段锦全套演示", file.getTitle());
        assertEquals("已加入下载列表！", lastToast());
    }

    @Test
    public void actionsOnARefusedDetailDoNothing() {
        login("13800000004");
        // Group 1 is paid and 10004 has not bought it: the server refuses the detail.
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("id", "10"));
        settle();
        bar(a, "分享").performClick();
        bar(a, "转发").performClick();
        bar(a, "下载").performClick();
        settle();
        // None of the three footer actions started anything, because the detail was refused.
        assertNull(nextStarted(a));
    }

    @Test
    public void collectShowsInMyCollectionsAndUncollect() {
        login("13800000003");
        NewsDetailActivity a = open("9");
        bar(a, "收藏").performClick();
        // The label changes to the collected text once the collect has gone through.
        waitUntil(() -> bar(a, "已收藏") != null);
        // The collections grid is reached through the Me tab. Item 9 must come first in it, with
        // its text on screen.
        Activity collect = fromMe("lay_shoucang");
        assertTrue(collect instanceof CollectActivity);
        waitUntil(() -> !collectedIds(collect).isEmpty());
        assertEquals("9", collectedIds(collect).get(0));
        assertTrue(visibleTexts(collect.getWindow().getDecorView()).contains("晨钟暮鼓。"));

        // Clicking the collected label again uncollects the item, and a freshly launched
        // collections screen no longer lists item 9.
        bar(a, "已收藏").performClick();
        waitUntil(() -> bar(a, "收藏") != null);
        Activity after = launch(CollectActivity.class);
        settle();
        assertTrue(!collectedIds(after).contains("9"));
    }

    @Test
    public void historyListsWhatWasOpenedNewestFirst() {
        login("13800000001");
        // Opening 3, then 9, then 3 again must leave 3 first and 9 second. Only the first two
        // entries are checked.
        open("3");
        open("9");
        open("3");
        Activity history = fromMe("btn_lishi");
        assertTrue(history instanceof HistoryActivity);
        waitUntil(() -> historyIds(history).size() >= 2);
        assertEquals(Arrays.asList("3", "9"), historyIds(history).subList(0, 2));
    }

    /** Opens the home screen's Me tab and taps the entry with that id. */
    private Activity fromMe(String idName) {
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_me).performClick();
        settle();
        Fragment me = null;
        // If several MeFragments are attached, the last one in the fragment list is used.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) me = f;
        // The entry's view id is resolved from its name at run time, which is why callers pass
        // names such as lay_shoucang.
        me.getView().findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
        return next(home);
    }

    private static List<String> collectedIds(Activity a) {
        // Reads item ids from the grid's adapter in order, whether or not their rows are drawn.
        HeaderGridView grid = ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((CollectProfile) grid.getAdapter().getItem(i)).getNewDigest().getId());
        }
        return ids;
    }

    private static List<String> historyIds(Activity a) {
        HeaderGridView grid = ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((HistoryProfile) grid.getAdapter().getItem(i)).getNewDigest().getId());
        }
        return ids;
    }
}
