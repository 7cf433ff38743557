package com.pelvario.jiadao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The README's start: the app from its launcher activity against the stand-in backend, following
 * each screen it opens and printing it. With -Dphone it logs in on the login screen; -Dtaps then
 * taps the views showing each text in turn ("圈子;太极入门"), as a user would; a screen that closes
 * goes back to the one that opened it.
 * Run by name only (mvn test -Dtest=Start); not one of the tests.
 */
public class Start extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Followed from the start, because the launcher screen may open others on its own.
        Activity screen = follow(launch(launcherClass(launcher), launcher));
        String phone = System.getProperty("phone");
        // Logs in only when the screen reached is the login screen, matched by simple class name.
        if (phone != null && screen.getClass().getSimpleName().equals("LoginActivity")) {
            ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
            screen.findViewById(R.id.btn_ask_code).performClick();
            // Lets the ask-code request reach the server, so smsCodeFor has a code to return.
            settle();
            ((EditText) screen.findViewById(R.id.et_code)).setText(server.smsCodeFor(phone));
            screen.findViewById(R.id.btn_login).performClick();
            screen = follow(screen);
        }
        String taps = System.getProperty("taps");
        if (taps == null) return;
        for (String text : taps.split(";")) {
            System.out.println("Tap: " + text);
            // A text that isn't shown on the current screen throws AssertionError and ends the
            // run.
            clickText(screen.getWindow().getDecorView(), text);
            screen = follow(screen);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> launcherClass(Intent launcher) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
    }

    /** The open screens below the shown one. */
    private final Deque<Activity> below = new ArrayDeque<>();

    /**
     * Prints the screen, then the screens it goes on to, until one stays for five seconds; a screen
     * that finishes hands its result to the one below it, which shows again.
     */
    private Activity follow(Activity screen) {
        print(screen);
        while (true) {
            Activity next = null;
            // Each settle is 1 s of looper time, so this waits at most 100 rounds. It stops early
            // on a started screen or a finishing one.
            for (int i = 0; i < 100 && next == null; i++) {
                settle();
                next = next(screen);
                if (screen.isFinishing()) break;
            }
            if (next != null) {
                // A screen that finished while starting another is not kept, so nothing goes back
                // to it.
                if (!screen.isFinishing()) below.push(screen);
                screen = next;
            } else if (screen.isFinishing() && !below.isEmpty()) {
                Activity done = screen;
                screen = below.pop();
                try {
                    // The finished screen's intent tells the shadow which startActivityForResult
                    // request this answers.
                    shadowOf(screen).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException startedWithoutResult) {
                    // Nothing to hand back.
                }
            } else {
                // Also reached when the shown screen finishes with nothing below it. That screen
                // is returned as is.
                return screen;
            }
            print(screen);
        }
    }

    private static void print(Activity screen) {
        // Settled first so pending responses have filled the screen before its texts are read.
        settle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
