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
 * message and two buttons (positive at the left, neutral at the right). The buttons run the given
 * listeners only; they do not dismiss the dialog themselves.
 */
public class CustomAlertDialog {
    /**
     * The dialog is created once, and the same views are reused across shows.
     */
    private final AlertDialog dialog;
    private final LinearLayout dialogView;
    private final TextView title;
    private final TextView message;
    private final TextView leftBtn;
    private final TextView midBtn;

    public CustomAlertDialog(Context context) {
        // create() builds the dialog without showing it; nothing is visible until show().
        dialog = new AlertDialog.Builder(context).create();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        dialogView = new LinearLayout(context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setBackgroundColor(Color.WHITE);

        title = newText(context, 17, Color.parseColor("#333333"), padding);
        dialogView.addView(title);
        message = newText(context, 15, Color.parseColor("#666666"), padding);
        dialogView.addView(message);

        LinearLayout bottomLay = new LinearLayout(context);
        // Set apart only by colour and position: the positive action is red at the left, the
        // neutral one is grey at the right.
        leftBtn = newText(context, 15, Color.parseColor("#E53935"), padding);
        midBtn = newText(context, 15, Color.parseColor("#666666"), padding);
        // Both buttons have weight 1, so each takes half the bottom row.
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
        dialog.dismiss();
    }

    /**
     * When false, the back key and outside taps no longer close the dialog; only dismiss() does.
     */
    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setTitle(String msg) {
        title.setText(msg);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    /**
     * The text and listener can be set before or after show(), as they go straight onto the held
     * views. The listener has to call dismiss() itself to close the dialog.
     */
    public void setOnPositiveButton(String text, View.OnClickListener listener) {
        leftBtn.setText(text);
        leftBtn.setOnClickListener(listener);
    }

    public void setOnNeutralButton(String text, View.OnClickListener listener) {
        midBtn.setText(text);
        midBtn.setOnClickListener(listener);
    }

    /**
     * Padding is the same on all four sides; sp sizes follow the user's font scale.
     */
    private static TextView newText(Context context, int sp, int color, int padding) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }
}
