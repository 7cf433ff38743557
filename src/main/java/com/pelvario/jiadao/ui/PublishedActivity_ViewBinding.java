/*
 * Binds PublishedActivity's eleven views (action bar, progress bar, both text fields, the summary
 * image, title, content and layout, the image grid, the visibility row and the scrolling form) to
 * its fields by resource id. No listeners are set here; the activity wires its own. unbind()
 * clears the same fields and may run only once.
 */
package com.pelvario.jiadao.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.LineControllerView;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.jaeger.ninegridimageview.NineGridImageView;

public class PublishedActivity_ViewBinding implements Unbinder {
  private PublishedActivity target;

  public PublishedActivity_ViewBinding(PublishedActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PublishedActivity_ViewBinding(PublishedActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // names the field in the error, so activity_public must contain every one of these ids.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TemplateTitle.class);
    target.uploadProgress = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'uploadProgress'", ProgressBar.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", EditText.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.sourceImageView = Utils.findRequiredViewAsType(source, R.id.sourceImageView, "field 'sourceImageView'", ImageView.class);
    target.sourceTitle = Utils.findRequiredViewAsType(source, R.id.sourceTitle, "field 'sourceTitle'", TextView.class);
    target.sourceContent = Utils.findRequiredViewAsType(source, R.id.sourceContent, "field 'sourceContent'", TextView.class);
    target.laySourceNew = Utils.findRequiredViewAsType(source, R.id.lay_source_new, "field 'laySourceNew'", LinearLayout.class);
    target.nineGridImageView = Utils.findRequiredViewAsType(source, R.id.nineGridImageView, "field 'nineGridImageView'", NineGridImageView.class);
    target.openLine = Utils.findRequiredViewAsType(source, R.id.openLine, "field 'openLine'", LineControllerView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", ScrollView.class);
  }

  @Override
  public void unbind() {
    PublishedActivity target = this.target;
    // The first call nulls target, so any later call fails here before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.uploadProgress = null;
    target.editTitle = null;
    target.editText = null;
    target.sourceImageView = null;
    target.sourceTitle = null;
    target.sourceContent = null;
    target.laySourceNew = null;
    target.nineGridImageView = null;
    target.openLine = null;
    target.layContent = null;
  }
}
