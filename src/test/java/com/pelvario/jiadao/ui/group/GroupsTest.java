/*
 * Robolectric tests drive the group screens against the test server: the groups tab, channel
 * search, a group's page with its paid lock, group creation and a failed list load. Each test logs
 * in, launches an activity and waits for server data to appear as text. It then checks visible
 * texts, visibility, toasts and the activity started next. Seeded groups and articles are shared
 * between tests, so some checks allow for rows or counts other tests add. The paid test reads and
 * changes order records through the server object.
 */
package com.pelvario.jiadao.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.CreateGroupActivity;
import com.pelvario.jiadao.ui.HomeActivity;
import com.pelvario.jiadao.ui.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Base64;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class GroupsTest extends AppTestCase {

    /**
     * Logs in, opens the home screen and clicks the groups item in the bottom navigation. It
     * returns the home activity, so callers can use next(home) for the screens the tab starts.
     */
    private HomeActivity groupsTab(String phone) {
        login(phone);
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.nav_item_group).performClick();
        return home;
    }

    /**
     * Casts the view to TextView, so the id must name a TextView in the activity's layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Lists fill only after the server answers, so tests poll here instead of asserting at once.
     */
    private static void waitForText(View root, String text) {
        waitUntil(() -> findText(root, text) != null);
    }

    @Test
    public void groupsTabShowsChannelGridAndFirstPageOfGroups() {
        HomeActivity home = groupsTab("13800000003");
        View tab = home.findViewById(R.id.home_container);
        // One group name and one channel name are awaited so that both lists are loaded before the
        // comparison.
        waitForText(tab, "道德经精读");
        waitForText(tab, "生活随笔");
        assertEquals(Arrays.asList("道家文化", "太极养生", "国学经典", "修行问答", "生活随笔"),
                visibleTexts(tab.findViewById(R.id.recyclerViewType)));
        // Newest first; a group another test created may come before the seeded ones.
        String groups = visibleTexts(tab.findViewById(R.id.container)).toString();
        // The check uses endsWith, so only the seeded tail of the list is pinned.
        assertTrue(groups, groups.endsWith("修行问答录, 养生日课, 太极入门, 道德经精读]"));
    }

    @Test
    public void searchWithinAChannelListsOnlyItsMatchingGroups() {
        HomeActivity home = groupsTab("13800000003");
        View tab = home.findViewById(R.id.home_container);
        waitForText(tab, "太极养生");
        clickText(tab, "太极养生");
        // Clicking a channel opens the search screen for that channel.
        GroupSearchActivity search = (GroupSearchActivity) next(home);
        View root = search.findViewById(R.id.container);
        waitForText(root, "养生日课");
        assertEquals(Arrays.asList("养生日课", "太极入门"), visibleTexts(root));
        // The channel's name becomes the search field's hint, not its text.
        assertEquals("太极养生", ((EditText) search.findViewById(R.id.searchKey)).getHint().toString());

        ((EditText) search.findViewById(R.id.searchKey)).setText("太极");
        search.findViewById(R.id.btnSearch).performClick();
        // The filtered answer replaces the list, so the wait is for the removed group to go before
        // comparing.
        waitUntil(() -> findText(root, "养生日课") == null);
        assertEquals(Arrays.asList("太极入门"), visibleTexts(root));
    }

    @Test
    public void groupPageShowsHeaderAndArticlesAndOpensAFreeArticle() {
        HomeActivity home = groupsTab("13800000003");
        View tab = home.findViewById(R.id.home_container);
        waitForText(tab, "太极入门");
        clickText(tab, "太极入门");
        Activity detail = next(home);
        waitForText(detail.findViewById(R.id.container), "太极推手");
        assertEquals(Arrays.asList("太极入门", "讲师  静心斋主", "共3个课程", "零基础学太极，从站桩开始。"),
                Arrays.asList(text(detail, R.id.name), text(detail, R.id.author_name), text(detail, R.id.newCount),
                        text(detail, R.id.introduce)));
        // This group is free, so the buy bar stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.lay_group_buy).getVisibility());
        // Titles with their counts; the counts move as other tests open these articles.
        List<String> rows = visibleTexts(detail.findViewById(R.id.container));
        // Each of the 3 articles gives 5 texts, so 3 × 5 = 15 rows, with titles at 0, 5 and 10.
        assertEquals(15, rows.size());
        assertEquals(Arrays.asList("太极推手", "八段锦全套演示", "太极起势教学"),
                Arrays.asList(rows.get(0), rows.get(5), rows.get(10)));
        clickText(detail.findViewById(R.id.container), "太极推手");
        Activity article = next(detail);
        assertTrue(article instanceof NewsDetailActivity);
        // The article screen receives the article's id as a string extra.
        assertEquals("25", article.getIntent().getStringExtra("id"));
    }

    @Test
    public void paidGroupStaysLockedUntilTheOrderIsMarkedPaid() {
        login("13800000003");
        // Group 1 is the paid group; the order checks below expect groupId 1.
        Intent intent = new Intent(app, GroupDetailActivity.class).putExtra("groupId", "1");
        GroupDetailActivity detail = launch(GroupDetailActivity.class, intent);
        View articles = detail.findViewById(R.id.container);
        waitForText(articles, "道德经第二章浅释");
        // Lets pending tasks finish so that the buy bar's visibility is final.
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_group_buy).getVisibility());
        assertEquals("19.9元", text(detail, R.id.tvPrice));

        // WeChat: the server stores an unpaid order; WeChat is not installed, so nothing opens.
        detail.findViewById(R.id.btnBuy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("支付", "道德经精读", "19.9元", "微信支付", "支付宝支付"),
                visibleTexts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.tvPayWeixin).performClick();
        // The order is written asynchronously, so the test polls until the server has an order for
        // user 10003.
        waitUntil(() -> server.lastOrderOf("10003") != null);
        JSONObject order = JSON.parseObject(server.entity("order", server.lastOrderOf("10003")));
        assertEquals(Arrays.asList(1, "weixin", false), Arrays.asList(order.get("groupId"), order.get("payType"), order.get("paid")));
        settle();
        assertTrue(dialog.isShowing());
        // Nothing was started and the dialog stays open, so the user can still choose another
        // payment.
        assertNull(next(detail));

        // Alipay: a second unpaid order; the pay task answers cancelled, the page reloads locked.
        dialog.findViewById(R.id.tvPayAli).performClick();
        // Alipay closes the dialog before the pay task answers.
        waitUntil(() -> !dialog.isShowing());
        // The trade number is kept so that this order can be marked paid later.
        String tradeNo = server.lastOrderOf("10003");
        order = JSON.parseObject(server.entity("order", tradeNo));
        assertEquals(Arrays.asList(1, "alipay", false), Arrays.asList(order.get("groupId"), order.get("payType"), order.get("paid")));
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_group_buy).getVisibility());
        clickText(articles, "道德经第二章浅释");
        assertNull(next(detail));
        // Tapping a locked article starts nothing and shows a dialog instead.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Relaunching with the same intent makes the page load the now-paid state again.
        assertTrue(server.markOrderPaid(tradeNo));
        GroupDetailActivity again = launch(GroupDetailActivity.class, intent);
        View list = again.findViewById(R.id.container);
        waitForText(list, "道德经第二章浅释");
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.lay_group_buy).getVisibility());
        clickText(list, "道德经第二章浅释");
        Activity article = next(again);
        assertTrue(article instanceof NewsDetailActivity);
        // The article's date text shows that its content loaded.
        waitForText(article.getWindow().getDecorView(), "2024-03-10 08:00:00");
    }

    private CreateGroupActivity createScreenWithCover() throws Exception {
        return withCover(launch(CreateGroupActivity.class));
    }

    /**
     * Writes a small PNG to the cache and taps the cover button. It checks that the image picker
     * was requested, then returns its path under EXTRA_RESULT with RESULT_OK, as the picker would.
     */
    private CreateGroupActivity withCover(CreateGroupActivity create) throws Exception {
        File cover = new File(app.getCacheDir(), "cover.png");
        Files.write(cover.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAJElEQVR42mPQWGADRyc+nIAjXOIMg1ADMYqQxQejhtF4GBQaADFvwhBv2f9SAAAAAElFTkSuQmCC"));
        create.findViewById(R.id.selectFace).performClick();
        // Takes the started-for-result intent so that the result can be delivered against it.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(cover.getPath()))));
        return create;
    }

    @Test
    public void createGroupRefusesMissingCoverAndEmptyNameAndSaysWhenItCannotBeSent() throws Exception {
        login("13800000003");
        CreateGroupActivity bare = launch(CreateGroupActivity.class);
        ((EditText) bare.findViewById(R.id.groupName)).setText("无封面");
        clickText(bare.findViewById(R.id.action_bar), "创建");
        // The cover is checked before the name, so a named screen with no cover gets the cover
        // message.
        assertEquals("请选择一个封面", lastToast());

        CreateGroupActivity create = createScreenWithCover();
        clickText(create.findViewById(R.id.action_bar), "创建");
        assertEquals("名称不能为空", lastToast());
        settle();
        // A failed check keeps the screen open.
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.groupName)).setText("断网读经会");
        // Only this endpoint fails while the block runs; the screen reports it with the
        // network-fault toast.
        offline("newgroup/createGroup", () -> {
            clickText(create.findViewById(R.id.action_bar), "创建");
            waitUntil(() -> "网络故障".equals(lastToast()));
        });
        // The form stays shown and the screen stays open, so the user can resend.
        assertEquals(View.VISIBLE, create.findViewById(R.id.lay_content).getVisibility());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aGroupListLoadThatFailsStopsItsSpinnerAndItsPageIsAskedForAgain() {
        login("13800000003");
        GroupSearchActivity search = launch(GroupSearchActivity.class, new Intent(app, GroupSearchActivity.class));
        GroupItemFragment list = (GroupItemFragment) search.getSupportFragmentManager().findFragmentByTag("f1");
        settle();
        // After the failed loads, the request asked again is returned; it must be for page 1.
        String asked = afterFailedLoads(list, "newgroup/listGroups");
        assertTrue(asked, asked.contains("page=1"));
    }

    @Test
    public void createdGroupAppearsInTheList() throws Exception {
        // A different account is used here, so the group it creates does not touch the other
        // tests' accounts.
        HomeActivity home = groupsTab("13800000001");
        View tab = home.findViewById(R.id.home_container);
        waitForText(tab, "道德经精读");
        clickText(tab, "创建圈子");
        CreateGroupActivity create = withCover((CreateGroupActivity) next(home));
        ((EditText) create.findViewById(R.id.groupName)).setText("清晨读经会");
        ((EditText) create.findViewById(R.id.groupIntroduce)).setText("每天清晨一起读经。");
        clickText(create.findViewById(R.id.action_bar), "创建");
        waitUntil(create::isFinishing);
        assertEquals("创建成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The tab's list reloads on the result, and the new group shows.
        shadowOf(home).receiveResult(create.getIntent(), Activity.RESULT_OK, shadowOf(create).getResultIntent());
        waitForText(tab, "清晨读经会");
    }
}
