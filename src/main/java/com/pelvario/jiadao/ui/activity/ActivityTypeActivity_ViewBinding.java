/*
 * Connects ActivityTypeActivity's six views and its two click targets to the layout, and undoes
 * that on unbind. The one-argument constructor searches the window's decor view; the other
 * searches any given root. Each field is assigned by id, and btnSearch and btn_back get debouncing
 * click listeners that forward to the activity's onClick. unbind may run once: it clears the
 * target, nulls every field and removes both listeners.
 */
package com.pelvario.jiadao.ui.activity;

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
import com.pelvario.jiadao.ui.customview.TemplateTitle;

public class ActivityTypeActivity_ViewBinding implements Unbinder {
  private ActivityTypeActivity target;

  /**
   * Holding the clicked views here lets unbind detach their listeners after the activity's own
   * fields are nulled.
   */
  private View btnSearchClickView;

  private View btnBackClickView;

  @UiThread
  public ActivityTypeActivity_ViewBinding(ActivityTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTypeActivity_ViewBinding(final ActivityTypeActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.searchKey = Utils.findRequiredViewAsType(source, R.id.searchKey, "field 'searchKey'", EditText.class);
    View view;
    // The view is looked up once and then cast, so the same object is stored in btnSearch and
    // given the listener. The lookup fails if the id is absent, and the cast fails if the type
    // differs.
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", TextView.class);
    btnSearchClickView = view;
    // The debouncing listener ignores clicks that come in quick succession, then passes the view
    // to onClick, where its id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", TemplateTitle.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", LinearLayout.class);
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTypeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
    target.searchKey = null;
    target.btnSearch = null;
    target.actionBar = null;
    target.searchBar = null;
    target.btn_back = null;

    btnSearchClickView.setOnClickListener(null);
    btnSearchClickView = null;
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
  }
}
