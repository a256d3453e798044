package com.net.qihangbao.redirect.resolverB.interface4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表加载状态：加载中显示转圈，失败显示"加载失败，点击重试"（点了回调 onFailedClickListener），
 * 内容就绪后整块隐藏。
 */
public class LoadingView extends FrameLayout {

    public interface LoadingViewListener {
        void onFailedClickListener();
    }

    private final ProgressBar progressBar;
    private final TextView failedText;
    private LoadingViewListener listener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failedText = new TextView(context);
        failedText.setText("加载失败，点击重试");
        failedText.setGravity(Gravity.CENTER);
        failedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFailedClickListener();
                }
            }
        });
        addView(failedText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLoading();
    }

    public void setListener(LoadingViewListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        failedText.setVisibility(GONE);
    }

    public void showFailed() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        failedText.setVisibility(VISIBLE);
    }

    public void showContentView() {
        setVisibility(GONE);
    }
}
