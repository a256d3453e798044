/*
 * Lists the current user's saved items from the local LitePal database, newest id first, and
 * forwards a tapped item to the chat named in the launching Intent. The Intent supplies the target
 * id, nickname, photo and is_group flag, and a per-chat destroy flag is read from the chatSet
 * preferences. Tapping an item opens MyDialogS. Confirming it builds a message with MessageUtil
 * for the item's type, broadcasts it inside this app on the group or single-chat action, and
 * closes the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;

/**
 * Description:我的收藏
 */

public class ChatMsgMyCollection01218 extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MyCollectionAdapter01218 baseRecyclerAdapter;
    private List<CollectionInfo> msgs;
    private LinearLayout ll_collection_list_empty;
    /**
     * Target chat id from the "id" extra; it is also part of the destroy preference key.
     */
    private String YOU;
    private String name;
    private String logo;
    private String is_group;
    private MyDialogS myDialog;
    private int showtype = 0;
    //阅后即焚设置
    private boolean flag_destroy = false;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_01218);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        recyclerView = findAndBind(R.id.recyclerView, false);
        findViewById(R.id.return_linear).setOnClickListener(v -> finish());
        ll_collection_list_empty = findAndBind(R.id.ll_collection_list_empty, false);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        Intent i = getIntent();
        showtype = i.getIntExtra("showtype", 0);
        YOU = i.getStringExtra("id");
        name = i.getStringExtra("nickname");
        logo = i.getStringExtra("photo");
        is_group = i.getStringExtra("is_group");
        sharedPreferences = getSharedPreferences("chatSet", MODE_PRIVATE);
        // Example: user 12 viewing chat 34 reads the key "destroy_12_34", which defaults to false.
        flag_destroy = sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + YOU, false);
        findMyCollection();
    }

    /**
     * 查询我的收藏
     */
    private void findMyCollection() {
        // Rows are filtered by the current user's id and ordered by id descending, so the item
        // with the highest id comes first.
        msgs = LitePal.where("user_id = ?", String.valueOf(Util.userid)).order("id desc").find(CollectionInfo.class);
        // With no rows, no adapter is attached and only the empty-list layout is shown.
        if (!msgs.isEmpty()) {
            searchProess(msgs);
        } else {
            ll_collection_list_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询的结果处理
     */
    private void searchProess(List<CollectionInfo> msgs) {
        baseRecyclerAdapter = new MyCollectionAdapter01218();
        baseRecyclerAdapter.addDatas(msgs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(baseRecyclerAdapter);
        // Added once, because searchProess runs only once per onCreate.
        recyclerView.addItemDecoration(new SpacesItemDecoration(12));
        baseRecyclerAdapter.addOnItemClickListener((itemView, position, data) -> {
            // The dialog is reused, but each tap replaces its listener, so confirming forwards the
            // item tapped last.
            myDialog = null == myDialog ? new MyDialogS() : myDialog;
            myDialog.addOnForwardListener(() -> {
                // The item's collection_type selects the MessageUtil sender, and its content is
                // the text, path or address passed on.
                CollectionInfo c = (CollectionInfo) data;
                sendMessage(c.getCollection_type(), c.getContent());
            });
            myDialog.show(getFragmentManager(), "23");
        });
    }

    private void sendMessage(int mode, String st) {
        // Starts as "0" and is set from flag_destroy in each handled case.
        String is_destroy = "0";
        Serializable messageModel = null;
        // Only "1" selects the group path; any other value, including a missing extra, goes to
        // single chat.
        if ("1".equals(is_group)) {
            // Handled types are 0, 1, 2, 3 and 5. Any other type leaves messageModel null, yet the
            // broadcast is still sent.
            switch (mode) {
                case 0:  //发送文本
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgTextGroup(st, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 1:  //发送语音
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgVoiceGroup(st, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 2:
                    is_destroy = flag_destroy ? "1" : "0";
                    // The image and gif senders take an array, so the single item is wrapped in a
                    // one-element array.
                    messageModel = MessageUtil.sendMsgImgGroup(new String[]{st}, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 3:
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgVideoGroup(st, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 5:
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgGifGroup(new String[]{st}, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
            }
            Intent intent = new Intent("com.android.new_msg_group");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            // Group messages go under the "MSGGROUP" key and single-chat messages under "MSG",
            // matching their two actions.
            bundle.putSerializable("MSGGROUP", messageModel);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        } else {
            switch (mode) {
                case 0:  //发送文本
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgText(st, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 1:  //发送语音
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgVoice(st, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 2:
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgImg(new String[]{st}, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 3:
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgVideo(st, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
                case 5:
                    is_destroy = flag_destroy ? "1" : "0";
                    messageModel = MessageUtil.sendMsgGif(new String[]{st}, YOU, name, logo, is_destroy, Util.userid, Util.nickname, Util.headpic);
                    break;
            }
            Intent intent = new Intent("com.android.new_msg_notice");
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("MSG", messageModel);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
        // The screen closes after either broadcast, whichever type was sent.
        finish();
    }

    /**
     * 通用的控件绑定
     *
     * @param id      控件id
     * @param notNull 是否设置事件
     * @param <T>     控件View的集成类
     * @return T 返回该ID的控件
     */
    private <T extends View> T findAndBind(int id, boolean notNull) {
        // With notNull true and a view found, this activity becomes its click listener; both calls
        // here pass false, so no listener is set.
        T t = findViewById(id);
        if (notNull && t != null) {
            t.setOnClickListener(this);
        }
        return t;
    }

    /**
     * 打开该页面
     *
     * @param context 上下文
     * @param intent  跳转对应的intent
     */
    public static void openAcitvity(Context context, Intent intent) {
        // setClass keeps the caller's extras on the Intent, which initData reads as the forwarding
        // target.
        intent.setClass(context, ChatMsgMyCollection01218.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Confirmation dialog for forwarding. The confirm button only calls the listener; the dialog
     * goes away when the activity finishes in sendMessage.
     */
    public static class MyDialogS extends BlurDialogFragment {
        private TextView myCollectionCancel;
        private TextView myCollectionEnter;
        private OnForwardListener onForwardListener;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // The title feature must be requested before the content view is inflated.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return inflater.inflate(R.layout.chat_msg_my_collection_dialog_01218, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            myCollectionCancel = view.findViewById(R.id.my_collection_cancel);
            myCollectionEnter = view.findViewById(R.id.my_collection_enter);
            myCollectionCancel.setOnClickListener(v -> dismiss());
            myCollectionEnter.setOnClickListener(v -> {
                // If no listener has been set, confirming does nothing and the dialog stays open.
                if (null != onForwardListener) onForwardListener.forward();
            });
        }

        public interface OnForwardListener {
            void forward();
        }

        public void addOnForwardListener(OnForwardListener onForwardListener) {
            this.onForwardListener = onForwardListener;
        }
    }
}
