/*
 * Receives RecyclerView item taps and long presses with the holder, its data item and its
 * position.
 */
package com.net.qihangbao.redirect.resolverC.util;

import android.support.v7.widget.RecyclerView;

public interface IRecyclerAdatperOnClickListener<T> {
    public abstract void OnItemClick(RecyclerView.ViewHolder v, T t, int pos);
    public abstract boolean OnItemLongClick(RecyclerView.ViewHolder v, T t, int pos);
}
