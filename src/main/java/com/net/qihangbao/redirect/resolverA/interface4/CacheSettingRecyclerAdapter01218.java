/*
 * Lists Session objects as selectable rows, each with a radio button, the session's content text,
 * and a nine-image grid built from its comma-separated head picture URLs. Each radio button's
 * checked state comes from a SparseBooleanArray keyed by row position. The array is filled with
 * false when the first holder is created, changed only through setSelected, and read back through
 * getSparse. Tapping a row reports its position, session id and current checked state to the
 * OnItemClickListener, which may then call setSelected. Images load through Picasso in the shared
 * mAdapter.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CacheSettingRecyclerAdapter01218 extends BaseRecyclerAdapter<Session> {
    private Context mContext;
    /**
     * Keys are positions as passed to setSelected and onBindView; a missing key reads as false.
     */
    private SparseBooleanArray selected = new SparseBooleanArray(); // 用以标记选择状态
    /**
     * When set, the row click installed in onBindView replaces the base class's item click,
     * because a view keeps only one OnClickListener and onBindView runs after the base sets its
     * own.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        public void onClick(int position, int sessionId, boolean state);
    }

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Rows start unselected only while no selection state has been recorded yet, so a new
        // holder keeps earlier choices.
        if (selected.size() == 0) {
            setSelected(null, false);
        }
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.cache_setting_item_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, Session datas) {
        if (holder instanceof MyHolder) {
            MyHolder viewH = (MyHolder) holder;
            // position is already the data index, so with a header, adapter row 1 reads key 0.
            viewH.radioButton.setChecked(selected.get(position));
            viewH.content.setText(datas.getContent());
            // A value such as "a,b" yields two URLs for the grid; a value without commas yields a
            // single entry.
            String[] arrayData = datas.getHeadpic().split(",");
            List<String> data = new ArrayList<>();
            for (int i = 0; i < arrayData.length; i++) {
                data.add(arrayData[i]);
            }
            viewH.nineGridImageView.setAdapter(mAdapter);
            viewH.nineGridImageView.setImagesData(data);
            if(onItemClickListener != null){
                viewH.itemView.setOnClickListener((view) -> {
                    // Reports the state as currently shown. The click itself changes neither the
                    // radio button nor the array.
                    onItemClickListener.onClick(position, datas.getId(), viewH.radioButton.isChecked());
                });
            }
        }
    }

    /**
     * With a position, only that key is set and that row refreshed; a position outside 0 to
     * getItemCount() - 1 changes nothing. With null, every key from 0 up to the item count is set
     * without any notify call, so visible rows update only when rebound.
     */
    public void setSelected(@Nullable Integer position, boolean selectSta) {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            if (position != null) {
                if (i == position){
                    selected.append(i, selectSta);
                    notifyItemChanged(position);
                }
            }else {
                selected.append(i, selectSta);
            }
        }
    }

    /**
     * Returns the live array, so callers see later changes and their edits affect binding.
     */
    public SparseBooleanArray getSparse() {
        return selected;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private NineGridImageView nineGridImageView;
        private TextView title, content;

        public MyHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            nineGridImageView = itemView.findViewById(R.id.nineGridImageView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }

    /**
     * One adapter object is shared by every row's grid and keeps no per-row state.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String s) {
            if (s == null || "".equals(s)) {  // a conversation without a picture
                imageView.setImageResource(R.drawable.a_no_photo_01165);
                return;
            }
            // Shows the loading drawable while fetching and the no-photo drawable if the load
            // fails.
            Picasso.with(context)
                    .load(s)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.a_no_photo_01165)
                    .into(imageView);
        }

        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
    };
}
