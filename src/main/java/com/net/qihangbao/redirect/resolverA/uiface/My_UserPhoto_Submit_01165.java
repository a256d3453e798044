/*
 * Lets the user pick and crop one image as their avatar, then uploads it. The submit button calls
 * pickIcon, which starts the Boxing picker in single-image mode with a camera entry and a crop
 * target file. onActivityResult takes the picked path and runs UploadFileTask_01168 with the user
 * id. The task reports the stored path as message 101 to requestHandler, which then runs
 * UserThread_01168 "modUserPhoto"; its JSON answer returns as message 203. On "1" the activity
 * closes; otherwise a dimmed popup appears whose confirm button opens a_Fragment_xianliao_196 and
 * closes this screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName My_UserPhoto_Submit_01165
 * @Description 设置头像页面
 */
public class My_UserPhoto_Submit_01165 extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private DisplayImageOptions options;
    private ImageView user_photo;
    private Button user_submit;
    private ArrayList<Member_A01165> list = new ArrayList<>();
    private PopupWindow mPopWindow;
    private String photo_album = "";

    SharedPreferences share;
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the private preferences file named "activity".
        share=this.getSharedPreferences("activity", Activity.MODE_PRIVATE);

        setContentView(R.layout.my_userphoto_submit_01165);
        initView();
    }

    private void initView() {
        //头像及背景图
        user_photo = (ImageView) findViewById(R.id.user_photo);

        user_submit = (Button) findViewById(R.id.user_submit);
        // initView registers only user_submit with this listener.
        user_submit.setOnClickListener(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs onBackPressed and then the custom exit animation. It returns true so the key
        // goes no further; other keys return false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回方法
            case R.id.returntop:
                finish();
                break;

            case R.id.user_photo:
                break;
            case R.id.user_submit:
                pickIcon();
                break;

        }
    }


    public void showPopupspWindow1(View parent) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; its size comes from the PopupWindow constructor below.
        final View contentView = mLayoutInflater.inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView tijiao = (TextView) contentView.findViewById(R.id.queding);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses the popup, opens a_Fragment_xianliao_196 and finishes this
                // screen.
                mPopWindow.dismiss();

                Intent intent = new Intent(My_UserPhoto_Submit_01165.this, a_Fragment_xianliao_196.class);
                startActivity(intent);
                finish();

            }
        });


        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window is dimmed to alpha 0.4 while the popup is shown; onDismiss restores alpha
        // 1.0.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));


        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xxx = windowManager.getDefaultDisplay().getWidth() / 2;
        int xxx2 = mPopWindow.getWidth() / 2;

        // Centred on the parent with no offset.
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });


    }







    /**
     * pickIcon starts the picker with REQUEST_CODE; onActivityResult also accepts
     * COMPRESS_REQUEST_CODE.
     */
    private static  final  int REQUEST_CODE = 1024;
    private static  final  int COMPRESS_REQUEST_CODE = 2048;

    public void pickIcon() {
        String path = BoxingFileHelper.getCacheDir(this);

        // An empty cache dir means storage is not available, so the user is told and nothing
        // starts.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getApplicationContext(), R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop target is a file URI in the Boxing cache dir, named after the current
        // milliseconds, so each pick gets a new name.
        Uri uri = new Uri.Builder()
                .scheme("file")
                .appendPath(path)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();

        LogDetect.send(LogDetect.DataType.specialType, "pickIcon()------------------;" ,uri.toString());

        BoxingCropOption boxingCropOption = new BoxingCropOption(uri);


        // Single-image mode with a camera entry; the crop option makes the picker write its result
        // to the URI above.
        BoxingConfig config= new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        config.needCamera(R.drawable.personal_icon_camera);
        config.withCropOption(boxingCropOption);
        // 停留在图片选择界面时显示的占位图，一般会使用设计给出的默认图片
        config.withMediaPlaceHolderRes(R.drawable.moren);

        Boxing.of(config).withIntent(this, BoxingActivity.class).start(this,  REQUEST_CODE);
        LogDetect.send(LogDetect.DataType.specialType, "pickIcon()------------------REQUEST_CODE;" , REQUEST_CODE);
    }


    /**
     * Holds the last picked file path and is shared by both result branches.
     */
    String path;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogDetect.send(LogDetect.DataType.specialType, "onActivityResult(): ", "requestCode:"+requestCode+",resultCode:"+resultCode+",data:"+data);

        LogDetect.send(LogDetect.DataType.specialType, "onActivityResult(): ", "压缩图片路径,resultCode:"+resultCode);

        // Result 111 reads the "newpath" extra into photo_album, independently of the RESULT_OK
        // branch; data must be non-null here.
        if(resultCode == 111){
            //相册
            LogDetect.send(LogDetect.DataType.specialType, "相册返回值;" , resultCode);
            Bundle bundle = data.getExtras();
            photo_album = bundle.getString("newpath");
            LogDetect.send(LogDetect.DataType.specialType, "相册返回值;" , photo_album);
        }
        if (resultCode == Activity.RESULT_OK) {
            // In single-image mode the first result is the picked image.
            final BaseMedia media = Boxing.getResult(data).get(0);
            if(requestCode == REQUEST_CODE){
                boolean isImage = media instanceof ImageMedia;
                if (isImage) {
                    // For images the thumbnail path is uploaded rather than the original path.
                    path = ((ImageMedia) media).getThumbnailPath();
                } else {
                    path = media.getPath();
                }
                Log.e("ggggg",path);
                LogDetect.send(LogDetect.DataType.specialType, "--path--a:--" ,path);

            }else if(requestCode==COMPRESS_REQUEST_CODE){
                boolean isImage = media instanceof ImageMedia;
                if (isImage) {
                    path = ((ImageMedia) media).getThumbnailPath();
                } else {
                    path = media.getPath();
                }
                Log.e("ggggg",path);
                LogDetect.send(LogDetect.DataType.specialType, "--path--a:--" ,path);

                ArrayList<String> imagePath = new ArrayList<>(1);

                // Only the compress branch stops before the upload for non-images; a REQUEST_CODE
                // non-image still uploads media.getPath().
                if (!isImage) return;

            }
            // Any other request code skips both branches and uploads whatever path already holds.
            LogDetect.send(LogDetect.DataType.specialType, "imagePath: " , path);

            imagePathStr = path;
            // The task reports its result to requestHandler, which starts the second step.
            UploadFileTask_01168 uploadFileTask = new UploadFileTask_01168(this, requestHandler);
            uploadFileTask.execute(imagePathStr, Util.userid);
        }
    }

    /**
     * Drives the two-step chain: 101 carries the upload result and starts modUserPhoto, and 203
     * carries that call's reply.
     */
    Handler requestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //头像返回
                case 101:
                    // The uploaded file's path string is kept in path1 and sent together with the
                    // user id.
                    path1 = (String) msg.obj;
                    LogDetect.send(LogDetect.DataType.specialType, "path1：===========================", path1);
                    LogDetect.send(LogDetect.DataType.specialType, "--01168:num_photo: --", path1);
                    String[] paramnames = {Util.userid, path1};
                    // The same handler receives this thread's reply, which is handled as 203.
                    UserThread_01168 thread = new UserThread_01168("modUserPhoto", paramnames, requestHandler);
                    new Thread(thread.runnable).start();
                    break;
                case 203:
                    if (isFinishing()) break;
                    String result = (String) msg.obj;
                    // A null reply is treated like a failure and shows the popup.
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String suc = jsonObject.getString("success");
                            // Only "1" counts as success. "2" and every other value show the popup
                            // over user_photo.
                            if ("1".equals(suc)) {
                                Toast.makeText(My_UserPhoto_Submit_01165.this, "添加成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if ("2".equals(suc)) {
                                showPopupspWindow1(user_photo);
                                break;
                            } else {
                                //error
                                showPopupspWindow1(user_photo);
                                break;
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON prints the trace and shows the
                            // popup like any other failure.
                            e.printStackTrace();
                            showPopupspWindow1(user_photo);
                        }
                    } else {
                        //error
                        showPopupspWindow1(user_photo);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    String imagePathStr = "";
    String path1 = "";
    String nickname = "";
}
