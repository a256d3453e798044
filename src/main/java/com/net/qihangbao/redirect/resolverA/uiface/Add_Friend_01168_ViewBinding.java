/*
 * Links the tv1 field of Add_Friend_01168 to its TextView. The one-argument constructor searches
 * from the window's decor view. unbind clears the field and the target, and throws if called a
 * second time.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.net.qihangbao.R;

public class Add_Friend_01168_ViewBinding implements Unbinder {
  private Add_Friend_01168 target;

  @UiThread
  public Add_Friend_01168_ViewBinding(Add_Friend_01168 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Add_Friend_01168_ViewBinding(Add_Friend_01168 target, View source) {
    this.target = target;

    // Fails at bind time if R.id.tv1 is missing from the layout or is not a TextView.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Add_Friend_01168 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
  }
}
