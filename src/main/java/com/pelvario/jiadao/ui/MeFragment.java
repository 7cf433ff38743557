/*
 * Fills a profile tab with the current user's data and routes taps on it to other screens.
 * ButterKnife binds the view fields in onCreateView and releases them in onDestroyView. onResume
 * calls showUserInfo, which either resets everything to a logged-out look or shows nickname and
 * face from UserInfo and then fills the counters from UserManager's user-centre answer. onClick
 * maps view ids to navigation, sign-in and invitation. The server calls in showUserInfo, signIn
 * and invite answer through callbacks that first check the fragment still has its view.
 */
package com.pelvario.jiadao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.multdown.MutlDownActivity;
import com.pelvario.jiadao.service.ShareManager;
import com.pelvario.jiadao.service.UserManager;
import com.pelvario.jiadao.ui.activity.ActivityHomeActivity;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.ui.organ.OrganListActivity;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.UmengShare;

/**
 * "我的" tab: the user's name, level, VIP, coins, points and relation counts, plus the entries to
 * the user's own screens. Views and clicks are bound by MeFragment_ViewBinding.
 */
public class MeFragment extends Fragment {

    /**
     * These view fields are filled by ButterKnife.bind; they are null before onCreateView and
     * cleared again by unbind.
     */
    TextView tvUsername;
    TextView tvVipLevel;
    TextView tvCoins;
    TextView tvJifen;
    CircleImageView ivhead;
    ImageView ivQiandao;
    TextView tvQiandao;
    TextView tvAttentCount;
    LinearLayout btnAttents;
    TextView tvFansCount;
    LinearLayout btnFans;
    TextView tvPrivateCount;
    LinearLayout btnPrivate;
    TextView tvLevel;
    LinearLayout layOrgan;
    /**
     * Returned by bind and kept only so onDestroyView can release the bindings.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Must run before any view field is used, including by showUserInfo from onResume.
        unbinder = ButterKnife.bind(this, view);
        // The binding knows only the first rows; the live and activity rows are bound here.
        View.OnClickListener rows = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends these rows into the same switch as the bound views, so all routing stays
                // in one place.
                MeFragment.this.onClick(v);
            }
        };
        // Both rows share one listener; the switch tells them apart by id.
        view.findViewById(R.id.lay_live).setOnClickListener(rows);
        view.findViewById(R.id.lay_activity).setOnClickListener(rows);
        return view;
    }

    /**
     * Reloads on every resume, so a nickname or face changed in PersionalInfoActivity shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are released, which is why the server callbacks check getView
        // before touching them.
        unbinder.unbind();
    }

    public void showUserInfo() {
        // No server call is made for a logged-out user; every view is reset locally.
        if (!UserInfo.getInstance().isLogin()) {
            tvUsername.setText("未登录");
            // Nothing of the last user stays.
            ivhead.setImageResource(R.drawable.head_me);
            // Level labels are blanked, while the numeric counters below show "0".
            for (TextView tv : new TextView[] {tvLevel, tvVipLevel}) {
                tv.setText("");
            }
            for (TextView tv : new TextView[] {tvCoins, tvJifen, tvAttentCount, tvFansCount, tvPrivateCount}) {
                tv.setText("0");
            }
            tvQiandao.setText("签到");
            return;
        }
        // Nickname and face come from local UserInfo and show at once; the counters wait for the
        // server.
        tvUsername.setText(UserInfo.getInstance().getNickName());
        // Passes head_me, the same drawable the logged-out branch shows.
        ImageLoadUtil.load(getActivity(), UserInfo.getInstance().getFaceUrl(), R.drawable.head_me, ivhead);
        // Asks for the logged-in user's id. The counters keep their earlier text until this answer
        // arrives.
        UserManager.getInstance().loadUserCenterInfo(UserInfo.getInstance().getId(), new UserManager.CallBack<User>() {
            @Override
            public void onSuccess(User user) {
                // The view may be gone (and its fields unbound) when the answer arrives.
                if (getView() == null) {
                    return;
                }
                tvLevel.setText(user.getVipName());
                // For example, VIP level 3 shows as "VIP3".
                tvVipLevel.setText("VIP" + user.getVipLevel());
                // The "" + prefix makes a String, because setText(int) would treat the number as a
                // string resource id.
                tvCoins.setText("" + user.getCoins());
                tvJifen.setText("" + user.getScores());
                // sign == 1: already signed in today.
                tvQiandao.setText(user.getSign() == 1 ? "已签到" : "签到");
                tvAttentCount.setText("" + user.getAttents());
                tvFansCount.setText("" + user.getFans());
                tvPrivateCount.setText("" + user.getPrivates());
            }

            // Errors are ignored here, so the screen keeps whatever it showed before.
            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Rows without a screen of their own (btn_message, lay_to_vip, lay_shangcheng, tv_coins) do
     * nothing.
     */
    public void onClick(View v) {
        // An id that matches no case does nothing.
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
            // The sign-in icon, its label and the button around them all lead to the same call.
            case R.id.tv_qiandao:
            case R.id.iv_qiandao:
            case R.id.btn_qiandao:
                signIn();
                break;
            case R.id.lay_to_invit_parent:
                invite();
                break;
            case R.id.lay_shoucang:
                CollectActivity.navToCollect(getActivity());
                break;
            case R.id.btn_lishi:
                HistoryActivity.navToHistory(getActivity());
                break;
            case R.id.btn_xiazai:
                MutlDownActivity.navToDown(getActivity());
                break;
            case R.id.lay_live:
                LiveListActivity.navToLives(getActivity());
                break;
            case R.id.lay_activity:
                ActivityHomeActivity.navTo(getActivity());
                break;
            case R.id.lay_huodong:
                MyActivityOrderActivity.navToMyActivityOrder(getActivity());
                break;
            case R.id.lay_organ:
                OrganListActivity.navTo(getActivity());
                break;
            // Several views open the same screen: both points views go to ScoreActivity, and the
            // head, name and settings go to PersionalInfoActivity.
            case R.id.tv_jifen:
            case R.id.lay_jifen:
                ScoreActivity.navToScore(getActivity());
                break;
            case R.id.ivhead:
            case R.id.tv_username:
            case R.id.btn_setting:
                PersionalInfoActivity.navToPerionalInfo(getActivity());
                break;
            case R.id.lay_zhanghu:
                CardActivity.navShowMy2QRCard(getActivity());
                break;
            case R.id.lay_help:
                AboutActivity.navToAbout(getActivity());
                break;
        }
    }

    /**
     * Shows the server's message either way.
     */
    private void signIn() {
        // Both outcomes receive a text from the server that is shown as a toast.
        UserManager.getInstance().signIn(new UserManager.CallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                // The fragment may have lost its view while the request ran.
                if (getView() == null) {
                    return;
                }
                // Reloads the centre, which shows the new points and the day as signed.
                showUserInfo();
                // The toast comes after the reload has been started; it does not wait for the
                // reload's answer.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server for the invitation link, then opens the share panel with it.
     */
    private void invite() {
        // The link to share comes from the server, so nothing is shown until it answers.
        ShareManager.getInstance().invitation(new ShareManager.CallBack() {
            @Override
            public void success(String url) {
                if (getView() == null) {
                    return;
                }
                // Shares the fixed title and text together with the server's link.
                new UmengShare(getActivity()).share("邀请好友", url, "因惑得智，获得幸福!");
            }

            @Override
            public void failed(String reason) {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
