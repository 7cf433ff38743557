/*
 * Binds MeFragment's views from a source view. It also routes their clicks to the fragment's
 * single onClick method. The constructor looks up each required view by id and stores fifteen of
 * them in the fragment's fields. It gives each of twenty-three views a debouncing click listener
 * and keeps a reference to each of those views here. unbind() reverses both steps and may run only
 * once per binding. A second call throws, because the target reference it checks has already been
 * cleared.
 */
package com.pelvario.jiadao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It is set in the constructor and nulled by unbind(),
   * which uses it as the "already unbound" marker.
   */
  private MeFragment target;

  /**
   * Each view that received a click listener is held here, so unbind() can detach the listener.
   * Fields of the target are not used for this, because eight of these views are never stored on
   * the fragment, and unbind() has already nulled the fragment's fields by the time it detaches
   * listeners.
   */
  private View tvUsernameView;
  private View tvCoinsView;
  private View tvJifenView;
  private View ivheadView;
  private View ivQiandaoView;
  private View tvQiandaoView;
  private View btnAttentsView;
  private View btnFansView;
  private View btnPrivateView;
  private View layOrganView;
  private View btnMessageView;
  private View btnSettingView;
  private View btnQiandaoView;
  private View btnLishiView;
  private View btnXiazaiView;
  private View layToVipView;
  private View layToInvitParentView;
  private View layZhanghuView;
  private View layJifenView;
  private View layShoucangView;
  private View layHuodongView;
  private View layShangchengView;
  private View layHelpView;

  /**
   * Every lookup is required, so the layout under source must contain each id listed below. A
   * missing id or a view of the wrong class throws while binding, and the error uses the quoted
   * description to name the field or method involved. Lookups run in a fixed order, so the first
   * missing view stops binding of all later ones.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The same View instance is reused three ways: it is cast into the fragment field, kept
    // locally for unbind(), and given the click listener. One lookup therefore serves both the
    // field binding and the method binding.
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onClick'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    tvUsernameView = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous click is still
    // pending, so a fast double tap reaches onClick once. Every listener forwards the clicked view
    // itself, and the fragment's onClick must tell the views apart by that argument, typically by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is display-only: it is bound to a field but gets no click listener, so it has no
    // binder field and unbind() only nulls the fragment field.
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_coins, "field 'tvCoins' and method 'onClick'");
    target.tvCoins = Utils.castView(view, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    tvCoinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jifen, "field 'tvJifen' and method 'onClick'");
    target.tvJifen = Utils.castView(view, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    tvJifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The head image must be a CircleImageView. A plain ImageView under this id would fail the
    // cast, even though the click wiring would still be valid.
    view = Utils.findRequiredView(source, R.id.ivhead, "field 'ivhead' and method 'onClick'");
    target.ivhead = Utils.castView(view, R.id.ivhead, "field 'ivhead'", CircleImageView.class);
    ivheadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qiandao, "field 'ivQiandao' and method 'onClick'");
    target.ivQiandao = Utils.castView(view, R.id.iv_qiandao, "field 'ivQiandao'", ImageView.class);
    ivQiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qiandao, "field 'tvQiandao' and method 'onClick'");
    target.tvQiandao = Utils.castView(view, R.id.tv_qiandao, "field 'tvQiandao'", TextView.class);
    tvQiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The count text views are bound without listeners. Each sits beside a clickable container
    // bound right after it, and that container receives the taps.
    target.tvAttentCount = Utils.findRequiredViewAsType(source, R.id.tv_attent_count, "field 'tvAttentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_attents, "field 'btnAttents' and method 'onClick'");
    target.btnAttents = Utils.castView(view, R.id.btn_attents, "field 'btnAttents'", LinearLayout.class);
    btnAttentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_fans, "field 'btnFans' and method 'onClick'");
    target.btnFans = Utils.castView(view, R.id.btn_fans, "field 'btnFans'", LinearLayout.class);
    btnFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPrivateCount = Utils.findRequiredViewAsType(source, R.id.tv_private_count, "field 'tvPrivateCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_private, "field 'btnPrivate' and method 'onClick'");
    target.btnPrivate = Utils.castView(view, R.id.btn_private, "field 'btnPrivate'", LinearLayout.class);
    btnPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_organ, "field 'layOrgan' and method 'onClick'");
    target.layOrgan = Utils.castView(view, R.id.lay_organ, "field 'layOrgan'", LinearLayout.class);
    layOrganView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the views are bound only for clicks. The fragment has no field for them, so
    // the description mentions only the method, and the only reference to each view is the binder
    // field.
    view = Utils.findRequiredView(source, R.id.btn_message, "method 'onClick'");
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qiandao, "method 'onClick'");
    btnQiandaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lishi, "method 'onClick'");
    btnLishiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xiazai, "method 'onClick'");
    btnXiazaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lay_* containers are wired the same way as the btn_* views above; onClick receives the
    // container view, not any child inside it.
    view = Utils.findRequiredView(source, R.id.lay_to_vip, "method 'onClick'");
    layToVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_to_invit_parent, "method 'onClick'");
    layToInvitParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_zhanghu, "method 'onClick'");
    layZhanghuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_jifen, "method 'onClick'");
    layJifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_shoucang, "method 'onClick'");
    layShoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_huodong, "method 'onClick'");
    layHuodongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_shangcheng, "method 'onClick'");
    layShangchengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last click binding. If the layout lacks lay_help, binding fails here after all
    // earlier listeners are already attached.
    view = Utils.findRequiredView(source, R.id.lay_help, "method 'onClick'");
    layHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fragment's fields first, then detaches every listener and drops the binder's view
   * references. This lets the views and fragment be released once the view hierarchy is gone. It
   * must be called at most once; the fragment must not touch its bound fields afterwards.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind() finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means the guard above trips on a repeat call even
    // if something below throws.
    this.target = null;

    // Only the fifteen fields assigned in the constructor are nulled. The eight click-only views
    // have no fragment field to clear.
    target.tvUsername = null;
    target.tvVipLevel = null;
    target.tvCoins = null;
    target.tvJifen = null;
    target.ivhead = null;
    target.ivQiandao = null;
    target.tvQiandao = null;
    target.tvAttentCount = null;
    target.btnAttents = null;
    target.tvFansCount = null;
    target.btnFans = null;
    target.tvPrivateCount = null;
    target.btnPrivate = null;
    target.tvLevel = null;
    target.layOrgan = null;

    // Setting the listener to null removes the anonymous listener, which holds a reference to the
    // fragment, from each view that still exists.
    tvUsernameView.setOnClickListener(null);
    tvUsernameView = null;
    tvCoinsView.setOnClickListener(null);
    tvCoinsView = null;
    tvJifenView.setOnClickListener(null);
    tvJifenView = null;
    ivheadView.setOnClickListener(null);
    ivheadView = null;
    ivQiandaoView.setOnClickListener(null);
    ivQiandaoView = null;
    tvQiandaoView.setOnClickListener(null);
    tvQiandaoView = null;
    btnAttentsView.setOnClickListener(null);
    btnAttentsView = null;
    btnFansView.setOnClickListener(null);
    btnFansView = null;
    btnPrivateView.setOnClickListener(null);
    btnPrivateView = null;
    layOrganView.setOnClickListener(null);
    layOrganView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnQiandaoView.setOnClickListener(null);
    btnQiandaoView = null;
    btnLishiView.setOnClickListener(null);
    btnLishiView = null;
    btnXiazaiView.setOnClickListener(null);
    btnXiazaiView = null;
    layToVipView.setOnClickListener(null);
    layToVipView = null;
    layToInvitParentView.setOnClickListener(null);
    layToInvitParentView = null;
    layZhanghuView.setOnClickListener(null);
    layZhanghuView = null;
    layJifenView.setOnClickListener(null);
    layJifenView = null;
    layShoucangView.setOnClickListener(null);
    layShoucangView = null;
    layHuodongView.setOnClickListener(null);
    layHuodongView = null;
    layShangchengView.setOnClickListener(null);
    layShangchengView = null;
    // This entry pairs with the last binding in the constructor. Adding a new click view needs a
    // matching field, a constructor binding and a detach line here.
    layHelpView.setOnClickListener(null);
    layHelpView = null;
  }
}
