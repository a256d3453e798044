/*
 * Shows one shared, untitled loading dialog over an activity and hides it again. showProgressBar
 * creates the single static instance on first use and shows it with tag "0". It then runs pending
 * fragment transactions at once, so a repeat call sees the fragment as added and returns.
 * dismissProgressBar dismisses that same instance. onCreateView strips the dialog's title and
 * background and blocks cancelling before inflating the loading layout.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.net.qihangbao.R;

public class ProgressBarDialogFragment extends DialogFragment {

    /**
     * Lives across activities and calls, so at most one loading dialog exists.
     */
    private static ProgressBarDialogFragment progressBarDialogFragment;
    private ProgressBar progressBar;

    /**
     * The instance is created once and reused; showing it again while it is already added is
     * skipped.
     */
    public static void showProgressBar(Activity activity) {
        if (progressBarDialogFragment == null) {
            // Creation is checked again under the class lock so two threads do not each build an
            // instance.
            synchronized (ProgressBarDialogFragment.class) {
                if (progressBarDialogFragment == null) {
                    progressBarDialogFragment = new ProgressBarDialogFragment();
                }
            }
        }

        if (progressBarDialogFragment.isAdded()) {
            return;
        }
        progressBarDialogFragment.show(activity.getFragmentManager(), "0");
        // show only schedules the transaction; running it now marks the fragment as added before
        // returning, so a quick second call does not show it twice.
        activity.getFragmentManager().executePendingTransactions();
    }

    public static void dismissProgressBar() {
        if (progressBarDialogFragment != null) {
            progressBarDialogFragment.dismiss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A window feature must be requested before content is set, which DialogFragment does
        // after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A zero colour is fully transparent, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_loading, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
