/*
 * Shows group messages as an image grid split by month headers. An item whose date is null is
 * bound as a header showing the first seven characters of the next item's date. Any other item
 * shows its head picture and can report clicks with its user id. The adapter keeps the first
 * RecyclerView it is attached to. On attach and on every bind it installs a span lookup on that
 * view's GridLayoutManager, so items without a head picture fill a whole grid row.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;

import java.util.List;

public class GroupSearchPicADocRecyclerAdapter01218 extends RecyclerView.Adapter<GroupSearchPicADocRecyclerAdapter01218.MyHolder> {
    /**
     * The caller's list is kept as passed, not copied. Positions index it directly both in bind
     * and in the span lookup.
     */
    private List<GroupMsg> groupMsgs;
    private Context mContext;

    public GroupSearchPicADocRecyclerAdapter01218(List<GroupMsg> groupMsgs) {
        this.groupMsgs = groupMsgs;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.group_s_p_a_d_item_01218, parent, false));
    }


    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GroupMsg groupMsg = groupMsgs.get(position);
        // A null date marks a header. A dated item must come right after it, because the header's
        // text is read from position + 1.
        if (null == groupMsg.getGroupDate()) {
            // header row: shows the month of the following item
            ifGridLayoutManager();
            holder.imageView.setVisibility(View.GONE);
            holder.showDate.setVisibility(View.VISIBLE);
            String s = groupMsgs.get(position + 1).getGroupDate();
            holder.showDate.setText(s.substring(0, 7));
        } else {
            ifGridLayoutManager();
            Glide.with(mContext).load(groupMsg.getGroupHeadpic()).asBitmap().into(holder.imageView);
            holder.showDate.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Only picture items get a listener, and only if one was registered before this bind.
            // The position passed on is the value captured at bind time.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, position, groupMsg.getGroupUserId()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return groupMsgs.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView showDate;

        public MyHolder(View view) {
            super(view);
            showDate = view.findViewById(R.id.showDate);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first RecyclerView is stored, so later attachments keep the earlier
            // reference.
            if (this.mRecyclerView == null && this.mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a RecyclerView is stored, or when its layout manager is not a grid.
     * Non-grid layouts keep their default spans.
     */
    private void ifGridLayoutManager() {
        if (mRecyclerView == null)
            return;

        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    GroupMsg groupMsg = groupMsgs.get(position);
                    // An item with no head picture spans every column, for example a full row of 3
                    // in a 3-column grid. Any other item takes one cell.
                    return groupMsg.getGroupHeadpic() == null ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String userId);
    }
}
