/*
 * Connects the DetailsAndSettings01218 layout to its annotated fields. The constructor finds each
 * view under a root view, stores it on the target, and for clickable ones installs a
 * DebouncingOnClickListener that forwards to onViewClicked. The clickable views are also kept in
 * fields of this object so unbind can clear their listeners. unbind nulls the target's fields,
 * removes the listeners, and may be called only once.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.net.qihangbao.R;

public class DetailsAndSettings01218_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks that unbind has already run.
   */
  private DetailsAndSettings01218 target;

  /**
   * The seven clickable views are kept only so unbind can remove the listeners installed on them.
   */
  private View backClick;
  private View remarksClick;
  private View labelClick;
  private View signatureClick;
  private View switchClick;
  private View complaintClick;
  private View deleteClick;

  @UiThread
  public DetailsAndSettings01218_ViewBinding(DetailsAndSettings01218 target) {
    // With only an activity, the decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsAndSettings01218_ViewBinding(final DetailsAndSettings01218 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backClick = view;
    // DebouncingOnClickListener drops a click that follows another too quickly. Each click is
    // passed on unchanged, so onViewClicked can switch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The text views are display-only, so they are looked up and cast in one step with no
    // listener.
    target.textRemarks = Utils.findRequiredViewAsType(source, R.id.text_remarks, "field 'textRemarks'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_remarks, "field 'clickRemarks' and method 'onViewClicked'");
    target.clickRemarks = Utils.castView(view, R.id.click_remarks, "field 'clickRemarks'", RelativeLayout.class);
    remarksClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textLabel = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'textLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_label, "field 'clickLabel' and method 'onViewClicked'");
    target.clickLabel = Utils.castView(view, R.id.click_label, "field 'clickLabel'", RelativeLayout.class);
    labelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textSignature = Utils.findRequiredViewAsType(source, R.id.text_signature, "field 'textSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_signature, "field 'clickSignature' and method 'onViewClicked'");
    target.clickSignature = Utils.castView(view, R.id.click_signature, "field 'clickSignature'", RelativeLayout.class);
    signatureClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The switch gets a click listener as well. That routes it through onViewClicked's blacklist
    // branch, apart from the checked-change listener the activity sets itself.
    view = Utils.findRequiredView(source, R.id.switch_add_black_list, "field 'switchAddBlackList' and method 'onViewClicked'");
    target.switchAddBlackList = Utils.castView(view, R.id.switch_add_black_list, "field 'switchAddBlackList'", Switch.class);
    switchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_complaint, "field 'clickComplaint' and method 'onViewClicked'");
    target.clickComplaint = Utils.castView(view, R.id.click_complaint, "field 'clickComplaint'", RelativeLayout.class);
    complaintClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete_friend, "field 'buttonDeleteFriend' and method 'onViewClicked'");
    target.buttonDeleteFriend = Utils.castView(view, R.id.button_delete_friend, "field 'buttonDeleteFriend'", Button.class);
    deleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAndSettings01218 target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so even a failure in the steps below leaves this
    // binding marked as unbound.
    this.target = null;

    target.back = null;
    target.textRemarks = null;
    target.clickRemarks = null;
    target.textLabel = null;
    target.clickLabel = null;
    target.textSignature = null;
    target.clickSignature = null;
    target.switchAddBlackList = null;
    target.clickComplaint = null;
    target.buttonDeleteFriend = null;

    // Removing each listener drops the reference it holds to the activity, and nulling the view
    // field drops this object's hold on the view.
    backClick.setOnClickListener(null);
    backClick = null;
    remarksClick.setOnClickListener(null);
    remarksClick = null;
    labelClick.setOnClickListener(null);
    labelClick = null;
    signatureClick.setOnClickListener(null);
    signatureClick = null;
    switchClick.setOnClickListener(null);
    switchClick = null;
    complaintClick.setOnClickListener(null);
    complaintClick = null;
    deleteClick.setOnClickListener(null);
    deleteClick = null;
  }
}
