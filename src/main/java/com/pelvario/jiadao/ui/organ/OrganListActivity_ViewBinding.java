/*
 * Fills the activity's view fields from a view tree and routes the search and back buttons to its
 * onClick, then undoes both in unbind. The one-argument constructor uses the window's decor view
 * as that tree. Every lookup is required, so a missing id or a view of the wrong type fails while
 * constructing. unbind may run once; a second call throws IllegalStateException.
 */
package com.pelvario.jiadao.ui.organ;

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

public class OrganListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; null marks the binding as already undone.
   */
  private OrganListActivity target;

  /**
   * Kept so unbind can still reach the button after the target's field is nulled.
   */
  private View btnSearchView;

  private View btnBackView;

  @UiThread
  public OrganListActivity_ViewBinding(OrganListActivity target) {
    // The decor view must already contain the content layout, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganListActivity_ViewBinding(final OrganListActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.searchKey = Utils.findRequiredViewAsType(source, R.id.searchKey, "field 'searchKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", TextView.class);
    btnSearchView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap runs onClick once.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrganListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.searchKey = null;
    target.btnSearch = null;
    target.searchBar = null;
    target.btn_back = null;

    // Listeners are removed through the saved views, since the target's fields were nulled just
    // above.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
