/*
 * Drives CommonBrowserActivity under Robolectric against the test server's HTML pages. The shadow
 * WebView loads nothing, so each test opens the activity with a page URL and then plays the engine
 * by hand. engineLoads fetches the last loaded URL with the app's headers, records it in history,
 * and reports the title and the end of the load to the app's chrome client. tapLink hands a link
 * to the app's WebViewClient, and js calls the page bridge on its own thread. Assertions read the
 * title bar, the shadow's last URL and headers, and the activities the browser starts.
 */
package com.pelvario.jiadao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obsessive.zbar.CaptureActivity;
import com.pelvario.jiadao.AppTestCase;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.ui.customview.MyWebView;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class BrowserTest extends AppTestCase {

    private String page(String name) {
        return server.getApiBase().replace("/jiadao2/", "/html/" + name);
    }

    /**
     * Starts the browser with the page in its "url" extra and no "canmore" extra.
     */
    private CommonBrowserActivity open(String url) {
        return launch(CommonBrowserActivity.class, new Intent(app, CommonBrowserActivity.class).putExtra("url", url));
    }

    private static MyWebView web(Activity a) {
        return (MyWebView) a.findViewById(R.id.webView);
    }

    /**
     * Plays the page engine (Robolectric's WebView loads nothing) for the app's last loadUrl: fetches
     * the page with the headers the app asked for, adds it to the history and reports its title and
     * the end of the load to the client the app set. Returns the page.
     */
    private static String engineLoads(MyWebView w) throws Exception {
        ShadowWebView sw = shadowOf(w);
        HttpURLConnection c = (HttpURLConnection) new URL(sw.getLastLoadedUrl()).openConnection();
        // Copies the app's extra headers onto the request so the server sees the same Token the
        // app asked to send.
        sw.getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Recording the URL in the shadow's history is what lets the back button return to it and
        // getUrl report it.
        sw.pushEntryToHistory(sw.getLastLoadedUrl());
        // The lazy match takes the first title element, and a page without one gets no title
        // callback.
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (m.find()) sw.getWebChromeClient().onReceivedTitle(w, m.group(1));
        // Progress 100 stands for the end of the load, as the engine would report it.
        sw.getWebChromeClient().onProgressChanged(w, 100);
        return html;
    }

    /** A link tapped in the page, as the engine hands it to the app's WebViewClient. */
    private static void tapLink(MyWebView w, String url) {
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    /**
     * Calls the "jiadao" bridge as a page's script does: by name, from the WebView's own bridge
     * thread; only @JavascriptInterface methods are reachable from a page.
     */
    private static void js(MyWebView w, String name, Object... args) throws Exception {
        // Takes the object registered under "jiadao" and uses the first public method, inherited
        // ones included, whose name and parameter count both match. Overloads with equal counts
        // are told apart only by getMethods order.
        Object bridge = shadowOf(w).getJavascriptInterface("jiadao");
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            // A matching method without the annotation fails the test, since a page could not
            // reach it.
            assertTrue(name, m.isAnnotationPresent(JavascriptInterface.class));
            // The one-slot array carries an exception out of the lambda, whose captured locals
            // must be effectively final.
            Throwable[] failure = new Throwable[1];
            Thread t = new Thread(() -> {
                try {
                    m.invoke(bridge, args);
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }, "JavaBridge");
            t.start();
            // Joining makes the bridge call finish before the test goes on; the tests call
            // settle() afterwards.
            t.join();
            // Reflection wraps the method's own exception in InvocationTargetException, and that
            // wrapper is what the test sees here.
            if (failure[0] != null) throw new AssertionError(failure[0]);
            return;
        }
        // Reached only when no public method has that name and argument count.
        throw new AssertionError("no bridge method " + name);
    }

    private static String title(Activity a) {
        // Joins the visible texts of the title bar into one list string, so contains() finds a
        // title or a button label anywhere in it.
        return visibleTexts(a.findViewById(R.id.browser_title)).toString();
    }

    /**
     * Finds the icon by position in the title's layout: the third child is the more group, and
     * that group's second child is the icon.
     */
    private static ImageView moreImage(TemplateTitle t) {
        ViewGroup more = (ViewGroup) t.getChildAt(2);
        return (ImageView) more.getChildAt(1);
    }

    @Test
    public void pageLoadsWithItsTitleAndBackWalksTheHistoryThenCloses() throws Exception {
        login("13800000002");
        CommonBrowserActivity a = open(page("news1.html"));
        MyWebView w = web(a);
        engineLoads(w);
        assertTrue(title(a), title(a).contains("道德经第一章浅释"));
        assertFalse(title(a).contains("关闭"));

        // A second page in the history brings the close label beside back. Back then returns to
        // news1 and leaves the activity open, while close finishes it.
        tapLink(w, page("news3.html"));
        engineLoads(w);
        assertTrue(title(a).contains("道德经第二章浅释"));
        assertTrue(title(a).contains("关闭"));
        findText(a.findViewById(R.id.browser_title), "返回").performClick();
        assertEquals(page("news1.html"), w.getUrl());
        assertFalse(a.isFinishing());
        findText(a.findViewById(R.id.browser_title), "关闭").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tokenHeaderGoesToTheServersSchemeHostAndPortOnly() throws Exception {
        login("13800000002");
        String token = UserInfo.getInstance().getToken();
        CommonBrowserActivity a = open(page("news1.html"));
        MyWebView w = web(a);
        // The first load, started by the activity itself, already carries the logged-in user's
        // token.
        assertEquals(token, shadowOf(w).getLastAdditionalHttpHeaders().get("Token"));
        engineLoads(w);

        tapLink(w, page("news2.html"));
        assertEquals(token, shadowOf(w).getLastAdditionalHttpHeaders().get("Token"));
        engineLoads(w);
        // Neither a foreign host nor the server's host on another port may get the token, yet both
        // links are still loaded in the same WebView.
        for (String other : Arrays.asList("http://www.example.com/a.html",
                "http://127.0.0.1:" + (server.getPort() == 1 ? 2 : server.getPort() - 1) + "/html/news2.html")) {
            tapLink(w, other);
            assertEquals(other, shadowOf(w).getLastLoadedUrl());
            Map<String, String> headers = shadowOf(w).getLastAdditionalHttpHeaders();
            // A null header map counts as no token.
            assertTrue(other, headers == null || !headers.containsKey("Token"));
        }
        // A link from a secure page to the same host over plain http goes without it.
        shadowOf(w).pushEntryToHistory(page("news1.html").replace("http://", "https://"));
        tapLink(w, page("news2.html"));
        Map<String, String> headers = shadowOf(w).getLastAdditionalHttpHeaders();
        assertTrue(headers == null || !headers.containsKey("Token"));
    }

    @Test
    public void pageBridgeCallsShowTheToastPreviewTheImageOpenAPageAndClose() throws Exception {
        login("13800000002");
        CommonBrowserActivity a = open(page("bridge.html"));
        String html = engineLoads(web(a));
        // Only the text from the first script tag onward is scanned.
        String script = html.substring(html.indexOf("<script>"));
        // Matches calls of the form jiadao.name('arg') with one quoted argument that holds no
        // quote. Each one is replayed through the bridge in page order with that single string.
        Matcher call = Pattern.compile("jiadao\\.(\\w+)\\('([^']*)'\\)").matcher(script);
        while (call.find()) js(web(a), call.group(1), call.group(2));
        settle();

        assertEquals("欢迎阅读清静经", lastToast());
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(page("x").replace("/html/x", "/files/gray.png"), preview.getStringArrayExtra("urls")[0]);

        js(web(a), "openUrl", page("news2.html"), true);
        Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals(page("news2.html"), other.getStringExtra("url"));
        // The default of true in getBooleanExtra means an absent "canmore" extra would fail this
        // check.
        assertFalse(other.getBooleanExtra("canmore", true));
        js(web(a), "closeWindow");
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeScannerAndPickerAnswerThePageAndAnUnpaidPaymentIsNotReportedPaid() throws Exception {
        login("13800000002");
        CommonBrowserActivity a = open(page("bridge.html"));
        MyWebView w = web(a);
        engineLoads(w);
        ShadowActivity sa = shadowOf(a);

        // Each bridge call that starts a screen is answered by feeding that screen's result back
        // through receiveResult. The answer must reach the page as a javascript: URL naming the
        // page's callback.
        js(w, "showQrScanner");
        settle();
        Intent scan = sa.getNextStartedActivity();
        CaptureActivity capture = launch(CaptureActivity.class, scan);
        ((EditText) ((ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
                .setText("JD-42");
        findText(capture.getWindow().getDecorView(), "确定").performClick();
        sa.receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
        assertEquals("javascript:qrScannerCallBack('JD-42')", shadowOf(w).getLastLoadedUrl());

        js(w, "chooseImage");
        settle();
        Intent pick = sa.getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg"));
        sa.receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        settle();
        assertEquals("javascript:chooseImage('/sdcard/DCIM/a.jpg')", shadowOf(w).getLastLoadedUrl());

        // With no test answer set, the first payment must not be reported to the page as paid.
        js(w, "toAliPay", "order-1");
        settle();
        assertFalse(shadowOf(w).getLastLoadedUrl().startsWith("javascript:paySuccess"));
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // A result status of 9000 is the answer treated as paid here. waitUntil polls for the
        // paySuccess call instead of checking once.
        PayTask.setTestAnswer(paid);
        js(w, "toAliPay", "order-2");
        waitUntil(() -> "javascript:paySuccess('充值成功')".equals(shadowOf(w).getLastLoadedUrl()));
    }

    @Test
    public void moreMenuOpensThePageInTheSystemBrowserUnlessItMayNot() throws Exception {
        login("13800000002");
        CommonBrowserActivity a = open(page("news2.html"));
        engineLoads(web(a));
        // Taps the more icon and then the dialog's open-in-browser item; the started intent must
        // VIEW the current page URL.
        moreImage((TemplateTitle) a.findViewById(R.id.browser_title)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_open_inbrower).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page("news2.html"), view.getDataString());

        // With "canmore" false, the whole more group, which is the icon's parent, is GONE.
        Activity about = launch(CommonBrowserActivity.class, new Intent(app, CommonBrowserActivity.class)
                .putExtra("url", page("protocol.html")).putExtra("canmore", false));
        assertEquals(View.GONE, ((View) moreImage((TemplateTitle) about.findViewById(R.id.browser_title))
                .getParent()).getVisibility());
    }
}
