/*
 * Builds a profile header view: it inflates a layout, wires the follow, privacy and signature
 * controls, and adds a row of five type-filter labels. show(User) must run before the follow,
 * privacy or signature handlers act, because they all read the user field it sets. Tapping a type
 * label recolors the labels and reports the label's index to an optional TypeChangeLintener.
 * Follow and privacy changes each go through a new UserShipManager, and only the success callbacks
 * update the shared User and the follow label.
 */
package com.pelvario.jiadao.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.service.UserShipManager;
import com.pelvario.jiadao.ui.TextActivity;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.DensityUtil;
import com.pelvario.jiadao.util.ImageLoadUtil;

public class UserInfoListViewHeader extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = UserInfoListViewHeader.class.getSimpleName();

    CircleImageView avatar;
    TextView name;
    LinearLayout lay_private;
    TextView tvAttent;
    TextView tvFans;
    LinearLayout btn_Attent;
    LinearLayout btn_Fans;
    TypeChangeLintener typeChangeLintener;
    /**
     * Holds one label per entry in types, filled in order by iniTypes; onTypeButtonClick indexes
     * this array, so it must stay the same length as types.
     */
    TextView[] tv_types = new TextView[5];
    /**
     * Display text of the type labels; a label's index here is the position passed to the
     * listener.
     */
    String[] types = {"全部", "专题", "视频", "文章", "图集"};
    Switch btnSwitch;
    LinearLayout lay_type;
    TextView btn_AttentStatus;
    TextView signature;
    /**
     * Set by show() and read by every click handler, switch handler and network callback; it is
     * null until show() runs.
     */
    User user;

    public UserInfoListViewHeader(final Context context) {
        super(context);
        // Inflated with no parent, so the root's layout_ attributes are not applied; the view is
        // attached afterwards by addView.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.usr_info_header, null);
        avatar = (CircleImageView) contentView.findViewById(R.id.ivhead);
        name = (TextView) contentView.findViewById(R.id.name);
        lay_private = (LinearLayout) contentView.findViewById(R.id.lay_private);
        tvAttent = (TextView) contentView.findViewById(R.id.tvAttents);
        tvFans = (TextView) contentView.findViewById(R.id.tvFans);
        btn_Attent = (LinearLayout) contentView.findViewById(R.id.btn_Attent);
        btn_Fans = (LinearLayout) contentView.findViewById(R.id.btn_Fans);
        btn_AttentStatus = (TextView) contentView.findViewById(R.id.btn_AttentStatus);
        lay_type = (LinearLayout) contentView.findViewById(R.id.lay_type);
        btnSwitch = (Switch) contentView.findViewById(R.id.btnSwitch);
        signature = (TextView) contentView.findViewById(R.id.signature);
        // The follow button is dispatched through this class's onClick, which checks the view id.
        btn_AttentStatus.setOnClickListener(this);
        signature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full signature, titled with the nickname followed by a fixed suffix.
                TextActivity.navToText(context,user.getNickname()+"的简介",user.getSignature());
            }
        });
        // Fires on every checked change, including the programmatic setChecked in show(); only a
        // change away from the user's known state sends a private or cancel-private request.
        btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with privated 1, show() checks the switch, so true equals true and
                // nothing is sent; a later tap to off gives false against true and calls
                // cancelPrivateUser.
                if(isChecked == (user.getPrivated()==1)){
                    return;
                }
                if(isChecked){
                    privateUser();
                }else {
                    cancelPrivateUser();
                }
            }
        });
        // The labels must exist before onTypeButtonClick(0), which indexes tv_types.
        iniTypes();
        addView(contentView);
        // Highlights the first label at construction; no listener can be set yet, so nothing is
        // reported.
        onTypeButtonClick(0);
    }

    public void iniTypes(){
        for (int i = 0; i < types.length; i++) {
            TextView tvType = new TextView(getContext());
            tvType.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Applies 10 dp of padding on every side, converted to pixels for the screen density.
            tvType.setPadding(DensityUtil.dip2px(getContext(),10),DensityUtil.dip2px(getContext(),10),DensityUtil.dip2px(getContext(),10),DensityUtil.dip2px(getContext(),10));
            tvType.setTextColor(getResources().getColor(R.color.text_gray1));
            tvType.setTextSize(16);
            tvType.setText(types[i]);

            final int postion = i;
            tvType.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // postion is a final copy of i, so each label reports its own index.
                    onTypeButtonClick(postion);
                }
            });

            tv_types[i] = tvType;

            // Labels are appended in order, so the row order matches types.
            lay_type.addView(tvType);
        }
    }

    /**
     * Colors the label at pos red and all others gray, then notifies the listener; a pos outside
     * 0..4 leaves every label gray and is still reported.
     */
    public void onTypeButtonClick(int pos){
        for (int i = 0; i < tv_types.length; i++) {
            if (i == pos){
                tv_types[i].setTextColor(getResources().getColor(R.color.text_red));
            }else {
                tv_types[i].setTextColor(getResources().getColor(R.color.text_gray1));
            }
        }

        if(typeChangeLintener!=null){
            typeChangeLintener.changed(pos);
        }
    }


    /**
     * Receives the index into types of the label just tapped.
     */
    public interface TypeChangeLintener{
        void changed(int pos);
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setTypeChangeLintener(TypeChangeLintener lintener){
        this.typeChangeLintener = lintener;
    }

    public void show(User user){
        this.user = user;

        ImageLoadUtil.load(getContext(),user.getFaceUrl(),R.drawable.head_other,avatar);
        // Falls back to the uid when the nickname is null or empty.
        name.setText(TextUtils.isEmpty(user.getNickname())?user.getUid():user.getNickname());
        // Concatenating with an empty string turns the int count into text.
        tvAttent.setText(""+user.getAttents());
        tvFans.setText(""+user.getFans());

        // On one's own profile (the uid equals the UserInfo id), the follow button and privacy row
        // are hidden and the switch is left untouched.
        if(user.getUid().equals(UserInfo.getInstance().getId())){
            btn_AttentStatus.setVisibility(View.GONE);
            lay_private.setVisibility(View.GONE);
        }else {
            lay_private.setVisibility(View.VISIBLE);
            btn_AttentStatus.setVisibility(View.VISIBLE);
            // An attented value of 1 shows the followed text; any other value shows the follow
            // prompt.
            btn_AttentStatus.setText(user.getAttented()==1?"已关注":"+关注");
            btnSwitch.setChecked(user.getPrivated()==1);
        }

        // A null or empty signature hides the view, so its click handler cannot be reached.
        if(TextUtils.isEmpty(user.getSignature())){
            signature.setVisibility(View.GONE);
        }else {
            signature.setVisibility(View.VISIBLE);
            signature.setText(user.getSignature());
        }
    }


    @Override
    public void onClick(View v) {
        // A tap before show() does nothing, because user is still null.
        if(v.getId() == R.id.btn_AttentStatus){
            if(user!=null){
                // Toggles the relationship: a followed user (attented 1) is unfollowed, and any
                // other user is followed.
                if(user.getAttented()==1){
                    cancelAttentUser();
                }else {
                    attentUser();
                }
            }
        }
    }



    public void attentUser(){
        // A fresh manager is created per request; the callbacks read the user field as it is when
        // they run.
        UserShipManager userShipManager = new UserShipManager();
        userShipManager.attentUser(user.getUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String msg) {
                // The flag and label change only after success; onFailed leaves both as they were.
                user.setAttented(1);
                btn_AttentStatus.setText(user.getAttented()==1?"已关注":"+关注");
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public void privateUser(){
        UserShipManager userShipManager = new UserShipManager();
        userShipManager.privateUser(user.getUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String msg) {
                // Only the stored flag changes; the switch already shows the new state because the
                // user toggled it.
                user.setPrivated(1);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }
    public void cancelPrivateUser(){
        UserShipManager userShipManager = new UserShipManager();
        userShipManager.cancelPrivateUser(user.getUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String msg) {
                // Clearing the flag makes later switch changes compare against the confirmed
                // state.
                user.setPrivated(0);

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public void cancelAttentUser(){
        UserShipManager userShipManager = new UserShipManager();
        userShipManager.cancelAttentUser(user.getUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String msg) {
                // Follows the same pattern as attentUser, with the flag cleared instead of set.
                user.setAttented(0);
                btn_AttentStatus.setText(user.getAttented()==1?"已关注":"+关注");
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }
}
