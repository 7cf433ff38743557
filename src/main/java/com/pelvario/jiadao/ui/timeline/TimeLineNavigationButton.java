/*
 * A navigation button that inflates an icon, a title and a count badge into itself, then is
 * configured by init(int, int, Class) with its resources and a class whose name becomes the tag.
 * It carries a Fragment reference that callers set and read back, and it passes its selected state
 * on to the icon and title.
 */
package com.pelvario.jiadao.ui.timeline;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvario.jiadao.R;

public class TimeLineNavigationButton extends FrameLayout {

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mDot;

    private String mTag;
    private Class<?> mClx;
    private Fragment mFragment=null;
    public TimeLineNavigationButton(Context context) {
        super(context);
        init();
    }

    public TimeLineNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLineNavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TimeLineNavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Attaching the inflated layout to this frame is what lets the findViewById calls below
        // reach the icon, title and badge; every constructor goes through here.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_nav_item, this, true);

        mIconView = (ImageView) findViewById(R.id.nav_iv_icon);
        mTitleView = (TextView) findViewById(R.id.nav_tv_title);
        mDot = (TextView) findViewById(R.id.nav_tv_dot);

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.mIconView.setSelected(selected);
        this.mTitleView.setSelected(selected);
    }

    public void showRedDot(int number) {
        // Zero or a negative number hides the badge, and the text is set either way.
        mDot.setVisibility(number>0?VISIBLE:GONE);
        mDot.setText(String.valueOf(number));
    }

    public void init(int resId, int titleId, Class<?> clx) {
        this.mIconView.setImageResource(resId);
        this.mTitleView.setText(titleId);
        this.mClx = clx;
        // A null class throws here, and until this runs getTag returns null.
        this.mTag = clx.getName();
    }

    public Class<?> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    @Override
    public String getTag() {
        return mTag;
    }
}
