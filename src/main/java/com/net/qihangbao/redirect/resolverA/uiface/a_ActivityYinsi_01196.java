/*
 * Shows the privacy settings screen. The back row closes it, two rows open other settings screens,
 * and the fourth row opens a popup for choosing how far back friends can see updates. On create,
 * init asks the server for the current choice on a worker thread, and the reply reaches handler,
 * which stores the code in str_time and shows its label in tv_time. Picking a popup option calls
 * mThread, which keeps the choice in str_time_set and sends it. The 0xef reply copies str_time_set
 * into str_time only when success is "1".
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;

import org.json.JSONException;
import org.json.JSONObject;

public class a_ActivityYinsi_01196 extends Activity implements View.OnClickListener {

    private LinearLayout return_linear,add_search_me,black_list,setpengyouquan;
    private PopupWindow mPopWindow;
    /**
     * Saved choice code, "1" to "4" once the server has answered. It stays empty until then, so
     * the popup highlights the fourth row at first.
     */
    private String str_time="";
    /**
     * Code sent by the latest mThread call, held until its reply arrives so the handler can adopt
     * it only on success.
     */
    private String str_time_set="";
    private TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_yinsi_01196);
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        add_search_me= (LinearLayout) findViewById(R.id.add_search_me);
        add_search_me.setOnClickListener(this);
        black_list= (LinearLayout) findViewById(R.id.black_list);
        black_list.setOnClickListener(this);
        setpengyouquan= (LinearLayout) findViewById(R.id.setpengyouquan);
        setpengyouquan.setOnClickListener(this);
        tv_time= (TextView) findViewById(R.id.tv_time);
        // Runs after tv_time is bound, because the reply handler writes into it.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.add_search_me://添加我的方式
                AddMyWaySetting01218.openActivity(a_ActivityYinsi_01196.this);
                break;
            case R.id.black_list://黑名单
                BlackListSetting01218.openActivity(a_ActivityYinsi_01196.this);
                break;
            case R.id.setpengyouquan://向朋友圈开放我的更新
                showPopupspWindow1(setpengyouquan);
                break;
        }
    }
    /**
     * 显示popwindow1,  主要是对 暂停推送我的更新
     */
    public void showPopupspWindow1(View view) {
        final LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LogDetect.send(LogDetect.DataType.specialType, "取消管理员：", "弹出框布局开始");
        View mPopView = mLayoutInflater.inflate(R.layout.xianliao_tanchu8_01168, null);
        LinearLayout ll1 = (LinearLayout) mPopView.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) mPopView.findViewById(R.id.ll2);
        LinearLayout ll3 = (LinearLayout) mPopView.findViewById(R.id.ll3);
        LinearLayout ll4 = (LinearLayout) mPopView.findViewById(R.id.ll4);
        ImageView iv1= (ImageView) mPopView.findViewById(R.id.iv1);
        ImageView iv2= (ImageView) mPopView.findViewById(R.id.iv2);
        ImageView iv3= (ImageView) mPopView.findViewById(R.id.iv3);
        ImageView iv4= (ImageView) mPopView.findViewById(R.id.iv4);

        TextView tv_cancel= (TextView) mPopView.findViewById(R.id.tv_cancel);
        // Only one icon gets the selected image. Any value other than "1", "2" or "3", including
        // the empty string before the first reply, marks the fourth row.
        if("1".equals(str_time)){
            iv1.setBackgroundResource(R.mipmap.pyq2);
        }else if("2".equals(str_time)){
            iv2.setBackgroundResource(R.mipmap.pyq2);
        }else if("3".equals(str_time)){
            iv3.setBackgroundResource(R.mipmap.pyq2);
        }else{
            iv4.setBackgroundResource(R.mipmap.pyq2);
        }
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dismisses first, which also restores the window alpha through the
                // dismiss listener, and then sends its code.
                mPopWindow.dismiss();
                mThread("1");
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                mThread("2");
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                mThread("3");
            }
        });
        ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                mThread("4");
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Full width, as tall as its content; the last argument makes the popup focusable so it
        // takes input while shown.
        mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window behind the popup; the dismiss listener sets alpha back to
        // 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable((Resources) null, ""));
        WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
// 屏幕宽度
        int screenWidth = wm.getDefaultDisplay().getWidth() / 2;
        int popupwindowWidth = mPopWindow.getWidth() / 2;

        // Centred on the screen; the passed view only supplies the window to attach to.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so messages posted
     * from the worker threads are handled there and may touch views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to the initial query: status holds the saved code. An unknown code still
                // lands in str_time but leaves tv_time unchanged. A reply without status throws
                // before the assignment, so str_time keeps its old value.
                case 0xf0:
                    String result = (String) msg.obj;
                    if (result != null) {
                        try {
                            JSONObject json = new JSONObject(result);
                            str_time=json.getString("status");
                            if("1".equals(str_time)){
                                tv_time.setText("最近半年");
                            }else if("2".equals(str_time)){
                                tv_time.setText("最近一个月");
                            }else if("3".equals(str_time)){
                                tv_time.setText("最近三天");
                            }else if("4".equals(str_time)){
                                tv_time.setText("全部");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reply to a set request. Here any code other than 1 to 3 shows the label for all,
                // unlike the 0xf0 branch. A null reply gets the network toast, and a success value
                // other than "1" gets the failure toast.
                case 0xef://设置以后
                    String result1 = (String)msg.obj;
                    if (result1 != null) {
                        try {
                            JSONObject json = new JSONObject(result1);
                            if ("1".equals(json.getString("success"))) {
                                str_time=str_time_set;
                                if("1".equals(str_time)){
                                    tv_time.setText("最近半年");
                                }else if("2".equals(str_time)){
                                    tv_time.setText("最近一个月");
                                }else if("3".equals(str_time)){
                                    tv_time.setText("最近三天");
                                }else{
                                    tv_time.setText("全部");
                                }
                            } else {
                                Toast.makeText(a_ActivityYinsi_01196.this, "设置失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(a_ActivityYinsi_01196.this, "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

    private void init() {
        // The query carries only the user id; the reply comes back to handler.
        String[] userRequest = {Util.userid};
        UserThread_01168 userThread=new UserThread_01168("searchTimes",userRequest,handler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }
    /**
     * set (设置)双方互相能看的更新时间：  1：半年，2：一个月，3：三天，4：全部
     */
    private void mThread(String timeS){
        String[] userRequest = {Util.userid,timeS};
        // Stored before the thread starts, so it is in place whenever the reply arrives. A second
        // choice made before the first reply replaces it, and a successful first reply then adopts
        // the second code.
        str_time_set=timeS;
        UserThread_01168 userThread=new UserThread_01168("setTimes",userRequest,handler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }

}
