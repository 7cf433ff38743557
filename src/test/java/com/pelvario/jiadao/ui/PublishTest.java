/*
 * Covers posting from the publish screen, forwarding a news item, seeing the result on the
 * timeline tabs and deleting posts, all against the test server. Posts are checked on the server
 * through newest(uid), which scans stored news ids downward. On screen they are checked through
 * the TimeLineItemFragment found in nested fragment managers. Photos are real JPEG files written
 * to the cache and fed back as the picker's result, and results between activities are passed back
 * by answer. Text lookups skip hidden views and return the last match, so a title bar action is
 * found ahead of an earlier view with the same label.
 */
package com.pelvario.jiadao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.service.NewsManager;
import com.pelvario.jiadao.ui.timeline.TimeLineItemAdapter;
import com.pelvario.jiadao.ui.timeline.TimeLineItemFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Publishing and forwarding posts, my timeline and deleting posts from it (issue 5). */
public class PublishTest extends AppTestCase {

    /** A real JPEG file of the given size in the app's cache, as the picker would return it. */
    private String photo(String name, int w, int h) throws Exception {
        // The file goes in the app's cache directory, and its absolute path is what the picker
        // result carries.
        File f = new File(app.getCacheDir(), name);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Each pixel's RGB is (x*7) XOR (y*13), since * binds tighter than ^. For x=1, y=1 that
        // gives 7 XOR 13 = 10, so the image is not a single flat color.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, x * 7 ^ y * 13);
        ImageIO.write(img, "jpg", f);
        return f.getAbsolutePath();
    }

    /** The last shown TextView under root with this text (a title bar's action comes last). */
    static TextView text(View root, String text) {
        TextView found = null;
        // A view that is not visible is skipped together with its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) found = (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                // Later matches overwrite earlier ones, so the last visible match in depth-first
                // order is returned.
                if (t != null) found = t;
            }
        }
        return found;
    }

    /** Hands the result the callee set back to the caller that started it for a result. */
    static void answer(Activity caller, Intent started, Activity callee) {
        // Passes the callee's result code and intent, as set by setResult, to the caller's
        // onActivityResult for the intent it started.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private PublishedActivity openPublish(HomeActivity home, int row) {
        // The publish tab opens PubActivity. The chosen row must finish it and start the publish
        // screen.
        home.findViewById(R.id.nav_item_pub).performClick();
        Activity pub = next(home);
        assertTrue(pub instanceof PubActivity);
        pub.findViewById(row).performClick();
        assertTrue(pub.isFinishing());
        return (PublishedActivity) next(pub);
    }

    /** The timeline tab of this type once it has listed something. */
    static TimeLineItemFragment tab(FragmentActivity activity, int type) {
        TimeLineItemFragment[] tab = new TimeLineItemFragment[1];
        // Retries until the tab exists and its adapter holds at least one item, so callers can
        // read item 0.
        waitUntil(() -> {
            tab[0] = find(activity.getSupportFragmentManager().getFragments(), type);
            return tab[0] != null && tab[0].mAdapter.getItems().size() > 0;
        });
        return tab[0];
    }

    /** The timeline tab of this type among the fragments or the fragments they hold. */
    private static TimeLineItemFragment find(List<Fragment> fragments, int type) {
        if (fragments == null) return null;
        for (Fragment f : fragments) {
            // Matches on the type argument. Otherwise it descends only into added fragments,
            // because getChildFragmentManager throws on a fragment that is not attached.
            if (f instanceof TimeLineItemFragment && f.getArguments().getInt("type") == type) return (TimeLineItemFragment) f;
            TimeLineItemFragment inner = f != null && f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static JSONObject newest(String uid) {
        // Scans ids from 500 down to 1 and returns the first whose author uid matches, which is
        // that user's highest id in the range. Ids above 500 are not seen.
        for (int id = 500; id > 0; id--) {
            String n = server.entity("news", "" + id);
            if (n != null && JSON.parseObject(n).getJSONObject("author").getString("uid").equals(uid)) return JSON.parseObject(n);
        }
        return null;
    }

    @Test
    public void publishAlbumWithTwoPicturesShowsItFirstOnMyTimeline() throws Exception {
        login("13800000001");
        HomeActivity home = launch(HomeActivity.class);
        PublishedActivity publish = openPublish(home, R.id.ll_pub_album);
        ((EditText) publish.findViewById(R.id.editText)).setText("山顶日出");

        // The add tile opens the picker; three photos come back, one is previewed and deleted.
        ViewGroup grid = (ViewGroup) publish.findViewById(R.id.nineGridImageView);
        // Before any photo is chosen, the grid's only cell is the add tile that opens the picker.
        grid.getChildAt(0).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("a.jpg", 2400, 1600),
                photo("b.jpg", 300, 200), photo("c.jpg", 200, 300)));
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // Three photos plus the add tile make four cells. One photo is previewed and deleted, and
        // once the preview's result is passed back one cell is gone.
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(2).performClick();
        Intent preview = shadowOf(publish).getNextStartedActivityForResult().intent;
        Activity photo = launch(PhotoActivity.class, preview);
        photo.findViewById(R.id.photo_bt_del).performClick();
        photo.findViewById(R.id.photo_bt_enter).performClick();
        answer(publish, preview, photo);
        assertEquals(3, grid.getChildCount());

        // Albums start as "不开放"; pick "仅对粉丝开放" (the first of the album's three).
        publish.findViewById(R.id.openLine).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNotNull(text(publish.findViewById(R.id.openLine), "仅对粉丝开放"));

        text(publish.findViewById(R.id.action_bar), "发布").performClick();
        // Publishing completes asynchronously, and the screen finishing marks the server's
        // acceptance.
        waitUntil(publish::isFinishing);
        assertEquals("发送成功", lastToast());
        JSONObject sent = newest("10001");
        assertEquals("山顶日出", sent.getString("content"));
        assertEquals(2, sent.getIntValue("type"));
        // The album is sent as type 2 with open 1 from the first visibility choice. The thumbs
        // must list two pictures, one per photo kept.
        assertEquals(1, sent.getIntValue("open"));
        String[] thumbs = sent.getString("thumbs").split(",");
        assertEquals(2, thumbs.length);

        home.findViewById(R.id.nav_item_timeline).performClick();
        // The new post must be first on the album tab, with its text and exactly two picture
        // cells.
        TimeLineItemFragment album = tab(home, TimeLineItemFragment.TYPE_ALBUM);
        assertEquals(sent.getString("id"), album.mAdapter.getItem(0).getId());
        RecyclerView list = (RecyclerView) album.getView().findViewById(R.id.recycler);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(text(row, "山顶日出"));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.nineGridImageView)).getChildCount());
    }

    @Test
    public void forwardFromNewsDetailShowsTheSourceAndSendsIt() {
        login("13800000003");
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("id", "3");
        NewsDetailActivity detail = launch(NewsDetailActivity.class, intent);
        settle();
        text(detail.getWindow().getDecorView(), "转发").performClick();
        PublishedActivity publish = (PublishedActivity) next(detail);
        TextView title = (TextView) publish.findViewById(R.id.sourceTitle);
        // The source preview becomes visible only once the forwarded item has loaded.
        waitUntil(() -> title.getVisibility() == View.VISIBLE);
        assertEquals("武当山游记", title.getText().toString());
        assertEquals("金顶云海，一步一景。", ((TextView) publish.findViewById(R.id.sourceContent)).getText().toString());

        ((EditText) publish.findViewById(R.id.editText)).setText("好地方");
        text(publish.findViewById(R.id.action_bar), "发布").performClick();
        waitUntil(publish::isFinishing);
        JSONObject sent = newest("10003");
        assertEquals("好地方", sent.getString("content"));
        assertEquals(5, sent.getIntValue("type"));
        // The forward is stored as type 5, and its source summary carries the forwarded item's id.
        assertEquals("3", sent.getJSONObject("sourceNewSummary").getString("newId"));

        // The new post on my circle tab shows the forwarded item's preview.
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_timeline).performClick();
        settle();
        ((TabLayout) home.findViewById(R.id.toolbar_tab)).getTabAt(2).select();
        TimeLineItemFragment circle = tab(home, TimeLineItemFragment.TYPE_CIRCLE);
        assertEquals(sent.getString("id"), circle.mAdapter.getItem(0).getId());
        RecyclerView list = (RecyclerView) circle.getView().findViewById(R.id.recycler);
        View source = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_source_new);
        assertEquals(View.VISIBLE, source.getVisibility());
        assertNotNull(text(source, "武当山游记"));
    }

    /**
     * A 2000dp tall screen lets the top rows be laid out. findViewHolderForAdapterPosition returns
     * only holders for rows that are laid out.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void deleteMyPostsRemovesThemFromTheListAndTheServerWithTwoConfirmationsOpen() {
        login("13800000003");
        for (String text : new String[] {"留下的日记", "删掉的日记", "也删掉的日记"}) {
            boolean[] made = new boolean[1];
            // Three type-3 posts are created through NewsManager. Each is awaited before the next
            // is sent, and a failure ends the test with the server's message.
            NewsManager.getInstance().sendPictureNew(null, text, null, 3, new ArrayList<>(), 0, 0,
                    new NewsManager.CallBack<String>() {
                        public void success(String result) { made[0] = true; }
                        public void failed(String msg) { throw new AssertionError(msg); }
                    });
            waitUntil(() -> made[0]);
        }
        // The last post sent must head the growth list, with the other two below it, newest first.
        String second = newest("10003").getString("id");
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_timeline).performClick();
        TimeLineItemFragment growth = tab(home, TimeLineItemFragment.TYPE_GROWTH);
        assertEquals(second, growth.mAdapter.getItem(0).getId());
        String first = growth.mAdapter.getItem(1).getId();
        String kept = growth.mAdapter.getItem(2).getId();
        int before = growth.mAdapter.getItems().size();
        RecyclerView list = (RecyclerView) growth.getView().findViewById(R.id.recycler);
        // Both confirmation dialogs are opened before either is answered: row 1 first, then row 0.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        Dialog confirmFirst = ShadowDialog.getLatestDialog();
        assertNotNull(text(confirmFirst.getWindow().getDecorView(), "请确认是否删除？"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        Dialog confirmSecond = ShadowDialog.getLatestDialog();

        // The row above the first one goes first, so the first one has moved up when confirmed.
        text(confirmSecond.getWindow().getDecorView(), "立即删除").performClick();
        waitUntil(() -> growth.mAdapter.getItems().size() == before - 1);
        // confirmFirst was opened for position 1, which moved to position 0 after the first
        // removal. Its confirm must still delete that post and leave kept at the top.
        text(confirmFirst.getWindow().getDecorView(), "立即删除").performClick();
        waitUntil(() -> growth.mAdapter.getItems().size() == before - 2);
        assertNull(server.entity("news", second));
        assertNull(server.entity("news", first));
        assertNotNull(server.entity("news", kept));
        assertEquals(kept, growth.mAdapter.getItem(0).getId());
    }

    @Test
    public void aFailedTimelineLoadStopsItsSpinnerAndItsPageIsAskedForAgain() {
        login("13800000003");
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_timeline).performClick();
        TimeLineItemFragment growth = tab(home, TimeLineItemFragment.TYPE_GROWTH);
        // The returned request must ask for page=1, meaning the failed first page is requested
        // again.
        String asked = afterFailedLoads(growth, "news/getUserNewDigests");
        assertTrue(asked, asked.contains("page=1"));
    }

    @Test
    public void deletingAnothersPostIsRefusedWithTheServersReason() {
        login("13800000001");
        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("uid", "10002");
        UserInfoActivity user = launch(UserInfoActivity.class, intent);
        TimeLineItemFragment album = tab(user, TimeLineItemFragment.TYPE_ALBUM);
        String id = album.mAdapter.getItem(0).getId();
        int before = album.mAdapter.getItems().size();
        ((TimeLineItemAdapter) album.mAdapter).delete(0);
        waitUntil(() -> "只能删除自己发布的内容".equals(lastToast()));
        assertEquals(before, album.mAdapter.getItems().size());
        assertNotNull(server.entity("news", id));
    }

    @Test
    public void albumWithoutPictureAndGrowthWithoutTextAreNotSent() {
        login("13800000002");
        HomeActivity home = launch(HomeActivity.class);
        // Records the newest id before both attempts. It must be unchanged at the end, showing
        // that neither form reached the server.
        String last = newest("10002").getString("id");

        PublishedActivity album = openPublish(home, R.id.ll_pub_album);
        ((EditText) album.findViewById(R.id.editText)).setText("没有图");
        text(album.findViewById(R.id.action_bar), "发布").performClick();
        assertEquals("至少选择一张照片", lastToast());

        PublishedActivity growth = openPublish(home, R.id.ll_pub_growth);
        // The growth form hides the title field.
        assertEquals(View.GONE, growth.findViewById(R.id.editTitle).getVisibility());
        text(growth.findViewById(R.id.action_bar), "发布").performClick();
        assertEquals("总得说点什么吧？同学！", lastToast());

        settle();
        // Both refused forms stay open.
        assertTrue(!album.isFinishing() && !growth.isFinishing());
        assertEquals(last, newest("10002").getString("id"));
    }
}
