/*
 * Lets the user pick one of the stored chat sessions and forward collected content to it. On every
 * onResume the activity reads the content, merged content and count from its intent and loads the
 * current user's sessions into a list; the search box replaces that list with name matches.
 * Tapping a row opens ForwardDialog with the content, the count and the chosen Session. The dialog
 * sends either each single text or one merged message, then the optional note, broadcasts a
 * refresh and calls back so the activity finishes. initData must have filled the content fields
 * before a row is tapped, because the click handler copies them at that moment.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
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
 * 转发消息页面
 */

public class Transpond01168 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reassigned on every onResume by initData, so it always holds the intent this activity was
     * started with.
     */
    private Intent intent;
    /**
     * Passed to the dialog as-is; one value may hold several texts joined by the separator that
     * sendToFriends splits on.
     */
    private String SingleContent = "";              //收藏单条内容
    /**
     * When this is non-empty, the dialog sends it as one merged message instead of the single
     * texts.
     */
    private String MergerContent = "";              //收藏合并内容
    /**
     * Used only as display text in the dialog summary, never as a number.
     */
    private String Number = "";                     //消息数量
    private RecyclerView recyclerView;
    private CollectionForwardAdapter01218 collectionForwardAdapter;
    /**
     * Replaced by both the resume load and the search query; proessSessionList always binds
     * whatever this holds at call time.
     */
    private List<Session> sessionList;
    private CollectionInfo collectionInfo;
    private EditText sel_search_edit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogDetect.send("01165----进入转发消息页面--pos：","初始化页面数据");
        //设置activity布局
        setContentView(R.layout.collection_forward_selected_01218);
        //布局加载完毕
        initView();

    }

    /**
     * Only binds views and listeners here; the list contents come from initData, which runs in
     * onResume after onCreate.
     */
    private void initView() {
        LogDetect.send("01165----进入转发消息页面--pos：","加载布局文件");

        findViewById(R.id.sel_return).setOnClickListener(v -> finish());    //返回关闭页面
        findViewById(R.id.sel_create_chat).setOnClickListener(v -> creatGroup());  //创建群聊

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        sel_search_edit = (EditText) findViewById(R.id.sel_search_edit);
        sel_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The LIKE pattern wraps the untrimmed text, so typing "ab " searches "%ab %"; the
                // blank check alone uses the trimmed text.
                if (!"".equals(s.toString().trim())) {
                    //带参查询
                    sessionList = LitePal.order(" stick desc,time desc ")
                            .where("message_id='" + Util.userid + "' and name LIKE ?", "%" + s.toString() + "%").find(Session.class);
                    // An empty result only hides the list and keeps the previous adapter; clearing
                    // the box reloads the full list.
                    if (sessionList == null || sessionList.isEmpty()) {
                        //无内容展示
                        recyclerView.setVisibility(View.INVISIBLE);     //表单列表不可见

                    } else {
                        //展示内容
                        proessSessionList();
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //无输入
                    sessionList = LitePal.order(" stick desc,time desc ").where("message_id='" + Util.userid + "'").find(Session.class);
                    if (sessionList != null) {
                        proessSessionList();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Called from onResume, so coming back from another screen (for example the group picker)
     * reloads both the extras and the session list.
     */
    private void initData() {
        intent = getIntent();
        SingleContent = intent.getStringExtra("COLLECTION");
        MergerContent = intent.getStringExtra("MERGER");
        Number = intent.getStringExtra("NUMBER");

        //获取会话列表
        sessionList = LitePal.order(" stick desc,time desc ").where("message_id='" + Util.userid + "'").find(Session.class);
        if (sessionList != null && !sessionList.isEmpty()) {
            proessSessionList();
        }
    }

    /**
     * Opens the contact picker to start a group chat; the group id "0" goes as a string, the
     * selection cap 20 as an int.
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

    //加载会话列表adapter
    private void proessSessionList() {
        // A new adapter is built on every call, so each load or search replaces the rows instead
        // of adding to them; the layout manager is reset as well.
        collectionForwardAdapter = new CollectionForwardAdapter01218();
        collectionForwardAdapter.addDatas(sessionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(collectionForwardAdapter);

        //点击事件
        collectionForwardAdapter.addOnItemClickListener((view, position, item) -> {

            ForwardDialog addFriendDialog = new ForwardDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SingleContent", SingleContent);
            bundle.putSerializable("MergerContent", MergerContent);
            bundle.putSerializable("Number", Number);
            bundle.putSerializable("Session", (Session) item);
            addFriendDialog.setArguments(bundle);
            addFriendDialog.addOnIsOffThisPage(this::finish);

            addFriendDialog.show(getFragmentManager(), "0");
        });

    }

    /**
     * Static entry point that starts this activity with the collected content as the single text
     * under "COLLECTION", one message, the way initData reads it.
     */
    public static void openAcitvity(Context context, CollectionInfo collectionInfo) {
        Intent intent = new Intent(context, Transpond01168.class);
        Bundle bundle = new Bundle();
        bundle.putString("COLLECTION", collectionInfo.getContent());
        bundle.putString("NUMBER", "1");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Loading here rather than in onCreate keeps the list current each time the page comes back to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Confirmation dialog for forwarding to a single session. onCreate reads the arguments,
     * onViewCreated binds views and picks the send path, and sending ends with a note, a
     * broadcast, the host callback and dismiss.
     */
    public static class ForwardDialog extends DialogFragment {

        private NineGridImageView user_head;
        private ImageView send_content_image; //内容图片
        private ImageView video_pic;      //视频图片
        private RelativeLayout video_relative;//视频显示
        private TextView send_name;       //发送名称
        private EditText sel_friend_msg;     //留言
        private TextView send_content_text;     //显示信息内容或者显示多少条信息
        private TextView send_cancel;       //取消转发
        private TextView send_send;         //确认转发


        private String SingleText = "";     //单条信息
        private String MergerText = "";     //合并数据
        private String Number = "";
        private String shuliang = "0";
        private Session session;
        private CollectionInfo collectionInfo;
        /**
         * Set through addOnIsOffThisPage and may stay null; both send paths check it before
         * calling. It lives only in this field, so it is not restored if the fragment is
         * recreated.
         */
        private ForwardDialog.OnIsOffThisPage onIsOffThisPage;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The values were stored with putSerializable, but getString still returns them
            // because they are Strings; the Session is read back with a cast.
            Bundle bundle = getArguments();
            SingleText = bundle.getString("SingleContent");
            MergerText = bundle.getString("MergerContent");
            Number = bundle.getString("Number");
            session = (Session) bundle.getSerializable("Session");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // The no-title feature must be requested before any content is added, which is why it
            // runs before inflate. Turning off cancel means the back key and outside taps do not
            // close the dialog; only the cancel button or a send does.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            return inflater.inflate(R.layout.my_collection_forward_dialog_01218, container, false);
        }

        @Override
        public void onViewCreated(View itemView, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(itemView, savedInstanceState);
            user_head = (NineGridImageView) itemView.findViewById(R.id.user_head);
            send_name = (TextView) itemView.findViewById(R.id.send_name);

            send_cancel = (TextView) itemView.findViewById(R.id.send_cancel);
            send_cancel.setOnClickListener(v -> {
                this.dismiss();
            });

            send_send = (TextView) itemView.findViewById(R.id.send_send);
            // The send path is chosen once, when the view is created: an empty or missing
            // MergerText selects the single-text path, anything else the merged path.
            if (MergerText == null || "".equals(MergerText)) {
                send_send.setOnClickListener(v -> {
                    sendToFriends(SingleText);
                });
            } else {
                send_send.setOnClickListener(v -> {
                    sendMergerToFriends(MergerText);
                });
            }

            sel_friend_msg = (EditText) itemView.findViewById(R.id.sel_friend_msg);
            send_content_text = (TextView) itemView.findViewById(R.id.send_content_text);
            send_content_image = (ImageView) itemView.findViewById(R.id.send_content_image);
            video_relative = (RelativeLayout) itemView.findViewById(R.id.video_relative);
            video_pic = (ImageView) itemView.findViewById(R.id.video_pic);

            //初始化数据
            initData();

            // An empty SingleText shows the merged label, otherwise the one-by-one label; both
            // append Number, so "3" gives "共3条信息".
            if ("".equals(SingleText)) {
                send_content_text.setText("[合并转发]" + "共" + Number + "条信息");
            } else {
                send_content_text.setText("[逐条转发]" + "共" + Number + "条信息");
            }

            // The image and video previews are always hidden; only the text summary is shown.
            send_content_image.setVisibility(View.GONE);
            video_relative.setVisibility(View.GONE);
        }

        /**
         * Each piece is sent as its own text message, in order: "a卍zhuanfa卍b" sends "a" and then
         * "b". String.split drops trailing empty pieces, so a trailing separator adds nothing, but
         * a leading one yields an empty first piece that is still sent.
         */
        private void sendToFriends(String SingleContent) {

            //处理单条数据
            if (SingleContent != null && !"".equals(SingleContent)) {
                if (SingleContent.contains("卍zhuanfa卍")) {
                    String[] strings = SingleContent.split("卍zhuanfa卍");
                    int i = 0;
                    while (i < strings.length) {
                        textForward(strings[i]);
                        i++;
                    }
                } else {
                    textForward(SingleContent);
                }
            }
            //留言
            sendLeaveAMessage();


            //提示
            Toast.makeText(getActivity(), "已发送", Toast.LENGTH_SHORT).show();
            // finish is asynchronous, so the fragment stays attached and getActivity() still
            // returns the host inside radio, which runs after this call. dismiss comes last.
            if (onIsOffThisPage != null) onIsOffThisPage.onOff(); //先执行回调，关闭本页面
            radio();
            dismiss();
        }

        /**
         * The merged content goes out as a single message, and the note follows it so that it
         * arrives after the forwarded content.
         */
        private void sendMergerToFriends(String MergerContent) {

            if (MergerContent != null && !"".equals(MergerContent)) {
                textMergerForward(MergerContent);
            }
            //留言
            sendLeaveAMessage();

            //提示
            Toast.makeText(getActivity(), "已发送", Toast.LENGTH_SHORT).show();
            if (onIsOffThisPage != null) onIsOffThisPage.onOff(); //先执行回调，关闭本页面
            radio();
            dismiss();
        }

        /**
         * Always sends the message-operation broadcast first, then a new-message broadcast with a
         * null extra. Is_group "0" selects the one-to-one action and key; any other value selects
         * the group ones.
         */
        public void radio() {
            if ("0".equals(session.getIs_group())) {
                Intent intent = new Intent("com.android.qq.msgoper");
                getActivity().sendBroadcast(intent);
                intent = new Intent("com.android.new_msg_notice");
                Bundle bundle = new Bundle();
                bundle.putSerializable("MSG", null);
                intent.putExtras(bundle);
                getActivity().sendBroadcast(intent);
            } else {
                Intent intent = new Intent("com.android.qq.msgoper");
                getActivity().sendBroadcast(intent);
                intent = new Intent("com.android.new_msg_group");
                Bundle bundle = new Bundle();
                bundle.putSerializable("MSGGROUP", null);
                intent.putExtras(bundle);
                getActivity().sendBroadcast(intent);
            }
        }

        private void audioForward() {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgVoice(collectionInfo.getContent(), session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            } else {
                MessageUtil.sendMsgVoiceGroup(collectionInfo.getContent(), session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            }
        }

        private void videoForward() {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgVideo(collectionInfo.getContent(), session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            } else {
                MessageUtil.sendMsgVideoGroup(collectionInfo.getContent(), session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            }
        }

        private void cardForward() {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMingPian(collectionInfo.getUser_id(), collectionInfo.getBe_from_user_name(),
                        collectionInfo.getBe_from_user_photo(), session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            } else {
                MessageUtil.sendMingPianGroup(collectionInfo.getUser_id(), collectionInfo.getBe_from_user_name(),
                        collectionInfo.getBe_from_user_photo(), session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            }
        }

        private void imageForward() {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgImg(new String[]{collectionInfo.getContent()}, session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            } else {
                MessageUtil.sendMsgImgGroup(new String[]{collectionInfo.getContent()}, session.getFrom(),
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            }
        }

        /**
         * One-to-one sends address session.getFrom(), group sends address session.getTo();
         * appending "" turns the value into a String. A notification type of "1" is kept, and any
         * other value, including null, becomes "0".
         */
        private void textMergerForward(String mergerstring) {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMergerMsgText(mergerstring, session.getFrom() + "",
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            } else {
                MessageUtil.sendMergerMsgTextGroup(mergerstring, session.getTo() + "",
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            }
        }

        /**
         * Uses the same addressing and notification mapping as the merged send, but as a plain
         * text message; sendToFriends calls it once per piece.
         */
        private void textForward(String SingleContent) {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgText(SingleContent, session.getFrom() + "",
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            } else {
                MessageUtil.sendMsgTextGroup(SingleContent, session.getTo() + "",
                        session.getName(), session.getHeadpic(),
                        "1".equals(session.getNotificationType()) ? "1" : "0",
                        Util.userid, Util.nickname, Util.headpic);
            }

        }

        /**
         * 留言
         */
        private void sendLeaveAMessage() {
            // The note is sent only if its trimmed text is non-empty, but the untrimmed text is
            // what gets sent. It always goes after the forwarded content and uses the same target
            // rules as textForward.
            if ("0".equals(session.getIs_group())) {
                if (!"".equals(sel_friend_msg.getText().toString().trim())) {
                    MessageUtil.sendMsgText(sel_friend_msg.getText().toString(), session.getFrom() + "",
                            session.getName(), session.getHeadpic(),
                            "1".equals(session.getNotificationType()) ? "1" : "0",
                            Util.userid, Util.nickname, Util.headpic);
                }
            } else {
                if (!"".equals(sel_friend_msg.getText().toString().trim())) {
                    MessageUtil.sendMsgTextGroup(sel_friend_msg.getText().toString(), session.getTo() + "",
                            session.getName(), session.getHeadpic(),
                            "1".equals(session.getNotificationType()) ? "1" : "0",
                            Util.userid, Util.nickname, Util.headpic);
                }
            }

        }

        /**
         * Loads each head entry with Picasso. A null or empty entry falls back to the default logo
         * under Util.HeadImgUrl; every cell shows the loading drawable while fetching and the
         * no-photo drawable on error.
         */
        NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String s) {
                if (s == null || "".equals(s)) {
                    Picasso.with(context)
                            .load(Util.HeadImgUrl + "ic_share_logo.png")
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.a_no_photo_01165)
                            .into(imageView);
                } else {
                    Picasso.with(context)
                            .load(s)
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.a_no_photo_01165)
                            .into(imageView);
                }
            }

            @Override
            public ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };

        /**
         * The headpic string is split on commas and each piece becomes one grid cell: "u1,u2,u3"
         * gives three images, and "u1,,u2" gives an empty middle piece that shows the fallback
         * logo. This must run after user_head and send_name are looked up, and session must
         * already be set.
         */
        private void initData() {
            String[] strings = session.getHeadpic().split(",");
            List<Object> objects = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                objects.add(strings[i]);
            }
            user_head.setAdapter(mAdapter);
            user_head.setImagesData(objects);

            send_name.setText(session.getName());

        }

        /**
         * The dialog uses this callback to close its host page after a send.
         */
        public interface OnIsOffThisPage {
            public void onOff();
        }

        /**
         * Must be called before the user taps send for the host to be closed; calling it again
         * replaces the earlier callback.
         */
        public void addOnIsOffThisPage(ForwardDialog.OnIsOffThisPage onIsOffThisPage) {
            this.onIsOffThisPage = onIsOffThisPage;
        }

    }

}
