/*
 * Tests another user's profile page, following, private marking, the Me tab, sign-in points,
 * nickname and avatar changes, a failed fans page, the update check and logging out. Most tests
 * log in with a phone number, then drive screens through Robolectric. They assert both on views
 * and on the server's stored user record, read through the user helper. Tests that change server
 * data restore it in finally blocks, because later tests rely on the seeded values. The home field
 * holds the controller of the last Me tab built, so a test can pause and resume that screen to
 * make it reload.
 */
package com.pelvario.jiadao.ui;

import static com.pelvario.jiadao.ui.PublishTest.answer;
import static com.pelvario.jiadao.ui.PublishTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.csz.updatemanager.UpdateManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.MyApplication;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.model.UserInfoListViewHeader;
import com.pelvario.jiadao.model.UserSummary;
import com.pelvario.jiadao.multdown.MutlDownActivity;
import com.pelvario.jiadao.service.UserManager;
import com.pelvario.jiadao.service.UserShipManager;
import com.pelvario.jiadao.ui.organ.OrganListActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Another user's page, follows/fans/privates, the Me tab, personal info and About (issue 6). */
public class UsersTest extends AppTestCase {

    /**
     * Reassigned by every meTab call. pause().resume() on it re-runs the Me tab's resume step,
     * which is how the tests check what the tab shows after returning to it.
     */
    private ActivityController<HomeActivity> home;

    /** The home screen on its Me tab. */
    private HomeActivity meTab() {
        // setup() takes the activity through create, start and resume before the Me tab button is
        // tapped.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.nav_item_me).performClick();
        settle();
        return home.get();
    }

    private static TextView view(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private UserInfoActivity userPage(String uid) {
        UserInfoActivity page = launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("uid", uid));
        // The username field stays empty until the profile has loaded, so a non-empty name marks
        // the page as ready.
        waitUntil(() -> view(page, R.id.tv_username).getText().length() > 0);
        return page;
    }

    /** The nicknames a FansActivity lists, once loaded. */
    private static List<String> names(Activity fans) {
        // The pull-to-refresh widget wraps a plain ListView, and its adapter counts the header
        // views as positions too.
        ListView list = ((PullToRefreshListView) fans.findViewById(R.id.listview)).getRefreshableView();
        settle();
        List<String> out = new ArrayList<>();
        // Starts after the headers so that only user rows are cast to UserSummary. With one header
        // and two users the adapter count is 3, and i takes the values 1 and 2.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(((UserSummary) list.getAdapter().getItem(i)).getNickname());
        }
        return out;
    }

    private String user(String uid, String key) {
        // Reads one field of the user record the test server stores, so assertions check what the
        // server saved, not just what the screen shows.
        return JSON.parseObject(server.entity("user", uid)).getString(key);
    }

    @Test
    public void followShowsInMyFollowsAndTheirFansThenUnfollow() {
        login("13800000004");
        // The viewer starts out not following this profile, so the button reads "+关注" and changes
        // to "已关注" once the follow succeeds.
        UserInfoActivity page = userPage("10002");
        assertEquals("云游居士的主页", view(page, R.id.tvTitle).getText().toString());
        TextView follow = view(page, R.id.btn_AttentStatus);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        waitUntil(() -> "已关注".equals(follow.getText().toString()));

        HomeActivity me = meTab();
        // The Me tab's follow count reaches 1 only after its own load finishes, so the test waits
        // for it.
        waitUntil(() -> "1".equals(view(me, R.id.tv_attent_count).getText().toString()));
        me.findViewById(R.id.btn_attents).performClick();
        Activity follows = next(me);
        assertEquals(Collections.singletonList("云游居士"), names(follows));
        ListView list = ((PullToRefreshListView) follows.findViewById(R.id.listview)).getRefreshableView();
        // A position equal to the header count is the first user row, and tapping it must open
        // that user's profile with the uid extra.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(follows).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10002", opened.getStringExtra("uid"));

        // Logging in as the followed user and opening a fresh Me tab shows the follow from the
        // other side, in their fans list.
        login("13800000002");
        HomeActivity theirs = meTab();
        theirs.findViewById(R.id.btn_fans).performClick();
        assertTrue(names(next(theirs)).contains("静心斋主"));

        login("13800000004");
        UserInfoActivity again = userPage("10002");
        TextView unfollow = view(again, R.id.btn_AttentStatus);
        assertEquals("已关注", unfollow.getText().toString());
        unfollow.performClick();
        waitUntil(() -> "+关注".equals(unfollow.getText().toString()));
        // After unfollowing, the follower's server-side follow count must be back to "0", so the
        // test leaves no follow behind.
        assertEquals("0", user("10004", "attents"));
    }

    @Test
    public void privateAndUnprivateWithoutResendingOnShow() {
        login("13800000004");
        UserInfoActivity page = userPage("10003");
        Switch swtch = (Switch) page.findViewById(R.id.btnSwitch);
        assertFalse(swtch.isChecked());
        swtch.performClick();
        // The switch tap only sends a request, so the test waits until the server's privates count
        // for the viewer becomes "1".
        waitUntil(() -> "1".equals(user("10004", "privates")));
        HomeActivity timeline = launch(HomeActivity.class);
        timeline.findViewById(R.id.nav_item_timeline).performClick();
        settle();
        timeline.findViewById(R.id.btn_private).performClick();
        assertEquals(Collections.singletonList("太极小白"), names(next(timeline)));

        // Showing a user already marked private sends no new request.
        UserInfoActivity[] shown = new UserInfoActivity[1];
        // sent collects the requests whose path starts with usership/ while the block runs. An
        // empty list means opening a profile already marked private only reflects that state and
        // sends no request.
        assertEquals(new ArrayList<String>(), sent("usership/", () -> {
            shown[0] = userPage("10003");
            settle();
        }));
        Switch shownSwitch = (Switch) shown[0].findViewById(R.id.btnSwitch);
        assertTrue(shownSwitch.isChecked());
        shownSwitch.performClick();
        waitUntil(() -> "0".equals(user("10004", "privates")));
        // Opened straight from the first profile page, the private list must be empty once the
        // mark has been removed.
        FansActivity.navToPrivate(page);
        assertTrue(names(next(page)).isEmpty());
    }

    @Test
    public void meTabShowsMyCentreAndItsRowsOpenTheirScreens() {
        login("13800000001");
        HomeActivity me = meTab();
        // The coins field fills in last from the server, so waiting for it ensures the other
        // fields asserted below are already set.
        waitUntil(() -> view(me, R.id.tv_coins).getText().toString().equals("120"));
        assertEquals("清风道长", view(me, R.id.tv_username).getText().toString());
        assertEquals("VIP会员", view(me, R.id.tv_level).getText().toString());
        assertEquals("VIP3", view(me, R.id.tv_vip_level).getText().toString());
        assertEquals("300", view(me, R.id.tv_jifen).getText().toString());
        assertEquals(user("10001", "fans"), view(me, R.id.tv_fans_count).getText().toString());

        // The rows array and the screens array are matched by index: tapping rows[i] must start
        // screens[i]. Both arrays hold eight entries.
        int[] rows = {R.id.lay_shoucang, R.id.lay_huodong, R.id.btn_xiazai, R.id.lay_organ, R.id.lay_jifen,
                R.id.btn_setting, R.id.lay_zhanghu, R.id.lay_help};
        Class<?>[] screens = {CollectActivity.class, MyActivityOrderActivity.class, MutlDownActivity.class,
                OrganListActivity.class, ScoreActivity.class, PersionalInfoActivity.class, CardActivity.class,
                AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            settle();
            assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }
        // The shop row is expected to start no screen at all.
        me.findViewById(R.id.lay_shangcheng).performClick();
        settle();
        assertNull(shadowOf(me).getNextStartedActivity());

        // The invitation shares the link the server made for me.
        me.findViewById(R.id.lay_to_invit_parent).performClick();
        // The invitation is shared asynchronously, so the test polls until the last share's target
        // URL ends with the invite page carrying the user's uid.
        waitUntil(() -> ShareAction.getLastShared() != null
                && ShareAction.getLastShared().getTargetUrl().endsWith("invite.html?uid=10001"));
    }

    @Test
    public void signInTwiceTheSecondIsRefused() {
        login("13800000002");
        HomeActivity me = meTab();
        TextView sign = view(me, R.id.tv_qiandao);
        TextView points = view(me, R.id.tv_jifen);
        // The sign-in label only reads "签到" once the Me tab knows the user has not yet signed in
        // today.
        waitUntil(() -> sign.getText().toString().equals("签到"));
        int before = Integer.parseInt(points.getText().toString());
        sign.performClick();
        waitUntil(() -> "签到成功，积分+5".equals(lastToast()));
        waitUntil(() -> sign.getText().toString().equals("已签到"));
        // Points grow by exactly 5. For example, 300 before gives "305" after.
        assertEquals("" + (before + 5), points.getText().toString());
        // The second tap goes through the sign-in button rather than its label, and the server
        // must refuse it with a toast.
        me.findViewById(R.id.btn_qiandao).performClick();
        waitUntil(() -> "今天已经签到过了".equals(lastToast()));
    }

    @Test
    public void changeNicknameShowsOnTheMeTab() {
        login("13800000003");
        HomeActivity me = meTab();
        // finally resets the nickname on the server so that later tests still see the seeded name.
        try {
            me.findViewById(R.id.tv_username).performClick();
            Activity info = next(me);
            info.findViewById(R.id.nickName).performClick();
            // The info screen starts the editor for a result, so its intent comes from the
            // for-result queue.
            Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
            Activity edit = launch(EditActivity.class, started);
            assertEquals("太极小白", ((EditText) edit.findViewById(R.id.et_value)).getText().toString());
            ((EditText) edit.findViewById(R.id.et_value)).setText("太极新手");
            text(edit.findViewById(R.id.action_bar), "保存").performClick();
            waitUntil(edit::isFinishing);
            // answer, imported from PublishTest, is given the info screen, the editor's intent and
            // the finished editor. After that, the info screen's nickname row must show the new
            // value.
            answer(info, started, edit);
            assertNotNull(text(info.findViewById(R.id.nickName), "太极新手"));
            assertEquals("太极新手", user("10003", "nickname"));

            home.pause().resume();
            assertEquals("太极新手", view(me, R.id.tv_username).getText().toString());
            // Re-initialising UserInfo from the application context confirms the new nickname was
            // stored locally, not only shown on screen.
            UserInfo.getInstance().ini(app);
            assertEquals("太极新手", UserInfo.getInstance().getNickName());
        } finally {
            // The callbacks do nothing, so the test waits on the server's stored record to see
            // that the restore went through.
            UserManager.setMyNick("太极小白", new UserManager.CallBack<String>() {
                public void onSuccess(String data) { }
                public void onError(String msg) { }
            });
            waitUntil(() -> "太极小白".equals(user("10003", "nickname")));
        }
    }

    /** Picks a photo for the avatar and opens the crop screen with it. */
    private Activity cropFor(Activity info) throws Exception {
        // Tapping the avatar starts the image picker for a result, in single-selection mode.
        info.findViewById(R.id.usrFace).performClick();
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.MODE_SINGLE, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, -1));
        File f = new File(app.getCacheDir(), "face.jpg");
        // A blank 900 by 1200 JPEG in the cache directory gives the picker result a real file path
        // to hand on.
        ImageIO.write(new BufferedImage(900, 1200, BufferedImage.TYPE_INT_RGB), "jpg", f);
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(f.getAbsolutePath()));
        // Delivering the picker's OK result makes the info screen start the crop screen for a
        // result, and that crop screen is launched with its intent.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        return launch(CropImageActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
    }

    @Test
    public void changeAvatarThroughPickerAndCrop() throws Exception {
        login("13800000004");
        Activity info = launch(PersionalInfoActivity.class);
        Activity crop = cropFor(info);
        text(crop.findViewById(R.id.action_bar), "确定").performClick();
        waitUntil(crop::isFinishing);
        // The server's new avatar URL must point to an uploaded file, and the crop screen must
        // return that same URL in its data extra.
        String url = user("10004", "faceUrl");
        assertTrue(url.contains("/files/up"));
        assertEquals(url, shadowOf(crop).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void avatarThatCannotBeSentSaysSo() throws Exception {
        login("13800000004");
        Activity info = launch(PersionalInfoActivity.class);
        Activity crop = cropFor(info);
        // While the face-change endpoint is offline, confirming must show a network error toast
        // and leave the crop screen open so the user can try again.
        offline("user/modifyFace", () -> {
            text(crop.findViewById(R.id.action_bar), "确定").performClick();
            waitUntil(() -> "网络故障".equals(lastToast()));
            assertFalse(crop.isFinishing());
        });

        // A picture with no path is reported too, not waited for.
        List<String> got = new ArrayList<>();
        // A null picture path must end in onError with "发送失败" exactly once and never reach
        // onSuccess, so the list holds a single entry.
        UserManager.getInstance().setMyFaceUrl(null,
                new UserManager.CallBack<String>() {
                    public void onSuccess(String url) { got.add("sent " + url); }
                    public void onError(String msg) { got.add(msg); }
                });
        settle();
        assertEquals(Collections.singletonList("发送失败"), got);
    }

    @Test
    public void aFansPageThatFailedIsAskedForAgain() {
        login("13800000004");
        Activity fans = launch(FansActivity.class, new Intent(app, FansActivity.class).putExtra("type", UserShipManager.TYPE_FANS));
        PullToRefreshListView list = (PullToRefreshListView) fans.findViewById(R.id.listview);
        settle();
        // Each pull-up waits until refreshing stops, so every load request finishes before the
        // next one starts.
        Runnable pullUp = () -> {
            list.pullUp();
            waitUntil(() -> !list.isRefreshing());
        };
        // retriedAfterAFailure returns the request repeated after a failed load. The assertion
        // message shows that request if it does not ask for page 1.
        String asked = retriedAfterAFailure("usership/listFans", pullUp);
        assertTrue(asked, asked.contains("page=1"));
    }

    @Test
    public void profileHeaderShowingAPrivateUserSendsNothingUntilTapped() {
        login("13800000004");
        // The header only needs a host activity, so the About screen is used. Its shown user is
        // marked private from the start.
        UserInfoListViewHeader header = new UserInfoListViewHeader(launch(AboutActivity.class));
        User shown = new User();
        shown.setUid("10003");
        shown.setPrivated(1);
        // Showing a user already marked private must send no usership/ request, while tapping the
        // switch must send exactly one.
        assertEquals(new ArrayList<String>(), sent("usership/", () -> {
            header.show(shown);
            settle();
        }));
        List<String> tapped = sent("usership/", () -> {
            header.findViewById(R.id.btnSwitch).performClick();
            settle();
        });
        assertEquals(1, tapped.size());
    }

    @Test
    public void newerVersionIsOfferedTheSameIsNot() {
        // Removing the API path segment leaves the server root, and the apk download URLs are
        // built on it.
        String base = server.getApiBase().replace("/jiadao2/", "");
        try {
            Activity about = launch(AboutActivity.class);
            // One above the manifest's version (the 120 AboutActivity gives the update manager).
            assertEquals(120, MyApplication.getAppVersionCode());
            // A version code one above the app's 120 must lead to an update offer dialog.
            server.setVersion(121, "1.2.1", base + "/files/jiadao-1.2.1.apk", "新功能");
            about.findViewById(R.id.version).performClick();
            waitUntil(() -> UpdateManager.getInstance().isOffered());
            AlertDialog offer = UpdateManager.getInstance().getDialog();
            assertTrue(offer.isShowing());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            // Pressing the dialog's positive button must request the download of exactly the
            // offered apk URL.
            assertEquals(base + "/files/jiadao-1.2.1.apk", UpdateManager.getInstance().getRequestedUrl());

            // With the same version code, the re-initialised update manager must report that the
            // app is up to date and make no offer.
            server.setVersion(120, "1.2.0", base + "/files/jiadao-1.2.0.apk", "");
            UpdateManager.getInstance().init(about);
            about.findViewById(R.id.version).performClick();
            waitUntil(() -> "已经是最新版本".equals(lastToast()));
            assertFalse(UpdateManager.getInstance().isOffered());
        } finally {
            // Puts back the server's default version record, which other tests expect.
            server.setVersion(200, "2.0.0", base + "/files/app-2.0.0.apk", "1. 新增直播回放\n2. 修复若干问题");
        }
    }

    @Test
    public void logOutReachesLoginAndClearsTheToken() {
        login("13800000001");
        HomeActivity me = meTab();
        waitUntil(() -> view(me, R.id.tv_vip_level).getText().length() > 0);
        me.findViewById(R.id.btn_setting).performClick();
        Activity info = next(me);
        info.findViewById(R.id.logout).performClick();
        // Logging out finishes the settings screen, opens the login screen and empties the stored
        // token.
        assertTrue(info.isFinishing());
        assertTrue(next(info) instanceof LoginActivity);
        assertEquals("", UserInfo.getInstance().getToken());
        // Back on the 我的 tab, nothing of the last user stays.
        home.pause().resume();
        // The five fields are the name, level, VIP level, points and fans count. After logging out
        // they must read "未登录", two empty strings and two zeros.
        assertEquals(Arrays.asList("未登录", "", "", "0", "0"), Arrays.asList(view(me, R.id.tv_username).getText().toString(),
                view(me, R.id.tv_level).getText().toString(), view(me, R.id.tv_vip_level).getText().toString(),
                view(me, R.id.tv_jifen).getText().toString(), view(me, R.id.tv_fans_count).getText().toString()));
        // Reloading UserInfo from storage proves the logged-out state was saved, not only held in
        // memory.
        UserInfo.getInstance().ini(app);
        assertFalse(UserInfo.getInstance().isLogin());
    }
}
