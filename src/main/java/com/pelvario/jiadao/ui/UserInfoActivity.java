/*
 * Shows a user's profile page: a header with counts, a follow label and a block switch, above four
 * tabbed timeline pages for that user. The uid comes from the "uid" extra set by navToUserInfo.
 * initWidget builds the tabs and pager fragments from it. initData loads the User, fills the
 * header and keeps it in user, and the follow and block actions update that object after the
 * server confirms. On one's own profile the follow and block controls are hidden. Views are bound
 * by ButterKnife through UserInfoActivity_ViewBinding, which also routes back and follow taps to
 * onClick.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.UserManager;
import com.pelvario.jiadao.service.UserShipManager;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.ui.timeline.TimeLineItemFragment;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActicity {

    /**
     * Replaced in iniExtras; getStringExtra gives null if the extra is absent. Both initWidget and
     * initData need it read first.
     */
    String uid = "";

    @Override
    protected void iniExtras() {
        super.iniExtras();
        uid = getIntent().getStringExtra("uid");
    }

    FragmentManager manager;

    @Override
    protected void initWidget() {
        super.initWidget();

        manager = getSupportFragmentManager();
        // The four tabs and the four fragments must stay in the same order, since tab i stands for
        // page i.
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_album, "相册")));
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_growth, "成长日记")));
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_circle, "圈子")));
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_answer, "问答")));

        // Each page is a TimeLineItemFragment of one type for this uid; the pair's first value is
        // the page title returned by getPageTitle.
        fragments.add(new Pair<>("相册", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_ALBUM, uid)));
        fragments.add(new Pair<>("成长日记", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_GROWTH, uid)));
        fragments.add(new Pair<>("圈子", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_CIRCLE, uid)));
        fragments.add(new Pair<>("问答", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_QUEST, uid)));
        mainVpContainer.setAdapter(new FragmentStatePagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built above for that position, so the list index is the
                // page index.
                return fragments.get(position).second;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).first;
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and drops those
        // added above, so the custom icon views are set again below for positions 0 to 3.
        toolbarTab.setupWithViewPager(mainVpContainer);
        toolbarTab.getTabAt(0).setCustomView(getTabView(R.drawable.icon_timeline_album, "相册"));
        toolbarTab.getTabAt(1).setCustomView(getTabView(R.drawable.icon_timeline_growth, "成长日记"));
        toolbarTab.getTabAt(2).setCustomView(getTabView(R.drawable.icon_timeline_circle, "圈子"));
        toolbarTab.getTabAt(3).setCustomView(getTabView(R.drawable.icon_timeline_answer, "问答"));

    }

    @Override
    protected void initData() {
        super.initData();
        // The load is asynchronous; the header stays empty and user stays null until onSuccess
        // runs.
        UserManager.getInstance().loadUser(uid, new UserManager.CallBack<User>() {
            @Override
            public void onSuccess(User data) {
                user = data;
                tvTitle.setText(user.getNickname()+ "的主页");
                tvUsername.setText(user.getNickname());

                ImageLoadUtil.load(UserInfoActivity.this, data.getFaceUrl(), R.drawable.head_me, ivhead);

                tvLevel.setText(user.getVipName());
                // Counts are turned into strings with +"" because setText with an int would be
                // read as a string resource id.
                tvAttentCount.setText(user.getAttents()+"");
                tvFansCount.setText(user.getFans()+"");
                tvPrivateCount.setText(user.getPrivates()+"");
                // Viewing one's own profile hides the follow label and the block row; this needs
                // getUid to be non-null.
                if(user.getUid().equals(UserInfo.getInstance().getId())){
                    btnAttentStatus.setVisibility(View.GONE);
                    layPrivate.setVisibility(View.GONE);
                }else{
                    layPrivate.setVisibility(View.VISIBLE);
                    btnAttentStatus.setVisibility(View.VISIBLE);
                    // An attented value of 1 shows the followed label; any other value offers to
                    // follow.
                    btnAttentStatus.setText(user.getAttented()==1?"已关注":"+关注");
                    // A privated value of 1 turns the switch on; any other value leaves it off.
                    btnSwitch.setChecked(user.getPrivated()==1);
                    // Set after the shown state, so only the user's taps send a request.
                    btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Turning the switch on blocks the user and turning it off unblocks;
                            // only the model is updated on success.
                            if(isChecked){
                                privateUser();
                            }else{
                                cancelPrivateUser();
                            }
                        }
                    });
                }
            }

            // On failure user stays null, so onClick ignores taps on the follow label.
            @Override
            public void onError(String err) {

            }
        });

    }

    private View getTabView(int res, String text) {
        // Inflated with toolbarTab as parent for layout params but not attached, since TabLayout
        // attaches the custom view itself.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_timeline, toolbarTab,
                false);
        TabViewHolder holder = new TabViewHolder(view);
        holder.ivIcon.setImageResource(res);
        holder.mViewTag.setText(text);
        // The holder is kept as the view's tag so the icon and text views can be reached later
        // without another lookup.
        view.setTag(holder);
        return view;
    }

    /**
     * The "uid" key must match the one read in iniExtras.
     */
    public static void navToUserInfo(Context context, String uid){
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private static class TabViewHolder {

        private ImageView ivIcon;
        private TextView mViewTag;

        private TabViewHolder(View v) {
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            mViewTag = (TextView) v.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Set up at construction, before any lifecycle method adds to it; the adapter reads it by
     * position.
     */
    private List<Pair<String, Fragment>> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the click routing through UserInfoActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_info;
    }

    /**
     * Called through the binding class for the back button and the follow label only.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_AttentStatus:
                if(user != null){
                    // Chooses the action from the last known state: 1 unfollows, anything else
                    // follows.
                    if(user.getAttented() == 1){
                        cancelAttentUser();
                    }else{
                        attentUser();
                    }
                }
                break;
        }
    }

    /**
     * 拉黑
     */
    public void privateUser(){
        // A new UserShipManager is made for each action; on failure nothing is changed.
        UserShipManager manager = new UserShipManager();
        manager.privateUser(uid, new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String str) {
                // Only the model is updated, since the switch already shows the new state.
                user.setPrivated(1);
            }

            @Override
            public void onFailed(String err) {

            }
        });
    }

    /**
     * 解除拉黑
     */
    public void cancelPrivateUser(){
        UserShipManager manager = new UserShipManager();
        manager.cancelPrivateUser(uid, new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String str) {
                user.setPrivated(0);
            }

            @Override
            public void onFailed(String err) {

            }
        });
    }

    /**
     * 取消关注
     */
    public void cancelAttentUser(){
        UserShipManager manager = new UserShipManager();
        // Uses user's uid; onClick checked that user is non-null before calling this.
        manager.cancelAttentUser(user.getUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String str) {
                user.setAttented(0);
                // The label is refreshed from the model only after the server confirms.
                btnAttentStatus.setText(user.getAttented()==1? "已关注":"+关注");
            }

            @Override
            public void onFailed(String err) {

            }
        });
    }

    /**
     * 关注
     */
    public void attentUser(){
        UserShipManager manager = new UserShipManager();
        manager.attentUser(user.getUid(), new UserShipManager.ShipChangeCallBack() {
            @Override
            public void onSuccess(String str) {
                user.setAttented(1);
                btnAttentStatus.setText(user.getAttented()==1?"已关注":"+关注");
            }

            @Override
            public void onFailed(String err) {

            }
        });
    }

    /**
     * Set by the binding class in the constructor and reset to null by unbind.
     */
    @BindView(R.id.ivhead)
    CircleImageView ivhead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_attent_count)
    TextView tvAttentCount;
    @BindView(R.id.btn_attents)
    LinearLayout btnAttents;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.btn_fans)
    LinearLayout btnFans;
    @BindView(R.id.tv_private_count)
    TextView tvPrivateCount;
    @BindView(R.id.btn_private)
    LinearLayout btnPrivate;
    @BindView(R.id.lay_header)
    LinearLayout layHeader;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.main_vp_container)
    ViewPager mainVpContainer;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.coordinator_Layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_AttentStatus)
    TextView btnAttentStatus;
    @BindView(R.id.btnSwitch)
    Switch btnSwitch;
    @BindView(R.id.lay_private)
    LinearLayout layPrivate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Holds the last loaded profile; null until loadUser succeeds.
     */
    private User user;
}
