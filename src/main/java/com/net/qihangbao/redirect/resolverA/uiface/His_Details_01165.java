/*
 * Shows another user's profile with a send button whose action depends on the relationship, plus a
 * popup menu for blacklisting and deleting the friend. initData reads the intent extras and starts
 * a background fetch by user id or by QR md5. Only the case 200 branch of handler reads a member
 * list; it fills the header, stores member and friends_id, and enables the send button. The
 * add-friend reply also arrives in handler, as case 201. A second handler, requestHandler, gets
 * feed pages (211), item actions carrying a position (0 to 3), and the replies to comment (200)
 * and delete (212) requests. It builds the RecyclerView on page 1 and appends later pages to the
 * shared articles list.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.Dongtai;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UsersThread_01066A;
import com.net.qihangbao.redirect.resolverA.interface4.VDtAdapter_01215;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人详情页面
 */
public class His_Details_01165 extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Container hidden by groupGroupChatJudgment when the group-grade check does not return "1" or
     * the request fails.
     */
    private LinearLayout anchor_bo;
    private SelectableRoundedImageView userPhoto;
    private TextView textUsrName;
    private ImageView imgGender;
    private TextView textIdx;
    private TextView textSignature;
    private Button clickSend;
    private PopupWindow popupWindow;
    private LinearLayout back;
    /**
     * Starts as the intent extra, then is replaced by member.getId() on every profile reply, so
     * the QR-md5 path also gets an id for later blacklist and delete requests.
     */
    private String friends_id;
    /**
     * Chooses the add-friend source code sent as the third request parameter ("二维码" gives 1, "名片"
     * gives 2, anything else gives 0). The value "群聊" also triggers the group-grade check.
     */
    private String source_type;
    private ArrayList<Member_A01165> list = null;
    private int black = 0;
    /**
     * Decides the blacklist row's label and action. It is passed to setIs_black, where false means
     * add to the blacklist and true means remove from it.
     */
    private boolean isBlack = false;
    /**
     * Request mode name handed to UserThread_A01165; his_details and his_details_md5 each
     * overwrite it before starting their thread.
     */
    private String mode = "his_details";
    /**
     * Feed items shown by the adapter. A page-1 reply replaces the list and later pages append to
     * it. Positions carried in requestHandler messages 0 to 3 index into this list.
     */
    private List<Dongtai> articles = new ArrayList();
    private String result = "";
    /**
     * Current feed page. onRefresh resets it to 1, case 211 sets it from the server page, and a
     * failed later page rolls it back by one.
     */
    private int pageno = 1;
    private int totlepage = 0;
    private View headview = null;
    /**
     * Last parsed reply to a feed-item delete, read in case 212.
     */
    JSONObject item;
    Dialog dialog;  //评论弹出框
    Context mContext;
    VDtAdapter_01215 adapter;
    private GridLayoutManager mLayoutManager;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView gridView;
    /**
     * Adapter position of the last visible row, refreshed on every scroll event and compared
     * against the item count when scrolling stops.
     */
    private int lastVisibleItem = 0;
    private Intent intent;
    private String friend_md5;
    /**
     * Id of the feed item awaiting deletion, set in case 3 and matched against articles in case
     * 212 to remove the local copy.
     */
    private int ID;
    private String groupid;
    /**
     * First entry of the latest profile reply; it stays null until handler case 200 runs, and the
     * click listeners read it.
     */
    Member_A01165 member;
    private DisplayImageOptions options;
    /**
     * Guards the page advance in the scroll listener: it is cleared when pageno is bumped and set
     * again only when a later page arrives in case 211 (or fails with a null list).
     */
    private boolean canPull = true;
    /**
     * Position of the item being commented on, stored by case 2 so that case 200 can broadcast
     * that item's id once the comment reply arrives.
     */
    private int commentpos;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout, binds the header views and wires every click listener. The send button
     * stays disabled until profile data exists.
     */
    @Override
    protected void initUI() {
        mContext = this;
        setContentView(R.layout.activity_his_details_01165);
        anchor_bo = (LinearLayout) findViewById(R.id.anchor_bo);
        userPhoto = (SelectableRoundedImageView) findViewById(R.id.user_photo);
        textUsrName = (TextView) findViewById(R.id.text_usr_name);
        imgGender = (ImageView) findViewById(R.id.img_gender);
        textIdx = (TextView) findViewById(R.id.text_idx);
        textSignature = (TextView) findViewById(R.id.text_signature);
        clickSend = (Button) findViewById(R.id.click_send);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        // Reads member.getPhoto() at click time, so it depends on a profile reply having already
        // set member.
        userPhoto.setOnClickListener(v -> {
            if (member != null) {
                LBBroadCastViewLargerImage01218.startUpActivity(His_Details_01165.this, v, member.getPhoto(), 1);
            }
        });
        // setOnClickListener below makes the button clickable again, so the listener itself
        // returns until handler case 200 has filled in member.
        clickSend.setClickable(false);
        findViewById(R.id.more_img).setOnClickListener(v -> {
            if (null != member) {
                DetailsAndSettings01218.startUpActivity(His_Details_01165.this, member);
            } else {
                Toast.makeText(mContext, "个人信息获取失败", Toast.LENGTH_LONG).show();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of
        // cached images at the cost of alpha.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        gridView = (RecyclerView) findViewById(R.id.theme_grre);
        // Three branches: an existing friend gets a blacklist check and then a chat, id "0" opens
        // the support chat directly, and anyone else receives an add-friend request.
        clickSend.setOnClickListener(v -> {
            if (member == null) {
                return;
            }
            if ("1".equals(member.getIs_friend())) { // 发消息
                OkHttpClient mOkhttp = new OkHttpClient();

                FormBody form = new FormBody.Builder()
                        .build();
                // Everything is sent in the query string: the current user as payid and the shown
                // member as targetid. The POST body is an empty form.
                String path = Util.url + "/uiface/xl?p0=A-user-search&p1=isBlack&payid=" + Util.userid + "&targetid=" + member.getUser_id();

                Request re = new Request.Builder()
                        .url(path)
                        .post(form)
                        .build();
                Call call = mOkhttp.newCall(re);
                // The callback runs on an OkHttp worker thread, which is why the toast and
                // startActivity below are posted through runOnUiThread. A failure is only logged.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.v("GG", "onFailure");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String str = response.body().string();
                        try {
                            JSONObject object = new JSONObject(str);
                            // getString throws JSONException when "status" is absent, and that
                            // skips both outcomes. A status of "1" means this user has been
                            // blacklisted by the other side.
                            final String status = object.getString("status");

                            runOnUiThread(() -> {
                                if (status.equals("1")) {
                                    Toast toast = Toast.makeText(mContext, "您已被对方拉入黑名单", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else {
                                    Intent intent = new Intent(mContext, ChatActivity_KF_01196.class);
                                    // The chat screen is opened with the member's id, nickname and
                                    // photo, with is_group set to "0" for a one-to-one chat.
                                    intent.putExtra("id", member.getId());
                                    intent.putExtra("nickname", member.getNickname());
                                    intent.putExtra("photo", member.getPhoto());
                                    intent.putExtra("is_group", "0");
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if ("0".equals(friends_id)) {// 客服

                // Support chat uses the fixed id "0", a fixed nickname and the shared head image,
                // so it needs nothing from member.
                Intent intent = new Intent(mContext, ChatActivity_KF_01196.class);
                intent.putExtra("id", "0");
                intent.putExtra("nickname", "示例客服");
                intent.putExtra("photo", Util.HeadImgUrl_img);
                intent.putExtra("is_group", "0");
                startActivity(intent);

            } else {
                // For example, source_type "名片" yields st "2", and a null source_type keeps st
                // "0".
                String st = "0";
                if ("二维码".equals(source_type)) {
                    st = "1";
                } else if ("名片".equals(source_type)) {
                    st = "2";
                }
                // 添加好友
                if (Util.userid.equals(friends_id)) {
                    Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parameter order is current user, target user, then source code. The reply is
                // handled by handler case 201.
                String[] test = new String[]{Util.userid, friends_id, st};
                UserThread_A01165 ut = new UserThread_A01165("add_friends", test, handler);
                new Thread(ut.runnable).start();
                // Disabled while the request is pending. Only a state "1" reply leads back to case
                // 200 through his_details, and that is what re-enables the button.
                clickSend.setClickable(false);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        intent = getIntent();
        intent = getIntent();
        // friends_id takes precedence over friend_md5. With neither present, only a toast is shown
        // and the send button does nothing.
        friends_id = intent.getStringExtra("friends_id");
        source_type = intent.getStringExtra("source_type");
        friend_md5 = intent.getStringExtra("friend_md5");
        groupid = intent.getStringExtra("groupid");
       if (friends_id != null) {
            his_details();
        } else if (friend_md5 != null) {
            his_details_md5();
        } else {
            Toast.makeText(this, "打开方式不对", Toast.LENGTH_SHORT).show();
        }

        // 群聊使用
        if ("群聊".equals(source_type)) {
            groupGroupChatJudgment();
        }
    }

    /**
     * 群聊使用
     */
    private void groupGroupChatJudgment() {
        // requestInternet runs on the io scheduler and the observer is called on the main thread.
        // No item is ever emitted: grade "1" completes, anything else errors.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            UsersManage_01168 usersManage_01168 = new UsersManage_01168();
            String json1 = usersManage_01168.requestInternet("memberA01165?mode=A-user-search&mode2=is_groupgrade", new String[]{Util.userid, friends_id, groupid});
            com.alibaba.fastjson.JSONObject object1 = com.alibaba.fastjson.JSONObject.parseObject(json1);
            Object is_groupgrade = object1.get("is_groupgrade");
            if ("1".equals(is_groupgrade)) {
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("群成员非管理员之间禁止加好友"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String str) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        anchor_bo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: {
                break;
            }
            case R.id.iv_back: {
                break;
            }
            default: {
                break;
            }
        }
    }

    // 二维码添加使用
    private void his_details_md5() {
        // Looks up the profile by the QR md5, with the current user id first. The member-list
        // reply is read by handler case 200.
        mode = "otherInfoByQR";
        String[] test = new String[]{Util.userid, friend_md5};
        UserThread_A01165 ut = new UserThread_A01165(mode, test, handler);
        new Thread(ut.runnable).start();
    }

    // 默认详情使用
    public void his_details() {
        // Looks up the profile by friends_id. This is also the reload path after a successful add
        // and after onActivityResult with request code 1.
        mode = "his_details";
        String[] test = new String[]{Util.userid, friends_id};
        UserThread_A01165 ut = new UserThread_A01165(mode, test, handler);
        new Thread(ut.runnable).start();
    }

    /**
     * Reloads the profile for request code 1 whatever the result code, without calling super;
     * other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            his_details();
        }
    }

    /**
     * b is the current blacklist state, so false sends addBlackList and true sends
     * deleteBlackList, both with the current user and friends_id.
     */
    public void setIs_black(boolean b) {
        if (!b) {
            String url2 = "addBlackList";
            String[] test = new String[]{Util.userid, friends_id};
            UserThread_A01165 ut = new UserThread_A01165(url2, test, handler);
            new Thread(ut.runnable).start();
        } else {
            String url2 = "deleteBlackList";
            String[] test = new String[]{Util.userid, friends_id};
            UserThread_A01165 ut = new UserThread_A01165(url2, test, handler);
            new Thread(ut.runnable).start();
        }
        isBlack = !b;
    }

    /**
     * Sends deleteFriend for the current user and friends_id on a new thread, after the
     * confirmation in showPopupspWindow_deletefriend.
     */
    public void delete_friend() {
        String url2 = "deleteFriend";
        String[] test = new String[]{Util.userid, friends_id};
        UserThread_A01165 ut = new UserThread_A01165(url2, test, handler);
        new Thread(ut.runnable).start();
    }

    /**
     * Builds the "more" menu. When the user is not blacklisted, the blacklist row opens a
     * confirmation popup; when they are, it removes them at once.
     */
    public void showPopupspWindow_submit(final View parent) {
        View popupView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.even_more_01165, null);
        LinearLayout send_nam = (LinearLayout) popupView.findViewById(R.id.send_name_lin);
        LinearLayout is_delete = (LinearLayout) popupView.findViewById(R.id.is_deletefriend_lin);
        send_nam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                His_Details_01165.this.popupWindow.dismiss();
            }
        });
        TextView b = (TextView) popupView.findViewById(R.id.addblack);
        if (!His_Details_01165.this.isBlack) {
            b.setText("加入黑名单");
        } else {
            b.setText("移除黑名单");
            // The delete row is hidden while the user is blacklisted.
            is_delete.setVisibility(View.GONE);
        }

        LinearLayout is_black_lin = (LinearLayout) popupView.findViewById(R.id.is_black_lin);
        is_black_lin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!His_Details_01165.this.isBlack) {
                    His_Details_01165.this.popupWindow.dismiss();
                    His_Details_01165.this.showPopupspWindow_black(parent);
                } else {
                    His_Details_01165.this.setIs_black(His_Details_01165.this.isBlack);
                    His_Details_01165.this.popupWindow.dismiss();
                }

            }
        });
        // The delete-friend row is shown only when is_friend is "1".
        if (member != null && "1".equals(member.getIs_friend())) {
            is_delete.setVisibility(View.VISIBLE);
        } else {
            is_delete.setVisibility(View.GONE);
        }
        is_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                His_Details_01165.this.popupWindow.dismiss();
                His_Details_01165.this.showPopupspWindow_deletefriend(parent);
            }
        });
        // The final true makes the popup focusable so it takes key and touch input.
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setFocusable(true);
        // Dims the whole activity window to 40% alpha while the popup is open. The same params
        // object is captured by the dismiss listener, which restores alpha to 1.0.
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.4F;
        this.getWindow().setAttributes(params);
        // A non-null background lets the popup close on an outside touch or the back key.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable((Resources) null, ""));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int xpos = wm.getDefaultDisplay().getWidth() / 2 - this.popupWindow.getWidth() / 2;
        this.popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                params.alpha = 1.0F;
                // FLAG_DIM_BEHIND is cleared before the restored attributes are applied.
                His_Details_01165.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                His_Details_01165.this.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Confirmation before blacklisting. Submit passes the current isBlack, which is false on this
     * path, so setIs_black sends addBlackList.
     */
    public void showPopupspWindow_black(View v) {
        View popupView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.is_black_01165, null);
        TextView mView = (TextView) popupView.findViewById(R.id.evaluate);
        mView.setText("加入黑名单,你将不再收到对方\n的消息");
        ((TextView) popupView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                His_Details_01165.this.popupWindow.dismiss();
            }
        });
        ((TextView) popupView.findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                His_Details_01165.this.setIs_black(His_Details_01165.this.isBlack);
                His_Details_01165.this.popupWindow.dismiss();
            }
        });
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setFocusable(true);
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.4F;
        this.getWindow().setAttributes(params);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable((Resources) null, ""));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int xpos = wm.getDefaultDisplay().getWidth() / 2 - this.popupWindow.getWidth() / 2;
        this.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                params.alpha = 1.0F;
                His_Details_01165.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                His_Details_01165.this.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Confirmation before deleting the friend. Only submit calls delete_friend, and both buttons
     * dismiss the shared popupWindow field.
     */
    public void showPopupspWindow_deletefriend(View v) {
        View popupView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.is_black_01165, null);
        TextView mView = (TextView) popupView.findViewById(R.id.evaluate);
        mView.setText("删除好友将同时删除与该好\n友的聊天记录，是否确认删\n除?");
        ((TextView) popupView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                His_Details_01165.this.popupWindow.dismiss();
            }
        });
        ((TextView) popupView.findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                His_Details_01165.this.delete_friend();
                His_Details_01165.this.popupWindow.dismiss();

            }
        });
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setFocusable(true);
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.4F;
        this.getWindow().setAttributes(params);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable((Resources) null, ""));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int xpos = wm.getDefaultDisplay().getWidth() / 2 - this.popupWindow.getWidth() / 2;
        this.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                params.alpha = 1.0F;
                His_Details_01165.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                His_Details_01165.this.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Initialised as a field while the activity is constructed, so it delivers on the main looper.
     * Returning false lets Handler.handleMessage run afterwards, which is a no-op here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    List<Member_A01165> list2 = (List<Member_A01165>) msg.obj;
                    clickSend.setClickable(true);
                    // An empty profile reply closes the screen instead of showing blank fields.
                    if (list2.isEmpty()) {
                        His_Details_01165.this.finish();
                    } else {
                        member = list2.get(0);
                        textUsrName.setText(member.getNickname());
                        textIdx.setText(member.getHuxin_id());
                        // The id from the reply overwrites friends_id, so QR-opened screens also
                        // get the id used by the blacklist, delete and reload requests.
                        friends_id = member.getId();
                        if (adapter == null) {
                            initdata();
                        }
                        textSignature.setText(member.getName());
                        GlideImageUtils.setImageView(His_Details_01165.this, member.getPhoto(), userPhoto);
                        // Only "1" (woman, as Bianji_gender stores it) selects the girl icon; any
                        // other value, including null, gets the boy icon.
                        if ("1".equals(member.getSex())) {
                            imgGender.setBackground(ContextCompat.getDrawable(His_Details_01165.this, R.drawable.icon_contact_girl));
                        } else {
                            imgGender.setBackground(ContextCompat.getDrawable(His_Details_01165.this, R.drawable.icon_contact_boy));
                        }

                        // is_friend "1" labels the button as send message; anything else labels it
                        // as add to contacts, matching the branch chosen on click.
                        if ("1".equals(member.getIs_friend())) {
                            clickSend.setText("发消息");
                        } else {
                            clickSend.setText("添加到通讯录");
                        }
                    }

                    break;
                // The add-friend reply is a JSON string: state "1" means sent, "2" means the other
                // side has closed friend requests, and anything else means a request was already
                // sent.
                case 201:
                    String a = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(a);
                        if (obj.getString("state").equals("1")) {
                            clickSend.setText("发送好友添加请求成功");
                            Toast.makeText(His_Details_01165.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // The payload joins the tag (twice), the time, and the sender's
                            // nickname and head picture with the "卍" separator, and is then sent
                            // as an add-friend message to member.
                            String data = "Friend_request卍Friend_request卍" + Util.times() + "卍" + Util.nickname + "卍" + Util.headpic;
                            MessageUtil.sendAddFriend(data, member.getId(), member.getNickname(), member.getPhoto(), "0", Util.userid, Util.nickname, Util.headpic);
                            // Reloading the profile refreshes is_friend and the button label, and
                            // the resulting case 200 makes the button clickable again.
                            his_details();
                        } else if (obj.getString("state").equals("2")) {
                            Toast.makeText(His_Details_01165.this, "对方关闭好友申请通道!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(His_Details_01165.this, "您已发送添加好友请求！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    String gender = "女";
    /**
     * Pull-to-refresh: resets to page 1 so that the case 211 reply rebuilds the list and adapter
     * instead of appending.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        pageno = 1;
        initdata();
    }

    /**
     * Requests "sayday_self" for the shown user's id and the current pageno; the Page reply is
     * handled by requestHandler case 211.
     */
    public void initdata() {
        String url = "sayday_self";
        String[] s = new String[]{friends_id, pageno+""};
        UsersThread_01066A ut = new UsersThread_01066A(url, s, requestHandler);
        new Thread(ut.runnable).start();
    }

    /**
     * Opens a full-screen translucent comment editor for articles[position]. The view argument is
     * not read.
     */
    public void showInputDialog(View view, final int position) {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(this).inflate(R.layout.commentedit, null);
        final EditText commenttext = (EditText) contentView.findViewById(R.id.commenttext);
        TextView huifu = (TextView) contentView.findViewById(R.id.huifu);
        huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commenttext.getText().toString().trim().equals(""))
                    return;
                // Whitespace-only text is ignored by the check above, but the untrimmed text is
                // what gets sent. Parameters are user id, item id, text and "0"; the reply arrives
                // as requestHandler case 200.
                String url = "say_day_comment";
                String[] s = new String[]{Util.userid, articles.get(position).getId() + "",
                        commenttext.getText().toString(), "0"};
                UsersThread_01066A ut = new UsersThread_01066A(url, s, requestHandler);
                new Thread(ut.runnable).start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // Any touch on the scroll area is consumed (returns true), and lifting the finger
        // dismisses the dialog.
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        dialog.show();
    }
    /**
     * No-arg Handler created during construction, so it runs on the main thread. It receives feed
     * pages, replies, and item actions 0 to 3 whose obj is an articles position.
     */
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cases 0 and 1 broadcast "dongtaizan" with type 0, result 0 or 1 and the item's
                // id; they differ only in the result value.
                case 0:
                    int i1 = (int) msg.obj;
                    Intent dongtaizan1 = new Intent("dongtaizan");
                    dongtaizan1.putExtra("type", 0);
                    dongtaizan1.putExtra("result", 0);
                    dongtaizan1.putExtra("id", articles.get(i1).getId());
                    sendBroadcast(dongtaizan1);
                    break;
                case 1:
                    int i2 = (int) msg.obj;
                    Intent dongtaizan2 = new Intent("dongtaizan");
                    dongtaizan2.putExtra("type", 0);
                    dongtaizan2.putExtra("result", 1);
                    dongtaizan2.putExtra("id", articles.get(i2).getId());
                    sendBroadcast(dongtaizan2);
                    break;
                case 2://评论
                    // Stored so that case 200 can find the same item after the comment request
                    // returns.
                    commentpos = (int) msg.obj;

                    // getChildAt counts attached child views, not adapter positions, and
                    // showInputDialog ignores this view.
                    View view = gridView.getChildAt(commentpos);

                    showInputDialog(view, commentpos);
                    break;
                case 3://弹出是否删除数据

                    int i3 = (int) msg.obj;
                    // Remembered so that case 212 can remove the matching item locally. The popup
                    // receives the item id, not the list index.
                    ID = articles.get(i3).getId();
                    showPopupspWindowqingchu(back,articles.get(i3).getId());
                    break;
                case 200:
                    //评论结果
                    String s = (String) msg.obj;
                    // A null reply ends handling without feedback. Success is a "result" other than
                    // "0" (the new comment's id), which broadcasts type 1 and result 1 for the
                    // commented item.
                    if (s == null) {
                        return;
                    }
                    String commentId = "0";
                    try {
                        commentId = new JSONObject(s).optString("result", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!"0".equals(commentId)) {
                        Intent dongtaizan = new Intent("dongtaizan");
                        dongtaizan.putExtra("type", 1);
                        dongtaizan.putExtra("result", 1);
                        dongtaizan.putExtra("id", articles.get(commentpos).getId());
                        sendBroadcast(dongtaizan);
                        Toast.makeText(His_Details_01165.this, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 211:
                    // Stopped before the null checks so the spinner ends even when the page fails.
                    refreshLayout.setRefreshing(false);
                    Page p = (Page) msg.obj;
                    if (p == null) {
                        Toast.makeText(mContext, "网络连接异常-9", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Paging state comes from the server page rather than the local counter.
                    pageno = p.getCurrent();
                    totlepage = p.getTotlePage();
                    if (pageno == 1) { // 第一页的数据
                        // Page 1 replaces articles with the server list, so items from earlier
                        // pages are dropped on refresh.
                        articles = p.getList();
                        if (articles == null) {
                            Toast.makeText(mContext, "网络连接异常-10", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        adapter = new VDtAdapter_01215(null, mContext, false, articles, 1.0F, requestHandler);
                        // With 0 or 1 total pages there is nothing more to load, so the footer tip
                        // is set to its faded state.
                        if (totlepage == 1 || totlepage == 0) {
                            adapter.setFadeTips(true);
                        } else {
                            adapter.setFadeTips(false);
                        }
                        // A one-column GridLayoutManager, stored so the scroll listener can ask
                        // for the last visible position.
                        mLayoutManager = new GridLayoutManager(mContext, 1);
                        gridView.setLayoutManager(mLayoutManager);
                        gridView.setAdapter(adapter);
                        gridView.setItemAnimator(new DefaultItemAnimator());
                        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                //rv滚动状态改变时，newState有三种状态，加载状态SCROLL_STATE_IDLE,拖动状态SCROLL_STATE_DRAGGING,设置状态SCROLL_STATE_SETTING
                                //当滑动状态为空闲(静止)且最后一条条目为可见状态时，LinearLayoutManager.findLastVisibleItemPosition()可以找到最后一条已显示的条目位置。

                                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                                    //当前是最后一页,不请求后台
                                    if (pageno == totlepage) {

                                    } else {
                                        // Reached only when scrolling stops with the last adapter
                                        // row visible: with 10 items, lastVisibleItem 9 gives 9 +
                                        // 1 == 10. On the last page (pageno == totlepage) nothing
                                        // happens.
                                        if (canPull) {
                                            canPull = false;
                                            pageno++;
                                            initdata();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // Tracked on every scroll so the idle check above compares against
                                // the most recent position.
                                super.onScrolled(recyclerView, dx, dy);
                                //查找最后一条可见条目
                                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                            }
                        });
                    } else {
                        List<Dongtai> newlist = new ArrayList<>();
                        // The list is taken straight from the reply; the empty ArrayList created
                        // on the line above is replaced.
                        newlist = p.getList();
                        if (newlist == null) {
                            // A failed later page rolls pageno back and re-allows the page
                            // advance, so the same page can be attempted again.
                            canPull = true;
                            pageno--;
                            Toast.makeText(mContext, "网络连接异常-11", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Later pages are appended in server order to the list the adapter already
                        // holds, and then one full notify is sent.
                        for (int i = 0; i < newlist.size(); i++) {
                            articles.add(newlist.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        canPull = true;
                        // The faded tip marks the last page; otherwise the tip stays active.
                        if (totlepage == pageno) {
                            adapter.setFadeTips(true);

                        } else {
                            adapter.setFadeTips(false);

                        }
                    }
                    break;
                // Reply to "say_day_del": a result of "0" is success, and only the first article
                // whose id equals ID is removed, followed by a notify.
                case 212:
                    String res = (String) msg.obj;
                    try {
                        item = new JSONObject(res);
                        LogDetect.send(LogDetect.DataType.specialType,"-01076==：",item);
                        // getString throws when "result" is missing, which skips both toasts
                        // through the catch below.
                        result = item.getString("result");
                        LogDetect.send(LogDetect.DataType.basicType,"01215","创建直播间测试成功");
                        if ("0".equals(result)) {
                            Toast.makeText(His_Details_01165.this, "清除消息成功!", Toast.LENGTH_LONG).show();
                            boolean is_delete=false;
                            for(int i=0;i<articles.size();i++){
                                if(articles.get(i).getId()==ID){
                                    articles.remove(articles.get(i));
                                    is_delete=true;
                                    break;
                                }
                            }
                            if(is_delete){
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(His_Details_01165.this, "清除消息失败!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
    private PopupWindow mPopWindow;
    private LinearLayout shanchushuju;
    private LinearLayout qvxiao;
    /**
     * position is an item id (case 3 passes getId()), sent to "say_day_del" with the current user
     * id; the reply arrives as requestHandler case 212.
     */
    private void showPopupspWindowqingchu(View v,final int position) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LogDetect.send(LogDetect.DataType.specialType,"showPopupspWindow1——01215：","弹出框昵称布局开始");
        View popupView = inflater.inflate(R.layout.activity_dontaishanchu_01215, null);
        shanchushuju = (LinearLayout)popupView.findViewById(R.id.shanchushuju);
        shanchushuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                String url = "say_day_del";
                String[] s = new String[]{Util.userid, position+""};
                UsersThread_01066A ut = new UsersThread_01066A(url, s, requestHandler);
                new Thread(ut.runnable).start();
                mPopWindow.dismiss();
            }
        });
        qvxiao= (LinearLayout)popupView.findViewById(R.id.qvxiao);
        qvxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPopWindow.dismiss();
            }
        });

        // Same dim-and-restore pattern as the other popups, but kept in its own mPopWindow field,
        // separate from popupWindow.
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        // 拿到当前页面的窗口参数
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable((Resources) null, ""));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int xpos = wm.getDefaultDisplay().getWidth() / 2 - mPopWindow.getWidth() / 2;
        mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                // FLAG_DIM_BEHIND is cleared and then the saved params with alpha 1.0 are reapplied
                // to undim the window.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });


    }
}
