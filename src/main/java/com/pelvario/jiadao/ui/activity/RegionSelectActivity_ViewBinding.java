/*
 * Assigns RegionSelectActivity's action bar, recycler view and selected-region text view from the
 * layout, and nulls them on unbind. The one-argument constructor searches the activity window's
 * decor view. Each lookup fails with an exception naming the field if the id is missing or the
 * view is of another type. unbind drops the activity reference first, so a second call throws
 * instead of clearing twice.
 */
package com.pelvario.jiadao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

public class RegionSelectActivity_ViewBinding implements Unbinder {
  private RegionSelectActivity target;

  @UiThread
  public RegionSelectActivity_ViewBinding(RegionSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionSelectActivity_ViewBinding(RegionSelectActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", TemplateTitle.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvSelectRegion = Utils.findRequiredViewAsType(source, R.id.tvSelectRegion, "field 'tvSelectRegion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionSelectActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionBar = null;
    target.recyclerView = null;
    target.tvSelectRegion = null;
  }
}
