/*
 * Wires His_Details_01165's back and click_send views to its onViewClicked through debouncing
 * click listeners, and keeps both views so unbind can detach them.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.net.qihangbao.R;

public class His_Details_01165_ViewBinding implements Unbinder {
  private His_Details_01165 target;

  private View backView;

  private View clickSendView;

  @UiThread
  public His_Details_01165_ViewBinding(His_Details_01165 target) {
    // Uses the activity window's decor view as the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public His_Details_01165_ViewBinding(final His_Details_01165 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the bound method in its message.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_send, "method 'onViewClicked'");
    clickSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
    clickSendView.setOnClickListener(null);
    clickSendView = null;

  }
}
