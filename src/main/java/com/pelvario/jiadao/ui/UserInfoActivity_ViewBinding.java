/*
 * Binds UserInfoActivity's @BindView fields to views in its layout and routes taps on the back
 * button and the follow label to the activity's onClick. The one-argument constructor looks views
 * up under the window's decor view. The two-argument one does the lookups and fails when a
 * required view is missing or of the wrong type. unbind reverses this once: it nulls each field
 * and detaches both click listeners, and a second call throws. The two clickable views are kept so
 * their listeners can be cleared later.
 */
package com.pelvario.jiadao.ui;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, where null marks the binding as already cleared.
   */
  private UserInfoActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View btnBackView;

  private View btnAttentStatusView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view is the root of the whole window, so it must be called after the layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description if the id is not in the
    // layout or the view has another type.
    target.ivhead = Utils.findRequiredViewAsType(source, R.id.ivhead, "field 'ivhead'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvAttentCount = Utils.findRequiredViewAsType(source, R.id.tv_attent_count, "field 'tvAttentCount'", TextView.class);
    target.btnAttents = Utils.findRequiredViewAsType(source, R.id.btn_attents, "field 'btnAttents'", LinearLayout.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    target.btnFans = Utils.findRequiredViewAsType(source, R.id.btn_fans, "field 'btnFans'", LinearLayout.class);
    target.tvPrivateCount = Utils.findRequiredViewAsType(source, R.id.tv_private_count, "field 'tvPrivateCount'", TextView.class);
    target.btnPrivate = Utils.findRequiredViewAsType(source, R.id.btn_private, "field 'btnPrivate'", LinearLayout.class);
    target.layHeader = Utils.findRequiredViewAsType(source, R.id.lay_header, "field 'layHeader'", LinearLayout.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", ViewPager.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_Layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Looked up as a plain View first so the same view both fills the field and gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener ignores further clicks on bound views until the main thread resets
    // it, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_AttentStatus, "field 'btnAttentStatus' and method 'onClick'");
    target.btnAttentStatus = Utils.castView(view, R.id.btn_AttentStatus, "field 'btnAttentStatus'", TextView.class);
    btnAttentStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // No listener is set here; UserInfoActivity adds the switch listener after the profile loads.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btnSwitch, "field 'btnSwitch'", Switch.class);
    target.layPrivate = Utils.findRequiredViewAsType(source, R.id.lay_private, "field 'layPrivate'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivhead = null;
    target.tvUsername = null;
    target.tvAddress = null;
    target.tvLevel = null;
    target.tvAttentCount = null;
    target.btnAttents = null;
    target.tvFansCount = null;
    target.btnFans = null;
    target.tvPrivateCount = null;
    target.btnPrivate = null;
    target.layHeader = null;
    target.headLayout = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.toolbarTab = null;
    target.appBarLayout = null;
    target.mainVpContainer = null;
    target.nsv = null;
    target.coordinatorLayout = null;
    target.btnBack = null;
    target.btnAttentStatus = null;
    target.btnSwitch = null;
    target.layPrivate = null;
    target.tvTitle = null;

    // Removes the listeners, which hold the activity through their anonymous classes, before
    // dropping the views.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnAttentStatusView.setOnClickListener(null);
    btnAttentStatusView = null;
  }
}
