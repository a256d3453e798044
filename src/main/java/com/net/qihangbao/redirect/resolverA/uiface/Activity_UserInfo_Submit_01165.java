/*
 * Collects a new user's nickname, gender and optional avatar, then sends a registration request on
 * a background thread. The phone number, password and invitation code come in as intent extras.
 * They are joined with the form fields into a seven-element array for UserThread_01168. Choosing
 * an avatar opens the Boxing picker with cropping, and the picked file goes to
 * UploadFileTask_01168. Both tasks report to requestHandler: message 101 sets photo_path from the
 * upload reply, so the avatar is sent only if that reply arrived before submit. Message 201 either
 * shows a status toast, or saves the new user and moves on to the next screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UploadFileTask_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_UserInfo_Submit_01165 extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private EditText user_nickname;
    private ImageView user_photo;
    private Button user_submit;
    private ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();
    private PopupWindow mPopWindow;
    private String photo_album = "";        //相册中获取的头像路径
    /**
     * Passed to Boxing in pickIcon and matched in onActivityResult to pick up the cropped image.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int COMPRESS_REQUEST_CODE = 2048;
    private DisplayImageOptions options;        //核心类
    /**
     * Local path of the last image handed to the upload task.
     */
    String imagePathStr = "";
    /**
     * Raw upload reply, possibly a relative path; it is stored as headpic exactly as received,
     * while photo_path holds the full URL built from it.
     */
    String path1 = "";
    /**
     * Preference file "activity"; the registration branch of requestHandler writes nickname,
     * headpic and openfirepwd here.
     */
    SharedPreferences share;
    String nickname = "";
    /**
     * Stays empty until an upload reply is handled; it is sent as the fifth element of the
     * registration array.
     */
    String photo_path = "";
    private Intent intent;
    /**
     * getStringExtra yields null when the extra is absent; submit replaces only a null
     * InvitationCode with "".
     */
    private String re_phone = "";
    private String re_pwd = "";
    private String InvitationCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here so the handler can save the profile once registration succeeds.
        share = getSharedPreferences("activity", MODE_PRIVATE);
        setContentView(R.layout.activity_userinfo_submit_01165);

        // This local variable shadows the intent field; the extras are read from the intent that
        // started this screen.
        Intent intent = getIntent();
        re_phone = intent.getStringExtra("re_phone");
        re_pwd = intent.getStringExtra("re_pwd");
        InvitationCode = intent.getStringExtra("InvitationCode");
        // Must run before the watchers are added, because it assigns user_nickname and et_gender,
        // which the next statements dereference.
        initView();
        //edittext文本改变监听
        user_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when both fields have text. In the shown code
                // et_gender only ever holds "男" or "女", so in practice the state follows the
                // nickname.
                if (!TextUtils.isEmpty(user_nickname.getText()) && !TextUtils.isEmpty(et_gender.getText())) {
                    user_submit.setEnabled(true);
                    user_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                } else {
                    user_submit.setEnabled(false);
                    user_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same check as the nickname watcher, so a change in either field updates the button.
        et_gender.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(user_nickname.getText()) && !TextUtils.isEmpty(et_gender.getText())) {
                    user_submit.setEnabled(true);
                    user_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                } else {
                    user_submit.setEnabled(false);
                    user_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Binds the views and routes their clicks to onClick. It also sets the default gender before
     * any watcher is attached, so this setText does not run the enable check.
     */
    private void initView() {
        ll_xingbie = (LinearLayout) findViewById(R.id.ll_xingbie);
        case_xingbie = (ImageView) findViewById(R.id.case_xingbie);
        case_xingbie.setOnClickListener(this);
        user_photo = (ImageView) findViewById(R.id.user_photo);
        user_photo.setOnClickListener(this);
        user_nickname = (EditText) findViewById(R.id.user_nickname);
        et_gender = (TextView) findViewById(R.id.et_gender);
        et_gender.setText("男");
        user_submit = (Button) findViewById(R.id.user_submit);
        user_submit.setOnClickListener(this);

        ll_nan = (LinearLayout) findViewById(R.id.ll_nan);
        ll_nan.setOnClickListener(this);
        ll_nv = (LinearLayout) findViewById(R.id.ll_nv);
        ll_nv.setOnClickListener(this);

        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        back_rgr.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: onBackPressed runs, then the slide-out animation replaces
        // the default one. Other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();//这句的作用是把我返回的事件写到onBackPressed()方法里
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);//返回退出动画的动画
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Neither back id has a case in the switch below, so for them the switch does nothing
        // more.
        if (v.getId() == R.id.returntop || v.getId() == R.id.back_rgr) {
            finish();
        }
        switch (v.getId()) {
            case R.id.case_xingbie:
                // is_choise mirrors the panel: 0 means hidden and 1 means shown, and each tap
                // flips both.
                if (is_choise == 0) {
                    is_choise = 1;
                    ll_xingbie.setVisibility(View.VISIBLE);
                } else {
                    is_choise = 0;
                    ll_xingbie.setVisibility(View.GONE);
                }

                break;
            case R.id.user_photo:
                pickIcon();
                break;
            case R.id.ll_nan:
                // Only these two labels are ever written; submit maps "女" to "1" and anything else
                // to "0".
                et_gender.setText("男");
                ll_xingbie.setVisibility(View.GONE);
                break;
            case R.id.ll_nv:
                et_gender.setText("女");
                ll_xingbie.setVisibility(View.GONE);
                break;
            case R.id.user_submit:
                submit();
                break;
        }
    }

    private LinearLayout ll_nan;
    private LinearLayout ll_nv;

    /**
     * Validates the nickname and starts registration on a new thread, passing requestHandler so
     * the reply reaches the 201 branch on the main thread.
     */
    public void submit() {
        nickname = user_nickname.getText().toString();
        gender = et_gender.getText().toString();
        Toast.makeText(this, "获取昵称:" + nickname, Toast.LENGTH_SHORT).show();
        // Only an exactly empty string is rejected; a nickname of spaces passes.
        if ("".equals(nickname)) {
            Toast.makeText(this, "昵称不可为空:", Toast.LENGTH_SHORT).show();
        } else {
            String spstring = "0";
            // Example: "女" sends "1", and "男" (the default) sends "0".
            if (gender != null && "女".equals(gender)) {
                spstring = "1";
            }
            if (InvitationCode == null) {
                InvitationCode = "";
            }

            // Element order is phone, an empty string, nickname, password, avatar URL, gender
            // code, invitation code. Only InvitationCode has been made non-null above.
            String userinfo[] = {re_phone, "", nickname, re_pwd, photo_path, spstring, InvitationCode};
            UserThread_01168 userThread = new UserThread_01168("register", userinfo, requestHandler);
            // The request runs off the main thread; its result returns only through
            // requestHandler.
            Thread sThread = new Thread(userThread.runnable);
            sThread.start();
        }

    }

    /**
     * Created by a field initializer, so it binds to the main looper and its cases may update
     * views directly.
     */
    Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 头像上传结果
                case 101:
                    path1 = (String) msg.obj;
                    LogDetect.send(LogDetect.DataType.specialType, "path1：===========================", path1);
                    // contains, not startsWith, so a scheme anywhere in the reply counts as a full
                    // URL.
                    if (path1.contains("http://") || path1.contains("https://")) {
                        ImageLoader.getInstance().displayImage(path1, user_photo, options);//压缩图片信息,显示在ImageView上面
                        photo_path = path1;
                    } else {
                        ImageLoader.getInstance().displayImage(Util.HeadImgUrl + path1, user_photo, options);//压缩图片信息,显示在ImageView上面
                        photo_path = Util.HeadImgUrl + path1;
                    }

                    break;

                // 注册结果
                case 201:
                    String resultRegiserData = (String) msg.obj;
                    if (resultRegiserData != null) {
                        try {
                            // Status replies are matched as exact strings. Any other spelling,
                            // such as one with extra spaces, falls through to the array parse,
                            // which throws a JSONException that is only printed.
                            if (resultRegiserData.equals("{\"status\":\"1\"}")) {
                                JSONObject jsonobject = new JSONObject(resultRegiserData);
                                Toast.makeText(Activity_UserInfo_Submit_01165.this, "该手机号已注册", Toast.LENGTH_SHORT).show();
                            } else if (resultRegiserData.equals("{\"status\":\"2\"}")) {
                                Toast.makeText(Activity_UserInfo_Submit_01165.this, "邀请码存在，使用次数达到上限", Toast.LENGTH_SHORT).show();
                            } else if (resultRegiserData.equals("{\"status\":\"3\"}")) {
                                Toast.makeText(Activity_UserInfo_Submit_01165.this, "邀请码不存在", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jsonarray1 = null;
                                // Success is a JSON array whose first object carries "id"; an
                                // empty array also throws and is only printed.
                                jsonarray1 = new JSONArray(resultRegiserData);
                                JSONObject myjsonobject1 = jsonarray1.getJSONObject(0);
                                // These static Util fields hold the signed-in user for other
                                // screens; headpic is the raw upload reply, or "" if none arrived.
                                Util.userid = myjsonobject1.getString("id");
                                Util.nickname = nickname;
                                Util.headpic = path1;
                                Util.phone = re_phone;
                                share.edit().putString("nickname", nickname).commit();
                                share.edit().putString("headpic", path1).commit();
                                if (re_pwd != null) share.edit().putString("openfirepwd", re_pwd).commit();  // after an SMS sign-in it holds the server's

                                // Finishing after starting the next screen keeps this form off the
                                // back stack.
                                startActivity(new Intent(Activity_UserInfo_Submit_01165.this, a_Fragment_xianliao_196.class));
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A null reply is shown as a network-failure dialog; isFinishing is
                        // checked because a PopupWindow needs a live window to attach to.
                        if (!isFinishing()) showPopupspWindow1(user_photo);
                    }
                    break;
            }
        }
    };

    //    显示网络问题，刷新可重新加载的窗口
    public void showPopupspWindow1(View view) {
        // Shows a centered dialog whose only button dismisses it and closes this screen.
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 加载弹出框的布局
        View popup = inflater.inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView queding = (TextView) popup.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                finish();
            }
        });
        // 创建一个PopuWindow对象
        mPopWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        // 设置PopupWindow的背景
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Dims the whole activity window to 0.4 alpha. The dismiss listener below restores 1.0 and
        // clears the flag, however the popup is closed.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.alpha = 0.4f;
        this.getWindow().setAttributes(params);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int x = (width / 2) - (mPopWindow.getWidth() / 2);
        // Gravity.CENTER with zero offsets centers the popup on the screen.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //这两个方法只要pop展示出来，pop收起也要加上
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Launches the single-image picker with a camera entry and cropping; the result arrives in
     * onActivityResult under REQUEST_CODE.
     */
    public void pickIcon() {
        String res = BoxingFileHelper.getCacheDir(this);
        // An empty cache path means the picker has nowhere to write the crop, so it reports
        // storage denial and stops.
        if (TextUtils.isEmpty(res)) {
            Toast.makeText(getApplicationContext(), R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds file:<cache dir>/<current millis>.png, e.g. 12345.png, so each crop gets a new
        // file name.
        Uri destUri = new Uri.Builder().scheme("file").appendPath(res)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();
        LogDetect.send(LogDetect.DataType.specialType, "pickIcon()------------------;", destUri.toString());
        BoxingCropOption option = new BoxingCropOption(destUri);
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.personal_icon_camera).withCropOption(option).withMediaPlaceHolderRes(R.drawable.moren))
                .withIntent(this, BoxingActivity.class).start(this, REQUEST_CODE);
        LogDetect.send(LogDetect.DataType.specialType, "pickIcon()------------------REQUEST_CODE;", REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDetect.send(LogDetect.DataType.specialType, "onActivityResult(): ", "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        //当返回码为111,相册返回值
        LogDetect.send(LogDetect.DataType.specialType, "onActivityResult(): ", "压缩图片路径,resultCode:" + resultCode);
        // Result code 111 carries a "newpath" extra, stored in photo_album; it is handled apart
        // from the crop result below.
        if (resultCode == 111) {
            LogDetect.send(LogDetect.DataType.specialType, "相册返回值;", resultCode);
            Bundle bundle = data.getExtras();
            photo_album = bundle.getString("newpath");
            LogDetect.send(LogDetect.DataType.specialType, "相册返回值;", photo_album);
        }

        //当返回码为-1,裁切后图片路径
        if (resultCode == RESULT_OK) {

            // Single-image mode, so only the first entry of the result list is used.
            final BaseMedia media = Boxing.getResult(data).get(0);
            if (requestCode == REQUEST_CODE) {
                String p;
                // Image results use their thumbnail path; other media use their plain path.
                if (media instanceof ImageMedia) {
                    p = ((ImageMedia) media).getThumbnailPath();
                } else {
                    p = media.getPath();
                }
                path = p;
                Log.e("ggggg", p);
                LogDetect.send(LogDetect.DataType.specialType, "--path--a:--", path);
            } else if (requestCode == COMPRESS_REQUEST_CODE) {
                String p;
                if (media instanceof ImageMedia) {
                    p = ((ImageMedia) media).getThumbnailPath();
                } else {
                    p = media.getPath();
                }
                path = p;
                Log.e("ggggg", p);
                LogDetect.send(LogDetect.DataType.specialType, "--path--a:--", path);
                ArrayList<String> photos = new ArrayList<>(1);
                if (!(media instanceof ImageMedia)) {
                    return;
                }
            }
            // Apart from the early return above, an OK result uploads the chosen file. The reply
            // comes back on requestHandler as message 101.
            LogDetect.send(LogDetect.DataType.specialType, "imagePath: ", path);
            imagePathStr = path;
            UploadFileTask_01168 asyTask = new UploadFileTask_01168(Activity_UserInfo_Submit_01165.this, requestHandler);//把上下文头像路径传值
            asyTask.execute(imagePathStr, Util.userid);//把路径，用户id传值
        }
    }

    /**
     * Last image path taken from a picker result in onActivityResult.
     */
    String path;
    private int is_choise = 0;
    private ImageView case_xingbie;
    private LinearLayout ll_xingbie;
    /**
     * Gender text copied from et_gender at submit time.
     */
    private String gender;
    private TextView et_gender;
    private ImageView back_rgr;
}
