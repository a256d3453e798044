package com.net.qihangbao.redirect.resolverA.getset;

/**
 * 发现页菜单项: an icon and a title that open link in WebActivity_01202.
 */
public class DiscoverMenu {
    private int id;
    private String title;
    private String icon;
    private String link;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
