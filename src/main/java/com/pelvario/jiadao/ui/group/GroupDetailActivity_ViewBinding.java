/*
 * Binds GroupDetailActivity's annotated view fields to views found under the window's decor view.
 * Clicks on btnBuy are routed to the activity's onClick through a DebouncingOnClickListener, which
 * drops taps that arrive before the previous one has been handled. unbind clears every field and
 * the click listener, so the activity no longer holds the views.
 */
package com.pelvario.jiadao.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  private View btnBuyView;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // The one-argument form searches the whole window, so views anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.groupFace = Utils.findRequiredViewAsType(source, R.id.groupFace, "field 'groupFace'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.newCount = Utils.findRequiredViewAsType(source, R.id.newCount, "field 'newCount'", TextView.class);
    target.playCount = Utils.findRequiredViewAsType(source, R.id.playCount, "field 'playCount'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", TemplateTitle.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // btnBuy is looked up once and kept in btnBuyView, so unbind can remove its listener after the
    // activity's own field has been cleared.
    view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btnBuy, "field 'btnBuy'", ImageView.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Delegates to the activity's switch, which handles only R.id.btnBuy.
        target.onClick(clicked);
      }
    });
    target.layGroupBuy = Utils.findRequiredViewAsType(source, R.id.lay_group_buy, "field 'layGroupBuy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.groupFace = null;
    target.name = null;
    target.authorName = null;
    target.newCount = null;
    target.playCount = null;
    target.introduce = null;
    target.actionBar = null;
    target.tvPrice = null;
    target.btnBuy = null;
    target.layGroupBuy = null;

    // The listener is removed last. btnBuyView still holds the view even though target.btnBuy is
    // now null.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
