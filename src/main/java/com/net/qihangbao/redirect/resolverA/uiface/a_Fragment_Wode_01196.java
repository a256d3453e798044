/*
 * Builds the personal-center screen by inflating its layout, wiring clicks that open other
 * screens, and loading data on background threads. onCreateView starts the "pocket_money" request
 * once. onResume starts "personalInformation" each time, and a scanned group QR code starts
 * "groupByQR". Each worker gets the shared handler, whose switch on msg.what fills views and the
 * pwdLock, member and group_id fields or opens a chat screen. Clicks later read those fields, and
 * the scanner opens only after the camera and storage permissions are granted.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.interface4.RoundImageView;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChatInvite_01165;
import com.net.qihangbao.redirect.resolverB.uiface.WebActivity_01202;
import com.net.qihangbao.redirect.resolverC.uiface.Activity_MyCollection_01165;
import com.net.qihangbao.redirect.resolverD.uiface.CaptureActivity_01202;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class a_Fragment_Wode_01196 extends Fragment implements View.OnClickListener {
    private FrameLayout frame;

    private RelativeLayout bangzhu;
    private RelativeLayout lingqian;
    private RelativeLayout yunlingqian;
    private LinearLayout lin_yi;
    private RelativeLayout saoyisao;

    private RelativeLayout pengyouquan;

    private RelativeLayout circle_of_friends;

    private RelativeLayout shezhi;
    private RelativeLayout shoucang;
    private RelativeLayout detail;
    private RelativeLayout rel_suggestions;
    private Context context;
    private ImageView delete_message;
    private View message_view;
    FragmentManager fm;
    private int show_hide = 0;
    private DisplayImageOptions options;
    private TextView nickname;
    private TextView huxin_id;
    private TextView signature;
    private TextView change_theme;
    private RelativeLayout rel_night_mode;
    private RelativeLayout rel_system_setup;
    private RelativeLayout rel_account_security;
    private RelativeLayout rel_my_bookshift;
    private RelativeLayout rel_newperson_help;
    private RelativeLayout rel_readlike;
    private SelectableRoundedImageView photo;
    /**
     * Replaced by the list carried in a what-1961 message; only its first element's pwdLock is
     * read.
     */
    private ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
    private RoundImageView user_photo;
    private TextView user_seeing;
    private TextView user_book_review;
    private TextView user_collect;
    private TextView user_signature;
    private LinearLayout lin_seeing;
    private LinearLayout lin_book_review;
    private LinearLayout lin_collect;
    private LinearLayout lin_main;

    /**
     * Assigned by a_Fragment_Wode_01196_ViewBinding during ButterKnife.bind and set back to null
     * by unbind in onDestroyView.
     */
    @BindView(R.id.real_name)
    RelativeLayout realName;
    @BindView(R.id.text_is_attention)
    TextView textIsAttention;
    /**
     * Set from a scanned group code before groupByQR runs, then read by the what-202 reply to
     * build the chat or invite intent.
     */
    private String group_id = "";
    /**
     * Request code for the scanner started in startQrCode and matched in onActivityResult.
     */
    private int REQUEST_CODE = 2031;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        message_view = inflater.inflate(R.layout.a_wode_196, null);
        // Must run before realName and textIsAttention are touched below, because the binding
        // assigns those two fields.
        unbinder = ButterKnife.bind(this, message_view);
        photo = (SelectableRoundedImageView) message_view.findViewById(R.id.photo);
        photo.setOnClickListener(this);
        nickname = (TextView) message_view.findViewById(R.id.user_nickname);
        huxin_id = (TextView) message_view.findViewById(R.id.huxin_id);
        signature = (TextView) message_view.findViewById(R.id.signature);
        message_view.findViewById(R.id.guanyu).setOnClickListener(v -> startActivity(new Intent(getActivity(), a_ActivityGuanyu01196.class)));
        // Does nothing until a what-200 reply has stored member. After that, the label text picks
        // the screen: any text other than "已认证" opens the first authentication step, and that text
        // opens the third with member.
        realName.setOnClickListener(view -> {
            if (member != null) {
                String text = textIsAttention.getText().toString();
                if (!"已认证".equals(text)) {
                    Authentication1_01168.startUpActivity(context);
                } else {
                    Authentication3_01168.startUpActivity(context, member);
                }
            }
        });
        lingqian = (RelativeLayout) message_view.findViewById(R.id.lingqian);
        lingqian.setOnClickListener(this);
        lin_yi = (LinearLayout) message_view.findViewById(R.id.lin_yi);
        lin_yi.setOnClickListener(this);
        saoyisao = (RelativeLayout) message_view.findViewById(R.id.saoyisao);
        saoyisao.setOnClickListener(this);
        pengyouquan = (RelativeLayout) message_view.findViewById(R.id.pengyouquan);
        pengyouquan.setOnClickListener(this);

        circle_of_friends = (RelativeLayout) message_view.findViewById(R.id.circle_of_friends);
        circle_of_friends.setOnClickListener(this);
        shezhi = (RelativeLayout) message_view.findViewById(R.id.shezhi);
        shezhi.setOnClickListener(this);
        bangzhu = (RelativeLayout) message_view.findViewById(R.id.bangzhu);
        bangzhu.setOnClickListener(this);
        shoucang = (RelativeLayout) message_view.findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);

        rel_suggestions = (RelativeLayout) message_view.findViewById(R.id.rel_suggestions);
        rel_suggestions.setOnClickListener(this);
        message_view.findViewById(R.id.click_edit_information)
                .setOnClickListener(v -> startActivity(new Intent(context, Personal_details_01168.class)));
        // Uses the static Util values as they are at click time, so headpic and nickname hold
        // whatever the latest what-200 reply stored.
        message_view.findViewById(R.id.click_QR_code)
                .setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), ShowQrCodeActivity_01168.class);
                    intent.putExtra("target_id", Util.userid);
                    intent.putExtra("is_group", "0");
                    intent.putExtra("target_photo", Util.headpic);
                    intent.putExtra("target_nickname", Util.nickname);
                    startActivity(intent);
                });
        LogDetect.send("01165——进入个人中心页面：", "当前用户id:----" + Util.userid);
        // Runs once per created view, unlike init, which onResume repeats.
        initData();
        return message_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every resume, so edits made on other screens show when the user
        // returns.
        init();
        MobclickAgent.onPageStart("addressList");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("addressList");
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. The worker threads started below are given it, and each msg.what
     * case expects a different type in msg.obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1961:
                    try {
                        list = (ArrayList<Bean_01196>) msg.obj;
                        // pwdLock keeps its previous value when the list is empty. A cast or
                        // element error is caught here and shown as a toast.
                        if (list.size() != 0) {
                            pwdLock = list.get(0).getPwdLock();
                            pwdLock = list.get(0).getPwdLock();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "显示数据错误.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 200:
                    ArrayList<Member_01168> list = (ArrayList<Member_01168>) msg.obj;
                    // textIsAttention is null once onDestroyView has unbound the views, so a reply
                    // that arrives after that point is dropped here.
                    if(list == null || list.size() == 0 || textIsAttention == null){
                        return;
                    }

                    // Stored for the realName click, which needs a loaded member before it can
                    // open either authentication screen.
                    member = list.get(0);
                    huxin_id.setText(list.get(0).getHuxin_id().toString());
                    nickname.setText(list.get(0).getNickname().toString());
                    // Util.headpic and Util.nickname are static, and the QR-code click and the
                    // group chat intent read them.
                    Util.headpic = list.get(0).getPhoto();

                    GlideImageUtils.setImageView(getActivity(), Util.headpic, photo);
                    String id_number = list.get(0).getId_number();
                    // The label only ever changes to "已认证". An empty or null id_number leaves it
                    // as it was.
                    if (id_number != null && !"".equals(id_number)) {
                        textIsAttention.setText("已认证");
                    }
                    Util.nickname = list.get(0).getNickname().toString();
                    // An empty or null signature leaves the view's current text in place.
                    if (list.get(0).getSignature() != null
                            && !list.get(0).getSignature().equals("")) {
                        signature.setText(list.get(0).getSignature().toString());
                    }

                    break;
                case 1019:
                    // fastjson getInteger returns null for a missing key, so that counter would
                    // show the text "null".
                    JSONObject listC = JSONArray.parseObject((String) msg.obj).getJSONObject("list");

                    user_seeing.setText(listC.getInteger("guankan") + "");
                    user_book_review.setText(listC.getInteger("shuping") + "");
                    user_collect.setText(listC.getInteger("shouchang") + "");
                    break;

                case 202:
                    // Reply to groupByQR. The first member's getIs_balanned value decides where to
                    // go: "1" opens the group chat with group_id, and anything else opens the
                    // invite screen with the group's details.
                    ArrayList<Member_A01165> list2 = (ArrayList<Member_A01165>) msg.obj;
                    LogDetect.send("01165——群聊信息获取：", "list" + list2);
                    if (list2 != null && list2.size() != 0) {
                        String whitelist = list2.get(0).getIs_balanned();
                        if ("1".equals(whitelist)) {
                            Intent intent2 = new Intent(context, ChatActivity_KF_01196.class);
                            intent2.putExtra("id", group_id);
                            intent2.putExtra("nickname", list2.get(0).getName());
                            intent2.putExtra("photo", Util.headpic);
                            intent2.putExtra("is_group", "1");
                            startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setClass(getActivity(), Activity_ChatInvite_01165.class);
                            intent2.putExtra("group_id", group_id);
                            intent2.putExtra("group_name", list2.get(0).getName());
                            intent2.putExtra("group_num", list2.get(0).getId_number());
                            intent2.putExtra("group_photo", list2.get(0).getPhoto());
                            intent2.putExtra("renzheng", list2.get(0).getRenzheng());
                            intent2.putExtra("is_group", "0");
                            startActivity(intent2);
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据加载问题,请稍后重试.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Empty until a what-1961 reply supplies a value. The lingqian click reads it to choose
     * between the wallet and the password screen.
     */
    private String pwdLock = "";

    /**
     * Asks with Util.userid, while init uses the id held in PreferenceUtils; the log lines in init
     * print both.
     */
    private void initData() {
        String[] params = {Util.userid};
        UserThread_01196 thread = new UserThread_01196("pocket_money",
                params, handler);
        Thread t = new Thread(thread.runnable);
        t.start();
    }

    /**
     * Shared by onResume and the requestCode-1 result, so returning from the details screen
     * refreshes the name, photo and signature.
     */
    private void init() {
        LogUtils.e("dev uid uril " + Util.userid);
        LogUtils.e("dev uid share " + PreferenceUtils.getUserId());
        String[] params = {PreferenceUtils.getUserId()};
        UserThread_01168 thread = new UserThread_01168("personalInformation",
                params, handler);
        Thread t = new Thread(thread.runnable);
        t.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bangzhu:
                Intent intent5 = new Intent();
                intent5.setClass(context, WebActivity_01202.class);
                intent5.putExtra("title", "帮助");
                intent5.putExtra("url", Util.help_url);
                LogDetect.send(LogDetect.DataType.basicType, "01202--网址--url:", Util.help_url);
                startActivity(intent5);
                break;
            case R.id.shezhi:
                startActivity(new Intent(context, a_ActivityShezhi_01196.class));
                break;

            // The lock flag is read from the "change_lock" preferences and defaults to false. When
            // it is true, the password screen opens with the stored token, "0" if absent. When it
            // is false, the wallet screen opens if pwdLock (the server's copy) is empty, or the
            // password screen opens with pwdLock.
            case R.id.lingqian:
                LogDetect.send("01165----我-零钱_list--", " 判断是否开启了零钱锁");
                SharedPreferences shared = getActivity().getSharedPreferences("change_lock", Context.MODE_PRIVATE);
                boolean lock_status = shared.getBoolean("change_lock_status", false);
                if (lock_status) {
                    LogDetect.send("01165----我-零钱_list--", " 未开启零钱锁");
                    SharedPreferences preferences = getActivity().getSharedPreferences("change_lock", Context.MODE_PRIVATE);
                    String token = preferences.getString("PassWordLock", "0");
                    ChangeLockSettingPassword01218.openActivity(getActivity(), 5, token);
                } else if ("".equals(pwdLock) || pwdLock == null) {
                        Intent it = new Intent(context, a_ActivityLingqian_01196.class);
                        startActivity(it);
                } else {
                        ChangeLockSettingPassword01218.openActivity(getActivity(), 5, pwdLock);
                }
                break;
            case R.id.lin_yi:
                // Started with request code 1, which makes onActivityResult call init again on
                // return.
                Intent it = new Intent(context, Personal_details_01168.class);
                startActivityForResult(it, 1);
                break;
            case R.id.saoyisao:
                MyInviteFriends01218.startUpAcitivity(getActivity());
                break;
            case R.id.pengyouquan:
                // May ask for a permission first; onRequestPermissionsResult then calls
                // startQrCode again.
                startQrCode();
                break;
            case R.id.circle_of_friends:
                startActivity(new Intent(getActivity(), Activity_wodedongtai_01215.class));
                break;
            case R.id.shoucang:
                MyCollection01218.openAcitvity(getActivity());
                break;
            case R.id.rel_suggestions:
                startActivity(new Intent(context, Activity_MyCollection_01165.class));
                break;
            default:
                break;
        }
    }

    /**
     * Dims the host window to alpha 0.4 while the popup shows, and the dismiss listener restores
     * it to 1.0.
     */
    public void showPopupspWindow_addcard(View parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = layoutInflater.inflate(R.layout.a_add_cardpop_01196, null);
        TextView cancel = (TextView) popup.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned below, before the popup is shown, so it is set by the
                // time cancel can be clicked.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popup,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams p = getActivity().getWindow().getAttributes();
        p.alpha = 0.4f;
        getActivity().getWindow().setAttributes(p);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int xpos = width / 2 - popupWindow.getWidth() / 2;
        // Centered on parent's window with zero offsets, so xpos plays no part in placing the
        // popup.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams p = getActivity().getWindow()
                        .getAttributes();
                p.alpha = 1.0f;
                getActivity().getWindow()
                        .clearFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(p);
            }
        });


    }

    /**
     * Held in a field so the cancel listener, created before assignment, can reach the popup that
     * is shown.
     */
    private PopupWindow popupWindow;
    /**
     * Null until the first what-200 reply.
     */
    private Member_01168 member;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDetect.send("01165---启用回调---requestCode：", requestCode + "----");
        if (requestCode == 1) {
            LogDetect.send(LogDetect.DataType.specialType, "01165---启用回调---获取用户信息--", "修改用户信息");
            init();
        } else if (requestCode == REQUEST_CODE) {

            if (data != null) {
                String result = data.getStringExtra("qr_scan_result");
                // lastIndexOf returns -1 when there is no "?", so the whole string is kept. For
                // example, "x?abc" gives "abc" and "abc" also gives "abc".
                String friend_md5 = result.substring(result.lastIndexOf("?") + 1);
                LogDetect.send("01165---启用回调---跳转他人页面---friend_md5：", friend_md5 + "");
                // An "&" marks a group code and the group id is the second "&" part. For example,
                // "?a&42" gives group_id "42". A value that ends in "&" gives an empty group_id.
                if(friend_md5.contains("&")){
                   group_id  =  friend_md5.split("&", -1)[1];
                    LogDetect.send("01165---群二维码扫描---获取群id---group_id：", group_id + "----");
                    groupByQR(group_id);
                }else{
                    // A value with no "&" is treated as a person's code and opens that person's
                    // details page.
                    Intent intent2= new Intent(context, His_Details_01165.class);
                    intent2.putExtra("source_type", "二维码");
                    intent2.putExtra("friend_md5", friend_md5);
                    startActivity(intent2);
                }


            }
        }
    }

    /**
     * The parameter has the same name as the field. The caller has already stored the id in the
     * field, which the what-202 reply reads.
     */
    private void groupByQR(String group_id) {
        LogDetect.send("01165---群二维码扫描---查询群信息---group_id：", group_id + "----");
        String[] params = {Util.userid, group_id};
        UserThread_A01165 userThread = new UserThread_A01165("groupByQR",
                params, handler);
        Thread t = new Thread(userThread.runnable);
        t.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant on either code calls startQrCode again, so the checks go camera, then storage,
        // then the scanner. A denial shows a toast and stops the chain.
        switch (requestCode) {
            case 11003:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(getActivity(), "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 11005:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(getActivity(), "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }


    /**
     * Requests one missing permission at a time: camera with 11003 first, then storage with 11005.
     * The scanner opens only when both are granted.
     */
    private void startQrCode() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 11003);
        } else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11005);
        } else {
            Intent iTqr = new Intent();
            iTqr.setClass(getActivity(), CaptureActivity_01202.class);
            startActivityForResult(iTqr, REQUEST_CODE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two bound fields. A second unbind in a row would throw, because the binding
        // has already dropped its target.
        unbinder.unbind();
    }
}
