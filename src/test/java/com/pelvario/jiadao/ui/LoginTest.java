/*
 * Drives the app's launch and SMS login flow through SplashActivity and LoginActivity against the
 * test server that AppTestCase provides. Each test launches the splash and waits for the activity
 * it hands over to. It then fills the login form and checks one of three outcomes: the screen
 * reached, the token held by the UserInfo singleton, or the error view and toast text. The
 * permission test calls the splash's permission callback itself with chosen answers, so each
 * reaction can be checked without a dialog being answered.
 */
package com.pelvario.jiadao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTestCase {

    /**
     * The same number fills the phone field and is used to look up the code the server issued, so
     * both must match.
     */
    private static final String PHONE = "13912345678";

    private Activity launchApp() {
        return launch(SplashActivity.class);
    }

    /** Waits for the splash to hand over to the next screen. */
    private Activity afterSplash(Activity splash) {
        // A one-element array lets the lambda record what it found, since a lambda can capture
        // only effectively final locals. The condition both evaluates and stores next(splash), so
        // the returned value is the one that ended the wait.
        final Activity[] next = new Activity[1];
        waitUntil(() -> (next[0] = next(splash)) != null);
        return next[0];
    }

    @Test
    public void launchWithoutTokenReachesLogin() {
        Activity next = afterSplash(launchApp());
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void launchAsksForPermissionsAndStopsWhenTheAnswerIsDeniedOrEmpty() {
        // Both permissions start denied, so the splash must ask for them. The loop answers that
        // request twice: once with the phone permission denied, and once with an empty array,
        // which Android passes when a request is interrupted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[][] answers = {{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}, {}};
        for (int[] answer : answers) {
            Activity splash = launchApp();
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // The request must cover exactly the two permissions denied above.
            assertEquals(2, asked.requestedPermissions.length);
            // The callback is invoked directly with the chosen answer, and either answer must
            // leave the splash finishing.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answer);
            assertTrue(splash.isFinishing());
            settle();
            // Only the system's permission dialog was started.
            assertNull(shadowOf(splash).getNextStartedActivity().getComponent());
            // The second poll returning null shows that nothing followed the permission dialog, so
            // the splash did not go on to another screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        // The phone permission granted, storage refused (as from Android 13 on): the app goes on.
        Activity splash = launchApp();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Takes the permission dialog's intent off the queue, so the wait that follows sees only
        // what the splash starts after the grant.
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(afterSplash(splash) instanceof LoginActivity);
    }

    @Test
    public void smsLoginStoresTokenAndReachesHomeThenAutoLogsIn() {
        LoginActivity login = (LoginActivity) afterSplash(launchApp());
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.btn_ask_code).performClick();
        // Waits until the server has issued a code and the ask-code button has been disabled, so
        // the request has finished before the code is read back.
        waitUntil(() -> server.smsCodeFor(PHONE) != null && !login.findViewById(R.id.btn_ask_code).isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(server.smsCodeFor(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        final Activity[] home = new Activity[1];
        waitUntil(() -> (home[0] = next(login)) != null);
        assertTrue(home[0] instanceof HomeActivity);
        String token = UserInfo.getInstance().getToken();
        assertFalse(token.isEmpty());

        // A later launch reads the stored token, is auto-logged in and goes home.
        UserInfo.getInstance().ini(app);
        Activity again = afterSplash(launchApp());
        assertTrue(again instanceof HomeActivity);
        // The token after the relaunch must equal the one the SMS login produced.
        assertEquals(token, UserInfo.getInstance().getToken());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersReason() {
        LoginActivity login = (LoginActivity) afterSplash(launchApp());
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.btn_ask_code).performClick();
        waitUntil(() -> server.smsCodeFor(PHONE) != null);
        // Picks a code that differs from the issued one: 0000, unless the server issued 0000, in
        // which case 1111.
        String wrong = server.smsCodeFor(PHONE).equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        TextView error = (TextView) login.findViewById(R.id.tv_error);
        waitUntil(() -> error.getText().length() > 0);
        // The same server text must appear both in the error view and as a toast.
        assertEquals("验证码错误", error.getText().toString());
        assertEquals("验证码错误", lastToast());
        assertFalse(UserInfo.getInstance().isLogin());
        // No activity was started, so the reader stays on the login screen.
        assertEquals(null, next(login));
    }

    @Test
    public void emptyPhoneIsRefusedByTheServer() {
        LoginActivity login = (LoginActivity) afterSplash(launchApp());
        // The phone field is left empty, so the error view is filled by the server's refusal.
        login.findViewById(R.id.btn_ask_code).performClick();
        TextView error = (TextView) login.findViewById(R.id.tv_error);
        waitUntil(() -> error.getText().length() > 0);
        assertEquals("请输入正确的手机号码", error.getText().toString());
        // After the refusal the ask-code button is enabled, so the reader can ask again.
        assertTrue(login.findViewById(R.id.btn_ask_code).isEnabled());
    }
}
