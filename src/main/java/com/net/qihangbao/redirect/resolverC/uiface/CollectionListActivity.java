/*
 * Lists the current user's saved collection items from the LitePal database, highest id first, and
 * shows an empty-state layout when none are found. initData reads the chat target (id, nickname,
 * photo, is_group) and a burn flag from the "chatSet" preferences before LoadTask starts. Item
 * clicks depend on showtype: with 0 (the default), text and image items ask for confirmation and
 * are then sent to that chat through MessageUtil, while voice and video items only show a
 * cannot-forward dialog. Any other showtype opens CollectionInfoActivity instead. sendMessage
 * broadcasts the built message inside this app and then closes the screen.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.uiface.Shoucang_item_01168;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.net.qihangbao.redirect.resolverC.interface4.CollectionRecyclerAdatper;
import com.net.qihangbao.redirect.resolverC.util.CommonHeadUtil;
import com.net.qihangbao.redirect.resolverC.util.IRecyclerAdatperOnClickListener;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;

public class CollectionListActivity extends BaseActivity implements View.OnClickListener{
    private int head_left_icon = R.drawable.back_01168;
    private int head_right_icon = R.mipmap.search;
    private String head_title = "收藏";

    private LinearLayout llCollectionListEmpty;
    private RecyclerView rvCollectionList;

    /**
     * Assigned in onPostExecute on the main thread; null until the first load finishes.
     */
    private List<CollectionInfo> mDatas;
    private CollectionRecyclerAdatper adatper;

    /**
     * 0 selects forward mode in the item click handler; any other value opens the detail screen.
     */
    private int showtype = 0;

    private SharedPreferences sharedPreferences;
    /**
     * Read from key "destroy_<userid>_<chat id>", e.g. userid 42 and id "7" give "destroy_42_7",
     * and passed to MessageUtil as "1" or "0".
     */
    private boolean flag_destroy = false;

    private String YOU;
    private String name;
    private String logo;
    /**
     * Only the exact string "1" selects the group send path; any other value, null included, sends
     * privately.
     */
    private String is_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_collection_list);

        View head = findViewById(R.id.layout_common_head);
        CommonHeadUtil.setHead(head,head_title,head_left_icon,head_right_icon,this);

        llCollectionListEmpty = (LinearLayout) findViewById(R.id.ll_collection_list_empty);
        rvCollectionList = (RecyclerView) findViewById(R.id.rv_collection_list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        sharedPreferences = getSharedPreferences("chatSet", MODE_PRIVATE);

        showtype = getIntent().getIntExtra("showtype",0);
        YOU = getIntent().getStringExtra("id");
        flag_destroy = sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + YOU,
                false);
        name = getIntent().getStringExtra("nickname");
        logo = getIntent().getStringExtra("photo");
        is_group = getIntent().getStringExtra("is_group");

        // Started after every field above is set, because sendMessage relies on them once a result
        // is clicked.
        new LoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_head_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * The query runs in doInBackground off the main thread; view changes happen only in
     * onPostExecute, which runs on the main thread.
     */
    class LoadTask extends AsyncTask<Void, Void, List<CollectionInfo>> {

        @SuppressWarnings("unchecked")
        @Override
        protected List<CollectionInfo> doInBackground(Void... arg0) {
            // Filters by the logged-in user id as a string and sorts by id descending, so the
            // highest id comes first.
            List<CollectionInfo> list = LitePal.where("user_id = ?", String.valueOf(Util.userid))
                    .order("id desc")
                    .find(CollectionInfo.class);
            return list;
        }

        @Override
        protected void onPostExecute(List<CollectionInfo> result) {
            mDatas = result;

            // A non-empty result shows the list and hides the empty layout; otherwise the reverse.
            if (mDatas.size() > 0) {
                llCollectionListEmpty.setVisibility(View.GONE);
                rvCollectionList.setVisibility(View.VISIBLE);

                // The click listener is attached before the adapter is set on the RecyclerView.
                adatper= new CollectionRecyclerAdatper(CollectionListActivity.this, mDatas);
                adatper.setRecyclerAdatperOnClickListener(new RecyclerAdatperOnClickListener());
                rvCollectionList.setAdapter(adatper);
                rvCollectionList.setLayoutManager(new LinearLayoutManager(CollectionListActivity.this));
            } else {
                llCollectionListEmpty.setVisibility(View.VISIBLE);
                rvCollectionList.setVisibility(View.GONE);

            }
        }

    }

    class RecyclerAdatperOnClickListener implements IRecyclerAdatperOnClickListener<CollectionInfo> {
        @Override
        public void OnItemClick(RecyclerView.ViewHolder holder,CollectionInfo collectionInfo,int position) {
            // Types 0 and 2 go to the confirmation dialog with their content, types 1 and 3 to the
            // cannot-forward dialog, and other types do nothing.
            if(showtype==0){
                int collection_type = collectionInfo.getCollection_type();
                switch (collection_type) {
                    case 0:
                        showDialog(collectionInfo.getCollection_type(),collectionInfo.getContent());
                        break;
                    case 1:
                        showDialogCancell(collectionInfo.getCollection_type());
                        break;
                    case 2:
                        showDialog(collectionInfo.getCollection_type(),collectionInfo.getContent());
                        break;
                    case 3:
                        showDialogCancell(collectionInfo.getCollection_type());
                        break;
                }
            }else{
                // showtype is not forwarded, so the detail screen reads its default of 0; the item
                // is read back there with getSerializableExtra.
                Intent intent = new Intent(CollectionListActivity.this, CollectionInfoActivity.class);
                intent.putExtra("collectioninfo", collectionInfo);
                startActivity(intent);
            }
        }

        /**
         * Returns true for every item and type; none of the branches performs an action.
         */
        @Override
        public boolean OnItemLongClick(RecyclerView.ViewHolder viewHolder,CollectionInfo collectionInfo,int position) {
            if(showtype==0){

            }else{
                switch (collectionInfo.getCollection_type()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
            }
            return true;
        }
    }

    /**
     * Chooses the group or private MessageUtil sender for the type, broadcasts the result, then
     * finishes. For a type outside 0 to 3, msg stays null and the broadcast carries null.
     */
    private void sendMessage(int msg_type,String content) {
        Serializable msg = null;
        if ("1".equals(is_group)) {

            switch (msg_type) {
                case 0:
                    msg = MessageUtil.sendMsgTextGroup(content, YOU, name,
                            logo, flag_destroy ? "1" : "0", Util.userid,
                            Util.nickname, Util.headpic);
                    break;
                case 1:
                    msg = MessageUtil
                            .sendMsgVoiceGroup(content, YOU, name,
                                    logo, flag_destroy ? "1" : "0",
                                    Util.userid, Util.nickname,
                                    Util.headpic);
                    break;
                case 2:
                    // The image senders take an array, so the single stored content is wrapped in
                    // a one-element array.
                    msg = MessageUtil
                            .sendMsgImgGroup(new String[]{content}, YOU, name,
                                    logo, flag_destroy ? "1" : "0", Util.userid,
                                    Util.nickname, Util.headpic);
                    break;
                case 3:
                    msg = MessageUtil.sendMsgVideoGroup(content, YOU, name,
                            logo, flag_destroy ? "1" : "0",
                            Util.userid, Util.nickname, Util.headpic);
                    break;
            }
            // 群聊广播
            Intent intentGroup = new Intent("com.android.new_msg_group");
            // setPackage limits delivery to receivers in this app; the message goes under
            // "MSGGROUP".
            intentGroup.setPackage(getPackageName());
            Bundle b = new Bundle();
            b.putSerializable("MSGGROUP", msg);
            intentGroup.putExtras(b);
            sendBroadcast(intentGroup);
        } else {
            switch (msg_type) {
                case 0:
                    msg = MessageUtil.sendMsgText(content, YOU, name,
                            logo, flag_destroy ? "1" : "0",
                            Util.userid, Util.nickname, Util.headpic);
                    break;
                case 1:
                    msg = MessageUtil
                            .sendMsgVoice(content, YOU, name,
                                    logo, flag_destroy ? "1" : "0",
                                    Util.userid, Util.nickname,
                                    Util.headpic);
                    break;
                case 2:
                    msg = MessageUtil
                            .sendMsgImg(new String[]{content}, YOU, name,
                                    logo, flag_destroy ? "1" : "0",
                                    Util.userid, Util.nickname,
                                    Util.headpic);
                    break;
                case 3:
                    msg = MessageUtil.sendMsgVideo(content, YOU, name,
                            logo, flag_destroy ? "1" : "0",
                            Util.userid, Util.nickname, Util.headpic);
                    break;
            }
            // 私聊广播
            Intent intent = new Intent("com.android.new_msg_notice");
            // The private-chat broadcast uses a different action and carries the message under
            // "MSG".
            intent.setPackage(getPackageName());
            Bundle b = new Bundle();
            b.putSerializable("MSG", msg);
            intent.putExtras(b);
            sendBroadcast(intent);
        }
        // Runs after either broadcast, so a confirmed send always closes the list.
        finish();
    }

    /**
     * Puts the same string under text, voice_id, photo_id and video_id, so the opened screen can
     * read whichever key fits the type.
     */
    public void toDetial(String type, String photo, String nickname, String time, String str) {
        Intent intent = new Intent();
        intent.setClass(this, Shoucang_item_01168.class);
        intent.putExtra("type", type);
        intent.putExtra("photo", photo);
        intent.putExtra("time", time);
        intent.putExtra("nickname", nickname);
        intent.putExtra("text", str);
        intent.putExtra("voice_id", str);
        intent.putExtra("photo_id", str);
        intent.putExtra("video_id", str);
        startActivity(intent);
    }

    /**
     * Confirming calls sendMessage, which also finishes this activity.
     */
    public void showDialog(final int msg_type,final String content) {
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setTitle("是否发送此收藏？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendMessage(msg_type,content);
                    }
                }).show()
                .setCanceledOnTouchOutside(true);
    }

    /**
     * Same title choice as in the detail screen: only type 3 changes it to the video text.
     */
    public void showDialogCancell(int msg_type) {
        String msg = "语音消息不支持转发";
        if(1==msg_type){
            msg = "语音消息不支持转发";
        }else if(3==msg_type){
            msg = "视频消息不支持转发";
        }
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setTitle(msg)
                .setPositiveButton("确定", null).show()
                .setCanceledOnTouchOutside(true);
    }

}
