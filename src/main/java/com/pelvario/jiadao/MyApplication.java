package com.pelvario.jiadao;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Creates the shared Volley queue before any screen sends a request.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, before any activity runs; a request sent before the Application is created
     * would find null here.
     */
    public static RequestQueue mQueue;

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mQueue = Volley.newRequestQueue(this);
    }

    /**
     * The versionCode of the installed app, compared with the server's latest version.
     */
    public static int getAppVersionCode() {
        try {
            // Relies on instance, which onCreate sets; calling this before onCreate throws
            // NullPointerException.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; 0 is returned only if the lookup
            // fails.
            return 0;
        }
    }
}
