/*
 * Looks up the red-packet dialog's views inside the source view and stores them in the
 * RedPacketViewHolder's fields. Clicks on the close and open images are sent to the holder's
 * single onClick method. The constructor must run before the holder's view fields are read.
 * Afterwards, unbind clears every field and detaches both listeners, and it may be called only
 * once.
 */
package com.net.qihangbao.redirect.resolverB.interface2.redpacked;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.net.qihangbao.R;

public class RedPacketViewHolder_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, which sets it to null to mark the binding as cleared.
     */
    private RedPacketViewHolder target;

    /**
     * Kept so that unbind can remove the close image's click listener.
     */
    private View view2131297014;

    private View view2131297031;

    @UiThread
    public RedPacketViewHolder_ViewBinding(final RedPacketViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming this field and method if the layout lacks
        // the id, so a missing view fails at bind time instead of showing up later as a null
        // field.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        view2131297014 = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself on
        // the main thread, so a fast double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_open, "field 'mIvOpen' and method 'onClick'");
        target.mIvOpen = Utils.castView(view, R.id.iv_open, "field 'mIvOpen'", ImageView.class);
        view2131297031 = view;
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
        RedPacketViewHolder target = this.target;
        // A second unbind throws here rather than reaching the views below, which have already
        // been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvMsg = null;
        target.mIvOpen = null;

        view2131297014.setOnClickListener(null);
        view2131297014 = null;
        view2131297031.setOnClickListener(null);
        view2131297031 = null;
    }
}
