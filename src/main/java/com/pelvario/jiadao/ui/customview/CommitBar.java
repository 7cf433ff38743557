/*
 * Builds the news detail bottom bar in code and has it fill the width of the container it is added
 * to. The bar is three stacked rows: a note line, an input with a send button, and five
 * equal-width action buttons. Each button forwards to a single CommitListener, so
 * setCommitListener has to be called before the user can tap anything. Collect state is not
 * toggled by taps. Callers push state in through setCollected, setNote and hiddenDownBtn.
 */
package com.pelvario.jiadao.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvario.jiadao.model.NoteProfile;

/**
 * Bottom bar of the news detail screen, built in code and added into a given container: the
 * reader's note (hidden until setNote gives a non-empty one), a comment input with a send button,
 * and a row of actions: comments, collect, share, forward, download. Every action is handed to the
 * CommitListener; send passes the trimmed text (the server judges an empty one), then clears the input.
 */
public class CommitBar extends LinearLayout {

    /**
     * One method per button. onCommit carries the sent text, and the others carry no data.
     */
    public interface CommitListener {
        void onCollectClick();

        void onCommitClick();

        void onCommit(String str);

        void onShareClick();

        void onForward();

        void onDownClick();
    }

    private CommitListener commitListener;
    private final TextView note;
    private final EditText input;
    private final TextView collectBtn;
    private final TextView downBtn;
    /**
     * Changed only by setCollected. A tap on the collect button only notifies the listener, so the
     * listener must call setCollected for the label to change.
     */
    private boolean collected;

    public CommitBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(8);

        // Starts empty and GONE, taking no height until setNote gives non-empty content.
        note = newText("", Color.parseColor("#666666"));
        note.setGravity(Gravity.CENTER_VERTICAL);
        note.setVisibility(GONE);
        addView(note, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout inputLay = new LinearLayout(context);
        inputLay.setGravity(Gravity.CENTER_VERTICAL);
        inputLay.setPadding(padding, 0, padding, 0);
        input = new EditText(context);
        input.setHint("写评论...");
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero width with weight 1, so the input fills whatever width the send button leaves.
        inputLay.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView sendBtn = newText("发送", Color.parseColor("#E53935"));
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the field is cleared, so the listener gets what was
                // typed, e.g. "  hi " arrives as "hi".
                String content = input.getText().toString().trim();
                input.setText("");
                // The keyboard is dismissed and the field unfocused before the listener runs,
                // whatever the listener then does.
                onBack();
                commitListener.onCommit(content);
            }
        });
        inputLay.addView(sendBtn);
        addView(inputLay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(context);
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addAction(actions, "评论").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitListener.onCommitClick();
            }
        });
        // Kept in a field so setCollected can change its label and selected state later.
        collectBtn = addAction(actions, "收藏");
        collectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitListener.onCollectClick();
            }
        });
        addAction(actions, "分享").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitListener.onShareClick();
            }
        });
        addAction(actions, "转发").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitListener.onForward();
            }
        });
        // Kept in a field so hiddenDownBtn can remove it later. Once it is GONE, the remaining
        // four actions share the width.
        downBtn = addAction(actions, "下载");
        downBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitListener.onDownClick();
            }
        });
    }

    /** Creates a bar and adds it, full width, into the container. */
    public static CommitBar delegation(Activity activity, ViewGroup container) {
        CommitBar bar = new CommitBar(activity);
        // Uses plain ViewGroup params, so any container type accepts the bar at full width and its
        // natural height.
        container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    /** Shows the collect button as "已收藏" (selected) or "收藏". */
    public void setCollected(boolean collected) {
        this.collected = collected;
        collectBtn.setSelected(collected);
        collectBtn.setText(collected ? "已收藏" : "收藏");
    }

    public boolean isCollected() {
        return collected;
    }

    public void hiddenDownBtn() {
        downBtn.setVisibility(GONE);
    }

    /** Shows the note's text above the input; an empty note hides it. */
    public void setNote(NoteProfile noteProfile) {
        // getContent is expected to be non-null, because length() is called on it below.
        String content = noteProfile.getContent();
        // The prefix is always set, but the row is shown only when the content itself is
        // non-empty.
        note.setText("笔记：" + content);
        note.setVisibility(content.length() > 0 ? VISIBLE : GONE);
    }

    /** Leaves the input: drops its focus and hides the soft keyboard. */
    public void onBack() {
        input.clearFocus();
        // Hiding needs the window token of the field, so it has no effect on a bar that is not
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private TextView addAction(LinearLayout actions, String text) {
        TextView action = newText(text, Color.parseColor("#666666"));
        // Each action gets weight 1 and zero width, so visible actions split the row equally; five
        // actions on 1080 px get 216 px each.
        actions.addView(action, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return action;
    }

    private TextView newText(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), dp(10), dp(12), dp(10));
        return tv;
    }

    /**
     * Rounds to the nearest pixel rather than truncating, e.g. 10dp at density 1.75 gives 17.5 +
     * 0.5, which becomes 18.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
