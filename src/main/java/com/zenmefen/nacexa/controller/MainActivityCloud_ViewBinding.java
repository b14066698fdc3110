/*
 * Connects the views of a MainActivityCloud layout to that activity's fields and clears them
 * again. The constructor finds nineteen views by id in a source view and assigns each, cast to its
 * expected class, to a field of the target. These are images, warning icons and their frame, three
 * server names, three badges, three server rows and a show-more icon. unbind forgets the target
 * and nulls the same nineteen fields. It may run only once per binding; a second call throws.
 */
package com.zenmefen.nacexa.controller;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmefen.nacexa.R;

public class MainActivityCloud_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private MainActivityCloud target;

  @UiThread
  public MainActivityCloud_ViewBinding(MainActivityCloud target) {
    // Defaults the search root to the window's decor view, so the activity's content view has to
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityCloud_ViewBinding(MainActivityCloud target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent or
    // the view has another class. Binding therefore fails as a whole unless all nineteen ids are
    // present with these types.
    target.image0 = Utils.findRequiredViewAsType(source, R.id.imageView0, "field 'image0'", ImageView.class);
    target.imageViewWarning = Utils.findRequiredViewAsType(source, R.id.imageViewWarning, "field 'imageViewWarning'", ImageView.class);
    target.frameLayoutImageWarning = Utils.findRequiredViewAsType(source, R.id.frame_layout_image_warning, "field 'frameLayoutImageWarning'", FrameLayout.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'image1'", ImageView.class);
    target.imageViewWarning1 = Utils.findRequiredViewAsType(source, R.id.imageViewWarning1, "field 'imageViewWarning1'", ImageView.class);
    target.imageViewWarning2 = Utils.findRequiredViewAsType(source, R.id.imageViewWarning2, "field 'imageViewWarning2'", ImageView.class);
    target.imageViewWarning3 = Utils.findRequiredViewAsType(source, R.id.imageViewWarning3, "field 'imageViewWarning3'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'image3'", ImageView.class);
    // The server name fields are bound to generic ids in order: textView1 to serverName1,
    // textView2 to serverName2 and textView3 to serverName3. Renaming an id in the layout means
    // changing the matching line here.
    target.serverName1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'serverName1'", TextView.class);
    target.serverName2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'serverName2'", TextView.class);
    target.serverName3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'serverName3'", TextView.class);
    // Each badge TextView is paired by its number with a server row and a server name, for example
    // badge2 with server2 and serverName2.
    target.badge1 = Utils.findRequiredViewAsType(source, R.id.badge_notification1, "field 'badge1'", TextView.class);
    target.badge2 = Utils.findRequiredViewAsType(source, R.id.badge_notification2, "field 'badge2'", TextView.class);
    target.badge3 = Utils.findRequiredViewAsType(source, R.id.badge_notification3, "field 'badge3'", TextView.class);
    target.server1 = Utils.findRequiredViewAsType(source, R.id.server1, "field 'server1'", LinearLayout.class);
    target.server2 = Utils.findRequiredViewAsType(source, R.id.server2, "field 'server2'", LinearLayout.class);
    target.server3 = Utils.findRequiredViewAsType(source, R.id.server3, "field 'server3'", LinearLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'showMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityCloud target = this.target;
    // The null check on the copied reference makes a repeated unbind fail loudly rather than
    // silently clearing fields of an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity keeps no references to these views; any later access through these
    // fields gets null.
    target.image0 = null;
    target.imageViewWarning = null;
    target.frameLayoutImageWarning = null;
    target.image1 = null;
    target.imageViewWarning1 = null;
    target.imageViewWarning2 = null;
    target.imageViewWarning3 = null;
    target.image2 = null;
    target.image3 = null;
    target.serverName1 = null;
    target.serverName2 = null;
    target.serverName3 = null;
    target.badge1 = null;
    target.badge2 = null;
    target.badge3 = null;
    target.server1 = null;
    target.server2 = null;
    target.server3 = null;
    target.showMore = null;
  }
}
