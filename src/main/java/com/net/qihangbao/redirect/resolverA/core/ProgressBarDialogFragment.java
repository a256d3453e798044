/*
 * Shows one loading dialog from a static instance shared by all callers. It has no title, a
 * transparent background, and cannot be cancelled. showProgressBar creates the instance lazily. If
 * that instance is still attached, it is dismissed and a new one is shown in its place.
 * dismissProgressBar closes whichever instance is currently stored.
 */
package com.net.qihangbao.redirect.resolverA.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.net.qihangbao.R;

/**
 * 加载进度对话框
 */

public class ProgressBarDialogFragment extends DialogFragment {

    private ProgressBar progressBar;

    /**
     * Holds the dialog being shown or last shown, so dismissProgressBar works without a reference
     * from the caller.
     */
    private static ProgressBarDialogFragment progressBarDialogFragment ;

    public static void showProgressBar(Activity activity){

        if (progressBarDialogFragment == null) {
            synchronized (ProgressBarDialogFragment.class) {
                if (progressBarDialogFragment == null) {
                    progressBarDialogFragment = new ProgressBarDialogFragment();
                }
            }
        }
        // Showing the same fragment again while it is already added throws IllegalStateException,
        // so a loader that is still added is dismissed and replaced by a fresh instance.
        if (progressBarDialogFragment.getFragmentManager() != null) {
            progressBarDialogFragment.dismissAllowingStateLoss();
            progressBarDialogFragment = new ProgressBarDialogFragment();
        }
        // Uses the given activity's fragment manager, so the dialog belongs to whichever activity
        // called last.
        progressBarDialogFragment.show(activity.getFragmentManager(),"0");
    }

    public static void dismissProgressBar(){

        if (progressBarDialogFragment != null){
            progressBarDialogFragment.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // requestFeature only takes effect before content is added; onCreateView runs before the
        // dialog's content view is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and touches outside the dialog do not close it, so only dismissProgressBar
        // can remove it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
