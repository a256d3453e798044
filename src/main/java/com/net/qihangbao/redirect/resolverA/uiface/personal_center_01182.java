/*
 * Shows the personal-center tab: the user's picture, nickname and signature plus counts of three
 * kinds of activity. onCreateView inflates the layout, binds the views and makes the fragment
 * their click listener. onResume refreshes the profile from the static fields in Util each time
 * the tab returns. The handler fills the three counters when a message with what 1019 carrying a
 * JSON string is posted to it.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.interface4.RoundImageView;
import com.net.qihangbao.classroot.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class personal_center_01182 extends Fragment implements View.OnClickListener {
    private LinearLayout lin_main;
    private Context context;
    private View message_view;
    private RoundImageView user_photo;
    private TextView user_nickname;
    private TextView user_signature;
    private ImageView user_setup;
    private LinearLayout lin_seeing;
    private LinearLayout lin_book_review;
    private LinearLayout lin_collect;
    private RelativeLayout rel_readlike;
    private RelativeLayout rel_night_mode;
    private TextView change_theme;
    private RelativeLayout rel_my_bookshift;
    private RelativeLayout rel_account_security;
    private RelativeLayout rel_system_setup;
    private RelativeLayout rel_suggestions;
    private RelativeLayout rel_newperson_help;
    private RelativeLayout detail;
    private DisplayImageOptions options;
    private TextView user_seeing;
    private TextView user_book_review;
    private TextView user_collect;
    private int show_hide=0;
    FragmentManager fm;
    private ImageView delete_message;
    private FrameLayout frame;
    private PopupWindow popupWindow;
    /**
     * Message 1019 carries a JSON string whose "list" object holds the integers "guankan",
     * "shuping" and "shouchang"; each is shown as text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1019) {
                String json = (String) msg.obj;
                LogDetect.send(LogDetect.DataType.specialType, "json_1019________", json);
                JSONObject object = JSONArray.parseObject(json);
                LogDetect.send(LogDetect.DataType.specialType, "返回参数:_json_1019", object);
                JSONObject jsonObject = object.getJSONObject("list");
                LogDetect.send(LogDetect.DataType.specialType, "返回参数:_json_1019", jsonObject);
                // Concatenating with "" turns a missing key, which getInteger returns as null,
                // into the text "null".
                user_seeing.setText("" + jsonObject.getInteger("guankan"));        //看过的数量
                user_book_review.setText("" + jsonObject.getInteger("shuping"));   //书评的数量
                user_collect.setText("" + jsonObject.getInteger("shouchang"));     //收藏的数量
            }
        }
    };
    public personal_center_01182() {
        super();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // Inflated with a null parent, so the layout's root layout parameters aren't applied from
        // a container.
        message_view = inflater.inflate(R.layout.a_wode, null);
        LogDetect.send(LogDetect.DataType.specialType,"进入 消息页面","默认消息页面");
        lin_main = (LinearLayout)message_view.findViewById(R.id.lin_main);
        user_photo = (RoundImageView) message_view.findViewById(R.id.user_photo);  //用户头像
        // Every clickable row routes to onClick below, which tells them apart by view id.
        user_photo.setOnClickListener(this);
        user_nickname = (TextView)message_view.findViewById(R.id.user_nickname);  //用户名字
        user_signature= (TextView)message_view.findViewById(R.id.user_signature); //用户签名
        user_setup = (ImageView)message_view.findViewById(R.id.user_setup);       //用户设置
        user_setup.setOnClickListener(this);
        lin_seeing = (LinearLayout)message_view.findViewById(R.id.lin_seeing);   //看过
        lin_seeing.setOnClickListener(this);
        lin_book_review = (LinearLayout)message_view.findViewById(R.id.lin_book_review);  //书评
        lin_book_review.setOnClickListener(this);
        lin_collect = (LinearLayout)message_view.findViewById(R.id.lin_collect);//收藏
        lin_collect.setOnClickListener(this);
        user_seeing = (TextView)message_view.findViewById(R.id.user_seeing);  //看过的数量
        user_book_review=(TextView)message_view.findViewById(R.id.user_book_review);//书评的数量
        user_collect = (TextView)message_view.findViewById(R.id.user_collect);   //收藏的数量
        rel_readlike = (RelativeLayout)message_view.findViewById(R.id.rel_readlike); //猜你喜欢
        rel_readlike.setOnClickListener(this);
        rel_night_mode = (RelativeLayout)message_view.findViewById(R.id.rel_night_mode);  //夜间模式
        rel_night_mode.setOnClickListener(this);
        change_theme=(TextView)message_view.findViewById(R.id.change_theme);  //切换主题
        change_theme.setOnClickListener(this);

        rel_my_bookshift = (RelativeLayout)message_view.findViewById(R.id.rel_my_bookshift); //我的书架
        rel_my_bookshift.setOnClickListener(this);
        rel_account_security = (RelativeLayout)message_view.findViewById(R.id.rel_account_security);  //账户安全
        rel_account_security.setOnClickListener(this);
        rel_system_setup=(RelativeLayout)message_view.findViewById(R.id.rel_system_setup);  //系统设置
        rel_system_setup.setOnClickListener(this);
        rel_suggestions=(RelativeLayout)message_view.findViewById(R.id.rel_suggestions);  //意见和建议
        rel_suggestions.setOnClickListener(this);
        rel_newperson_help=(RelativeLayout)message_view.findViewById(R.id.rel_newperson_help);//新人帮助
        rel_newperson_help.setOnClickListener(this);

        detail=(RelativeLayout)message_view.findViewById(R.id.detail);
        return message_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so profile changes made on other screens appear when the user
        // returns.
        init();
    }

    private void init() {

        // Values containing "http" are used as full URLs; anything else is treated as a path and
        // prefixed with Util.HeadImgUrl.
        if (Util.headpic.contains("http")) {
            ImageLoader.getInstance().displayImage(Util.headpic,user_photo, options);
        } else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl+Util.headpic,user_photo, options);
        }
        user_nickname.setText(Util.nickname);
        user_signature.setText(Util.signature);
    }





    @Override
    public void onClick(View v) {
        // Only the bookshelf row does anything; the theme case is empty and the other registered
        // views match no case.
        switch (v.getId()) {
            case R.id.change_theme:  //切换主题
                break;

            case R.id.rel_my_bookshift:  //我的书架
                // Broadcast on the "shujia" action, limited to this app's package, with extra
                // "ceshi" set to "shujia" for the receiver to check.
                Intent intent1= new Intent("shujia");
                intent1.setPackage(context.getPackageName());
                intent1.putExtra("ceshi","shujia");
                context.sendBroadcast(intent1);
                break;
        }
    }
}
