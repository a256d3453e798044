/*
 * Activity that lists the current user's saved collection items from LitePal, newest first, and
 * lets the user open, forward or delete them. findMyCollection queries by Util.userid ordered by
 * id descending. A non-empty result goes to searchProess, which sets up the RecyclerView, the
 * adapter and the click handlers; an empty result only shows the empty-state layout. A long press
 * fills the shared MyDialog with the item's database id, attaches delete and forward callbacks for
 * that position, and shows it. Deleting removes the database row first, then the list entry and
 * the adapter row.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing_impl.view.SpacesItemDecoration;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface4.MyCollectionAdapter01218;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;

import java.util.List;

import org.litepal.LitePal;

public class MyCollection01218 extends AppCompatActivity implements View.OnClickListener {
    private MyDialog myDialog;
    private RecyclerView recyclerView;
    private List<CollectionInfo> msgs;
    private LinearLayout ll_collection_list_empty;
    private MyCollectionAdapter01218 baseRecyclerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_01218);
        initView();
        initData();
    }

    private void initView() {
        // Passing false to findAndBind only looks the view up; no click listener is attached.
        recyclerView = findAndBind(R.id.recyclerView, false);
        findViewById(R.id.return_linear).setOnClickListener(view -> finish());
        ll_collection_list_empty = findAndBind(R.id.ll_collection_list_empty, false);
    }

    private void initData() {
        findMyCollection();
    }

    private void findMyCollection() {
        // Ordering by id descending puts the most recently saved item first.
        msgs = LitePal.where("user_id=?", String.valueOf(Util.userid)).order("id desc").find(CollectionInfo.class);
        if (!msgs.isEmpty()) {
            searchProess(msgs);
        } else {
            ll_collection_list_empty.setVisibility(View.VISIBLE);
        }
    }

    private void searchProess(final List<CollectionInfo> list) {
        baseRecyclerAdapter = new MyCollectionAdapter01218();
        baseRecyclerAdapter.addDatas(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(baseRecyclerAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(12));
        // A tap opens the details screen with the tapped CollectionInfo.
        baseRecyclerAdapter.addOnItemClickListener((view, position, item) -> CollectionDetails01218.openAcitvity(MyCollection01218.this, ((CollectionInfo) item)));
        baseRecyclerAdapter.setOnLongItemClickListener(position -> {
            // One MyDialog instance is reused across long presses, and each press overwrites its
            // arguments and both listeners with the values for the pressed position.
            myDialog = (myDialog == null) ? new MyDialog() : myDialog;
            // The database id, not the list position, is passed to the dialog, so the delete
            // targets the record for this row.
            int id = list.get(position).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("ID", id);
            myDialog.setArguments(bundle);
            myDialog.addOnDeleteListener(() -> {
                // Removes the entry from the list captured here, then tells the adapter that the
                // row at this position was removed.
                list.remove(position);
                baseRecyclerAdapter.notifyItemRemoved(position);
            });
            myDialog.addOnForwardListener(() -> {
                CollectionForwardSelected01218.openAcitvity(MyCollection01218.this, list.get(position));
            });
            myDialog.show(getFragmentManager(), "0");
        });
    }

    /**
     * Generic lookup that casts the found view to whatever type the caller expects. The cast is
     * unchecked, so a wrong type fails only where the result is used. When isClick is true and the
     * view exists, this activity becomes its click listener.
     */
    private <T extends View> T findAndBind(int resId, boolean isClick) {
        View view = findViewById(resId);
        if (isClick && view != null) view.setOnClickListener(this);
        return (T) view;
    }

    @Override
    public void onClick(View view) {

    }

    public static void openAcitvity(Context context) {
        context.startActivity(new Intent(context, MyCollection01218.class));
    }

    /**
     * Dialog offering forward and delete for one collection item. It needs an "ID" int argument
     * before it is created, because onCreate reads getArguments() without a null check.
     */
    public static class MyDialog extends DialogFragment {
        TextView my_collection_send, my_collection_delete;
        private int id;
        private OnDeleteListener onDeleteListener;
        private OnForwardListener onForwardListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            id = getArguments().getInt("ID");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return LayoutInflater.from(getActivity()).inflate(R.layout.my_collection_dialog_01218, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            my_collection_send = view.findViewById(R.id.my_collection_send);
            my_collection_delete = view.findViewById(R.id.my_collection_delete);
            my_collection_send.setOnClickListener(view1 -> {
                forwardCollection();
            });
            my_collection_delete.setOnClickListener(view1 -> {
                deleteCollection();
            });
        }

        /**
         * The listener runs before dismiss, so the forward screen is started while the dialog is
         * still showing.
         */
        private void forwardCollection() {
            if (onForwardListener != null) onForwardListener.forward();
            dismiss();
        }

        private void deleteCollection() {
            // The LitePal row is deleted before the listener updates the list, so an entry
            // disappears from the screen only after its record is gone.
            LitePal.delete(CollectionInfo.class, id);
            if (onDeleteListener != null) {
                onDeleteListener.delete();
            }
            dismiss();
        }

        public void addOnDeleteListener(OnDeleteListener onDeleteListener) {
            this.onDeleteListener = onDeleteListener;
        }

        public void addOnForwardListener(OnForwardListener onForwardListener) {
            this.onForwardListener = onForwardListener;
        }

        public interface OnDeleteListener {
            void delete();
        }

        public interface OnForwardListener {
            void forward();
        }

    }
}
