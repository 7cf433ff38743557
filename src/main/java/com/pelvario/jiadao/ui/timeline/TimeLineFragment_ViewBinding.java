/*
 * Fills the timeline fragment's twelve view fields from its root view and routes the attents, fans
 * and private counter buttons to its onClick, then undoes both in unbind. Every lookup is
 * required, so a layout missing one of these ids, or holding a view of another type, fails while
 * constructing.
 */
package com.pelvario.jiadao.ui.timeline;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.CircleImageView;

public class TimeLineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is caught.
   */
  private TimeLineFragment target;

  /**
   * These three keep the clickable views so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View btnAttentsView;

  private View btnFansView;

  private View btnPrivateView;

  /**
   * Only this two-argument form exists, so the caller supplies the root; TimeLineFragment passes
   * the view from its base onCreateView.
   */
  @UiThread
  public TimeLineFragment_ViewBinding(final TimeLineFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", ViewPager.class);
    target.ivhead = Utils.findRequiredViewAsType(source, R.id.ivhead, "field 'ivhead'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvAttentCount = Utils.findRequiredViewAsType(source, R.id.tv_attent_count, "field 'tvAttentCount'", TextView.class);
    // A clickable view is found once, cast into the field and kept, so the same object gets the
    // listener and later loses it in unbind.
    view = Utils.findRequiredView(source, R.id.btn_attents, "field 'btnAttents' and method 'onClick'");
    target.btnAttents = Utils.castView(view, R.id.btn_attents, "field 'btnAttents'", LinearLayout.class);
    btnAttentsView = view;
    // The debouncing listener drops a tap that follows another too closely, so one quick double
    // tap opens FansActivity once.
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
  }

  @Override
  public void unbind() {
    TimeLineFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields read null, which is why late callbacks in
    // TimeLineFragment check getView first.
    target.toolbarTab = null;
    target.mainVpContainer = null;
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

    // Listeners come off through the saved views, since the fragment's fields are already null.
    btnAttentsView.setOnClickListener(null);
    btnAttentsView = null;
    btnFansView.setOnClickListener(null);
    btnFansView = null;
    btnPrivateView.setOnClickListener(null);
    btnPrivateView = null;
  }
}
