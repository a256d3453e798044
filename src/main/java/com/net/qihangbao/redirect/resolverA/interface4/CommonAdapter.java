/*
 * Turns the multi-type list adapter into a single-layout one. It registers one delegate that
 * accepts every item, always reports the layout id passed to the constructor and forwards binding
 * to the subclass's convert. A subclass only has to implement convert.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;

import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/**
 * des:针对单布局/多布局的BaseAdapter
 */

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T>
{

    public CommonAdapter(Context context, final int layoutId, List<T> datas)
    {
        super(context, datas);

        // isForViewType answers true for any item and position, so this single delegate serves
        // every row with the same layout.
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public boolean isForViewType(T item, int position)
            {
                return true;
            }

            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                // Forwards to the outer abstract convert, so a subclass binds rows without dealing
                // with the delegate object.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Every row is enabled unless a subclass says otherwise.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return super.isEnabled(position);
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);

}
