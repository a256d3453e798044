/*
 * Forwards one saved collection item to an existing chat, or starts group creation instead. The
 * screen loads the user's sessions, with pinned ones first and then the newest, and filters them
 * by name as the user types. Tapping a session opens ForwardDialog with the item and that session.
 * The dialog previews the item, sends it with an optional note through MessageUtil, broadcasts a
 * refresh and then closes this screen through its OnIsOffThisPage callback.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface4.CollectionForwardAdapter01218;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.uiface.ContactListGroupActivity_01202;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 收藏-转发给好友
 */
public class CollectionForwardSelected01218 extends AppCompatActivity implements View.OnClickListener{

    /**
     * Rebuilt on every proessSessionList call, so it always shows the current sessionList.
     */
    private CollectionForwardAdapter01218 collectionForwardAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds either every session of the user (from initData) or the latest name search result.
     */
    private List<Session> sessionList;
    private EditText sel_search_edit;
    /**
     * Read from the "COLLECTION" extra in initData and handed to each ForwardDialog. It stays null
     * until onResume has run.
     */
    private CollectionInfo collectionInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogDetect.send("01165----进入转发消息页面--pos：", "初始化页面数据");
        setContentView(R.layout.collection_forward_selected_01218);

        initView();
    }

    private void initView() {
        LogDetect.send("01165----进入转发消息页面--pos：", "加载布局文件");

        findViewById(R.id.sel_return).setOnClickListener(view ->{
            finish();
        });

        // Opens the contact picker to build a new group chat, as an alternative to choosing an
        // existing session.
        findViewById(R.id.sel_create_chat).setOnClickListener(view ->{
            creatGroup();
        });

        recyclerView = findViewById(R.id.recyclerView);

        sel_search_edit = findViewById(R.id.sel_search_edit);
        sel_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as no search: all sessions are loaded and shown
                // again.
                if(!"".equals(s.toString().trim())){
                    // Matches any part of the name, so typing "an" finds "Dan" and "Anna". The
                    // order matches initData, so pinned chats stay on top.
                    sessionList = LitePal.order(" stick desc,time desc ")
                            .where("message_id = ? and name LIKE ?", ""+Util.userid, "%"+s.toString()+"%")
                            .find(Session.class);
                    // An empty result hides the list but leaves the old adapter attached, so the
                    // rows come back when the search is cleared.
                    if(sessionList == null || sessionList.isEmpty()){
                        recyclerView.setVisibility(View.INVISIBLE);
                    }else {
                        proessSessionList();
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }else {
                    initData();
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Runs from onResume, so the list reloads each time the screen comes back to the front, for
     * example after returning from group creation.
     */
    private void initData() {
        // Expects the Bundle that openAcitvity builds. Without extras, getExtras() returns null
        // and this line throws.
        collectionInfo = (CollectionInfo) getIntent().getExtras().getSerializable("COLLECTION");

        // Keeps only sessions whose message_id is the logged-in user's id, as stored in
        // Util.userid.
        sessionList = LitePal.order(" stick desc,time desc ")
                .where("message_id='"+ Util.userid+"'")
                .find(Session.class);

        // With no sessions no adapter is set, so the RecyclerView stays empty.
        if(sessionList!=null&&!sessionList.isEmpty()){
            proessSessionList();
        }
    }

    /**
     * The limit 20 goes as an int, the other extras as strings (group id "0"). The picker
     * screen reads them under these exact keys.
     */
    private void creatGroup() {
        Intent intent = new Intent(this, ContactListGroupActivity_01202.class);
        intent.putExtra("selected_tips", "确定");
        intent.putExtra("exceeding_tips", "本次邀请人数已超过上限");
        intent.putExtra("groupid", "0");
        intent.putExtra("maxselectsize", 20);
        intent.putExtra("selected_tips", "确定");
        intent.putExtra("is_renzheng", "");


        startActivity(intent);
    }

    /**
     * Replaces the adapter on every call instead of updating it, which drops any earlier click
     * listener together with the old adapter.
     */
    private void proessSessionList() {
        collectionForwardAdapter =  new CollectionForwardAdapter01218();
        collectionForwardAdapter.addDatas(sessionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(collectionForwardAdapter);
        // Both objects go into the fragment's arguments, so ForwardDialog can read them again in
        // its onCreate.
        collectionForwardAdapter.addOnItemClickListener((view, pos, data) -> {
            ForwardDialog forwardDialog =new ForwardDialog();
            Bundle bundle =new Bundle();
            bundle.putSerializable("CollectionInfo", collectionInfo);
            bundle.putSerializable("Session", (Session) data);
            forwardDialog.setArguments(bundle);

            // The dialog calls this after sending, so the whole forward screen closes once the
            // item is on its way.
            forwardDialog.addOnIsOffThisPage(() ->{
                finish();
            });
            forwardDialog.show(getFragmentManager(), "0");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }


    /**
     * The only entry point shown that supplies the "COLLECTION" extra, which initData needs.
     */
    public static void openAcitvity(Context context, CollectionInfo collectionInfo) {
        Intent intent = new Intent(context, CollectionForwardSelected01218.class);
        Bundle bundle =new Bundle();
        bundle.putSerializable("COLLECTION", collectionInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Confirmation dialog for one session. It needs arguments under the keys "CollectionInfo" and
     * "Session", set before show(). The host registers the close callback with addOnIsOffThisPage.
     */
    public static class ForwardDialog extends DialogFragment{

        /**
         * The target chat. getIs_group() "0" means a single chat addressed by getFrom(); any other
         * value is a group addressed by getTo().
         */
        private Session session;

        private CollectionInfo collectionInfo;

        private TextView send_name, send_cancel, send_send, send_content_text;
        private ImageView send_content_image,video_pic;
        private NineGridImageView user_head;
        private EditText sel_friend_msg;
        private RelativeLayout video_relative;

        /**
         * Set only through addOnIsOffThisPage and not saved in the arguments, so it may be null.
         * sendToFriends checks for that.
         */
        private OnIsOffThisPage onIsOffThisPage;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle =getArguments();
            collectionInfo = (CollectionInfo) bundle.getSerializable("CollectionInfo");
            session = (Session) bundle.getSerializable("Session");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // requestFeature has to run before the dialog window gets its content, which is why it
            // comes here, before the view is inflated and returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // With back and outside taps both blocked, the dialog closes only through the cancel
            // or send buttons.
            getDialog().setCancelable(false); //返回键无法关闭
            getDialog().setCanceledOnTouchOutside(false); //点击外部不消失,外部点击无效

            View v = inflater.inflate(R.layout.my_collection_forward_dialog_01218, container, false);
            return v;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            user_head = view.findViewById(R.id.user_head);
            send_name = view.findViewById(R.id.send_name);
            send_cancel = view.findViewById(R.id.send_cancel);
            send_cancel.setOnClickListener(view1 -> {
                dismiss();
            });
            send_send = view.findViewById(R.id.send_send);
            send_send.setOnClickListener(view1 -> {
                sendToFriends();
            });
            sel_friend_msg = view.findViewById(R.id.sel_friend_msg);

            send_content_text = view.findViewById(R.id.send_content_text);
            send_content_image = view.findViewById(R.id.send_content_image);
            video_relative = view.findViewById(R.id.video_relative);
            video_pic = view.findViewById(R.id.video_pic);

            // Fills the avatar, the name and a default text preview first. The type checks below
            // then hide views or replace the preview.
            initData();

            // Type 2 is an image, and getContent() is read as a local file path to decode. A file
            // that can't be read gives a null bitmap and an empty image view.
            if(collectionInfo.getCollection_type()==2){
                send_content_text.setVisibility(View.GONE);
                video_relative.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeFile(collectionInfo.getContent());
                send_content_image.setImageBitmap(bitmap);
            }else if(collectionInfo.getCollection_type()==0){
                send_content_text.setText(collectionInfo.getContent());
                send_content_image.setVisibility(View.GONE);
                video_relative.setVisibility(View.GONE);
            }else if(collectionInfo.getCollection_type()==3){
                send_content_text.setVisibility(View.GONE);
                send_content_image.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeFile(collectionInfo.getVideo_pic());
                video_pic.setImageBitmap(bitmap);
            }else if(collectionInfo.getCollection_type() == 4){
                send_content_text.setText("[名片]"+collectionInfo.getBe_from_user_name());
                send_content_image.setVisibility(View.GONE);
                video_relative.setVisibility(View.GONE);
            }
        }

        /**
         * The content goes out first and the optional note after it. The page then closes, the
         * main screen gets its refresh broadcasts and the dialog dismisses.
         */
        private void sendToFriends() {

            int cType = collectionInfo.getCollection_type();
            if(2 == cType){ //图片
                imageForward();
            }else if(cType == 0){ //文本
                textForward();
            }else if(4 == cType){ //名片
                cardForward();
            }else if(3 == cType){ //视频
                videoForward();
            }else if(1 == cType){ //语音
                audioForward();
            }
            sendLeaveAMessage();
            Toast.makeText(getActivity(), "已发送", Toast.LENGTH_SHORT).show();
            // onOff only asks the host activity to finish, so radio() and dismiss() below still
            // run in this fragment.
            if(onIsOffThisPage != null){
                onIsOffThisPage.onOff();
            }
            radio();
            dismiss();
        }

        //发送广播，通知主界面接收数据刷新
        public void radio(){
            if("0".equals(session.getIs_group())){ //0单聊, 1群聊
                Intent intent = new Intent("com.android.qq.msgoper");
                getActivity().sendBroadcast(intent);
                Intent intent1 = new Intent("com.android.new_msg_notice");
                Bundle bundle1 =new Bundle();
                bundle1.putSerializable("MSG",null);
                intent1.putExtras(bundle1);
                getActivity().sendBroadcast(intent1);
            }else {
                Intent intent = new Intent("com.android.qq.msgoper");
                getActivity().sendBroadcast(intent);
                Intent intent1 = new Intent("com.android.new_msg_group");
                Bundle bundle1 =new Bundle();
                bundle1.putSerializable("MSGGROUP",null);
                intent1.putExtras(bundle1);
                getActivity().sendBroadcast(intent1);
            }
        }

        private void audioForward() {
            if("0".equals(session.getIs_group())){ //0单聊, 1群聊
                MessageUtil.sendMsgVoice(collectionInfo.getContent(), session.getFrom(),
                        session.getName(), session.getHeadpic() ,
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }else {
                MessageUtil.sendMsgVoiceGroup(collectionInfo.getContent(),session.getTo(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }
        }

        /**
         * getContent() holds the video file or URL. The thumbnail path is used only for the
         * preview.
         */
        private void videoForward() {
            if("0".equals(session.getIs_group())){ //0单聊, 1群聊
                MessageUtil.sendMsgVideo(collectionInfo.getContent(), session.getFrom(),
                        session.getName(), session.getHeadpic() ,
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }else {
                MessageUtil.sendMsgVideoGroup(collectionInfo.getContent(),session.getTo(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }
        }

        /**
         * Sends the card's owner (user id, name and photo) from the collection item. The session
         * only supplies the recipient.
         */
        private void cardForward() {
            if("0".equals(session.getIs_group())){ //0单聊, 1群聊
                MessageUtil.sendMingPian(collectionInfo.getUser_id(),
                        collectionInfo.getBe_from_user_name(), collectionInfo.getBe_from_user_photo(),
                        session.getFrom(), session.getName(), session.getHeadpic() ,
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }else {
                MessageUtil.sendMingPianGroup(collectionInfo.getUser_id(),
                        collectionInfo.getBe_from_user_name(), collectionInfo.getBe_from_user_photo(),
                        session.getTo(), session.getName(), session.getHeadpic() ,
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }
        }

        /**
         * Wraps the single path in a one-element array because the sender takes a batch of images.
         */
        private void imageForward() {
            if("0".equals(session.getIs_group())){ //0单聊, 1群聊
                MessageUtil.sendMsgImg(new String[]{collectionInfo.getContent()}, session.getFrom(),
                        session.getName(), session.getHeadpic() ,
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }else {
                MessageUtil.sendMsgImgGroup(new String[]{collectionInfo.getContent()},
                        session.getTo(), session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }
        }

        private void textForward() {
            // In each send method, a notification type of "1" is kept and any other value, null
            // included, becomes "0". The sender's own id, nickname and avatar come from the static
            // Util fields.
            if("0".equals(session.getIs_group())){ //0单聊, 1群聊
                MessageUtil.sendMsgText(collectionInfo.getContent(), ""+session.getFrom(),
                        session.getName(), session.getHeadpic(), "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }else {
                MessageUtil.sendMsgTextGroup(collectionInfo.getContent(), ""+session.getTo(),
                        session.getName(), session.getHeadpic(), "1".equals(session.getNotificationType())?"1":"0",
                        Util.userid,Util.nickname,Util.headpic);
            }
        }

        /**
         * The note goes out as a plain text message only when it has non-blank text. The untrimmed
         * text is what gets sent.
         */
        private void sendLeaveAMessage() {
            if("0".equals(session.getIs_group())){ //0单聊, 1群聊
                if(!"".equals(sel_friend_msg.getText().toString().trim())){
                    MessageUtil.sendMsgText(sel_friend_msg.getText().toString(),
                            ""+session.getFrom(), session.getName(), session.getHeadpic(),
                            "1".equals(session.getNotificationType())?"1":"0",
                            Util.userid,Util.nickname,Util.headpic);
                }
            }else {
                if(!"".equals(sel_friend_msg.getText().toString().trim())){
                    MessageUtil.sendMsgTextGroup(sel_friend_msg.getText().toString(),
                            ""+session.getTo(), session.getName(), session.getHeadpic(),
                            "1".equals(session.getNotificationType())?"1":"0",
                            Util.userid,Util.nickname,Util.headpic);
                }
            }
        }

        private void initData() {

            // The head picture may hold several comma-separated URLs, for example "a.jpg,b.jpg"
            // for a group. Each URL becomes one cell in the nine-grid avatar.
            String[] tu = session.getHeadpic().split(",");
            List<String> picList = new ArrayList<>();
            for(int i=0;i<tu.length;i++){
                picList.add(tu[i]);
            }

            // mAdapter is a field initializer, so it already exists when initData runs from
            // onViewCreated.
            user_head.setAdapter(mAdapter);
            user_head.setImagesData(picList);

            send_name.setText(session.getName());
            // This is only a default. onViewCreated overwrites or hides it depending on the
            // collection type.
            send_content_text.setText(collectionInfo.getContent());
        }

        public void addOnIsOffThisPage(OnIsOffThisPage onIsOffThisPage) {
            this.onIsOffThisPage = onIsOffThisPage;
        }

        public interface OnIsOffThisPage{
            void onOff();
        }


        /**
         * Loads each grid cell with Picasso. The loading drawable shows until the image arrives,
         * and a_no_photo_01165 shows if the URL fails.
         */
        NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String s) {
                //Picasso 加载图片简单用法
                Picasso.with(context).
                        load(s).
                        placeholder(R.drawable.loading).
                        error(R.drawable.a_no_photo_01165).
                        into(imageView);
            }

            @Override
            public ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };
    }
}
