/*
 * RecyclerView adapter that inflates group_subrogate_item rows holding map entries through
 * BaseRecyclerAdapter's hooks. Binding hides each row's catalog section and sets nothing else.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

import java.util.Map;

public class MyInviteFriendsRecyclerAdapter01218 extends BaseRecyclerAdapter<Map<String, String>> {

    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // Reassigned from the parent on every onCreateView call.
        mContext = parent.getContext();

        return new MyInviteFriendsRecyclerAdapter01218.MyHolder(LayoutInflater.from(mContext).inflate(R.layout.group_subrogate_item, parent, false));

    }

    @Override
    public void onBindView(final RecyclerView.ViewHolder holder, int position, Map<String, String> bean) {

        if (holder instanceof MyInviteFriendsRecyclerAdapter01218.MyHolder) {
            ((MyHolder) holder).llLayoutContactlistCatalog.setVisibility(View.GONE);
        }

    }


    static class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llLayoutContactlistCatalog;

        public MyHolder(View itemView) {
            super(itemView);

            // Looked up once per holder from the inflated row.
            llLayoutContactlistCatalog = (LinearLayout) itemView.findViewById(R.id.ll_layout_contactlist_catalog);
        }

    }

}
