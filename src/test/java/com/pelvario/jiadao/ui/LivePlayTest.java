/*
 * Exercises the live room screen, LivePlayActivity2, and the live list and room creation around
 * it, against the test server. open() builds the room through an ActivityController, which a field
 * keeps so a test can later pause, stop and destroy it. It then waits for the recordings tab to
 * list rows. Each tab's list is found through its fragment's class, and its rows are populated
 * before their texts are read. Server state such as praise counts, comments and created rooms is
 * read back from the server's entities to check what the screens sent.
 */
package com.pelvario.jiadao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.player.SampleVideo;
import com.pelvario.jiadao.ui.customview.CmtDialog;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LivePlayTest extends AppTestCase {

    /**
     * Controller of the room last opened; destroying it is how tests close the room, and each
     * open() replaces it.
     */
    private ActivityController<LivePlayActivity2> room;

    /** Opens the room as LiveProfile does and waits until its recordings are listed. */
    private LivePlayActivity2 open(int liveId) {
        // Started with only a "liveId" extra; rows are polled for instead of expected at once.
        room = setUp(Robolectric.buildActivity(LivePlayActivity2.class,
                new Intent(app, LivePlayActivity2.class).putExtra("liveId", liveId)));
        LivePlayActivity2 a = room.get();
        waitUntil(() -> rowCount(list(a, 0)) > 0);
        return a;
    }

    /** The pull-to-refresh list of tab 0 (recordings) or 1 (comments). */
    private static PullToRefreshListView pull(LivePlayActivity2 a, int tab) {
        // Tab 0 maps to the recordings fragment, and any other number maps to the comments
        // fragment.
        Class<?> cls = tab == 0 ? LivePlayRecordFragment.class : LivePlayCmtFragment.class;
        View page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The last fragment of that class wins, and the list is looked up in its view by id.
            if (cls.isInstance(f)) page = f.getView();
        }
        return (PullToRefreshListView) page.findViewById(R.id.listview);
    }

    private static ListView list(LivePlayActivity2 a, int tab) {
        return pull(a, tab).getRefreshableView();
    }

    private static int rowCount(ListView list) {
        // Header and footer rows are subtracted, so a count of 7 with one header and one footer is
        // 5 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static List<String> rows(ListView list) {
        // Building the item views first makes their texts reachable for visibleTexts.
        shadowOf(list).populateItems();
        return visibleTexts(list);
    }

    private static SampleVideo player(Activity a) {
        return (SampleVideo) a.findViewById(R.id.detail_player);
    }

    private static int praiseCount(int liveId) {
        return JSON.parseObject(server.entity("live", "" + liveId)).getIntValue("praiseCount");
    }

    @Test
    public void pushingRoomPlaysFirstDefinitionListsItsTabsAndSharesItsLink() {
        login("13800000003");
        LivePlayActivity2 a = open(1);
        // The pushing room plays its first definition's stream, and the player shows that
        // definition's label.
        assertTrue(player(a).getUrl().endsWith("/files/video1.mp4"));
        assertTrue(player(a).isPlaying());
        assertTrue(visibleTexts(player(a)).contains("标清"));
        List<String> records = rows(list(a, 0));
        assertTrue(records.toString(), records.contains("第二讲：天下皆知美之为美"));
        // A recording still in preparation is not listed, and a replay's comment stays out of the
        // live room's comments.
        assertFalse(records.contains("第三讲（整理中）"));
        waitUntil(() -> rows(list(a, 1)).contains("老师好！"));
        assertFalse(rows(list(a, 1)).contains("回放也很精彩"));

        a.findViewById(R.id.btn_share).performClick();
        waitUntil(() -> ShareAction.getLastShared() != null
                && ShareAction.getLastShared().getTargetUrl().endsWith("share.html?liveId=1"));
        assertEquals("道德经直播讲堂", ShareAction.getLastShared().getTitle());

        // Back first leaves fullscreen without closing; only the second back finishes the room.
        player(a).getFullscreenButton().performClick();
        assertTrue(player(a).isIfCurrentIsFullscreen());
        a.onBackPressed();
        assertFalse(player(a).isIfCurrentIsFullscreen());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedLoadsOfRecordingsAndCommentsStopTheSpinnerAndTheirPageIsAskedForAgain() {
        login("13800000003");
        LivePlayActivity2 a = open(1);
        String[] paths = {"live/listRecord", "livecmt/listCmts"};
        // Runs the same check on both tabs. A pull-down while the list endpoint is offline must
        // still stop the spinner, and the later pull-up must ask for page 1 again.
        for (int tab = 0; tab < 2; tab++) {
            PullToRefreshListView pull = pull(a, tab);
            Runnable pullUp = () -> {
                pull.pullUp();
                waitUntil(() -> !pull.isRefreshing());
            };
            offline(paths[tab], () -> {
                pull.pullDown();
                waitUntil(() -> !pull.isRefreshing());
            });
            String asked = retriedAfterAFailure(paths[tab], pullUp);
            // The retried request is for the first page, not a page after the one that failed.
            assertTrue(asked, asked.contains("page=1"));
        }
    }

    @Test
    public void roomNotPushingShowsTheNoPushingPicture() {
        login("13800000003");
        LivePlayActivity2 a = open(2);
        assertFalse(player(a).isPlaying());
        // A room that is not pushing shows no playback and no start button, only the no-pushing
        // picture.
        assertEquals(View.GONE, player(a).getStartButton().getVisibility());
        assertTrue(hasImage(player(a), R.drawable.live_no_pushing));
    }

    private static boolean hasImage(View v, int resId) {
        // Searches depth first for an ImageView whose drawable was made from that resource id; a
        // null drawable never matches.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == resId) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasImage(((ViewGroup) v).getChildAt(i), resId)) return true;
            }
        }
        return false;
    }

    @Test
    public void commentWrittenInTheRoomIsStoredForItAndListed() {
        login("13800000002");
        LivePlayActivity2 a = open(1);
        a.findViewById(R.id.btn_cmt).performClick();
        CmtDialog dialog = (CmtDialog) ShadowDialog.getLatestDialog();
        // Finds the controls by position: the content's first child holds the text field first and
        // the send button second.
        ViewGroup bar = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup lay = (ViewGroup) bar.getChildAt(0);
        ((EditText) lay.getChildAt(0)).setText("讲得真好");
        lay.getChildAt(1).performClick();
        waitUntil(() -> rows(list(a, 1)).contains("讲得真好"));
        // Sending also closes the dialog once the comment is listed.
        assertFalse(dialog.isShowing());

        // Another viewer of the room sees it too.
        room.pause().stop().destroy();
        LivePlayActivity2 b = open(1);
        waitUntil(() -> rows(list(b, 1)).contains("讲得真好"));
    }

    @Test
    public void praiseTapsAreSentAsOneCountWhenTheRoomCloses() {
        login("13800000002");
        int before = praiseCount(1);
        LivePlayActivity2 a = open(1);
        for (int i = 0; i < 3; i++) a.findViewById(R.id.btn_prise).performClick();
        settle();
        // Three taps leave the server count unchanged while the room stays open.
        assertEquals(before, praiseCount(1));
        room.pause().stop().destroy();
        // Destroying the room must raise the count by exactly three.
        waitUntil(() -> praiseCount(1) == before + 3);
    }

    @Test
    public void tappedRecordingPlaysAndIsWhatIsShared() {
        login("13800000002");
        LivePlayActivity2 a = open(1);
        ListView records = list(a, 0);
        // The row view is built straight from the adapter at header count plus 1, the second data
        // row.
        View row = records.getAdapter().getView(records.getHeaderViewsCount() + 1, null, records);
        assertEquals("第一讲：道可道", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.icon_play).performClick();
        assertTrue(player(a).getUrl().endsWith("/files/record1.mp4"));
        assertTrue(player(a).isPlaying());
        // Playing a recording switches the comments tab to that recording's comments.
        waitUntil(() -> rows(list(a, 1)).contains("回放也很精彩"));

        a.findViewById(R.id.btn_share).performClick();
        waitUntil(() -> ShareAction.getLastShared() != null
                && ShareAction.getLastShared().getTargetUrl().endsWith("share.html?recordId=1"));
        assertEquals("第一讲：道可道", ShareAction.getLastShared().getTitle());
    }

    /** The 直播 list, opened from the 我的 tab, once the seeded rooms are listed. */
    private LiveListActivity liveList() {
        // Reaches the list through the me tab's 直播 entry, then waits until at least two rooms are
        // listed.
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_me).performClick();
        settle();
        clickText(home.findViewById(R.id.home_container), "直播");
        LiveListActivity lives = (LiveListActivity) next(home);
        ListView list = ((PullToRefreshListView) lives.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> rowCount(list) >= 2);
        return lives;
    }

    @Test
    public void liveListFromTheMeTabOpensTheTappedRoom() {
        login("13800000003");
        LiveListActivity lives = liveList();
        ListView list = ((PullToRefreshListView) lives.findViewById(R.id.listview)).getRefreshableView();
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("正在直播", "道德经直播讲堂", "太极晨练")));
        // Only the pushing room says so.
        assertEquals(1, Collections.frequency(shown, "正在直播"));

        clickText(list, "太极晨练");
        Activity room = next(lives);
        assertTrue(room instanceof LivePlayActivity2);
        // The tapped room opens with its own id in "liveId".
        assertEquals(2, room.getIntent().getIntExtra("liveId", 0));
    }

    @Test
    public void creatingMyRoomOpensTheCameraWithItsPushUrl() {
        login("13800000002");
        LiveListActivity lives = liveList();
        clickText(lives.findViewById(R.id.action_bar), "创建直播");
        CreatLiveRoomActivity c = (CreatLiveRoomActivity) next(lives);
        TextView code = (TextView) c.findViewById(R.id.pushcode);
        waitUntil(() -> code.getText().length() > 0);
        String pushUrl = code.getText().toString();
        // The push URL is shown on the form before creation, and its suffix after "room" is read
        // below as the new room's id.
        assertTrue(pushUrl, pushUrl.startsWith("rtmp://127.0.0.1:1935/live/room"));

        ((EditText) c.findViewById(R.id.roomName)).setText("云游夜话");
        c.findViewById(R.id.btn_create).performClick();
        final Activity[] camera = new Activity[1];
        // Assigning inside the lambda keeps the started activity once next() returns one.
        waitUntil(() -> (camera[0] = next(c)) != null);
        assertEquals("直播间创建成功", lastToast());
        String info = ((TextView) camera[0].findViewById(R.id.tv_push_info)).getText().toString();
        // The camera screen shows the push URL after its label, followed by a newline.
        assertTrue(info, info.startsWith("推流地址: " + pushUrl + "\n"));
        String liveId = pushUrl.substring(pushUrl.lastIndexOf("room") + 4);
        assertEquals("云游夜话", JSON.parseObject(server.entity("live", liveId)).getString("title"));
    }

    @Test
    public void creatingARoomWithAnEmptyTitleIsRefusedBeforeAnyRequest() {
        login("13800000004");
        CreatLiveRoomActivity c = launch(CreatLiveRoomActivity.class);
        EditText name = (EditText) c.findViewById(R.id.roomName);
        // Waits for the form to fill in, then keeps the filled-in title to compare with the server
        // afterwards.
        waitUntil(() -> ((TextView) c.findViewById(R.id.pushcode)).getText().length() > 0);
        String title = name.getText().toString();
        name.setText("");
        c.findViewById(R.id.btn_create).performClick();
        // The empty title is refused with a toast, no screen starts, and the server's room 2 keeps
        // the title the form showed.
        assertEquals("请输入直播主題", lastToast());
        settle();
        assertNull(next(c));
        assertEquals(title, JSON.parseObject(server.entity("live", "2")).getString("title"));
    }
}
