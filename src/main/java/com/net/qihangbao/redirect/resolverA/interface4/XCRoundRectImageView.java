package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.util.AttributeSet;

import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;

/**
 * 圆角矩形头像（通讯录列表）
 */
public class XCRoundRectImageView extends SelectableRoundedImageView {

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
