package com.net.qihangbao.redirect.resolverB.interface2.redpacked;

/**
 * 红包对话框点击监听
 */

public interface OnRedPacketDialogClickListener {

    /**
     * 点击了打开红包按钮
     */
    public void onOpenClick();

    /**
     * 点击了关闭按钮
     */
    public void onCloseClick();
}
