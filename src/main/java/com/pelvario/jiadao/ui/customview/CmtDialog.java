/*
 * Shows a code-built comment dialog with a text field that takes the remaining width and a send
 * button. The soft keyboard is requested as soon as the dialog is constructed. On send, the
 * trimmed text goes to the listener set by setOnSendListener, if there is one. The Builder only
 * stores a Context and constructs the dialog with it.
 */
package com.pelvario.jiadao.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Comment input dialog built in code: an EditText and a send button. Send hands the trimmed text
 * to the OnSendListener and closes the dialog; an empty text does nothing.
 */
public class CmtDialog extends Dialog {

    /**
     * Callback that receives the comment text; it is only invoked with non-empty, trimmed text.
     */
    public interface OnSendListener {
        void onCommit(String content);
    }

    private OnSendListener onSendListener;

    public CmtDialog(Context context) {
        super(context);
        // Must come before setContentView, because the window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout lay = new LinearLayout(context);
        lay.setGravity(Gravity.CENTER_VERTICAL);
        lay.setBackgroundColor(Color.WHITE);
        lay.setPadding(padding, padding, padding, padding);

        final EditText input = new EditText(context);
        input.setHint("说点什么...");
        // Zero width with weight 1 makes the field take all the width the send button leaves.
        lay.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        send.setTextColor(Color.parseColor("#E53935"));
        send.setPadding(padding * 2, padding, padding * 2, padding);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                // Whitespace-only input trims to empty and returns here, so the dialog stays open
                // and nothing is sent.
                if (content.length() == 0) {
                    return;
                }
                // Without a listener the text is dropped, but the dialog still closes.
                if (onSendListener != null) {
                    onSendListener.onCommit(content);
                }
                dismiss();
            }
        });
        lay.addView(send);

        setContentView(lay);
        input.requestFocus();
        // Asks for the keyboard to be shown when the window appears, with the field focused on the
        // line before.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * Holds only a Context; each createDialog call returns a new dialog.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CmtDialog createDialog() {
            return new CmtDialog(context);
        }
    }
}
