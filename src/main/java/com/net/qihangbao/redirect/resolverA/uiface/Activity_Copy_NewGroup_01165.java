/*
 * Shows a confirmation screen for duplicating an existing group chat: the group's id, avatar list,
 * name and member count arrive as Intent extras and are rendered in initView. Tapping submit opens
 * a dimming popup whose confirm button sends a "copyNewGroup" request on a background thread. The
 * worker reports back through requestHandler, which parses the JSON array reply into Member_A01165
 * objects and treats the first one as the new chat. That chat is saved as a session and opened,
 * related screens are closed by class name, and this activity finishes.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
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

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Copy_NewGroup_01165 extends AppCompatActivity implements View.OnClickListener{


    private ImageView back_copy;
    private Button group_submit;
    private NineGridImageView group_photo;
    private TextView group_name;
    private TextView group_num;
    private PopupWindow mPopWindow;
    private Intent intent;
    private YhApplication application;

    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

    /**
     * Bound to the private "activity" preferences file in onCreate, before the layout is set.
     */
    SharedPreferences share;

    /**
     * initView and the handler each declare a local list with this same name, so those methods
     * never read or fill this field.
     */
    private ArrayList<Member_A01165> list = new ArrayList<>();
    /**
     * These start empty, but initView overwrites them with getStringExtra results, which are null
     * when an extra is absent; that is why group_photos is null-checked before splitting.
     */
    String group_photos = "";
    String nickname = "";
    String group_number = "";
    String group_id = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = getSharedPreferences("activity", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_copy_newgroup_01165);

        // initView runs before application is assigned. This ordering holds only because
        // application is read solely in requestHandler, after a network reply arrives.
        initView();

        application = (YhApplication) getApplication();
    }

    private void initView(){
        back_copy = (ImageView) findViewById(R.id.back_copy);
        back_copy.setOnClickListener(this);

        group_submit = (Button) findViewById(R.id.group_submit);
        group_submit.setOnClickListener(this);

        group_photo = (NineGridImageView) findViewById(R.id.group_photo);

        group_name = (TextView) findViewById(R.id.group_name);
        group_num = (TextView) findViewById(R.id.group_num);

        // getIntent() returns the same Intent kept here, so the extras below come from the
        // launching Intent either way.
        intent = getIntent();
        //获取传来的群信息
        group_id =  getIntent().getStringExtra("group_id");
        group_photos =  getIntent().getStringExtra("group_photo");
        nickname =   getIntent().getStringExtra("group_name");
        group_number = getIntent().getStringExtra("group_num");
        LogDetect.send("01165-------一键复制新群--传值---群id:", group_id+",群头像："+group_photos+",群昵称："+nickname+",群数量："+group_number);

        group_name.setText(nickname);
        group_num.setText(group_number);

        // Example: "a.jpg,b.jpg" becomes two URLs. String.split drops trailing empty pieces, so
        // "a.jpg," yields one. An empty string yields a single empty URL, which onDisplayImage
        // skips.
        if(group_photos != null){
            String[] group_photos_array = group_photos.split(",");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < group_photos_array.length; i++) {
                list.add(group_photos_array[i]);;
            }

            // mAdapter decides how each URL string is drawn into a cell of the grid.
            group_photo.setAdapter(mAdapter);
            group_photo.setImagesData(list);
        }

    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // The back key runs the normal back handling and then applies the slide-out animation;
        // returning true consumes the event. Other keys return false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK :
                onBackPressed();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Only back_copy and group_submit register this listener in initView, so clicks arrive
        // from those two views.
        int maxreturn = v.getId();
        switch (maxreturn){
            case R.id.returntop:
                finish();
                break;
            case R.id.back_copy:
                finish();
                break;
            // Submit does not send directly; the request goes out only from the popup's confirm
            // button.
            case R.id.group_submit:
                showPopupspWindow1(v);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast, then starts "copyNewGroup" with the group name as its argument. A null
     * nickname passes the check, because "".equals(null) is false.
     */
    public void submit(){
        //验证用户名
        Toast.makeText(this, "获取昵称:", Toast.LENGTH_SHORT).show();
        if("".equals(nickname)){
            Toast.makeText(this, "昵称不可为空:", Toast.LENGTH_SHORT).show();
        }else{
            String[]  args = new String[]{ nickname};
            UserThread_A01165 userThread = new UserThread_A01165("copyNewGroup",args,requestHandler);
            new Thread(userThread.runnable).start();
        }
    }

    //显示PopupSpWindow
    public void showPopupspWindow1(View parent) {
        LogDetect.send("01165---一键复制新群---弹框：", "进入showPopupspWindow1");
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since the popup window becomes the view's container.
        View view = mLayoutInflater.inflate(R.layout.copy_new_group_01165, null);

        TextView queding_copy = (TextView) view.findViewById(R.id.queding_copy);
        queding_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogDetect.send("01165---一键复制新群--", "发送请求--"+group_id);
                //发送请求
                //准备参数
                String[]  args = new String[]{group_id};
                // The confirm path sends group_id as the only argument, and the reply goes to
                // requestHandler. A null id is passed through unchanged.
                UserThread_A01165 userThread = new UserThread_A01165("copyNewGroup",args,requestHandler);
                new Thread(userThread.runnable).start();


                // The popup closes at once without waiting for the reply; its dismiss listener
                // restores the window's opacity.
                mPopWindow.dismiss();
            }
        });

        TextView quxiao_copy = (TextView) view.findViewById(R.id.quxiao_copy);
        quxiao_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        // The final argument makes the popup focusable, so it receives the back key and touches
        // before the activity does.
        mPopWindow = new PopupWindow(view,			// 视图对象
                ViewGroup.LayoutParams.MATCH_PARENT,	// 宽度
                ViewGroup.LayoutParams.WRAP_CONTENT,	// 高度
                true);					// 是否获取焦点

        mPopWindow.setFocusable(true);

        //设置PopupWindow以外背景变暗
        WindowManager.LayoutParams params = Activity_Copy_NewGroup_01165.this.getWindow().getAttributes();
        // Setting alpha to 0.4 fades the whole activity window while the popup is up. The dismiss
        // listener sets it back to 1.
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Activity_Copy_NewGroup_01165.this.getWindow().setAttributes(params);
        // A non-null background lets the focusable popup close on outside touches and the back
        // key.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        //获取屏幕宽度的一半
        WindowManager wsManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wsManager.getDefaultDisplay();
        int screenWidth = display.getWidth() / 2;
        //获取PopUpSpWindow的宽度的一半
        int sPWidth =  mPopWindow.getWidth() / 2;

        // The popup is placed at the window center, with no offset.
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        //监听PopupWindow的消失
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = Activity_Copy_NewGroup_01165.this
                        .getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                Activity_Copy_NewGroup_01165.this.getWindow().setAttributes(params);
            }
        });
    }

    //---------------------接收子线程UserThread 的消息和view
    Handler requestHandler = new Handler(){
        // The handler is created while the activity is constructed on the main thread, so these
        // callbacks run on the UI thread and may show toasts and start activities.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only messages with what equal to 207 are handled; any other message is ignored.
            if(msg.what == 207){
                //返回复制新群结果
                String json1 = (String) msg.obj;
                LogDetect.send("01165---一键复制新群--获取返回结果---json1：", json1);
                // A null or empty reply is reported as a network problem, and the screen stays
                // open.
                if(json1 == null || "".equals(json1)){
                    Toast.makeText(Activity_Copy_NewGroup_01165.this, "网络问题,请稍后重试! ", Toast.LENGTH_SHORT).show();

                }else{
                    //decode成json串,获得新群的名称,头像,id
                    ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();
                    try {
                        // The reply must be a JSON array of objects with "id", "name" and "pic". A
                        // missing key or a non-array reply throws, and members parsed before the
                        // failure stay in the list.
                        JSONArray jsonArray = new JSONArray(json1);
                        JSONObject jsonObject = null;
                        for(int i = 0;i<jsonArray.length();i++){
                            jsonObject = jsonArray.getJSONObject(i);
                            Member_A01165 member = new Member_A01165();
                            member.setId(jsonObject.getString("id"));    //id
                            member.setName(jsonObject.getString("name"));    //姓名
                            member.setPhoto(jsonObject.getString("pic"));  //头像
                            list.add(member);
                            // The growing list is logged after every member is added.
                            LogDetect.send(LogDetect.DataType.specialType,"01165----一键复制新群--list:", list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogDetect.send("01165----一键复制新群-抛异常--e:", e);
                    }
                    // An empty list covers both an empty array and a failure on the very first
                    // element; both are shown as a creation failure.
                    if(list.size() == 0){
                        Toast.makeText(Activity_Copy_NewGroup_01165.this, "群聊创建失败! ", Toast.LENGTH_SHORT).show();
                    }else{
                        //如果创建成功,跳转到聊天窗口

                        //关闭原来的聊天页面
                        application.closeBeyonds("com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196");

                        //保存新聊天的session
                        MessageUtil.saveSession("chat_text", "1","", list.get(0).getId(), list.get(0).getName(), list.get(0).getPhoto(),Util.userid);



                        //初始化聊天信息
                        Intent intent = new Intent(Activity_Copy_NewGroup_01165.this,ChatActivity_KF_01196.class);
                        // The same first-member values are passed to the chat screen, so it opens
                        // on the session just saved.
                        intent.putExtra("id", list.get(0).getId());
                        intent.putExtra("nickname", list.get(0).getName());
                        intent.putExtra("photo", list.get(0).getPhoto());
                        // The group flag is passed as the string "1", not as a boolean.
                        intent.putExtra("is_group", "1");
                        startActivity(intent);

                        //关闭原来的群信息页
                        application.closeBeyonds("com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity");
                        //关闭官方群列表
                        application.closeBeyonds("com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168");

                        //关闭本页面
                        finish();

                    }

                }

            }

        };
    };


    //图片加载效果
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // A null or empty URL leaves the ImageView as it is, with no placeholder shown.
            if (url != null && !"".equals(url)) {
                // Picasso shows the loading drawable while fetching and swaps in the no-photo
                // drawable if the load fails.
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.a_no_photo_01165)
                        .into(imageView);
            }
        }

        @Override
        public ImageView generateImageView(Context context) {
            // Keeps the default ImageView creation from the base adapter.
            return super.generateImageView(context);
        }
    };

}
