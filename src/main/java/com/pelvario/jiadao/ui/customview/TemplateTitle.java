package com.pelvario.jiadao.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a back button at the left (finishes the hosting Activity unless
 * setBackListener replaces that), a close button next to it (hidden until setCanClose(true)), the
 * title in the middle, and at the right a "more" area with a text action and an image action,
 * each shown once it has content or an action.
 * <p>
 * Reads standard XML attributes only: android:text (title), android:hint (the more text),
 * android:displayOptions (the back button is hidden when it is given without "homeAsUp"),
 * android:src (the more image, a framework menu icon without it).
 */
public class TemplateTitle extends RelativeLayout {

    /** Sorted ascending, as obtainStyledAttributes requires. */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.hint, android.R.attr.displayOptions};
    /**
     * The same bit as ActionBar.DISPLAY_HOME_AS_UP in android:displayOptions.
     */
    private static final int DISPLAY_HOME_AS_UP = 0x4;

    private TextView backBtn;
    private TextView closeBtn;
    private TextView titleText;
    private LinearLayout moreLay;
    private TextView moreText;
    private ImageView moreImg;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indexes read below follow the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable moreSrc = a.getDrawable(0);
        CharSequence title = a.getText(1);
        CharSequence more = a.getText(2);
        // With no displayOptions the back button shows. Given ones need the homeAsUp bit:
        // "homeAsUp|showTitle" shows it, "showTitle" hides it.
        boolean canBack = !a.hasValue(3) || (a.getInt(3, 0) & DISPLAY_HOME_AS_UP) != 0;
        a.recycle();
        int color = Color.parseColor("#333333");
        setMinimumHeight(dp(48));

        titleText = newText(title, color, 18);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Added first, so the side areas added later draw above the title and get taps before it.
        titleParams.addRule(CENTER_IN_PARENT);
        // 96dp margins on both sides keep a long title clear of the buttons; it is cut with an
        // ellipsis rather than overlapping them.
        titleParams.leftMargin = titleParams.rightMargin = dp(96);
        addView(titleText, titleParams);

        LinearLayout leftLay = new LinearLayout(context);
        leftLay.setGravity(Gravity.CENTER_VERTICAL);
        backBtn = newText("返回", color, 15);
        backBtn.setVisibility(canBack ? VISIBLE : GONE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no Activity behind the context, back does nothing.
                Activity activity = findActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        closeBtn = newText("关闭", color, 15);
        closeBtn.setVisibility(GONE);
        leftLay.addView(backBtn);
        leftLay.addView(closeBtn);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLay, leftParams);

        moreLay = new LinearLayout(context);
        moreLay.setGravity(Gravity.CENTER_VERTICAL);
        // Without android:hint the text defaults to "确定", but it stays hidden until
        // setMoreTextAction.
        moreText = newText(more != null ? more : "确定", color, 15);
        moreText.setVisibility(more != null ? VISIBLE : GONE);
        moreImg = new ImageView(context);
        moreImg.setPadding(dp(12), 0, dp(12), 0);
        if (moreSrc != null) {
            moreImg.setImageDrawable(moreSrc);
        } else {
            // With no android:src, a framework menu icon is used.
            moreImg.setImageResource(android.R.drawable.ic_menu_more);
        }
        // Hidden even when android:src is given; only setMoreImgAction shows it.
        moreImg.setVisibility(GONE);
        moreLay.addView(moreText);
        // A given src keeps its own width; the default icon gets a fixed 48dp touch area.
        moreLay.addView(moreImg, new LinearLayout.LayoutParams(moreSrc != null ? LayoutParams.WRAP_CONTENT : dp(48), LayoutParams.MATCH_PARENT));
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        addView(moreLay, moreParams);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /** Shows the more text and makes it run the given action. */
    public void setMoreTextAction(OnClickListener listener) {
        moreText.setVisibility(VISIBLE);
        moreText.setOnClickListener(listener);
    }

    /** Shows the more image and makes it run the given action. */
    public void setMoreImgAction(OnClickListener listener) {
        moreImg.setVisibility(VISIBLE);
        moreImg.setOnClickListener(listener);
    }

    /** Replaces the default back action (finishing the Activity). */
    public void setBackListener(OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    public void setCloseListener(OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    /** Shows or hides the whole more area (text and image). */
    public void setCanMore(boolean canMore) {
        // Hiding the area hides both children, whatever their own visibility.
        moreLay.setVisibility(canMore ? VISIBLE : GONE);
    }

    public void setCanClose(boolean canClose) {
        closeBtn.setVisibility(canClose ? VISIBLE : GONE);
    }

    private TextView newText(CharSequence text, int color, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(12), 0, dp(12), 0);
        // These LinearLayout params fit the side rows. For the title, addView with RelativeLayout
        // params replaces them.
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps wrappers such as a ContextThemeWrapper down to the Activity. It gives null when
        // the chain ends at a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
