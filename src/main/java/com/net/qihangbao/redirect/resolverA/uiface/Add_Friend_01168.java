/*
 * Entry screen for finding friends; each row tap opens search, a contact list, contact matching,
 * the user's own QR code, an invitation share, or a share sheet. On create it requests the user's
 * own details through UserThread_A01165, and the handler shows the returned id in tv1.
 * onActivityResult takes the scanned QR text after the last "?". It opens a user's detail page,
 * or, when the text holds "&", looks the group up and opens its chat or an invite page.
 * getShareInfo posts a form to the appManager path with OkHttp and hands the JSON to the same
 * handler as message 123.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.interface4.New_Friend_Adapter_01168;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChatInvite_01165;
import com.net.qihangbao.redirect.resolverB.uiface.ContactListActivity_01202;
import com.net.qihangbao.redirect.resolverB.uiface.ContactListMatchActivity_01202;
import com.net.qihangbao.redirect.resolverD.interface4.ShareHelp;
import com.net.qihangbao.redirect.resolverD.uiface.CaptureActivity_01202;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索朋友
 */
public class Add_Friend_01168 extends Activity implements View.OnClickListener {
    ArrayList<Member_01168> list;
    private LinearLayout ll_mobile, back_new;
    private ShareHelp shareHelp;
    private LinearLayout rl1;
    private RelativeLayout invite_phone, address_list, invite_wechat, scan, rl_add_friend_my_qrcode;
    /**
     * Shared by the navigation cases; each case builds a new Intent before starting it.
     */
    private Intent intent;
    private TextView hx_id;
    private ListView lv;
    private String nickname = "";
    private PopupWindow mPopWindow;
    private New_Friend_Adapter_01168 adapter;
    /**
     * Used by startQrCode and checked in onActivityResult to recognise the scanner's result.
     */
    private int REQUEST_CODE = 2031;
    /**
     * Set from the scanned text before groupByQR and read again in the 202 case, so it must still
     * hold the group that was queried.
     */
    private String add_group_id = "";//群号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_friend_01168);
        // Binds tv1 through the generated binding; it must run after setContentView so that the
        // view exists.
        ButterKnife.bind(this);
        rl1 = (LinearLayout) findViewById(R.id.rl1);
        rl1.setOnClickListener(this);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_mobile.setOnClickListener(this);
        invite_phone = (RelativeLayout) findViewById(R.id.invite_phone);
        invite_phone.setOnClickListener(this);
        rl_add_friend_my_qrcode = (RelativeLayout) findViewById(R.id.rl_add_friend_my_qrcode);
        rl_add_friend_my_qrcode.setOnClickListener(this);
        invite_wechat = (RelativeLayout) findViewById(R.id.invite_wechat);
        invite_wechat.setOnClickListener(this);
        scan = (RelativeLayout) findViewById(R.id.scan);
        scan.setOnClickListener(this);
        address_list = (RelativeLayout) findViewById(R.id.address_list);
        address_list.setOnClickListener(this);
        his_details();
    }

    public void his_details() {
        // Both slots carry the current user id, so the query asks for the user's own details; the
        // 200 case expects a List<Member_A01165> and shows the first id.
        String[] data = {Util.userid, Util.userid};
        UserThread_A01165 mServiceThread = new UserThread_A01165("his_details", data, handler);
        new Thread(mServiceThread.runnable).start();
    }

    //设置监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.rl_add_friend_my_qrcode://我的二维码
                Log.e("01202", "R.id.rl_add_friend_my_qrcode://我的二维码");
                intent = new Intent();
                intent.setClass(this, ShowQrCodeActivity_01168.class);
                {
                    intent.putExtra("target_id", Util.userid);
                    intent.putExtra("target_photo", Util.headpic);
                    intent.putExtra("target_nickname", Util.nickname);
                }
                startActivity(intent);
                break;
            case R.id.scan:
                // The scan row fetches share info and shows a share sheet; it does not open the
                // scanner.
                getShareInfo();
                break;
            case R.id.rl1://搜索
                Log.e("01202", "R.id.rl1://搜索");
                intent = new Intent();
                intent.setClass(this, Search_friend_01168.class);
                startActivity(intent);
                break;
            case R.id.ll_mobile://手机联系人
                intent = new Intent();
                intent.setClass(this, ContactListActivity_01202.class);
                startActivity(intent);
                break;
            case R.id.address_list:
                Log.e("01202", "R.id.address_list://通讯录匹配");
                intent = new Intent();
                intent.setClass(this, ContactListMatchActivity_01202.class);
                startActivity(intent);
                break;
            case R.id.invite_phone:
                intent = new Intent();
                intent.setClass(this, ContactListActivity_01202.class);
                startActivity(intent);
                break;
            case R.id.invite_wechat:
                Log.e("01202", "R.id.invite_wechat://邀请微信联系人");
                // Created on first use and kept for later taps.
                if (shareHelp == null) {
                    shareHelp = new ShareHelp();
                }
                // Passes four strings: a title, the apk link under Util.url, a logo image link and
                // a description.
                shareHelp.ShareWechat(this, new String[]{"邀请您使用启航宝",
                        Util.url + "/apks/huxin.apk", Util.url + "/img/logo.png",
                        "我正在使用启航宝，一款为有共同兴趣爱好用户打造的聊天交友工具。"});
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 161 for this request code is handled; every other result is ignored.
        if (resultCode == 161 && requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            String resultString = data.getStringExtra("qr_scan_result");
            String friend_md5 = "";
            // Keeps everything after the last "?"; with no "?", lastIndexOf gives -1 and the whole
            // string is kept. Example: "x?abc&42" becomes "abc&42".
            friend_md5 = resultString.substring(resultString.lastIndexOf("?") + 1);

            LogDetect.send("01165---启用回调---跳转他人页面---friend_md5：", friend_md5 + "");
            //判断是个人还是群,群则出现&
            if (friend_md5.contains("&")) {
                // The part after the first "&" is the group id, so "abc&42" gives add_group_id
                // "42".
                String dd2[] = friend_md5.split("&", -1);
                add_group_id = dd2[1];
                LogDetect.send("01165---群二维码扫描---获取群id---group_id：", add_group_id + "----");
                groupByQR(add_group_id);
            } else {
                // No "&" means a personal code; the whole tail is passed on as friend_md5.
                Intent intent = new Intent(this, His_Details_01165.class);
                intent.putExtra("source_type", "二维码");
                intent.putExtra("friend_md5", friend_md5);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 11003 and 11004 are the codes used by startQrCode; a grant retries startQrCode, which
        // asks for the next missing permission before opening the scanner.
        switch (requestCode) {
            case 11003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//表示用户允许使用权限
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 11004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//表示用户允许使用权限
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的文件读写权限", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    private void startQrCode() {
        // The camera is checked first and storage second; each missing permission returns early,
        // and the flow continues in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请相机权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 11003);
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请读写权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11004);
            return;
        }
        intent = new Intent();
        intent.setClass(Add_Friend_01168.this, CaptureActivity_01202.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void groupByQR(String group_id) {
        LogDetect.send("01165---群二维码扫描---查询群信息---group_id：", group_id + "----");
        // The current user id goes with the group id; the 202 case expects an
        // ArrayList<Member_A01165> describing that group.
        String[] data = {Util.userid, group_id};
        UserThread_A01165 mServiceThread = new UserThread_A01165("groupByQR", data, handler);
        new Thread(mServiceThread.runnable).start();
    }

    public void getShareInfo() {
        // A new client per call; enqueue runs the request on OkHttp's own threads, so the reply is
        // passed to handler and not used here.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("id", Util.userid)
                .add("method", "getAppShare")
                .build();
        String urlString = Util.url + "/appManager?";
        okHttpClient.newCall(new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("userid", Util.userid)
                .url(urlString).post(body).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads and consumes the body on the callback thread; the text
                        // reaches the UI thread as message 123.
                        handler.sendMessage(handler.obtainMessage(123, response.body().string()));
                    }
                });
    }

    //获取控件
    @BindView(R.id.tv1)
    TextView tv1;
    /**
     * Runs on the thread that created the activity and handles three replies: 123 share info, 200
     * own details, 202 group lookup.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 123:
                    String json = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(json);

                        // All three keys must exist, or getString throws and the catch only prints
                        // the trace; success "0" means "share" holds a JSON string with link, img
                        // and words.
                        String msg1 = object.getString("msg");
                        String success = object.getString("success");
                        String result = object.getString("share");
                        if (success.equals("0")) {
                            JSONObject object1 = new JSONObject(result);
                            String share_url = object1.getString("link");
                            String image_url = object1.getString("img");
                            String text_ = object1.getString("words");
                            ShareHelp shareHelp = new ShareHelp();
                            shareHelp.showShare(Add_Friend_01168.this, text_, share_url, image_url);
                        } else {
                            Toast.makeText(Add_Friend_01168.this, msg1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 200:
                    List<Member_A01165> list = (List<Member_A01165>) msg.obj;
                    // An empty list leaves tv1 unchanged.
                    if (!list.isEmpty()) {
                        tv1.setText(String.format("我的启航宝号：%s", list.get(0).getHuxin_id()));
                    }
                    break;
                case 202:
                    ArrayList<Member_A01165> list_Group = (ArrayList<Member_A01165>) msg.obj;
                    LogDetect.send("01165——群聊信息获取：", "list" + list_Group);
                    // A null or empty list is treated as a failed lookup and only shows a toast.
                    if (list_Group == null || list_Group.size() == 0) {
                        Toast.makeText(Add_Friend_01168.this, "数据加载问题,请稍后重试.", Toast.LENGTH_SHORT).show();
                    } else {
                        //是否是群成员
                        if ("1".equals(list_Group.get(0).getIs_balanned())) {
                            // Is_balanned "1" opens the group chat directly with is_group "1"; any
                            // other value goes to the invite page with the group's name, number,
                            // photo and renzheng and is_group "0".
                            Intent intent = new Intent(Add_Friend_01168.this, ChatActivity_KF_01196.class);
                            intent.putExtra("id", add_group_id);
                            intent.putExtra("nickname", list_Group.get(0).getName());
                            intent.putExtra("photo", Util.headpic);
                            intent.putExtra("is_group", "1");
                            startActivity(intent);

                        } else {
                            //跳转邀请加群界面
                            Intent intent = new Intent();
                            intent.setClass(Add_Friend_01168.this, Activity_ChatInvite_01165.class);
                            //下一个页面传值
                            intent.putExtra("group_id", add_group_id);
                            intent.putExtra("group_name", list_Group.get(0).getName());
                            intent.putExtra("group_num", list_Group.get(0).getId_number());
                            intent.putExtra("group_photo", list_Group.get(0).getPhoto());
                            intent.putExtra("renzheng", list_Group.get(0).getRenzheng());
                            intent.putExtra("is_group", "0");
                            LogDetect.send("01165-------一键复制新群--传值---群id:", add_group_id + ",群头像：" + list_Group.get(0).getPhoto() + ",群昵称：" + list_Group.get(0).getName() + ",群数量：" + list_Group.get(0).getId_number());
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

}
