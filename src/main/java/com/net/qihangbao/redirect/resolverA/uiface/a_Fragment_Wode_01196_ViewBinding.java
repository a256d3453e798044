/*
 * Fills the fragment's two ButterKnife fields from the inflated view and sets them back to null on
 * unbind.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.net.qihangbao.R;

public class a_Fragment_Wode_01196_ViewBinding implements Unbinder {
  private a_Fragment_Wode_01196 target;

  @UiThread
  public a_Fragment_Wode_01196_ViewBinding(a_Fragment_Wode_01196 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type, and the quoted field
    // name appears in that error.
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", RelativeLayout.class);
    target.textIsAttention = Utils.findRequiredViewAsType(source, R.id.text_is_attention, "field 'textIsAttention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    a_Fragment_Wode_01196 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here makes any later unbind throw instead of clearing the fields twice.
    this.target = null;

    target.realName = null;
    target.textIsAttention = null;
  }
}
