package com.pelvario.jiadao.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the loading dialog; the caller sets its message and shows it.
 */
public class DialogHelper {

    public static ProgressDialog getProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // With false, the back key does not dismiss the dialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
