/*
 * Shows the signed-in user's profile and lets them change the avatar and open editors for the
 * other fields. Each time the screen resumes, init starts a background "personalInformation"
 * request, and requestHandler fills the views and state flags from the first returned entry. For
 * the avatar, pickIcon opens the Boxing picker with cropping, and onActivityResult compresses the
 * chosen image and hands it to the upload task. The handler's 101 case then sends a "modPhoto"
 * request, and its 203 case stores the new avatar path in Util and preferences. Going back returns
 * the current avatar path and nickname through setResult.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UploadFileTask_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * */
public class Personal_details_01168 extends Activity implements View.OnClickListener{
    /**
     * Preferences file "activity", read for the invite code and written with "headpic" after a
     * successful avatar change.
     */
    SharedPreferences share;
    private SelectableRoundedImageView user_photo;//头像
    private TextView phone;                 //手机号
    private TextView nickname;              //昵称
    private TextView hx_number;             //虎信号
    private TextView xiangpian;             //相片
    private TextView gender;                //性别
    private TextView mailbox;               //邮箱
    private TextView authentication;        //个性签名
    private ImageView photo2;               //电话图标
    private ImageView photo4;               //箭头图标4
    private ImageView photo8;               //箭头图标8
    private RelativeLayout rl1;             //头像所在父容器
    private RelativeLayout rl2;             //电话号码所在父容器
    private RelativeLayout rl3;             //昵称所在父容器
    private RelativeLayout rl4;             //虎信所在父容器
    private RelativeLayout rl5;             //名片所在父容器
    private RelativeLayout rl6;             //相片所在父容器
    private RelativeLayout rl7;             //性别所在父容器
    private RelativeLayout rl8;             //证件所在父容器 --》个性签名
    private RelativeLayout rl9;             // 个人介绍 个性签名
    private RelativeLayout rl1_QrCode;      // 二维码
    private TextView tv_invitation;          //分享
    private TextView invite_code;          //邀请码
    private LinearLayout back_new;

    /**
     * Profile state flags copied from the first profile entry in the 200 case. mHx_number "0"
     * allows ID editing, and mMailbox "1" locks the mailbox row.
     */
    private String mXiangpian="",mHx_number="",mMailbox="",mXingbie="",mRenzheng="";
    private PopupWindow mPopWindow; //内容
    private DisplayImageOptions options;
    private Intent intent;
    /**
     * Request code passed to the Boxing picker by pickIcon; onActivityResult reads the thumbnail
     * path for it.
     */
    private static final int REQUEST_CODE = 1024;   //拍照
    /**
     * Request code whose branch in onActivityResult returns early when the picked media is not an
     * ImageMedia.
     */
    private static final int COMPRESS_REQUEST_CODE = 2048;  //相片
    /**
     * Set from the "newpath" extra when a result arrives with result code 111.
     */
    private String photo_album = "";

    /**
     * Path produced by compressPic and sent to the upload task together with the user id.
     */
    String imagePathStr = "";
    /**
     * Current avatar path. The 200 case sets it as stored in the profile, possibly relative, while
     * the 101 case prefixes relative paths with Util.HeadImgUrl. The back button returns it and
     * the 203 case saves it.
     */
    String path1 = "";
    /**
     * Raw path of the image picked in the last RESULT_OK result, before compression.
     */
    String path;
    /**
     * Profile entries from the last 200 message; only index 0 is read, and the rl6 row does
     * nothing while it is empty.
     */
    ArrayList<Member_01168> list=new ArrayList<Member_01168>();
    private String id_number="";
    private String real_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any handler message, since the 203 case writes to this preference file.
        share = Personal_details_01168.this.getSharedPreferences("activity",MODE_PRIVATE);
        setContentView(R.layout.personal_details_01168);
        rl1= (RelativeLayout) findViewById(R.id.rl1);
        rl2= (RelativeLayout) findViewById(R.id.rl2);
        rl3= (RelativeLayout) findViewById(R.id.rl3);
        rl4= (RelativeLayout) findViewById(R.id.rl4);
        rl5= (RelativeLayout) findViewById(R.id.rl5);
        rl6= (RelativeLayout) findViewById(R.id.rl6);
        rl7= (RelativeLayout) findViewById(R.id.rl7);
        rl8= (RelativeLayout) findViewById(R.id.rl8);
        rl9= (RelativeLayout) findViewById(R.id.rl9);
        rl1_QrCode= (RelativeLayout) findViewById(R.id.rl1_QrCode);
        back_new= (LinearLayout) findViewById(R.id.back_new);
        user_photo = (SelectableRoundedImageView) findViewById(R.id.user_photo);
        phone= (TextView) findViewById(R.id.phone);
        nickname= (TextView) findViewById(R.id.nickname);
        hx_number= (TextView) findViewById(R.id.hx_number);
        xiangpian= (TextView) findViewById(R.id.xiangpian);
        gender= (TextView) findViewById(R.id.gender);
        mailbox= (TextView) findViewById(R.id.mailbox);
        authentication= (TextView) findViewById(R.id.authentication);
        photo2= (ImageView) findViewById(R.id.photo2);
        photo4= (ImageView) findViewById(R.id.photo4);
        photo8= (ImageView) findViewById(R.id.photo8);
        tv_invitation= (TextView) findViewById(R.id.tv_invitation);
        invite_code= (TextView) findViewById(R.id.invite_code);

        // Local variable that shadows the field but opens the same "activity" preference file.
        SharedPreferences share = Personal_details_01168.this.getSharedPreferences("activity",MODE_PRIVATE);
        LogUtils.e("xyz  邀请  " + share.getString("inviteCode", ""));
        tv_invitation.setText(share.getString("inviteCode", ""));

        user_photo.setOnClickListener(this);
        back_new.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl8.setOnClickListener(this);
        rl9.setOnClickListener(this);
        rl1_QrCode.setOnClickListener(this);

        // An empty Util.phone means no phone is bound. The phone icon shows only then, matching
        // the rl2 click, which opens the binding screen only in that case.
        if(!"".equals(Util.phone)){
            photo2.setVisibility(View.GONE);
        }else{
            photo2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Each row opens its editor screen. Several rows are gated by the flags the 200 case sets,
        // so they do nothing until the profile has loaded.
        switch(view.getId())
        {
            case R.id.back_new:
                // Returns result code 1 with headpic and nickname. headpic is empty if no profile
                // or upload result has set path1 yet.
                intent=new Intent();
                Bundle bundleBack = new Bundle();
                bundleBack.putString("headpic", path1);
                bundleBack.putString("nickname", nickname.getText().toString());
                intent.putExtras(bundleBack);
                LogDetect.send(LogDetect.DataType.specialType, "01165---启用回调--返回用户信息-headpic：", path1 + "，nickname：" + nickname.getText().toString());
                setResult(1, intent);
                finish();
                break;
            // Opens the same QR screen as rl5, marked as a personal rather than group target with
            // is_group "0".
            case R.id.rl1_QrCode:
                intent=new Intent();
                intent.setClass(Personal_details_01168.this,ShowQrCodeActivity_01168.class);
                intent.putExtra("target_id",Util.userid);
                intent.putExtra("target_photo",Util.headpic);
                intent.putExtra("is_group","0");
                intent.putExtra("target_nickname",Util.nickname);
                startActivity(intent);
                break;
            // The avatar image and its row both start the same picker flow.
            case R.id.user_photo:
                pickIcon();
                break;
            case R.id.rl1:
                pickIcon();
                break;
            case R.id.rl2:
                if("".equals(Util.phone)) {
                    intent=new Intent();
                    intent.setClass(Personal_details_01168.this,Activity_bangdingshouji_01168.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl3:
                intent=new Intent();
                intent.setClass(Personal_details_01168.this,Bianji_nicheng_01168.class);
                intent.putExtra("nickname",nickname.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl4:
                // The ID can be edited only while the profile reports id_mod "0"; for "1" the 200
                // case also hides the arrow icon.
                if("0".equals(mHx_number)){
                    intent=new Intent();
                    intent.setClass(Personal_details_01168.this,Bianji_id_01168.class);
                    intent.putExtra("distinguish","personage");
                    startActivity(intent);
                }
                break;
            case R.id.rl5:
                intent=new Intent();
                intent.setClass(Personal_details_01168.this,ShowQrCodeActivity_01168.class);
                intent.putExtra("target_id",Util.userid);
                intent.putExtra("target_photo",Util.headpic);
                intent.putExtra("is_group","0");
                intent.putExtra("target_nickname",Util.nickname);
                startActivity(intent);
                break;
            case R.id.rl6:
                // Guards the list.get(0) calls below, because a click before the first 200 message
                // would find an empty list.
                if(list==null||list.size()==0){
                    break;
                }
                // The label contains that character only when the 200 case set the "not added"
                // text, meaning the user state is "0". That case opens the submit screen with
                // getPhoto; otherwise the details screen gets getUser_photo.
                if(xiangpian.getText().toString().contains("未")){
                    intent=new Intent();
                    intent.setClass(Personal_details_01168.this,My_UserPhoto_Submit_01165.class);
                    intent.putExtra("photos",list.get(0).getPhoto());
                    intent.putExtra("is_me","1");
                    startActivity(intent);
                }else{
                    intent=new Intent();
                    intent.setClass(Personal_details_01168.this,Activity_UserPhoto_Details_01165.class);
                    intent.putExtra("photos",list.get(0).getUser_photo());
                    intent.putExtra("is_me","1");
                    startActivity(intent);
                }
                break;
            case R.id.rl8:
                // The mailbox editor opens for any mail state other than "1", the same state that
                // hides photo8.
                if(!"1".equals(mMailbox)){
                    startActivity(new Intent(Personal_details_01168.this,Bianji_youxiang_01168.class));
                }
                break;
            case R.id.rl7:
                intent=new Intent();
                intent.setClass(Personal_details_01168.this,Bianji_gender_01168.class);
                intent.putExtra("mXingbie",gender.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl9:
                intent=new Intent();
                intent.setClass(Personal_details_01168.this,Bianji_Signature_01168.class);
                intent.putExtra("signature",authentication.getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * Created with the no-argument Handler while the activity is built on the main thread, so
     * every case runs on the main thread and may touch views. The request threads and the upload
     * task only post messages here.
     */
    private Handler requestHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case 200:
                    // Profile reply from init; msg.obj is expected to be the parsed entry list,
                    // and a null or empty list leaves the views unchanged.
                    list=(ArrayList<Member_01168>) msg.obj;
                    if(list!=null&&list.size()!=0){
                        path1=list.get(0).getPhoto();
                        // Absolute URLs are shown as they are; any other value is treated as
                        // relative. For example, "img/a.png" loads from Util.HeadImgUrl +
                        // "img/a.png", while path1 keeps the relative form.
                        if(list.get(0).getPhoto().contains("http://") || list.get(0).getPhoto().contains("https://")){
                            ImageLoader.getInstance().displayImage(""+list.get(0).getPhoto(), user_photo,options);
                        }else{
                            ImageLoader.getInstance().displayImage(Util.HeadImgUrl+list.get(0).getPhoto(), user_photo,options);
                        }
                        phone.setText(list.get(0).getPhone());
                        nickname.setText(list.get(0).getNickname());
                        hx_number.setText(list.get(0).getHuxin_id());
                        // Also publishes the ID to the shared Util field so other screens read the
                        // refreshed value.
                        Util.huxin_id=list.get(0).getHuxin_id();
                        mXiangpian=list.get(0).getUser_photo_state();
                        mHx_number=list.get(0).getId_mod();
                        mMailbox=list.get(0).getMail_state();
                        mailbox.setText(list.get(0).getMailbox());
                        mRenzheng=list.get(0).getRenzheng();
                        authentication.setText(list.get(0).getSignature());
                        if(list.get(0).getInvitation_code()!=null){
                            invite_code.setText(list.get(0).getInvitation_code());
                        }


                        // Any state other than "0", including null, is shown as "added".
                        if("0".equals(mXiangpian)){
                            xiangpian.setText("未添加");
                        }else{
                            xiangpian.setText("已添加");
                        }

                        if("1".equals(mHx_number)){
                            photo4.setVisibility(View.GONE);
                        }
                        if("1".equals(mMailbox)){
                            photo8.setVisibility(View.GONE);
                        }

                        mXingbie=list.get(0).getSex();
                        // Sex "0" shows the male label; every other value, including null, shows
                        // the female label.
                        if("0".equals(mXingbie)){
                            gender.setText("男");
                        }else{
                            gender.setText("女");
                        }
                        id_number=list.get(0).getId_number();
                        real_name=list.get(0).getReal_name();

                    }
                    break;

                case 201:
                    // A popup needs a live window, so nothing is shown once the activity is
                    // finishing.
                    if (isFinishing()) break;
                    // The popup anchored on rl8 appears for a null reply or a success value other
                    // than "1"; a malformed JSON reply is only logged.
                    String result3=(String)msg.obj;
                    if(result3!=null){
                        try {
                            JSONObject jsonObject = new JSONObject(result3);
                            String success3=jsonObject.getString("success");
                            if(!"1".equals(success3)){
                                showPopupspWindow1(rl8);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        showPopupspWindow1(rl8);
                    }
                    break;

                case 101:
                    // msg.obj carries the uploaded image path. A relative path is made absolute
                    // before it is stored, so Util.headpic and preferences hold a full URL. It is
                    // then sent with the user id as a "modPhoto" request whose reply comes back to
                    // this same handler.
                    path1 = (String) msg.obj;
                    LogDetect.send(LogDetect.DataType.specialType, "path1：===========================", path1);
                    if (path1.contains("http://") || path1.contains("https://")) {
                        ImageLoader.getInstance().displayImage("" + path1, user_photo, options);
                    } else {
                        ImageLoader.getInstance().displayImage(Util.HeadImgUrl + path1, user_photo, options);
                        path1 = Util.HeadImgUrl + path1;
                    }
                    LogDetect.send(LogDetect.DataType.specialType, "--01168:num_photo: --", path1);
                    String str[]={Util.userid,path1};
                    UserThread_01168 userThread_01168=new UserThread_01168("modPhoto",str,requestHandler);
                    new Thread(userThread_01168.runnable).start();
                    break;
                case 203:
                    // Reply to the avatar change. "1" commits path1 to Util.headpic and to
                    // preferences, "2" shows a failure toast, any other value is silent, and null
                    // is reported as a network problem.
                    String result=(String)msg.obj;
                    if(result!=null){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success=jsonObject.getString("success");
                            if(success.equals("1")){
                                Toast.makeText(Personal_details_01168.this,"您的头像修改成功",Toast.LENGTH_SHORT).show();
                                Util.headpic = path1;
                                share.edit().putString("headpic", path1).commit();
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("photo", path1);
                                } catch (Exception e) {
                                    LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);
                                }
                            }
                            else if(success.equals("2")){
                                Toast.makeText(Personal_details_01168.this,"修改失败！",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(Personal_details_01168.this,"网络问题,请稍后重试！",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }


        }
    };

    /**
     * Starts the profile request on a new thread with only the user id; the result arrives in the
     * handler's 200 case.
     */
    private void init(){
        String str[]={Util.userid};
        UserThread_01168 userThread_01168=new UserThread_01168("personalInformation",str,requestHandler);
        new Thread(userThread_01168.runnable).start();
    }

    /**
     * Reloads on every resume so changes made in the editor screens appear when the user comes
     * back.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        init();
    }



    /**
     * Builds a crop destination in the Boxing cache directory, named by the current epoch
     * milliseconds plus ".png", then opens a single-image picker with a camera entry and cropping
     * to that file. When no cache directory is available, only the storage-denied toast is shown.
     */
    public void pickIcon() {

        String dirPath = BoxingFileHelper.getCacheDir(Personal_details_01168.this);

        if (!TextUtils.isEmpty(dirPath)) {
            final Uri destUri = new Uri.Builder()
                    .scheme("file")
                    .appendPath(dirPath)
                    .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                    .build();

            LogDetect.send(LogDetect.DataType.specialType,"pickIcon()------------------;",destUri.toString());


            BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                    .needCamera(R.drawable.personal_icon_camera)                    //相机
                    .withCropOption(new BoxingCropOption(destUri))                  //裁剪
                    .withMediaPlaceHolderRes(R.drawable.moren);                     //选中图片
            Boxing.of(config)
                    .withIntent(Personal_details_01168.this, BoxingActivity.class).start(Personal_details_01168.this, REQUEST_CODE);

            LogDetect.send(LogDetect.DataType.specialType,"pickIcon()------------------REQUEST_CODE;",REQUEST_CODE);

        } else {
            Toast.makeText(getApplicationContext(), R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Result code 111 only records the returned album path. RESULT_OK picks the first media item,
     * compresses it and starts the upload with the path and user id, and the handler's 101 and 203
     * cases take it from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogDetect.send(LogDetect.DataType.specialType, "onActivityResult(): ", "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);

        LogDetect.send(LogDetect.DataType.specialType, "onActivityResult(): ", "压缩图片路径,resultCode:" + resultCode);

        //相册返回值
        if (resultCode ==111) {
            LogDetect.send(LogDetect.DataType.specialType, "相册返回值;", resultCode);
            // Assumes data and its extras are present whenever the result code is 111.
            Bundle bundle= data.getExtras();
            String newPath = bundle.getString("newpath");
            photo_album = newPath;
            LogDetect.send(LogDetect.DataType.specialType, "相册返回值;", newPath);
        }
        //拍照返回值
        if (resultCode == RESULT_OK) {

            // Assumes the picker returned at least one item, since index 0 is read without a size
            // check.
            List<BaseMedia> selectedMedia = Boxing.getResult(data);
            BaseMedia baseMedia=selectedMedia.get(0);

            if (requestCode == REQUEST_CODE) {
                 // For ImageMedia the thumbnail path is used, which for a cropped pick points at
                 // the image to upload; other media fall back to the original path.
                 path = baseMedia instanceof ImageMedia ? ((ImageMedia) baseMedia).getThumbnailPath(): baseMedia.getPath();
                Log.e("ggggg",path);
                LogDetect.send(LogDetect.DataType.specialType, "--path--a:--", path);
            } else if (requestCode == COMPRESS_REQUEST_CODE) {
                // Only image media continue to compression and upload; any other media type
                // returns here.
                boolean isCompress = baseMedia instanceof ImageMedia;
                 path = baseMedia instanceof ImageMedia ? ((ImageMedia) baseMedia).getThumbnailPath(): baseMedia.getPath();
                Log.e("ggggg",path);
                LogDetect.send(LogDetect.DataType.specialType, "--path--a:--", path);
                final List<ImageMedia> compressList = new ArrayList<>(1);
                if (!isCompress) {
                    return;
                }
            }
            LogDetect.send(LogDetect.DataType.specialType, "imagePath: ", path);
            //拍照返回的图片非常大，这里需要压缩一下
            imagePathStr = compressPic(path);

            UploadFileTask_01168 uploadTask = new UploadFileTask_01168(this, requestHandler);
            uploadTask.execute(new String[] { imagePathStr, Util.userid });
        }


    }


    /**
     * 压缩图片 文件流
     * @param imagePathStr
     */
    private String compressPic(String imagePathStr) {
        File file1 = new File(imagePathStr);
        if(file1.length() > 200 * 1024){
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills the options' size fields and returns null without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imagePathStr, options);
            options.inJustDecodeBounds = false;
            // Sample size 4 keeps one pixel in four along each axis. For example, a 4000x3000
            // photo decodes to 1000x750, about 1/16 of the memory.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(imagePathStr, options);
            if (bitmap == null) {
                return imagePathStr;
            }
            FileOutputStream fos = null;

            try {
                // 外部存储根目录下已有同名文件时写回原文件，否则写到外部存储根目录
                File existFile = new File(Environment.getExternalStorageDirectory() + "/" + file1.getName());
                // If a file with the same name already exists in the storage root, the original
                // file is overwritten and the path stays the same. Otherwise the image is written
                // to the root and the returned path changes to that location.
                if(existFile.exists()) {
                    fos = new FileOutputStream(file1);
                }
                else {
                    imagePathStr = (Environment.getExternalStorageDirectory() + "/" + file1.getName());
                    File file = new File(imagePathStr);
                    fos = new FileOutputStream(file);
                }
                // The output is always JPEG, whatever the input format or file extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Recycling frees the decoded pixels right away, since a full-size bitmap can be
                // several megabytes.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
        }
        return imagePathStr;
    }

    /**
     * 修改城市
     */
    private void modCity(String imagePathStr){
        String str[]={Util.userid,imagePathStr};
        UserThread_01168 userThread_01168 = new UserThread_01168("modCity",str,requestHandler);
        new Thread(userThread_01168.runnable).start();
    }

    /**
     * 弹出提示窗体
     *
     */
    public void showPopupspWindow1(View parent)
    {
        LogDetect.send(LogDetect.DataType.specialType,"XiaoxiFragment中2--listAll：","进入showPopupspWindow1");
        LayoutInflater inflater_ = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater_.inflate(R.layout.xianliao_tanchu1_01168, null); //内容
        TextView queding = (TextView) view.findViewById(R.id.queding);

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                mPopWindow.dismiss();
            }
        });


        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        //设置背景变暗
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Alpha 0.4 on the activity window, together with FLAG_DIM_BEHIND, darkens the screen
        // behind the popup. The dismiss listener restores alpha 1 and clears the flag.
        lp.alpha=0.4f;
        getWindow().setAttributes(lp);

        // 设置背景图片
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // 获取当前屏幕宽度
        WindowManager manager = (WindowManager)this.getSystemService(this.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth()/2;
        int popwindowWith = width - mPopWindow.getWidth()/2;
        // 居中显示，无偏移
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

            // Runs however the popup closes, whether by the confirm button or by an outside touch,
            // so the window dimming is always undone.
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

    }




}
