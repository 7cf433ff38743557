/*
 * Binds the single name text view of a region row into a TypeViewHolder when constructed, and
 * nulls it on unbind. The lookup fails if the row layout lacks tvName or if that view is not a
 * TextView, and calling unbind a second time throws.
 */
package com.pelvario.jiadao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

public class RegionAdapter$TypeViewHolder_ViewBinding implements Unbinder {
  private RegionAdapter.TypeViewHolder target;

  @UiThread
  public RegionAdapter$TypeViewHolder_ViewBinding(RegionAdapter.TypeViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionAdapter.TypeViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvName = null;
  }
}
