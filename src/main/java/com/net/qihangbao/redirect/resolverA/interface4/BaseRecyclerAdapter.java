/*
 * Base adapter that puts an optional header view before a list of items and an optional footer
 * view after it, handing only data rows to subclasses through onCreateView and onBindView.
 * getItemCount and getItemViewType derive the row layout from which of the two views are set.
 * getRealPosition maps an adapter position back to a list index by removing the header's slot.
 * Click and long-click listeners are attached during binding, and in grid and staggered layouts
 * the header and footer span the whole row.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns only these three values, so a subclass's onCreateView always
     * receives 2 (TYPE_NORMAL).
     */
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的
    /**
     * Set when the adapter is attached to a RecyclerView; ifGridLayoutManager does nothing while
     * it is null.
     */
    protected RecyclerView mRecyclerView;
    protected onItemClickListener mOnItemClickListener;
    protected onLongItemClickListener mOnLongItemClickListener;
    /**
     * Starts empty. addDatas swaps in the caller's own list, not a copy.
     */
    protected List<T> mDatas = new ArrayList<>();
    private View mHeaderView = null;
    private View mFooterView = null;

    public interface onItemClickListener<T> {
        void onItemClick(View view, int position, T datas);
    }

    public interface onLongItemClickListener<T> {
        void onItemLongClick(View v, int position, T datas);
    }

    public void addOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void addOnLongItemClickListener(onLongItemClickListener listener) {
        this.mOnLongItemClickListener = listener;
    }

    public View getHeader() {
        return mHeaderView;
    }

    public void addHeader(View header) {
        // Adding a header shifts every data row by one; getRealPosition subtracts it back. Only
        // the first header is kept and notified, as with the footer.
        if (mHeaderView == null) {
            mHeaderView = header;
            notifyItemInserted(0);
        }
    }

    public View getFooter() {
        return mFooterView;
    }

    public void addFooter(View footer, String footerStatus) {
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the first footer is kept and notified, at its place after the data (and header);
        // later calls still reset the layout params.
        if (mFooterView == null) {
            mFooterView = footer;
            notifyItemInserted(getItemCount() - 1);
        }
        ifGridLayoutManager();
    }

    /**
     * Installs the full-row span lookup again when a footer is added after the adapter is already
     * attached to a grid. With a span count of 3, header and footer get span 3 and each data row
     * gets 1.
     */
    private void ifGridLayoutManager() {
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    public void addDatas(List<T> datas) {
        // Replaces the reference without copying and without any notify call, so the caller must
        // notify the adapter for the change to appear. Later edits to the caller's list also
        // change the adapter's rows.
        mDatas = datas;
    }


    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType);


    @Override
    public int getItemViewType(int position) {
        // Example with header, footer and 3 items: position 0 is the header, 1 to 3 are normal,
        // and 4 (size + 1) is the footer. With a footer only, the footer sits at position 3
        // (size).
        if (mHeaderView == null) {
            if (mFooterView == null) {
                return TYPE_NORMAL;
            }
            if (position == mDatas.size()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_NORMAL;
            }
        } else {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (mFooterView == null) {
                return TYPE_NORMAL;
            }
            if (position != mDatas.size() + 1) {
                return TYPE_NORMAL;
            }
            return TYPE_FOOTER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer reuse the stored views inside a plain Holder; every other type is left
        // to the subclass.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new Holder(mFooterView);
        }
        return onCreateView(parent, viewType);
    }

    public abstract void onBindView(RecyclerView.ViewHolder holder, int position, T data);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header and footer have no data entry, so binding returns before the list is indexed.
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (getItemViewType(position) == TYPE_FOOTER) return;
        // Uses the holder's layout position rather than the position argument, minus one when a
        // header exists. With a header, adapter position 1 reads mDatas.get(0).
        final int realPosition = getRealPosition(holder);
        final T data = mDatas.get(realPosition);
        if (null != mOnItemClickListener) {
            // The lambda captures realPosition and data from this bind, so a click reports the row
            // as it was when last bound. The listener is checked again at click time.
            holder.itemView.setOnClickListener(v -> {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(holder.itemView, realPosition, data);
                }
            });
        }
        if (null != mOnLongItemClickListener) {
            holder.itemView.setOnLongClickListener(v -> {
                if (null != mOnLongItemClickListener) {
                    mOnLongItemClickListener.onItemLongClick(holder.itemView, realPosition, data);
                }
                // Returning false leaves the long press unconsumed, so the view's normal handling
                // continues after the listener runs.
                return false;
            });
        }
        onBindView(holder, realPosition, data);
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Subtracts the header's slot. A footer needs no correction because it comes after every
        // data row.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView != null) {
            this.mRecyclerView = recyclerView;
        }
        // Installs the same full-row span lookup as ifGridLayoutManager for a grid set before
        // attaching. A grid set later is handled only if a footer is then added.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
        ) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Staggered grids use per-item layout params instead of a span lookup, so header and
            // footer are marked full-span as each view attaches.
            p.setFullSpan(getItemViewType(holder.getLayoutPosition()) == TYPE_HEADER || getItemViewType(holder.getLayoutPosition()) == TYPE_FOOTER);

        }
    }

    @Override
    public int getItemCount() {
        // Adds one row each for header and footer. With 3 items, having both gives 5 rows and
        // having only one gives 4.
        if (mHeaderView == null) {
            if (mFooterView == null) {
                return mDatas.size();
            }
            return mDatas.size() + 1;
        }
        if (mFooterView == null) {
            return mDatas.size() + 1;
        }
        return mDatas.size() + 2;
    }

    /**
     * Wraps a view with no extra fields. It is used for header and footer, and subclasses may
     * extend it for data rows.
     */
    protected class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
