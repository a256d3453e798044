/*
 * Shows User rows with a name, a Glide-loaded rounded avatar and a radio button used as a
 * selection mark. Selection is kept per position in selsba, toggled by selFriends, which then
 * rebinds that row. Friends whose id is in noClicks are drawn checked, half transparent and
 * unclickable, whatever selsba holds. getSelsba hands callers the live map so they can read which
 * positions are selected.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.User;

/**
 * 好友列表
 */

public class FriendListRecyclerAdapter01218 extends BaseRecyclerAdapter<User> {

    private Context mContext;

    /**
     * Friend ids matched with equals against User.getId during binding.
     */
    private SerializableList<String> noClicks;

    /**
     * Keyed by adapter position, not user id, so a reorder of mDatas leaves selections on the old
     * positions.
     */
    private SparseBooleanArray selsba = new SparseBooleanArray();

    public FriendListRecyclerAdapter01218(SerializableList<String> noClicks) {
        this.noClicks = noClicks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friends_list_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, User itemData) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.friendname.setText(itemData.getUserName());
            Glide.with(mContext).load(itemData.getPhoto())
                    .asBitmap().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext)}).into(myHolder.frienduri);
            // SparseBooleanArray.get gives false for any position never stored.
            myHolder.selFriends.setChecked(selsba.get(position));
            // The dimmed, disabled state is reset on every bind and reapplied below for blocked
            // friends.
            myHolder.selFriends.setAlpha(1f);
            myHolder.itemView.setAlpha(1f);
            myHolder.itemView.setClickable(true);
            // For example, with noClicks ["7"], the user with id "7" is checked and drawn at 0.5
            // alpha. Rows also reached by recycling were already reset to full alpha above.
            for (int j = 0; j < noClicks.size(); j++) {
                if (noClicks.get(j).equals(itemData.getId())){
                    myHolder.selFriends.setChecked(true);
                    myHolder.selFriends.setAlpha(0.5f);
                    myHolder.itemView.setAlpha(0.5f);
                    myHolder.itemView.setClickable(false);
                }

            }
        }

    }

    public void selFriends(int position) {
        // The first toggle stores false for every index of mDatas. With 3 friends, selFriends(1)
        // leaves {0:false, 1:true, 2:false}.
        if (selsba.size() <= 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                selsba.put(i, false);
            }
        }
        // Flips the stored value, so two calls on one position undo each other.
        if (selsba.get(position) == true) {
            selsba.put(position, false);
        } else {
            selsba.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the same map the adapter keeps changing, not a copy.
     */
    public SparseBooleanArray getSelsba() {
        return selsba;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView friendname;
        private ImageView frienduri;
        private RadioButton selFriends;

        public MyHolder(View itemView) {
            super(itemView);
            selFriends = (RadioButton) itemView.findViewById(R.id.sel_friends);
            frienduri = (ImageView) itemView.findViewById(R.id.frienduri);
            friendname = (TextView) itemView.findViewById(R.id.friendname);
        }
    }


}
