/*
 * Connects the two @BindView fields of Group_manage_01168 to their views, searching the window's
 * decor view unless another root is given; unbind clears the fields and may run only once.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.net.qihangbao.R;

public class Group_manage_01168_ViewBinding implements Unbinder {
  private Group_manage_01168 target;

  @UiThread
  public Group_manage_01168_ViewBinding(Group_manage_01168 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Group_manage_01168_ViewBinding(Group_manage_01168 target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a TextView, naming the field in the
    // message.
    target.textGroupId = Utils.findRequiredViewAsType(source, R.id.text_group_id, "field 'textGroupId'", TextView.class);
    target.textGroupNum = Utils.findRequiredViewAsType(source, R.id.text_group_num, "field 'textGroupNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Group_manage_01168 target = this.target;
    // The target is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textGroupId = null;
    target.textGroupNum = null;
  }
}
