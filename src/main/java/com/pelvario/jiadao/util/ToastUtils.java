/*
 * Shows a message as a long toast centred vertically, built from a custom layout. The last toast
 * is kept in a static field so that each new call cancels the previous one before showing its own.
 */
package com.pelvario.jiadao.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvario.jiadao.R;

public class ToastUtils {

    public static Toast toast;

    public static void showToast(Context context, String msg){
        View view = LayoutInflater.from(context).inflate(R.layout.qupai_common_toast_default_layout,null,false);
        TextView textView = (TextView) view.findViewById(R.id.toast_info);
        textView.setText(msg);
        // Cancelling first stops messages from queuing behind each other when calls come in
        // quickly.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int msgId){
        ToastUtils.showToast(context, context.getString(msgId));
    }
}
