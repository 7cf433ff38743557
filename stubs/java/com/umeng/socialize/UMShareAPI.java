/*
 * Stand-in for the share library's entry point, written for this project.
 * Platform apps are never started, so there are no activity results to hand on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Would pass a platform app's result on; none is ever started, so nothing is done. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
