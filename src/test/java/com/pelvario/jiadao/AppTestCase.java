package com.pelvario.jiadao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.LoginListener;
import com.pelvario.jiadao.service.LoginService;
import com.pelvario.jiadao.ui.widget.BaseRecyclerFragment;
import com.pelvario.jiadao.ui.widget.RecyclerRefreshLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Runs the app in Robolectric against the stand-in backend, started once on a free loopback port
 * that Config.API_HOST2 is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BackendServer server;

    static {
        try {
            // Port 0 has the system pick a free port.
            server = BackendServer.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Set in the static block so the address is in place before any test starts the app.
        System.setProperty("jiadao.api.host", server.getApiBase());
    }

    protected Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        // Granted so the app's runtime permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Robolectric gives each test a new Application, so this runs before every test.
        UserInfo.getInstance().ini(app);
    }

    /** Lets the main looper and the clock run until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time. Robolectric's clock moves 50 ms per round no matter how
        // long a round takes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-looper tasks due in the next 50 ms. The sleep below gives Volley's real
            // network threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued responses arrive for a while, for checks that nothing happens. */
    protected static void settle() {
        // This is 20 rounds: 1 s of looper time and at least 200 ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return setUp(Robolectric.buildActivity(cls, intent)).get();
    }

    /**
     * Creates the screen in a phone's order: on a phone its first frame is laid out before any
     * answer from the server reaches the main thread; the loopback answer could beat it here, so
     * the queue waits for the layout.
     */
    protected static <T extends Activity> ActivityController<T> setUp(ActivityController<T> screen) {
        // Stopping only halts the dispatchers. Requests queued during setup wait in the queue and
        // go out after start.
        MyApplication.mQueue.stop();
        try {
            screen.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            // Restarted in finally so a failing setup doesn't leave later tests with a stopped
            // queue.
            MyApplication.mQueue.start();
        }
        return screen;
    }

    /**
     * Runs the body on a queue whose requests to URLs containing the path fail as when the phone is
     * offline; the others reach the server.
     */
    protected static void offline(String path, Runnable body) {
        RequestQueue online = MyApplication.mQueue;
        Network network = new BasicNetwork(new HurlStack());
        // NoCache makes every request reach this network. A cached answer would hide the failure.
        MyApplication.mQueue = new RequestQueue(new NoCache(), request -> {
            if (request.getUrl().contains(path)) throw new NoConnectionError();
            return network.performRequest(request);
        });
        MyApplication.mQueue.start();
        try {
            body.run();
        } finally {
            // Requests still pending on this queue are never dispatched. The app's queue is
            // restored even when the body throws.
            MyApplication.mQueue.stop();
            MyApplication.mQueue = online;
        }
    }

    /** The form bodies of the requests to URLs containing the path, queued while the body runs. */
    protected static List<String> sent(String path, Runnable body) {
        List<String> bodies = new ArrayList<>();
        RequestQueue queue = MyApplication.mQueue;
        RequestQueue.RequestEventListener listener = (request, event) -> {
            // Only the queued event is used, so each request counts once, in the order queued.
            if (event != RequestQueue.RequestEvent.REQUEST_QUEUED || !request.getUrl().contains(path)) return;
            try {
                // getBody is null for a request without form data, and then new String throws.
                // Only requests with a body may match the path.
                bodies.add(new String(request.getBody(), "UTF-8"));
            } catch (AuthFailureError | java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        };
        queue.addRequestEventListener(listener);
        try {
            body.run();
        } finally {
            // Removed even when the body throws, so later requests aren't recorded.
            queue.removeRequestEventListener(listener);
        }
        return bodies;
    }

    /** Loads more once with requests to the path failing, then again: the second request's form body. */
    protected static String retriedAfterAFailure(String path, Runnable loadMore) {
        // The failing request goes to the offline queue, which sent() does not listen on. So
        // get(0) below is the retry.
        offline(path, loadMore);
        // Throws when the second run queued no request to the path.
        return sent(path, loadMore).get(0);
    }

    /**
     * Pulls the list down with requests to the path failing, which must stop its spinner, then
     * loads more once failing and once not: the second load-more's form body.
     */
    protected static String afterFailedLoads(BaseRecyclerFragment<?> list, String path) {
        RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) list.getView().findViewById(R.id.recycler_fresh);
        offline(path, () -> {
            // Calling onRefreshing directly skips the pull gesture, so the spinner is turned on by
            // hand. If the failure never clears it, waitUntil times out after 10 s.
            refresh.setRefreshing(true);
            list.onRefreshing();
            waitUntil(() -> !refresh.isRefreshing());
        });
        return retriedAfterAFailure(path, () -> {
            list.onLoadMore();
            settle();
        });
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    /** The activity that the given one started last, created as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent. Starts made with the application context are
        // recorded on the application's shadow, hence the second lookup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            // The intent must name its component. An implicit intent throws here.
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginService with the code the server issued for the phone. */
    protected void login(String phone) {
        final List<String> events = new ArrayList<>();
        LoginListener listener = new LoginListener() {
            public void loginAskCodeSuccess() { events.add("asked"); }
            public void loginAskCodeFailed(String msg) { events.add("failed " + msg); }
            public void loginSuccess() { events.add("ok"); }
            public void loginFailed(String msg) { events.add("failed " + msg); }
        };
        LoginService.getInstance().loginAskCode(app, phone, listener);
        // Waits for either outcome of asking for a code.
        waitUntil(() -> !events.isEmpty());
        LoginService.getInstance().login(app, phone, server.smsCodeFor(phone), listener);
        // Two events mean both calls answered. A failure message ends up in the assertion text.
        waitUntil(() -> events.size() == 2);
        if (!UserInfo.getInstance().isLogin()) throw new AssertionError(events.toString());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown view under the root whose text is exactly this, or null. */
    protected static View findText(View view, String text) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                // Depth-first in child order: the first match wins.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or its nearest clickable parent, or the list row it is in. */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        // A RecyclerView row stops the climb, since setOnClickListener makes its itemView
        // clickable. AdapterView rows need performItemClick instead.
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        // This is the clickable view, or the topmost view reached when none is clickable.
        v.performClick();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
