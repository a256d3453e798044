/*
 * Fills in a shared header layout. setHead looks up the back area, title and right area inside the
 * given view, then sets the icons, the listener and the title text. It keeps the two button
 * containers and the title in static fields. The other setters act only on the views stored by the
 * most recent setHead call and do nothing before one has been made, so setHead must run first for
 * each screen.
 */
package com.net.qihangbao.redirect.resolverC.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;

public class CommonHeadUtil {

    /**
     * Set by setHead, these keep pointing at the last header passed in until another setHead call
     * replaces them.
     */
    public static LinearLayout head_back, head_right;

    public static TextView head_title;

    /**
     * 设置common head view信息
     *
     * @param resId_LeftIconPath  0则不显示, 且不可点击
     * @param resId_RightIconPath 0则不显示, 且不可点击
     */
    public static void setHead(View view, String title, int resId_LeftIconPath, int resId_RightIconPath, View.OnClickListener t) {
        // A null view leaves the stored fields untouched, so the later setters still act on the
        // previous header.
        if (view == null) {
            return;
        }
        View v = view;
        head_back = (LinearLayout) v.findViewById(R.id.common_head_back);
        ImageView head_back_icon = (ImageView) v.findViewById(R.id.common_head_back_icon);
        head_title = (TextView) v.findViewById(R.id.common_head_title);
        head_right = (LinearLayout) v.findViewById(R.id.common_head_right);
        ImageView head_right_icon = (ImageView) v.findViewById(R.id.common_head_right_icon);
        // A zero resource id means no button: the area becomes INVISIBLE, which keeps its layout
        // space, and no listener is attached.
        if (resId_LeftIconPath != 0) {
            head_back_icon.setImageResource(resId_LeftIconPath);
            // One listener serves both buttons, so it has to tell them apart by the clicked view.
            head_back.setOnClickListener(t);
        } else {
            head_back.setVisibility(View.INVISIBLE);
        }
        if (resId_RightIconPath != 0) {
            head_right_icon.setImageResource(resId_RightIconPath);
            head_right.setOnClickListener(t);
        } else {
            head_right.setVisibility(View.INVISIBLE);
        }
        head_title.setText(title);
    }

    public static void setLeftButtonShow(boolean b) {
        if (head_back == null) {
            return;
        }
        if (b) {
            head_back.setVisibility(View.VISIBLE);
        } else {
            // GONE here, unlike the INVISIBLE used by setHead, also frees the layout space the
            // button took.
            head_back.setVisibility(View.GONE);
        }
    }

    public static void setRightButtonShow(boolean b) {
        if (head_right == null) {
            return;
        }
        if (b) {
            head_right.setVisibility(View.VISIBLE);
        } else {
            head_right.setVisibility(View.GONE);
        }
    }

    public static void setTitle(String title) {
        if (head_title == null) {
            return;
        }
        if (head_title != null) {
            // A null title is shown as an empty string, whereas setHead passes its title through
            // unchanged.
            head_title.setText(title == null ? "" : title);
        }
    }
}
