/*
 * Serves a fixed list of pre-built Views as ViewPager pages, adding a page's View to the container
 * when it is created and removing it when it is destroyed. Each View is also its own page key.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Viewpager的适配器
 */
public class MyViewPagerAdapter extends PagerAdapter {

    // 页卡内容
    private List<View> viewLists;

    // 通过构造函数传入页卡内容
    public MyViewPagerAdapter(List<View> views) {
        this.viewLists = views;
    }

    // 获得当前页卡的个数
    @Override
    public int getCount() {
        // A null list yields zero pages.
        if (viewLists != null) {
            return viewLists.size();
        }

        return 0;
    }

    // 判断view是否来自于object
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page's View itself as its
        // key.
        return arg0 == arg1;
    }

    // 销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The View is looked up by position in the list; it is the same View that instantiateItem
        // added for that position.
        container.removeView(viewLists.get(position));
    }

    // 初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 给container添加一个view
        container.addView(viewLists.get(position));

        // 最后要返回其Object类型的对象，这里直接返回View的实例对象即可。
        return viewLists.get(position);
    }
}
