/*
 * Fills a TypeViewHolder's icon and title fields from its inflated row view, and clears them on
 * unbind so the holder stops holding those views.
 */
package com.pelvario.jiadao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

public class TypesAdapter$TypeViewHolder_ViewBinding implements Unbinder {
  private TypesAdapter.TypeViewHolder target;

  @UiThread
  public TypesAdapter$TypeViewHolder_ViewBinding(TypesAdapter.TypeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong class, so
    // item_activity_type must contain both ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypesAdapter.TypeViewHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
