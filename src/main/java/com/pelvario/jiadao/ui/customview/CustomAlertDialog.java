package com.pelvario.jiadao.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog in the style of PrivateDialog, with its views built in code: a title, a
 * message and up to two buttons (positive at the left, neutral at the right), each hidden until
 * set. The buttons run the given listeners only; they do not dismiss the dialog themselves.
 */
public class CustomAlertDialog {
    public AlertDialog dialog;

    private final LinearLayout dialogView;
    private final TextView title;
    private final TextView message;
    private final LinearLayout bottomLay;
    private final TextView leftBtn;
    private final TextView midBtn;

    public CustomAlertDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        dialogView = new LinearLayout(context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setBackgroundColor(Color.WHITE);

        title = newText(context, 17, Color.parseColor("#333333"), padding);
        title.setVisibility(View.GONE);
        dialogView.addView(title);
        message = newText(context, 15, Color.parseColor("#666666"), padding);
        dialogView.addView(message);

        bottomLay = new LinearLayout(context);
        bottomLay.setVisibility(View.GONE);
        leftBtn = newText(context, 15, Color.parseColor("#E53935"), padding);
        leftBtn.setVisibility(View.GONE);
        midBtn = newText(context, 15, Color.parseColor("#666666"), padding);
        midBtn.setVisibility(View.GONE);
        bottomLay.addView(leftBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bottomLay.addView(midBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        dialogView.addView(bottomLay);
    }

    public void show() {
        dialog.show();
        // Set after show: before the first show the AlertDialog would install its own layout over it.
        dialog.setContentView(dialogView);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setTitle(String msg) {
        title.setVisibility(View.VISIBLE);
        title.setText(msg);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setOnPositiveButton(String text, View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(text);
        leftBtn.setOnClickListener(listener);
    }

    public void setOnNeutralButton(String text, View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        midBtn.setVisibility(View.VISIBLE);
        midBtn.setText(text);
        midBtn.setOnClickListener(listener);
    }

    private static TextView newText(Context context, int sp, int color, int padding) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }
}
