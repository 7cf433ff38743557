/*
 * Sets the fragment's recyclerView and swipeRefreshLayout fields from views found under the source
 * view, and sets them back to null on unbind.
 */
package com.pelvario.jiadao.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

/**
 * Binds BaseRecyclerFragment's list and its refresh layout; subclasses without their own binding
 * use this one. A missing id throws while binding.
 */
public class BaseRecyclerFragment_ViewBinding implements Unbinder {
  private BaseRecyclerFragment target;

  @UiThread
  public BaseRecyclerFragment_ViewBinding(BaseRecyclerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // The view with id recycler_fresh must be a RecyclerRefreshLayout, because
    // findRequiredViewAsType checks the view against that class.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.recycler_fresh, "field 'swipeRefreshLayout'", RecyclerRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyclerFragment target = this.target;
    // The first unbind sets target to null, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
