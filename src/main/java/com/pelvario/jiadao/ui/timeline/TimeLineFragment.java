/*
 * Shows the current user's header, name, avatar, level and three counts, above a four-tab pager of
 * TimeLineItemFragment pages for album, growth diary, circle and Q&A, each built for the current
 * user's id. onCreateView binds the view fields, initWidget builds the tabs and the pager,
 * initData fills the header, and onDestroyView unbinds. initWidget and showUserInfo write to bound
 * fields, so they need the binding to exist. Tapping a counter opens the matching FansActivity
 * list.
 */
package com.pelvario.jiadao.ui.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.UserManager;
import com.pelvario.jiadao.ui.BaseFragment;
import com.pelvario.jiadao.ui.FansActivity;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴.
 */

public class TimeLineFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.main_vp_container)
    ViewPager mainVpContainer;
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
    /**
     * Set in onCreateView and used in onDestroyView; unbinding the same binder twice throws.
     */
    Unbinder unbinder;
    /**
     * Titles and pages in tab order; the adapter reads it by position, so entry i must match tab
     * i.
     */
    private List<Pair<String, Fragment>> fragments = new ArrayList<>();
    FragmentManager manager;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        manager = getFragmentManager();
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_album, "相册")));
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_growth, "成长日记")));
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_circle, "圈子")));
        toolbarTab.addTab(toolbarTab.newTab().setCustomView(getTabView(R.drawable.icon_timeline_answer, "问答")));

        // The current user's id is read once here, when the four pages are built.
        fragments.add(new Pair<String, Fragment>("相册", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_ALBUM, UserInfo.getInstance().getId())));
        fragments.add(new Pair<String, Fragment>("成长日记", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_GROWTH, UserInfo.getInstance().getId())));
        fragments.add(new Pair<String, Fragment>("圈子", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_CIRCLE, UserInfo.getInstance().getId())));
        fragments.add(new Pair<String, Fragment>("问答", TimeLineItemFragment.newInstance(TimeLineItemFragment.TYPE_QUEST, UserInfo.getInstance().getId())));

        // Built on the child fragment manager, so the pages belong to this fragment; getItem
        // returns the prebuilt instances, e.g. position 2 gives the 圈子 page and getPageTitle(1)
        // gives 成长日记.
        mainVpContainer.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
        toolbarTab.setupWithViewPager(mainVpContainer);
        // setupWithViewPager replaces all tabs with plain ones titled by getPageTitle, dropping
        // the custom views, so each icon-and-label view is set again; indices 0 to 3 must match
        // the order of fragments.
        toolbarTab.getTabAt(0).setCustomView(getTabView(R.drawable.icon_timeline_album, "相册"));
        toolbarTab.getTabAt(1).setCustomView(getTabView(R.drawable.icon_timeline_growth, "成长日记"));
        toolbarTab.getTabAt(2).setCustomView(getTabView(R.drawable.icon_timeline_circle, "圈子"));
        toolbarTab.getTabAt(3).setCustomView(getTabView(R.drawable.icon_timeline_answer, "问答"));
    }

    /**
     * 获取自己的view
     *
     * @param resId 图片Id
     * @param tag   标题
     * @return 对应的View如  icon
     */
    private View getTabView(int resId, String tag) {
        // Inflated against toolbarTab with attachToRoot false, so it gets the tab strip's layout
        // params while the tab itself adds the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_timeline, toolbarTab, false);
        TabViewHolder holder = new TabViewHolder(view);
        holder.ivIcon.setImageResource(resId);
        holder.mViewTag.setText(tag);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Refreshes the header each time initData runs, issuing a new user-center request when
        // logged in.
        showUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline;
    }

    @Override
    public void onClick(View v) {
        // Ids come from the three counter buttons that the binding wires to onClick.
        switch (v.getId()) {
            case R.id.btn_attents:
                FansActivity.navToAttents(getActivity());
                break;
            case R.id.btn_fans:
                FansActivity.navToFans(getActivity());
                break;
            case R.id.btn_private:
                FansActivity.navToPrivate(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base has inflated the view, and keeps the binder for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; a callback that arrives after this point leaves them.
        unbinder.unbind();
    }
    public void showUserInfo() {
        // When logged out only the name changes and no request is made, so avatar, level and
        // counts keep what the layout shows.
        if (!UserInfo.getInstance().isLogin()) {
            tvUsername.setText("未登录");
        } else {
            tvUsername.setText(UserInfo.getInstance().getNickName());
            // head_me is passed to ImageLoadUtil as the avatar's fallback image.
            ImageLoadUtil.load(getActivity(), UserInfo.getInstance().getFaceUrl(), R.drawable.head_me, ivhead);
            UserManager.getInstance().loadUserCenterInfo(UserInfo.getInstance().getId(), new UserManager.CallBack<User>() {
                @Override
                public void onSuccess(User user) {
                    // The view may be gone (and its fields unbound) when the answer arrives.
                    if (getView() == null) return;
                    tvLevel.setText(user.getVipName());
                    // Counts are turned into text by joining with an empty string, since setText
                    // with a bare int is read as a resource id; 12 attents shows as "12".
                    tvAttentCount.setText(""+user.getAttents());
                    tvFansCount.setText(""+user.getFans());
                    tvPrivateCount.setText(""+user.getPrivates());
                }

                @Override
                public void onError(String errorMessage) {

                }
            });
        }
    }


    /**
     * Holds one tab view's icon and label, looked up once when the view is inflated.
     */
    private static class TabViewHolder {

        private ImageView ivIcon;
        private TextView mViewTag;

        private TabViewHolder(View rootView) {
            this.ivIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
            this.mViewTag = (TextView) rootView.findViewById(R.id.tv_tag);
        }

    }
}
