/*
 * Tests the scanner and splash-advert flows. The scan helper logs in, taps the scan icon on the
 * feed title and types a code on the scanner screen. It then hands the scanner's result back to
 * the home screen by hand. One test checks that a scanned URL opens the browser on that URL.
 * Another checks that unrecognised text only shows the server's message and starts nothing. The
 * last taps the splash advert and checks that the browser loads the advert's link.
 */
package com.pelvario.jiadao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obsessive.zbar.CaptureActivity;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;

import org.junit.Test;

public class ScanAndAdvertTest extends AppTestCase {

    /** Taps the feed title's scan icon, types the code on the scanner screen and confirms. */
    private HomeActivity scan(String code) {
        login("13800000002");
        HomeActivity home = launch(HomeActivity.class);
        // The scan icon is found by position: the second child of the title bar's third child. Any
        // change to the title layout's child order breaks this lookup.
        ViewGroup title = (ViewGroup) home.findViewById(R.id.recomm_antionbar);
        ((ViewGroup) title.getChildAt(2)).getChildAt(1).performClick();
        // The icon starts the scanner rather than scanning in place, so the started intent must
        // target CaptureActivity before the scanner is launched with it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());

        CaptureActivity capture = launch(CaptureActivity.class, intent);
        // The scanner's form is the first child of the content view, with the text field at index
        // 0 and the confirm button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        ((Button) form.getChildAt(1)).performClick();
        // Robolectric does not route results between activities, so the scanner's result code and
        // intent are delivered to the home screen here, through the same intent that started the
        // scanner.
        shadowOf(home).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return home;
    }

    @Test
    public void scannedUrlOpensTheBrowserOnIt() {
        // Builds a page URL on the test server by putting the html page path in place of the API
        // path segment of the base URL.
        String url = server.getApiBase().replace("/jiadao2/", "/html/activity.html?id=2");
        HomeActivity home = scan(url);
        final Intent[] opened = new Intent[1];
        // The browser opens only after an asynchronous step, so the next started activity is
        // polled. The one-slot array lets the lambda keep the intent it found.
        waitUntil(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(CommonBrowserActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(url, opened[0].getStringExtra("url"));
    }

    @Test
    public void scannedTextThatIsNoUrlPhoneOrUserShowsTheServersReasonAndOpensNothing() {
        HomeActivity home = scan("hello world");
        waitUntil(() -> "无法识别的二维码".equals(lastToast()));
        // Settling first lets any pending start run, so the null check below cannot pass just
        // because the start had not happened yet.
        settle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void advertTapOpensItsHrefInTheBrowser() {
        login("13800000002");
        SplashActivity splash = launch(SplashActivity.class);
        View advert = splash.findViewById(R.id.splashImageView);
        // The advert gets its click listener only once it has loaded, so tapping before that would
        // do nothing.
        waitUntil(advert::hasOnClickListeners);
        advert.performClick();
        Intent opened;
        // The empty loop drains started intents until it reaches the browser one. The home screen
        // may be started first, and that intent is skipped.
        while ((opened = shadowOf(splash).getNextStartedActivity()) != null
                && !CommonBrowserActivity.class.getName().equals(opened.getComponent().getClassName())) {
            // the splash may have gone home first
        }
        assertEquals(server.getApiBase().replace("/jiadao2/", "/html/adv.html"), opened.getStringExtra("url"));
        Activity browser = launch(CommonBrowserActivity.class, opened);
        // The browser's WebView must have loaded exactly the URL passed in the intent's url extra.
        assertEquals(opened.getStringExtra("url"), shadowOf((android.webkit.WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
