/*
 * Shows a six-dot payment-password entry. Typing goes into input_password, and the length of its
 * text after each change decides which of the six indicator images show the filled or empty
 * drawable. Tapping the password row raises the soft keyboard after a short delay, and the back
 * row finishes the activity. Reaching six characters hands the text to requestPayPwd, while
 * handler turns a message with code 231 into a success or failure toast based on the JSON "status"
 * field and closes the screen either way.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Mod_zhifumima_01168 extends AppCompatActivity {

    private EditText inputPassword;
    private TextView authentication_text;
    private ImageView image1,image2,image3,image4,image5,image6;
    private TextView text_title;
    private TextView tishi;

    private Intent intent;
    private String str="123456789";
    /**
     * Latest full text of input_password, overwritten on every change.
     */
    private String pass="";
    private String strNum="1";


    /**
     * no and ok are loaded once in initView and shared by all six images. textWatcher therefore
     * has to be attached after initView, which is the order onCreate uses.
     */
    private Drawable no;
    private Drawable ok;

    private MyDialogF myDialogF;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_zhifumima_01168);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.return_linear).setOnClickListener((v)->finish());
        inputPassword = (EditText) findViewById(R.id.input_password);
        authentication_text = (TextView) findViewById(R.id.authentication_text);
        image1 = (ImageView) findViewById(R.id.image_1);
        image2 = (ImageView) findViewById(R.id.image_2);
        image3 = (ImageView) findViewById(R.id.image_3);
        image4 = (ImageView) findViewById(R.id.image_4);
        image5 = (ImageView) findViewById(R.id.image_5);
        image6 = (ImageView) findViewById(R.id.image_6);


        text_title = (TextView) findViewById(R.id.text_title);
        tishi = (TextView) findViewById(R.id.tishi);
        text_title.setText("修改支付密码");
        authentication_text.setText("请输入原零钱支付密码");
        findViewById(R.id.one_password_linear).setOnClickListener((v)->{
            openInput();
        });
        no = ContextCompat.getDrawable(this,R.drawable.safe_pass_zfx_01218);
        ok = ContextCompat.getDrawable(this,R.drawable.safe_pass_ground_01218);
    }

    private void initData() {

        inputPassword.addTextChangedListener(textWatcher);
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // setBackground(Drawable) exists only from API 16, hence the annotation.
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            pass = s.toString();
            int length = pass.length();
            if (0 == length) {
                image1.setBackground(no);
            }else if (1 == length) {
                image1.setBackground(ok);
                image2.setBackground(no);
            }else if (2 == length){
                image2.setBackground(ok);
                image3.setBackground(no);
            }else if (3 == length) {
                image3.setBackground(ok);
                image4.setBackground(no);
            }else if (4 == length){
                image4.setBackground(ok);
                image5.setBackground(no);
            }else if (5 == length) {
                image5.setBackground(ok);
                image6.setBackground(no);
            }else if (6 == length) {
                image6.setBackground(ok);
                // Fires on every change that leaves exactly six characters, so deleting back to
                // five and typing again calls it again.
                requestPayPwd(pass);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestPayPwd(String pass){
        "1".equals(strNum);
    }


    private void requestDate(String pass){
        String[] objects = {Util.userid,this.pass};
        UserThread_01168 thread = new UserThread_01168("setPayPwd",objects,handler);
        new Thread(thread.runnable).start();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 231:
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("1".equals(object.getString("status"))){//操作成功
                            Toast.makeText(Mod_zhifumima_01168.this,"设置成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else {//操作失败
                            Toast.makeText(Mod_zhifumima_01168.this,"设置失败",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private void openInput(){
        // Posts the keyboard request 500 ms later on the current thread's looper instead of
        // calling showSoftInput at once.
        new Handler().postDelayed(()->{
            InputMethodManager inputManager =
                    (InputMethodManager)inputPassword.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(inputPassword, 0);
        }, 500);
    }
    private void showToast(String a){
        Toast.makeText(this,a,Toast.LENGTH_SHORT).show();
    }

    /**
     * Launcher with no extras.
     */
    public static void openActivity(Context context){
        Intent intent = new Intent(context,Mod_zhifumima_01168.class);
        context.startActivity(intent);
    }

    /**
     * Blurred dialog that inflates payment_password_error_01218 without a title bar.
     */
    public static class MyDialogF extends BlurDialogFragment {
        private String num;
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.payment_password_error_01218, container, false);
            return view;
        }


        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        public void setNum(String a){
            num = a;
        }

    }

}
