package com.net.qihangbao.redirect.resolverA.openfire.uiface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.activity.PermissionActivity;
import com.net.qihangbao.redirect.resolverA.activity.PermissionsChecker;
import com.net.qihangbao.redirect.resolverA.core.NetworkJSONProcessing;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UploadFileTask_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.ChatAdapterGroup;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.AudioRecoderUtils;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.ChatAdapter;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.ExpressionDynamicUtil;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.FaceGVAdapter;
import com.net.qihangbao.redirect.resolverA.openfire.util.FileUploadListener;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.openfire.util.VODUploadManager;
import com.net.qihangbao.redirect.resolverA.uiface.ChatMsgMyCollection01218;
import com.net.qihangbao.redirect.resolverA.uiface.Red_packet_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Red_packet_Group_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Red_packet_fromlook_01168;
import com.net.qihangbao.redirect.resolverA.uiface.SendMingPianMemberSelected01218;
import com.net.qihangbao.redirect.resolverA.uiface.Transfer_OutMoney;
import com.net.qihangbao.redirect.resolverA.uiface.Transpond01168;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196;
import com.net.qihangbao.redirect.resolverA.uiface.gukevoice;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChatInvite_01165;
import com.net.qihangbao.redirect.resolverB.uiface.GroupAtPersonActivity_01202;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;

import org.json.JSONObject;
import org.litepal.LitePal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 聊天页面（单聊与群聊）。
 * 参数：id（对方id或群id）、nickname、photo、is_group（"1" 群聊，其他为单聊）。
 * 显示本地保存的消息（单聊 Msg，群聊 GroupMsg），经 MessageUtil 发送文字、表情、语音、图片、视频、名片、位置、戳一戳，
 * 打开红包/转账/收藏页面；收到新消息的广播后重新读取消息；打开时把会话未读数清零。
 */
public class ChatActivity_KF_01196 extends Activity implements View.OnClickListener {

    /**
     * 当前群聊里自己是否还是群成员（"1" 是），ChatAdapterGroup 据此决定点头像能否查看成员资料
     */
    public static String is_member = "1";

    private static final int REQUEST_IMAGE = 1001;
    private static final int REQUEST_VIDEO = 1002;
    private static final int REQUEST_CARD = 1003;
    private static final int REQUEST_AIT = 1004;
    private static final int REQUEST_LOCATION = 1005;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private String YOU;
    private String name;
    private String logo;
    private boolean isGroup;

    private TextView tv_title;
    private ListView lv_chat;
    private EditText et_input;
    private TextView tv_press_talk;
    private View ll_face;
    private View ll_more;

    private List<Msg> listMsg = new ArrayList<>();
    private List<GroupMsg> listGroup = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private ChatAdapterGroup chatAdapterGroup;

    private SharedPreferences chatSet;
    private AudioRecoderUtils recorder;
    private boolean recording = false;
    /** 本条群消息里@到的成员id */
    private List<String> aitIds = new ArrayList<>();
    private ChatReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_kf_01196);

        Intent intent = getIntent();
        YOU = intent.getStringExtra("id");
        name = nvl(intent.getStringExtra("nickname"));
        logo = nvl(intent.getStringExtra("photo"));
        isGroup = "1".equals(intent.getStringExtra("is_group"));
        if (YOU == null || "".equals(YOU)) {
            finish();
            return;
        }
        chatSet = getSharedPreferences("chatSet", MODE_PRIVATE);

        initView();
        loadBackground();

        if (isGroup) {
            is_member = "1";
            chatAdapterGroup = new ChatAdapterGroup(this, listGroup, logo, name, this, lv_chat, handler);
            chatAdapterGroup.setmItemOnClickListener(new ChatAdapter.ItemOnClickListener() {
                @Override
                public void itemOnClickListener(View view, int position, int type) {
                }
            });
            chatAdapterGroup.setOnItemLongClickListener(new ChatAdapterGroup.OnSItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, int position, GroupMsg msg, String action_type) {
                    if ("action_ait".equals(action_type)) {
                        addAit(msg.getGroupfrom(), "@" + msg.getGroupNickname() + " ");
                    } else {
                        showMsgMenu(null, msg);
                    }
                }
            });
            lv_chat.setAdapter(chatAdapterGroup);
            loadGroupInfo();
        } else {
            chatAdapter = new ChatAdapter(this, listMsg, YOU, name, logo, this, lv_chat, handler);
            chatAdapter.setmItemOnClickListener(new ChatAdapter.ItemOnClickListener() {
                @Override
                public void itemOnClickListener(View view, int position, int type) {
                }
            });
            chatAdapter.addOnItemLongClickListener(new ChatAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position, Msg msg, String type) {
                    showMsgMenu(msg, null);
                }
            });
            lv_chat.setAdapter(chatAdapter);
        }

        receiver = new ChatReceiver();
        IntentFilter filter = new IntentFilter(isGroup ? "com.android.new_msg_group" : "com.android.new_msg_notice");
        filter.addAction("com.android.chat.set");
        filter.addAction("chatInfoChange");
        registerReceiver(receiver, filter);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_chat_title);
        showTitle();
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_input = (EditText) findViewById(R.id.et_chat_input);
        tv_press_talk = (TextView) findViewById(R.id.tv_chat_press_talk);
        ll_face = findViewById(R.id.ll_chat_face);
        ll_more = findViewById(R.id.ll_chat_more);

        findViewById(R.id.back_new).setOnClickListener(this);
        findViewById(R.id.iv_chat_detail).setOnClickListener(this);
        findViewById(R.id.iv_chat_voice).setOnClickListener(this);
        findViewById(R.id.iv_chat_face).setOnClickListener(this);
        findViewById(R.id.iv_chat_more).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        findViewById(R.id.tv_more_image).setOnClickListener(this);
        findViewById(R.id.tv_more_video).setOnClickListener(this);
        findViewById(R.id.tv_more_redpacket).setOnClickListener(this);
        findViewById(R.id.tv_more_transfer).setOnClickListener(this);
        findViewById(R.id.tv_more_card).setOnClickListener(this);
        findViewById(R.id.tv_more_location).setOnClickListener(this);
        findViewById(R.id.tv_more_poke).setOnClickListener(this);
        findViewById(R.id.tv_more_collection).setOnClickListener(this);
        findViewById(R.id.tv_more_voice).setOnClickListener(this);
        // 转账只在单聊里
        if (isGroup) {
            findViewById(R.id.tv_more_transfer).setVisibility(View.GONE);
            findViewById(R.id.tv_more_voice).setVisibility(View.GONE);
        }

        // 群聊里输入“@”时选择要@的成员
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isGroup && count == 1 && s.charAt(start) == '@') {
                    Intent intent = new Intent(ChatActivity_KF_01196.this, GroupAtPersonActivity_01202.class);
                    intent.putExtra("group_id", YOU);
                    intent.putExtra("group_type", "member_ait");
                    startActivityForResult(intent, REQUEST_AIT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_press_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startVoice();
                        return true;
                    case MotionEvent.ACTION_UP:
                        stopVoice(true);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        stopVoice(false);
                        return true;
                }
                return false;
            }
        });

        initFaces();
    }

    private void showTitle() {
        tv_title.setText(name);
    }

    /**
     * 表情面板：静态表情（assets/p）插入输入框，动态表情（assets/dongtu）点击即发送
     */
    private void initFaces() {
        final List<String> staticFaces = new ArrayList<>();
        try {
            String[] faces = getAssets().list("p");
            if (faces != null) staticFaces.addAll(Arrays.asList(faces));
        } catch (IOException e) {
            e.printStackTrace();
        }
        GridView gv_face = (GridView) findViewById(R.id.gv_chat_face);
        gv_face.setAdapter(new FaceGVAdapter(staticFaces, this));
        gv_face.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insertFace("p/" + staticFaces.get(position));
            }
        });

        final List<String> dynamicFaces = ExpressionDynamicUtil.initDynamicFaces(this);
        final int columns = 4;
        final int rows = 2;
        final int pages = dynamicFaces.isEmpty() ? 0 : ExpressionDynamicUtil.getPagerCount(dynamicFaces.size(), columns, rows);
        ViewPager vp_face = (ViewPager) findViewById(R.id.vp_chat_face);
        vp_face.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = ExpressionDynamicUtil.viewPagerItem(ChatActivity_KF_01196.this, position, dynamicFaces, columns, rows,
                        new ExpressionDynamicUtil.ICallBackClick() {
                            @Override
                            public void requestGifPath(String path) {
                                sendGif(path);
                            }
                        });
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * 静态表情以 “[p/文件名]” 写入文字，聊天气泡按同样的写法显示图片
     */
    private void insertFace(String path) {
        String token = "[" + path + "]";
        SpannableString span = new SpannableString(token);
        try {
            InputStream is = getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap != null) {
                span.setSpan(new ImageSpan(this, bitmap), 0, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        et_input.getText().insert(Math.max(et_input.getSelectionStart(), 0), span);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 消息监听按 currentfrom 判断消息是否属于正打开的聊天：属于的直接记为已读
        Utils.currentfrom = YOU;
        markRead();
        loadMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (YOU != null && YOU.equals(Utils.currentfrom)) {
            Utils.currentfrom = "";
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (recording) {
            recorder.cancelRecord();
            recording = false;
        }
        AudioRecoderUtils.stopMusic();
        if (YOU != null && !"".equals(YOU)) {
            // 阅后即焚的消息看过后离开聊天即删除
            MessageUtil.cleanBurnAfterReadingMsg(isGroup ? "1" : "0", YOU, Util.userid);
        }
        super.onDestroy();
    }

    /**
     * 会话未读数清零（群聊同时清掉“有人@我”），本聊天的消息记为已读
     */
    private void markRead() {
        ContentValues session = new ContentValues();
        session.put("userUnread", 0);
        ContentValues read = new ContentValues();
        if (isGroup) {
            session.put("isAit", "0");
            LitePal.updateAll(Session.class, session, "is_group=1 and to = ? and message_id = ?", YOU, Util.userid);
            read.put("groupisReaded", "1");
            LitePal.updateAll(GroupMsg.class, read, "groupId = ? and groupUserId = ?", YOU, Util.userid);
        } else {
            LitePal.updateAll(Session.class, session, "is_group=0 and from = ? and message_id = ?", YOU, Util.userid);
            read.put("isReaded", "1");
            LitePal.updateAll(Msg.class, read, "fromUser = ? and toUser = ?", YOU, Util.userid);
        }
        sendBroadcast(new Intent("com.android.qq.msgoper"));
    }

    /**
     * 读取本聊天保存的消息：单聊是与对方往来的 Msg，群聊是本用户收到的该群 GroupMsg
     */
    private void loadMessages() {
        if (isGroup) {
            listGroup = LitePal.where("groupId = ? and groupUserId = ?", YOU, Util.userid).order("id").find(GroupMsg.class);
            chatAdapterGroup.setListGroup(listGroup);
            chatAdapterGroup.notifyDataSetChanged();
            lv_chat.setSelection(chatAdapterGroup.getCount() - 1);
        } else {
            listMsg = LitePal.where("fromUser = ? and toUser = ? or fromUser = ? and toUser = ?", YOU, Util.userid, Util.userid, YOU)
                    .order("id").find(Msg.class);
            chatAdapter.setList(listMsg);
            chatAdapter.notifyDataSetChanged();
            lv_chat.setSelection(listMsg.size() - 1);
        }
    }

    /**
     * 查询群信息：群名、群头像，以及自己是否仍在群里
     */
    private void loadGroupInfo() {
        UserThread_01168 thread = new UserThread_01168("showGroupMembers", new String[]{Util.userid, YOU}, handler);
        new Thread(thread.runnable).start();
    }

    /**
     * 聊天背景：“通用 → 聊天背景”里选中的那张（is_select 为 "1"）铺在消息列表下
     */
    private void loadBackground() {
        new Thread(() -> {
            String re = new UsersManage_01168().chatBackground(new String[]{Util.userid});
            for (Map<String, String> row : new NetworkJSONProcessing(re).getJsonToListNonMvpBackGroundImage()) {
                if ("1".equals(row.get("is_select"))) {
                    runOnUiThread(() -> Glide.with(getApplicationContext()).load(row.get("picture_url")).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            lv_chat.setBackground(resource);
                        }
                    }));
                }
            }
        }).start();
    }

    /** 阅后即焚开关（聊天设置里的开关，单聊与群聊各自的键） */
    private String burned() {
        String key = (isGroup ? "group_destroy_" : "destroy_") + Util.userid + "_" + YOU;
        return chatSet.getBoolean(key, false) ? "1" : "0";
    }

    private void sendText() {
        String text = et_input.getText().toString();
        // 空白内容不发送
        if (text.trim().length() == 0) {
            return;
        }
        if (isGroup) {
            // @消息：被@的id用“卍”连接，放在“卍卍”之前
            if (!aitIds.isEmpty()) {
                StringBuilder ids = new StringBuilder();
                for (String id : aitIds) {
                    if (ids.length() > 0) ids.append("卍");
                    ids.append(id);
                }
                text = ids + "卍卍" + text;
            }
            MessageUtil.sendMsgTextGroup(text, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.sendMsgText(text, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        et_input.setText("");
        aitIds.clear();
        loadMessages();
    }

    private void sendGif(String path) {
        if (isGroup) {
            MessageUtil.sendMsgGifGroup(new String[]{path}, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.sendMsgGif(new String[]{path}, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        loadMessages();
    }

    /** @param text 语音文件路径:时长毫秒 */
    private void sendVoice(String text) {
        if (isGroup) {
            MessageUtil.sendMsgVoiceGroup(text, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.sendMsgVoice(text, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        loadMessages();
    }

    private void sendImage(String url) {
        if (isGroup) {
            MessageUtil.sendMsgImgGroup(new String[]{url}, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.sendMsgImg(new String[]{url}, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        loadMessages();
    }

    /** @param info 视频id$$封面地址$$时长 */
    private void sendVideo(String info) {
        if (isGroup) {
            MessageUtil.sendMsgVideoGroup(info, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.sendMsgVideo(info, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        loadMessages();
    }

    private void sendCard(String id, String nickname, String headpic) {
        if (isGroup) {
            MessageUtil.sendMingPianGroup(id, nickname, headpic, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.sendMingPian(id, nickname, headpic, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        loadMessages();
    }

    /** 位置：当前定位的静态地图图片地址 */
    private void sendLocation() {
        Location location = ((YhApplication) getApplication()).locationService.getLastLocation();
        if (location == null) {
            Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String text = Const.LOCATION_URL_S + location.getLongitude() + "," + location.getLatitude();
        if (isGroup) {
            MessageUtil.sendMsgLocationGroup(text, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.sendMsgLocation(text, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        loadMessages();
    }

    /** 戳一戳：输入框里的文字作为附言（可为空） */
    private void poke() {
        String phrase = et_input.getText().toString().trim();
        if (isGroup) {
            MessageUtil.chuoYiChuoGroup(phrase, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        } else {
            MessageUtil.chuoYiChuo(phrase, YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
        }
        et_input.setText("");
        loadMessages();
    }

    private void addAit(String id, String shownName) {
        if (id == null) return;
        aitIds.add(id.trim());
        et_input.getText().insert(Math.max(et_input.getSelectionStart(), 0), shownName);
    }

    private void startVoice() {
        if (recorder == null) {
            recorder = new AudioRecoderUtils();
            recorder.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
                @Override
                public void onUpdate(double db, long time) {
                }

                @Override
                public void onStop(String filePath) {
                }
            });
        }
        recorder.startRecord();
        recording = true;
        tv_press_talk.setText("松开 发送");
    }

    private void stopVoice(boolean send) {
        tv_press_talk.setText("按住 说话");
        if (!recording) return;
        recording = false;
        if (!send) {
            recorder.cancelRecord();
            return;
        }
        AudioRecoderUtils.RecordInfo info = recorder.stopRecord();
        if (info == null) return;
        if (info.time < 1000) {
            Toast.makeText(this, "说话时间太短", Toast.LENGTH_SHORT).show();
            new File(info.filePath).delete();
            return;
        }
        sendVoice(info.filePath + ":" + info.time);
    }

    /**
     * 长按消息：复制文字、删除、撤回自己发的消息
     */
    private void showMsgMenu(final Msg msg, final GroupMsg groupMsg) {
        final String type = msg != null ? msg.getType() : groupMsg.getGrouptype();
        final String content = msg != null ? msg.getContent() : groupMsg.getGroupContent();
        boolean mine = msg != null ? msg.getIsComing() == 1 : "1".equals(groupMsg.getGroupisComing());
        final List<String> items = new ArrayList<>();
        if ("chat_text".equals(type)) items.add("复制");
        final int collectType = "chat_text".equals(type) ? 0 : "msg_type_imgUrl".equals(type) ? 2 : "msg_type_doutu".equals(type) ? 5 : -1;
        if (collectType >= 0) items.add("收藏");
        if ("chat_text".equals(type)) items.add("转发");
        items.add("删除");
        if (mine) items.add("撤回");
        new AlertDialog.Builder(this)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item = items.get(which);
                        if ("复制".equals(item)) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText("text", content));
                        } else if ("收藏".equals(item)) {
                            // 本地收藏（“我的收藏”按 user_id 读取）：来自谁取发送人的昵称和头像
                            CollectionInfo ci = new CollectionInfo();
                            ci.setCollection_type(collectType);
                            ci.setCollection_time(new java.util.Date());
                            ci.setContent(content);
                            ci.setUser_id(Util.userid);
                            ci.setBe_from_user(msg != null ? (msg.getIsComing() == 1 ? Util.userid : msg.getFromUser()) : groupMsg.getGroupfrom());
                            ci.setBe_from_user_name(msg != null ? (msg.getIsComing() == 1 ? Util.nickname : name) : groupMsg.getGroupNickname());
                            ci.setBe_from_user_photo(msg != null ? (msg.getIsComing() == 1 ? Util.headpic : logo) : groupMsg.getGroupHeadpic());
                            if (ci.save()) {
                                Toast.makeText(ChatActivity_KF_01196.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("转发".equals(item)) {
                            forward(msg != null ? msg.getId() : groupMsg.getId());
                        } else if ("删除".equals(item)) {
                            if (msg != null) {
                                msg.delete();
                            } else {
                                groupMsg.delete();
                            }
                            loadMessages();
                        } else if ("撤回".equals(item)) {
                            if (msg != null) {
                                MessageUtil.sendRegetMsg(msg.getDate(), YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
                            } else {
                                MessageUtil.regetMsgGroup(groupMsg.getGroupDate(), YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
                            }
                            loadMessages();
                        }
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.iv_chat_detail:
                // 聊天设置：单聊为聊天详情，群聊为群详情
                if (isGroup) {
                    intent = new Intent(this, GroupDetailActivity.class);
                    intent.putExtra("group_id", YOU);
                    intent.putExtra("group_name", name);
                    intent.putExtra("photo", logo);
                } else {
                    intent = new Intent(this, a_ActivityChat_detail_01196.class);
                    intent.putExtra("puser_id", YOU);
                    intent.putExtra("pnick_name", name);
                    intent.putExtra("puser_photo", logo);
                }
                startActivity(intent);
                break;
            case R.id.iv_chat_voice:
                boolean toVoice = tv_press_talk.getVisibility() != View.VISIBLE;
                tv_press_talk.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                et_input.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                ll_face.setVisibility(View.GONE);
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_face:
                ll_face.setVisibility(ll_face.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_more:
                ll_more.setVisibility(ll_more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ll_face.setVisibility(View.GONE);
                break;
            case R.id.btn_chat_send:
                sendText();
                break;
            case R.id.tv_more_image:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.tv_more_video:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_VIDEO);
                break;
            case R.id.tv_more_redpacket:
                intent = new Intent(this, isGroup ? Red_packet_Group_01168.class : Red_packet_01168.class);
                intent.putExtra("id", YOU);
                intent.putExtra("nickname", name);
                intent.putExtra("photo", logo);
                if (isGroup) intent.putExtra("yuehoujifen", burned());
                startActivity(intent);
                break;
            case R.id.tv_more_transfer:
                intent = new Intent(this, Transfer_OutMoney.class);
                intent.putExtra("id", YOU);
                intent.putExtra("nickname", name);
                intent.putExtra("photo", logo);
                startActivity(intent);
                break;
            case R.id.tv_more_card:
                startActivityForResult(new Intent(this, SendMingPianMemberSelected01218.class), REQUEST_CARD);
                break;
            case R.id.tv_more_location:
                if (new PermissionsChecker(this).lacksPermissions(LOCATION_PERMISSIONS)) {
                    PermissionActivity.startActivityForResult(this, REQUEST_LOCATION, LOCATION_PERMISSIONS);
                } else {
                    sendLocation();
                }
                break;
            case R.id.tv_more_poke:
                poke();
                break;
            case R.id.tv_more_voice:
                callVoice();
                break;
            case R.id.tv_more_collection:
                intent = new Intent();
                intent.putExtra("id", YOU);
                intent.putExtra("nickname", name);
                intent.putExtra("photo", logo);
                intent.putExtra("is_group", isGroup ? "1" : "0");
                ChatMsgMyCollection01218.openAcitvity(this, intent);
                break;
        }
    }

    /**
     * 转发：勾选本聊天的文字消息（长按的那条已勾上），逐条转发或合并成一条聊天记录，在 Transpond01168 选择转发给谁
     */
    private void forward(long pressedId) {
        final List<String> texts = new ArrayList<>();
        final List<String> lines = new ArrayList<>();
        final List<Boolean> pressed = new ArrayList<>();
        if (isGroup) {
            for (GroupMsg m : listGroup) {
                if (!"chat_text".equals(m.getGrouptype())) continue;
                texts.add(m.getGroupContent());
                lines.add(m.getGroupNickname() + "：" + m.getGroupContent());
                pressed.add(m.getId() == pressedId);
            }
        } else {
            for (Msg m : listMsg) {
                if (!"chat_text".equals(m.getType())) continue;
                texts.add(m.getContent());
                lines.add((m.getIsComing() == 1 ? Util.nickname : name) + "：" + m.getContent());
                pressed.add(m.getId() == pressedId);
            }
        }
        final boolean[] checked = new boolean[texts.size()];
        for (int i = 0; i < checked.length; i++) checked[i] = pressed.get(i);
        DialogInterface.OnClickListener send = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean merge = which == DialogInterface.BUTTON_NEUTRAL;
                StringBuilder single = new StringBuilder();
                StringBuilder merged = new StringBuilder();
                int count = 0;
                for (int i = 0; i < checked.length; i++) {
                    if (!checked[i]) continue;
                    if (count++ > 0) {
                        single.append("卍zhuanfa卍");
                        merged.append("\n");
                    }
                    single.append(texts.get(i));
                    merged.append(lines.get(i));
                }
                if (count == 0) return;
                Intent intent = new Intent(ChatActivity_KF_01196.this, Transpond01168.class);
                intent.putExtra("COLLECTION", merge ? "" : single.toString());
                intent.putExtra("MERGER", merge ? merged.toString() : "");
                intent.putExtra("NUMBER", String.valueOf(count));
                startActivity(intent);
            }
        };
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(texts.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("逐条转发", send)
                .setNeutralButton("合并转发", send)
                .show();
    }

    /**
     * 语音通话：向对方发语音邀请，并打开等待对方接听的页面（gukevoice）；对方接听、拒接、挂断都经聊天服务器告知
     */
    private void callVoice() {
        String roomId = Util.userid + "_" + System.currentTimeMillis();
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        final String invite = "邀0请1语2音" + roomId + "卍com.android.one.invite卍" + time + "卍" + Util.nickname + "卍" + Util.headpic;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.sendmessage(Utils.xmppConnection, invite, YOU);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        Intent intent = new Intent(this, gukevoice.class);
        intent.putExtra("yid_guke", YOU);
        intent.putExtra("msgbody", "收0到1邀2请" + roomId + "卍com.android.one.invite卍" + time + "卍" + name + "卍" + logo);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == PermissionActivity.PERMISSIONS_GRANTED) {
                sendLocation();
            } else {
                Toast.makeText(this, "没有定位权限", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_AIT: {
                String uid = data.getStringExtra(GroupAtPersonActivity_01202.KEY_UID);
                String shown = data.getStringExtra(GroupAtPersonActivity_01202.KEY_NAME);
                // 输入框里已有触发选择的“@”，只补上名字
                if (shown != null && shown.startsWith("@")) shown = shown.substring(1);
                addAit(uid, shown == null ? "" : shown);
                break;
            }
            case REQUEST_CARD:
                sendCard(data.getStringExtra(SendMingPianMemberSelected01218.FRIEND_ID),
                        data.getStringExtra(SendMingPianMemberSelected01218.FRIEND_NICKNAME),
                        data.getStringExtra(SendMingPianMemberSelected01218.FRIEND_HEADPIC));
                break;
            case REQUEST_IMAGE: {
                String path = copyToFile(data.getData(), ".jpg");
                if (path != null) {
                    // 上传成功后 handler 收到 101（图片地址）再发送
                    new UploadFileTask_01168(this, handler).execute(path, Util.userid);
                }
                break;
            }
            case REQUEST_VIDEO: {
                String path = copyToFile(data.getData(), ".mp4");
                if (path != null) {
                    uploadVideo(new File(path));
                }
                break;
            }
        }
    }

    /**
     * 视频经阿里云点播上传，成功后发送视频id、封面和时长
     */
    private void uploadVideo(File file) {
        Toast.makeText(this, "视频上传中...", Toast.LENGTH_SHORT).show();
        new VODUploadManager(this, file.getName(), file, new FileUploadListener() {
            @Override
            public void onUploadSuccess(final String coverUrl, final String duration, final String videoId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVideo(videoId + "$$" + coverUrl + "$$" + duration);
                    }
                });
            }

            @Override
            public void onUploadFail(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity_KF_01196.this, "视频上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * 把选中的文件复制到缓存目录，返回可上传的文件路径；file: 地址直接返回
     */
    private String copyToFile(Uri uri, String ext) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File out = new File(getCacheDir(), System.currentTimeMillis() + ext);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101: { // 图片上传成功，msg.obj 为服务器返回的图片名或地址
                    String url = (String) msg.obj;
                    if (url == null) break;
                    if (!url.contains("http")) {
                        url = Util.HeadImgUrl + url;
                    }
                    sendImage(url);
                    break;
                }
                case 202: { // 点击群链接后查询到的群信息；最后一行只带群id
                    List<Member_A01165> list = (List<Member_A01165>) msg.obj;
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(ChatActivity_KF_01196.this, "数据加载问题,请稍后重试.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Member_A01165 group = list.get(0);
                    String groupId = list.get(list.size() - 1).getId();
                    Intent intent;
                    if ("1".equals(group.getIs_balanned())) {
                        intent = new Intent(ChatActivity_KF_01196.this, ChatActivity_KF_01196.class);
                        intent.putExtra("id", groupId);
                        intent.putExtra("nickname", group.getName());
                        intent.putExtra("photo", group.getPhoto());
                        intent.putExtra("is_group", "1");
                    } else {
                        intent = new Intent(ChatActivity_KF_01196.this, Activity_ChatInvite_01165.class);
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("group_name", group.getName());
                        intent.putExtra("group_num", group.getId_number());
                        intent.putExtra("group_photo", group.getPhoto());
                        intent.putExtra("renzheng", group.getRenzheng());
                        intent.putExtra("is_group", "0");
                    }
                    startActivity(intent);
                    break;
                }
                case 213: { // 群信息：第一行带群名、群头像，每行一个成员
                    List<Member_01168> members = (List<Member_01168>) msg.obj;
                    if (members == null || members.isEmpty()) break;
                    Member_01168 first = members.get(0);
                    if (first.getGroup_name() != null && !"".equals(first.getGroup_name())) {
                        name = first.getGroup_name();
                        showTitle();
                    }
                    if (first.getUser_photo() != null && !"".equals(first.getUser_photo())) {
                        logo = first.getUser_photo();
                    }
                    String member = "0";
                    for (Member_01168 m : members) {
                        if (Util.userid.equals(m.getUser_id())) {
                            member = "1";
                            break;
                        }
                    }
                    is_member = member;
                    break;
                }
                case 234: { // 单聊拆红包的结果
                    List<Member_01168> list = (List<Member_01168>) msg.obj;
                    chatAdapter.dismiss();
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(ChatActivity_KF_01196.this, "领取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Member_01168 red = list.get(0);
                    Msg packet = LitePal.where("type = 'redPacket' and content = ?", red.getRed_id()).findFirst(Msg.class);
                    MessageUtil.redPacketRob(red.getRed_id(), "1", red.getOut_name(), YOU, packet == null ? "" : packet.getDate(),
                            name, logo, burned(), Util.userid, Util.nickname, Util.headpic);
                    openRedDetail(red.getRed_id(), packet == null ? "" : packet.getBak6());
                    loadMessages();
                    break;
                }
                case 235: { // 群聊拆红包的结果
                    List<Member_01168> list = msg.obj instanceof List ? (List<Member_01168>) msg.obj : null;
                    chatAdapterGroup.dismisses();
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(ChatActivity_KF_01196.this, "领取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Member_01168 red = list.get(0);
                    GroupMsg packet = LitePal.where("grouptype = 'redPacket' and redPackId = ?", red.getRed_id()).findFirst(GroupMsg.class);
                    MessageUtil.redPacketRobGroup(red.getRed_id(), "1", red.getOut_name(), packet == null ? "" : packet.getGroupDate(),
                            YOU, name, logo, burned(), Util.userid, Util.nickname, Util.headpic, "");
                    openRedDetail(red.getRed_id(), packet == null ? "" : packet.getRedPackWords());
                    loadMessages();
                    break;
                }
                case 236: { // 群红包状态："0" 可拆，"1"/"2" 查看详情
                    String out = (String) msg.obj;
                    String status = out == null ? "" : out.trim();
                    try {
                        status = new JSONObject(status).optString("status");
                    } catch (Exception e) {
                        // 不是 JSON 时按原文作状态
                    }
                    chatAdapterGroup.tijiao(status);
                    break;
                }
                default: // 3、4、5：语音播放的动画帧，气泡由适配器自己更新
                    break;
            }
        }
    };

    private void openRedDetail(String redId, String words) {
        Intent intent = new Intent(this, Red_packet_fromlook_01168.class);
        intent.putExtra("red_id", redId);
        intent.putExtra("bak4", "1");
        intent.putExtra("bak6", words);
        startActivity(intent);
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /**
     * 新消息、聊天设置变更时重新读取消息；群名修改时更新标题
     */
    private class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("chatInfoChange".equals(intent.getAction())) {
                if (YOU.equals(intent.getStringExtra("from_id")) && "name".equals(intent.getStringExtra("changetype"))) {
                    name = nvl(intent.getStringExtra("name"));
                    showTitle();
                }
                return;
            }
            loadMessages();
        }
    }
}
