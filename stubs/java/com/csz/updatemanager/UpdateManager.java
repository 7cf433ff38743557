/*
 * Stand-in for the app update helper, written for this project.
 * Compares the installed version code with the latest one; when the latest is newer it shows a
 * dialog with the version name and notes, whose download button records the download URL
 * (downloading and installing the APK is left to the device and not rebuilt). The outcome is
 * reported to the listener on the main thread, after the call chain has set it.
 */
package com.csz.updatemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UpdateManager {

    /** Told the result of update(): a found version, or that this one is the latest. */
    public interface UpdateListener {
        void onCheckResult(String errorMsg);
    }

    private static final UpdateManager INSTANCE = new UpdateManager();

    private Activity mActivity;
    private int mCurrentVerCode;
    private String mDownloadUrl;
    private String mDownloadTitle;
    private String mLatestVerName;
    private int mLatestVerCode;
    private String mLatestVerContent;
    private UpdateListener mListener;
    private AlertDialog mDialog;
    private String mRequestedUrl;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** Starts a new check for this activity. */
    public UpdateManager init(Activity activity) {
        mActivity = activity;
        mListener = null;
        mDialog = null;
        mRequestedUrl = null;
        return this;
    }

    /** The installed version code. */
    public UpdateManager compare(int currentVerCode) {
        mCurrentVerCode = currentVerCode;
        return this;
    }

    public UpdateManager downloadUrl(String url) {
        mDownloadUrl = url;
        return this;
    }

    /** Title of the update dialog. */
    public UpdateManager downloadTitle(String title) {
        mDownloadTitle = title;
        return this;
    }

    public UpdateManager lastestVerName(String name) {
        mLatestVerName = name;
        return this;
    }

    public UpdateManager lastestVerCode(int code) {
        mLatestVerCode = code;
        return this;
    }

    public UpdateManager lastestVerContent(String content) {
        mLatestVerContent = content;
        return this;
    }

    /** Forced updates are not rebuilt: the dialog can always be dismissed. */
    public UpdateManager isForce(boolean force) {
        return this;
    }

    /**
     * Offers the download when the latest version is newer, then reports to the listener:
     * "发现新版本 " + name when offered, "已经是最新版本" otherwise.
     */
    public UpdateManager update() {
        final String result;
        if (mLatestVerCode > mCurrentVerCode) {
            mDialog = new AlertDialog.Builder(mActivity)
                    .setTitle(mDownloadTitle)
                    .setMessage(mLatestVerName + "\n" + mLatestVerContent)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRequestedUrl = mDownloadUrl;
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
            result = "发现新版本 " + mLatestVerName;
        } else {
            result = "已经是最新版本";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCheckResult(result);
                }
            }
        });
        return this;
    }

    public UpdateManager setListener(UpdateListener listener) {
        mListener = listener;
        return this;
    }

    /** Whether the last update() offered a download. */
    public boolean isOffered() {
        return mDialog != null;
    }

    /** The dialog the last update() showed, or null. */
    public AlertDialog getDialog() {
        return mDialog;
    }

    /** The URL recorded by the download button, or null if it was not pressed. */
    public String getRequestedUrl() {
        return mRequestedUrl;
    }
}
