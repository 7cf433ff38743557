/*
 * Binds GroupSearchActivity's container, search box, search button, search bar and back button.
 * Clicks on the search and back buttons go to the activity's onClick through listeners that filter
 * rapid repeated clicks. The one-argument constructor looks up all views from the activity
 * window's decor view. unbind nulls all five fields and removes both listeners, and calling it
 * twice throws.
 */
package com.pelvario.jiadao.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

public class GroupSearchActivity_ViewBinding implements Unbinder {
  private GroupSearchActivity target;

  private View btnSearchView;

  private View btnBackView;

  @UiThread
  public GroupSearchActivity_ViewBinding(GroupSearchActivity target) {
    // The decor view is the window's root, so every view in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSearchActivity_ViewBinding(final GroupSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view has another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.searchKey = Utils.findRequiredViewAsType(source, R.id.searchKey, "field 'searchKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", TextView.class);
    // The view is also kept as btnSearchView so unbind can remove its listener after the field is
    // nulled.
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", LinearLayout.class);
    btnBackView = view;
    // Only search and back are wired here; btn_channel gets its listener from the activity itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind fails at the check above instead of touching
    // cleared fields.
    this.target = null;

    target.container = null;
    target.searchKey = null;
    target.btnSearch = null;
    target.searchBar = null;
    target.btn_back = null;

    // Removing the listeners breaks their reference back to the activity through the captured
    // target.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
