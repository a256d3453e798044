/*
 * Screen where the user sets a new password for the account whose phone is in Util.phone. onCreate
 * binds the views, registers only the submit button for clicks and shows the avatar and phone
 * number. A click validates the two entries, then starts UserThread_01168 with "forgetPassword" on
 * a new thread; its reply arrives at requestHandler as message 238. On state "1" the new password
 * is stored under "openfirepwd" in the "activity" preferences and, after one second, the app's
 * launch activity is started with CLEAR_TOP.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

/*
* -设置新密码
* */
public class SetANewPassword01218 extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private Button tologin;
    private TextView phones;
    private SelectableRoundedImageView photoss;
    private EditText yzm_password;
    private EditText goon_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_a_new_password_01218);
        mContext = this;

        // With needBind false the view is only looked up; only the submit button passes true and
        // gets this activity as click listener.
        photoss = findAndBindView(R.id.photoss , false );
        phones = findAndBindView(R.id.phones , false);
        yzm_password = findAndBindView(R.id.yzm_password ,false);
        goon_password = findAndBindView(R.id.goon_password, false);
        tologin = findAndBindView(R.id.tologin ,true);

        // onCreate already runs on the UI thread, so runOnUiThread executes this block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(mContext).load(Util.headpic).asBitmap().into(photoss);
                phones.setText("+86 "+Util.phone);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tologin:
                final String yzms = yzm_password.getText().toString();
                final String goons = goon_password.getText().toString();
                // Allows 0 to 16 letters and digits, not all digits and not all letters: "abc123"
                // passes, while "123456", "abcdef", "abc_12" and any 17-character entry fail.
                boolean isYzmGood = yzms.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{0,16}$");

                // The checks run in this order, so only the first problem found is reported; blank
                // input is caught here before the pattern, which would accept an empty string.
                if ("".equals(yzms.trim())) {
                    showToast("请输入新密码！");
                } else if ("".equals(goons.trim())) {
                    showToast("请重复密码！");
                } else if (!isYzmGood) {
                    showToast("密码必须字母+数字！");
                } else if (!yzms.equals(goons)) {
                    showToast("两次密码不一致！");
                } else {

                    String con = "forgetPassword";
                    //需要传入的参数
                    String[] request = new String[]{Util.phone, yzms, yzms};
                    UserThread_01168 ut = new UserThread_01168(con, request, requestHandler);
                    //开启线程，与后台连接，获取反馈信息
                    Thread thread = new Thread(ut.runnable);
                    thread.start();
                }
            break;
        }
    }

    /**
     * Created on the main thread, so the worker thread's reply can show toasts and start
     * activities here.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 238 is the code this screen expects from the worker; a null payload is treated as
            // failure.
            if (msg.what == 238) {
                String json = (String) msg.obj;
                if(null != json){
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        // A missing "state" key throws and lands in the catch, giving the same
                        // failure toast.
                        String state = jsonObj.getString("state");
                        if ("1".equals(state)) {
                            showToast("修改成功");
                            // Stores the text the field holds when the reply arrives.
                            getSharedPreferences("activity", MODE_PRIVATE).edit().putString("openfirepwd", yzm_password.getText().toString()).commit();  // the chat account takes the new password too
                            // The relaunch waits 1000 ms, so the success toast is shown before the
                            // launch activity comes up.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //关键的一句，将新的activity置为栈顶
                                    startActivity(i);
                                }
                            }, 1000);
                        } else {
                            showToast("修改失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("修改失败");
                    }
                }else{
                    showToast("修改失败");
                }

            }
        };
    };

    /**
     * Handles a raw reply string: null or empty shows a network error, state "1" saves the
     * password and relaunches as the handler does, and any other state or a parse error shows
     * nothing.
     */
    private void proessJson(String result) {
        if (!"".equals(result) && (null != result)) {
            try {
                JSONObject resultJsonObj = new JSONObject(result);
                String state = resultJsonObj.optString("state");
                if (!"".equals(state)) {
                    if ("1".equals(state)) {
                        //成功
                        getSharedPreferences("activity", MODE_PRIVATE).edit().putString("openfirepwd", yzm_password.getText().toString()).commit();  // the chat account takes the new password too
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //关键的一句，将新的activity置为栈顶
                                startActivity(i);
                            }
                        }, 1000);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast("网络出错！");
        }
    }


    public static void openActivity(Context context) {
        Intent intent = new Intent(context, SetANewPassword01218.class);
        context.startActivity(intent);
    }



    /**
     * The cast to T is unchecked, so assigning to a field of the wrong view type throws
     * ClassCastException at the call site; a null view is returned without binding.
     */
    private <T extends View> T findAndBindView(int id, boolean needBind) {
        T view = (T) this.findViewById(id);

        if (needBind && null != view) {
            view.setOnClickListener(this);
        }
        return view;
    }


    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

}
