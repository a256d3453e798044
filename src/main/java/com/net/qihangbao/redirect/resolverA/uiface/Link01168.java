/*
 * Lists the user's chat sessions so one can be picked as the target for a group-chat invitation,
 * then sends that invitation from a confirmation dialog. The activity loads Session rows from
 * LitePal on every resume, or by name while the search box holds text, and hands them to a
 * CollectionForwardAdapter01218 in the RecyclerView. Tapping a row builds a ForwardDialog whose
 * arguments carry the group id, photo, name and inviter nickname from the launching intent, plus
 * the tapped Session. The dialog sends a link message and an optional note, broadcasts
 * message-refresh intents, and calls back so this activity finishes.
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

public class Link01168 extends AppCompatActivity implements View.OnClickListener {

    private EditText sel_search_edit;
    /**
     * Holds the launching intent; it is read again in initData on each resume.
     */
    private Intent intent;
    private RecyclerView recyclerView;
    private CollectionForwardAdapter01218 collectionForwardAdapter;
    /**
     * Rows currently shown. Both the resume query and every non-blank search replace it, and
     * proessSessionList always wraps whichever list was assigned last.
     */
    private List<Session> sessionList;

    private CollectionInfo collectionInfo;

    /**
     * Group details copied from the intent extras in initData and passed unchanged into each
     * ForwardDialog's arguments. getStringExtra yields null when an extra is absent, which
     * replaces the "" default.
     */
    private String group_id = "";
    private String group_photo = "";
    private String group_nickname = "";
    private String nickname = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogDetect.send("01165----进入转发消息页面--pos：","初始化页面数据");
        setContentView(R.layout.collection_forward_selected_01218);
        initView();
    }

    private void initView() {
        LogDetect.send("01165----进入转发消息页面--pos：","加载布局文件");
        findViewById(R.id.sel_return).setOnClickListener((v)->finish());
        findViewById(R.id.sel_create_chat).setOnClickListener((v)->creatGroup());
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
                if (!"".equals(s.toString().trim())) {
                    sessionList = LitePal.order(" stick desc,time desc ").where("message_id='" + Util.userid + "' and name LIKE ?", "%" + s.toString() + "%").find(Session.class);
                    if (null == sessionList || sessionList.isEmpty()){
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

    private void initData() {
        // Runs from onResume. It reads the intent extras again and loads only sessions whose
        // message_id equals Util.userid, in the same pinned-then-newest order as search. When none
        // are found the adapter is left as it was, so the list stays empty on first load or keeps
        // earlier rows.
        intent =getIntent();
        group_id = intent.getStringExtra("GROUP_ID");
        group_photo = intent.getStringExtra("GROUP_IMG");
        group_nickname = intent.getStringExtra("GROUP_NAME");
        nickname = intent.getStringExtra("NICKNAME");
        sessionList = LitePal.order(" stick desc,time desc ").where("message_id='" + Util.userid + "'").find(Session.class);

        if (null != sessionList && !sessionList.isEmpty()) {
            proessSessionList();
        }
    }

    private void creatGroup() {
        // Starts the contact picker with its prompt texts, groupid "0" and a selection limit
        // of 20. This screen does not wait for a result; the new list is
        // picked up by the next onResume.
        Intent intent_create = new Intent(this, ContactListGroupActivity_01202.class);
        intent_create.putExtra("selected_tips", "确定");
        intent_create.putExtra("exceeding_tips", "本次邀请人数已超过上限");
        intent_create.putExtra("groupid", "0");
        intent_create.putExtra("maxselectsize", 20);
        intent_create.putExtra("selected_tips", "确定");
        intent_create.putExtra("is_renzheng","");
        startActivity(intent_create);
    }

    private void proessSessionList() {
        // Builds a new adapter and layout manager on every call instead of updating the existing
        // adapter. Each query therefore fully replaces what is shown and registers the click
        // listener again.
        collectionForwardAdapter = new CollectionForwardAdapter01218();
        collectionForwardAdapter.addDatas(sessionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(collectionForwardAdapter);
        // The listener's third argument is the tapped row's item, cast to Session and handed to
        // the dialog through putSerializable along with the four group strings.
        collectionForwardAdapter.addOnItemClickListener((view, position, s) -> {
            ForwardDialog forwardDialog = new ForwardDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("GROUP_ID",group_id);
            bundle.putSerializable("GROUP_IMG",group_photo);
            bundle.putSerializable("GROUP_NAME",group_nickname);
            bundle.putSerializable("NICKNAME",nickname);
            bundle.putSerializable("Session",(Session)s);
            forwardDialog.setArguments(bundle);
            // The callback finishes this activity once the dialog has sent, returning the user to
            // the screen that opened it. Cancelling the dialog leaves this list open.
            forwardDialog.addOnIsOffThisPage(() -> {
                finish();
            });
            forwardDialog.show(getFragmentManager(),"0");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Launcher that puts collectionInfo into the extras under "COLLECTION" and starts this
     * activity from the given context.
     */
    public static void openAcitvity(Context context, CollectionInfo collectionInfo) {
        Intent intent = new Intent(context, Link01168.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("COLLECTION", collectionInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Confirmation dialog for one target session. It has to be given the arguments Bundle built in
     * proessSessionList, because onCreate reads it without a null check.
     */
    public static class ForwardDialog extends DialogFragment {

        private String SingleText = "";
        private String MergerText = "";
        private String Number = "";
        private String group_id = "";
        private String group_photo = "";
        private String group_nickname = "";
        private String nickname = "";
        private String shuliang = "0";

        private Session session;
        private CollectionInfo collectionInfo;

        private NineGridImageView user_head;
        private TextView send_name;
        private TextView send_cancel;
        private TextView send_send;
        private EditText sel_friend_msg;

        /**
         * Single listener set through addOnIsOffThisPage. It is invoked only after the Send click,
         * never on Cancel.
         */
        private OnIsOffThisPage onIsOffThisPage;

        private TextView send_content_text;
        private ImageView send_content_image;
        private RelativeLayout video_relative;
        private ImageView video_pic;

        public interface OnIsOffThisPage {
            void onOff();
        }


        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            group_id = bundle.getString("GROUP_ID");
            group_photo = bundle.getString("GROUP_IMG");
            group_nickname = bundle.getString("GROUP_NAME");
            nickname = bundle.getString("NICKNAME");
            session = (Session) bundle.getSerializable("Session");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            View view = inflater.inflate(R.layout.my_collection_forward_dialog_01218,container,false);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            user_head = (NineGridImageView) view.findViewById(R.id.user_head);
            send_name = (TextView) view.findViewById(R.id.send_name);
            send_cancel = (TextView) view.findViewById(R.id.send_cancel);
            send_cancel.setOnClickListener((v)->dismiss());
            send_send = (TextView) view.findViewById(R.id.send_send);
            send_send.setOnClickListener((v)->sendMergerToFriends());
            sel_friend_msg = (EditText) view.findViewById(R.id.sel_friend_msg);

            send_content_text = (TextView) view.findViewById(R.id.send_content_text);
            send_content_image = (ImageView) view.findViewById(R.id.send_content_image);
            video_relative = (RelativeLayout) view.findViewById(R.id.video_relative);
            video_pic = (ImageView) view.findViewById(R.id.video_pic);

            // initData needs user_head and send_name, so it runs only after the lookups above.
            initData();

            // The preview shows the invite wording built from the inviter nickname and group name.
            // The image and video previews are hidden because only text is sent.
            send_content_text.setText("[邀请你加入群聊]“" + nickname + "”邀请你加入群聊“" + group_nickname + "”");
            send_content_image.setVisibility(View.GONE);
            video_relative.setVisibility(View.GONE);

        }

        private void sendMergerToFriends() {
            // The invitation link goes out first and then the optional note, so the note arrives
            // after the link. The host is told to finish before the broadcasts. Because finish()
            // takes effect after this click callback returns, getActivity() in radio still returns
            // the host.
            textMergerForward();

            sendLeaveAMessage();


            Toast.makeText(getActivity(), "已发送", Toast.LENGTH_SHORT).show();

            if (null != onIsOffThisPage) {
                onIsOffThisPage.onOff();
            }

            radio();

            dismiss();

        }

        /**
         * Both branches broadcast "com.android.qq.msgoper". A private session (is_group "0") then
         * broadcasts new_msg_notice with a null "MSG" extra. Any other is_group value broadcasts
         * new_msg_group with a null "MSGGROUP" extra, so receivers get the key but no message
         * object.
         */
        public void radio() {
            if ("0".equals(session.getIs_group())) {
                Intent intent5 = new Intent("com.android.qq.msgoper");
                getActivity().sendBroadcast(intent5);
                Intent intent1 = new Intent("com.android.new_msg_notice");
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("MSG", null);
                intent1.putExtras(bundle1);
                getActivity().sendBroadcast(intent1);
            }else {
                Intent intent = new Intent("com.android.qq.msgoper");
                getActivity().sendBroadcast(intent);
                Intent intent1 = new Intent("com.android.new_msg_group");
                Bundle grouuBundle = new Bundle();
                grouuBundle.putSerializable("MSGGROUP", null);
                intent1.putExtras(grouuBundle);
                getActivity().sendBroadcast(intent1);
            }
        }

        private void audioForward(){

            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgVoice(collectionInfo.getContent(), session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            } else {//群消息
                MessageUtil.sendMsgVoiceGroup(collectionInfo.getContent(), session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            }
        }

        private void videoForward(){
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgVideo(collectionInfo.getContent(), session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            } else {//群消息
                MessageUtil.sendMsgVideoGroup(collectionInfo.getContent(), session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            }
        }

        private void cardForward() {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMingPian(collectionInfo.getUser_id(), collectionInfo.getBe_from_user_name()
                        , collectionInfo.getBe_from_user_photo(), session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            } else {//群消息
                MessageUtil.sendMingPianGroup(collectionInfo.getUser_id(), collectionInfo.getBe_from_user_name()
                        , collectionInfo.getBe_from_user_photo(), session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            }
        }


        private void imageForward() {
            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgImg(new String[]{collectionInfo.getContent()}, session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            } else {//群消息
                MessageUtil.sendMsgImgGroup(new String[]{collectionInfo.getContent()}, session.getFrom()
                        , session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1", Util.userid, Util.nickname, Util.headpic);
            }
        }


        private void textMergerForward() {
            // Builds the invite text and sends it as a link message carrying group_id,
            // group_nickname and group_photo. A private session ("0") is addressed by
            // session.getFrom() and a group by session.getTo(). The notification argument is
            // normalised: only "1" stays "1", and anything else, including null, becomes "0"; for
            // example, "2" gives "0".
            String content = "“" + nickname + "”邀请你加入群聊“" + group_nickname + "”，点击查看详情。";

            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendLinkMsgText(content, session.getFrom() + "", session.getName(),session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1",Util.userid, Util.nickname, Util.headpic,
                        group_id, group_nickname, group_photo);
            } else {//群消息
                MessageUtil.sendLinkMsgTextGroup(content, session.getTo() + "", session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1"
                        , Util.userid, Util.nickname, Util.headpic,group_id, group_nickname, group_photo);
            }
        }

        private void textForward(String content) {

            if ("0".equals(session.getIs_group())) {
                MessageUtil.sendMsgText(content, session.getFrom() + "", session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1"
                        , Util.userid, Util.nickname, Util.headpic);
            } else {//群消息
                MessageUtil.sendMsgTextGroup(content, session.getTo() + "", session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1"
                        , Util.userid, Util.nickname, Util.headpic);
            }
        }


        private void sendLeaveAMessage() {

            if ("0".equals(session.getIs_group())) {
                if (!"".equals(sel_friend_msg.getText().toString().trim())) {
                    MessageUtil.sendMsgText(sel_friend_msg.getText().toString(), session.getFrom() + "", session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1"
                            , Util.userid, Util.nickname, Util.headpic);
                }
            } else {
                if (!"".equals(sel_friend_msg.getText().toString().trim())){
                    MessageUtil.sendMsgTextGroup(sel_friend_msg.getText().toString(), session.getTo() + "", session.getName(), session.getHeadpic(), !"1".equals(session.getNotificationType()) ? "0" : "1"
                            , Util.userid, Util.nickname, Util.headpic);
                }
            }

        }


        private void initData() {
            // The head picture field is a comma-separated list of image URLs, one per grid tile,
            // so "a.png,b.png" yields two tiles. It must not be null because split is called on
            // it. An empty string splits to a single "" entry, which mAdapter draws as the
            // fallback logo.
            String strHead = session.getHeadpic();
            String[] headArr = strHead.split(",");
            List<String> headList = new ArrayList<>();
            for (int i = 0; i < headArr.length; i++) {
                headList.add(headArr[i]);
            }
            user_head.setAdapter(mAdapter);
            user_head.setImagesData(headList);
            send_name.setText(session.getName());
        }

        /**
         * This field initialiser runs when the dialog object is constructed, so mAdapter already
         * exists by the time initData assigns it to user_head.
         */
        NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String s) {
                // A non-empty URL loads with the loading placeholder and shows the no-photo image
                // on failure. Null or empty loads the shared logo under Util.HeadImgUrl with the
                // same placeholder and error images.
                if (null != s && !"".equals(s))
                Picasso.with(context).load(s)
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.a_no_photo_01165)
                        .into(imageView);
                else {
                    Picasso.with(context).load(Util.HeadImgUrl + "ic_share_logo.png").placeholder(R.drawable.loading)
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
         * Keeps one listener only; a later call replaces the earlier one.
         */
        public void addOnIsOffThisPage(OnIsOffThisPage IsOffThisPage){
            this.onIsOffThisPage = IsOffThisPage;
        }
    }

}
