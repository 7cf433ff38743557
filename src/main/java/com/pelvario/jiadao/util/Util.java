package com.pelvario.jiadao.util;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Random;
import java.util.UUID;

/**
 * Small helpers for screen size, toasts, network state and random names.
 */
public class Util {

    /**
     * With 62 characters, each position of getRandom is one of 62 values.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One shared instance for all calls. java.util.Random is thread-safe.
     */
    private static final Random RANDOM = new Random();

    /**
     * Screen size in pixels: x = width, y = height.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * A random string of letters and digits of the given length.
     */
    public static String getRandom(int length) {
        // Zero gives "". A negative length throws from the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The extension of the URL's last path segment, dot included ("http://h/a/b.mp4?x=1" gives
     * ".mp4"); "" when it has none.
     */
    public static String getFileExtByUrl(String url) {
        // Everything from the first '?' or '#' on is cut. A null url throws.
        String path = url.split("[?#]")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
