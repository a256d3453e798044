/*
 * Shows the profile tab. onCreateView inflates the layout, binds the photo, nickname and ID views
 * and the click targets, then init starts a background request for the current user. Worker
 * threads send their results to the shared handler, which switches on msg.what: 1961 and 200 fill
 * the photo, nickname and ID from the first element of a list, and 1019 parses a JSON string into
 * three counters. Clicks go through onClick, either to the wallet popup or to other activities.
 * The views must be bound before any reply arrives, because the handler writes to them directly.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.interface4.RoundImageView;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverC.uiface.Activity_MyCollection_01165;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@Deprecated
public class a_wode_Fragment_01196 extends Fragment implements View.OnClickListener{

    private LinearLayout lin_book_review, lin_seeing, lin_collect, lin_yi;
    private TextView user_seeing,user_book_review,user_collect,user_signature;
    private Context context;
    private TextView nickname,huxin_id;
    private RelativeLayout shezhi,shoucang,lingqian,detail;
    private RelativeLayout rel_my_bookshift,rel_system_setup,rel_suggestions,rel_newperson_help,rel_night_mode,rel_readlike,rel_account_security;
    private RoundImageView user_photo;
    private TextView change_theme;
    private FrameLayout frame;
    private DisplayImageOptions options;  //图片
    private ImageView photo,delete_message;
    private View message_view;
    private RelativeLayout yunlingqian;
    private  LinearLayout lin_main;
    private PopupWindow popupWindow;
    private int show_hide=0;
    FragmentManager fm;
    private ArrayList<Bean_01196> list =new ArrayList<>();

    /**
     * This handler is bound to the looper of the thread that creates the fragment. The worker
     * threads started in init and initData post their replies here, so every view update in
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1961:  //我的数据
                    try {
                        // This replaces the list field with the worker's result. The cast is
                        // unchecked, so a payload of the wrong element type only fails when an
                        // element is read, and that failure is caught below.
                        list = (ArrayList<Bean_01196>) msg.obj;
                        LogDetect.send(LogDetect.DataType.specialType, "list.get(0).getUser_photo()---196 ", list.get(0).getPhoto());
                        if (list.size()!=0){


                            // A photo value containing "http" is used as a full URL. Any other
                            // value is treated as a file name and appended to Util.HeadImgUrl, so
                            // "a.jpg" becomes Util.HeadImgUrl + "a.jpg".
                            if (list.get(0).getPhoto().contains("http")){
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(0).getPhoto(), photo, options);
                            } else {
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(Util.HeadImgUrl + list.get(0).getPhoto(), photo, options);
                            }

                            nickname.setText(list.get(0).getNickname());
                            huxin_id.setText(list.get(0).getHuxin_id());

                        }

                    } catch (final Exception ex) {
                        // Any exception while reading or showing the first element ends up here,
                        // including one from an empty list. The user gets a short toast and the
                        // handler keeps running.
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), "显示数据错误.", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 200:  // 个人信息

                    // Only the first Member_01168 is used. A null or empty list leaves the
                    // nickname, ID and photo unchanged.
                    final ArrayList<Member_01168> id = (ArrayList<Member_01168>) msg.obj;
                    if (id != null && id.size() != 0) {

                        huxin_id.setText(id.get(0).getHuxin_id().toString());
                        nickname.setText(id.get(0).getNickname().toString());

                        if (id.get(0).getPhoto().contains("http")) {
                            ImageLoader.getInstance().displayImage("" + id.get(0).getPhoto(), photo, options); // 显示图片
                        } else {

                            ImageLoader.getInstance().displayImage(Util.HeadImgUrl+ id.get(0).getPhoto(), photo, options); // 显示图片
                        }

                    }
                    break;
                case 1019: {  // 观看、书评、收藏数量
                    // The payload is a raw JSON string. Its "list" object is read for the integer
                    // fields guankan, shuping and shouchang.
                    String msg_json_str = (String)msg.obj;
                    LogDetect.send(LogDetect.DataType.specialType, "json_1019________", msg_json_str);
                    // parseObject is the static JSON method, reached here through JSONArray. It
                    // turns the string into its top-level object.
                    JSONObject msg_json = JSONArray.parseObject(msg_json_str);
                    LogDetect.send(LogDetect.DataType.specialType, "返回参数:_json_1019", msg_json);
                    JSONObject obj = msg_json.getJSONObject("list");
                    LogDetect.send(LogDetect.DataType.specialType, "返回参数:_json_1019", obj);


                    // getInteger returns null for a missing key, and concatenating with "" turns
                    // that into the text "null" instead of throwing.
                    user_seeing.setText(obj.getInteger("guankan")+"");

                    user_book_review.setText(obj.getInteger("shuping")+"");

                    user_collect.setText(obj.getInteger("shouchang")+"");

                }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The layout is inflated with a null parent, so the fragment manager attaches the returned
        // view itself.
        message_view = inflater.inflate(R.layout.a_wode_196, null);
        LogDetect.send(LogDetect.DataType.specialType, "进入我的页面", "我的页面");

        photo=(ImageView)message_view.findViewById(R.id.photo);
        photo.setOnClickListener(this);
        nickname=(TextView)message_view.findViewById(R.id.user_nickname);
        huxin_id=(TextView)message_view.findViewById(R.id.huxin_id);

        lin_yi=(LinearLayout)message_view.findViewById(R.id.lin_yi);
        lin_yi.setOnClickListener(this);

        shezhi=(RelativeLayout)message_view.findViewById(R.id.shezhi);
        shezhi.setOnClickListener(this);
        lingqian=(RelativeLayout)message_view.findViewById(R.id.lingqian);
        lingqian.setOnClickListener(this);
        shoucang=(RelativeLayout)message_view.findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);

        // A tap here opens Personal_details_01168 to edit the profile.
        message_view.findViewById(R.id.click_edit_information).setOnClickListener(view -> {//修改个人信息
            startActivity(new Intent(context, Personal_details_01168.class));
        });

        message_view.findViewById(R.id.click_QR_code).setOnClickListener(view -> {//点击查看个人二维码
            Intent intent = new Intent(getContext(), ShowQrCodeActivity_01168.class);
            // The current user's id, photo and nickname are passed as the target, with is_group
            // set to "0".
            intent.putExtra("target_id", Util.userid);
            intent.putExtra("is_group", "0");
            intent.putExtra("target_photo", Util.headpic);
            intent.putExtra("target_nickname", Util.nickname);
            startActivity(intent);
        });

        // The profile request starts only after every view is bound, because its reply writes to
        // nickname, huxin_id and photo.
        init();

        return message_view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This runs the "wo" request for the signed-in user on a new thread. Its reply comes
     * back to the same handler.
     */
    private void initData(){
        String[] params = {Util.userid};
        // "wo" 的网络请求
        final UserThread_01196 userThread_04_25 = new UserThread_01196("wo", params, handler);
        new Thread(userThread_04_25.runnable).start();
    }

    private void init(){
        // Util.userid is read at call time and passed as the only request parameter.
        String[] param2={ Util.userid};

        // "personalInformation" 的网络请求
        final UserThread_01168 userThread_00_41 = new UserThread_01168("personalInformation", param2, handler);
        new Thread(userThread_00_41.runnable).start();

    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. Any id without a case does nothing.
        switch (view.getId()){
            case R.id.lingqian: //点击钱包详情
                showPopupspWindow_addcard(view);
                break;
            case R.id.shezhi://点击跳转至设置界面
                Intent intent1 = new Intent(context, a_ActivityShezhi_01196.class);
                startActivity(intent1);
                break;
            case R.id.shoucang:
                Toast.makeText(context,"点击进入收藏",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(context, Activity_MyCollection_01165.class));
                break;

        }
    }

    /**
     * A new popup is built on every call and stored in popupWindow, which the cancel button and
     * the dismiss listener both use. While the popup is open, the activity window's alpha is set
     * to 0.4 to dim the page.
     */
    public void showPopupspWindow_addcard(View v){
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a_add_cardpop_01196, null);
        TextView textView=(TextView)contentView.findViewById(R.id.cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        // A non-null background drawable lets outside touches and Back dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        //获取屏幕宽度的一半
        int winWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()/2;
        int halfPopupWdth = popupWindow.getWidth()/2;
        // The popup is centred on the window that holds v, with no offset.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window attributes are read again at dismiss time and alpha is set back to
                // 1.0, which undoes the dimming set when the popup opened.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

}
