package com.net.qihangbao.redirect.resolverA.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按弹出菜单: a dark horizontal strip of options shown at the given screen point (centred on x); tapping an option closes it and reports the option's index.
 */
public class PopupList {

    public interface PopupListListener {
        /** Asked before showing; false keeps the menu closed. */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private Context mContext;
    private PopupWindow mPopupWindow;

    public PopupList(Context context) {
        mContext = context;
    }

    /**
     * @param contextView     the pressed row
     * @param contextPosition its position in the list
     * @param rawX            screen x the menu is centred on
     * @param rawY            screen y of the menu's top edge
     */
    public void showPopupListWindow(final View contextView, final int contextPosition, int rawX, int rawY,
                                    List<String> popupItemList, final PopupListListener listener) {
        View adapterView = contextView.getParent() instanceof View ? (View) contextView.getParent() : contextView;
        if (popupItemList == null || popupItemList.isEmpty()
                || (listener != null && !listener.showPopupList(adapterView, contextView, contextPosition))) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        int padH = (int) (14 * density), padV = (int) (8 * density);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(5 * density);
        layout.setBackgroundDrawable(background);
        for (int i = 0; i < popupItemList.size(); i++) {
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(popupItemList.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setPadding(padH, padV, padH, padV);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPopupListClick(contextView, contextPosition, position);
                }
                hidePopupListWindow();
            });
            layout.addView(item);
        }

        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(contextView, Gravity.NO_GRAVITY,
                rawX - layout.getMeasuredWidth() / 2, rawY);
    }

    public void hidePopupListWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
