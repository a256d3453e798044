/*
 * Runs a screen where the user types a six-digit payment password twice. The text watcher on
 * inputPassword fills six image boxes as characters arrive. At six characters it calls
 * requestPayPwd, which treats the first entry as a draft and the second as the confirmation. When
 * the two entries match, it starts a background thread that either only sets the password or also
 * sends bank card details, depending on the "type" extra. The thread reports back through handler,
 * which shows a toast and usually closes the screen.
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
import android.view.Gravity;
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
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Set_zhifumima_01168 extends AppCompatActivity{

    /**
     * firstPass starts at a nine-character value that no six-character entry can equal.
     * requestPayPwd tests for that exact value to tell that no first entry has been taken yet.
     * pass mirrors the current text of inputPassword.
     */
    private String firstPass = "123456789",pass = "",name,telephone,cardNumber;
    private TextView text_title,authentication_text;
    private EditText inputPassword;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    private Drawable no,ok;
    private String type;
    private Intent intent;
    private MyDialogF myDialogF;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_zhifumima_01168);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.return_linear).setOnClickListener(v -> finish());
        inputPassword = findViewById(R.id.input_password);
        authentication_text = findViewById(R.id.authentication_text);
        image1 = findViewById(R.id.image_1);
        image2 = findViewById(R.id.image_2);
        image3 = findViewById(R.id.image_3);
        image4 = findViewById(R.id.image_4);
        image5 = findViewById(R.id.image_5);
        image6 = findViewById(R.id.image_6);
        text_title = findViewById(R.id.text_title);
        // type decides what happens once the two entries match. "add" sends the card details along
        // with the password. Any other value, including null when the screen is opened through
        // openActivity, only sets the payment password.
        type = getIntent().getStringExtra("type");
        LogDetect.send("01165---type--",type);
        if ("add".equals(type)){
            // These three extras are read only for "add", the only path that reaches init(), where
            // they are sent.
            telephone = getIntent().getStringExtra("telephone");
            cardNumber = getIntent().getStringExtra("cardNumber");
            name = getIntent().getStringExtra("name");
        }
        LogDetect.send("01165---添加/修改银行卡--",Util.userid);
        text_title.setText("设置零钱密码");
        authentication_text.setText("请输入零钱支付密码");
        // Tapping one_password_linear asks for the soft keyboard for inputPassword, whose text the
        // six image boxes reflect.
        findViewById(R.id.one_password_linear).setOnClickListener(v -> openInput());
        // no marks an empty box and ok a filled one; afterTextChanged swaps these two backgrounds
        // onto image1 to image6.
        no = ContextCompat.getDrawable(this,R.drawable.safe_pass_zfx_01218);
        ok = ContextCompat.getDrawable(this,R.drawable.safe_pass_ground_01218);
    }

    private void initData() {
        inputPassword.addTextChangedListener(textWatcher);
    }
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            pass = s.toString();
            int length = pass.length();
            if (length == 0){
                image1.setBackground(no);
            }else if (1 == length){
                image1.setBackground(ok);
                image2.setBackground(no);
            }else if (2 == length){
                image2.setBackground(ok);
                image3.setBackground(no);
            }else if (3 == length){
                image3.setBackground(ok);
                image4.setBackground(no);
            }else if (4 == length){
                image4.setBackground(ok);
                image5.setBackground(no);
            }else if (5 == length){
                image5.setBackground(ok);
                image6.setBackground(no);
            }else if (6 == length){
                image6.setBackground(ok);
                // Every time the text reaches six characters the comparison runs again, including
                // after a deletion and retype.
                requestPayPwd(pass);
            }
        }
    };
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 231:
                    String obj = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        // Case 231 reads "status". Both outcomes show a toast and close the
                        // screen. A JSON parse error is only printed, and the screen stays open.
                        if ("1".equals(jsonObject.getString("status"))){
                            Toast.makeText(Set_zhifumima_01168.this, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(Set_zhifumima_01168.this, "设置失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1967:
                    String obj1 = (String) msg.obj;
                    LogDetect.send("添加/修改银行卡,设置支付密码",obj1);
                    try {
                        JSONObject jsonObject = new JSONObject(obj1);
                        // Case 1967 reads "state". Only "1" closes the screen; any other value
                        // shows a toast and leaves the screen open.
                        if ("1".equals(jsonObject.getString("state"))){
                            Toast toast = Toast.makeText(Set_zhifumima_01168.this, "添加成功!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                            finish();
                        }else {
                            Toast toast = Toast.makeText(Set_zhifumima_01168.this, "重置失败!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void requestPayPwd(String pass) {
        // This is the second entry, and it matches the first. The pass field, not the parameter,
        // is what gets sent to the server.
        if (this.pass.equals(firstPass)){
            LogDetect.send("01165---type--",type);
            if (!"add".equals(type)){
                LogDetect.send("01165---type--","修改");
                requestDate(this.pass);
            }else {
                LogDetect.send("01165---type--","添加/修改银行卡");
                init();
            }
        }else if ("123456789".equals(firstPass)){
            image1.setBackground(no);
            image2.setBackground(no);
            image3.setBackground(no);
            image4.setBackground(no);
            image5.setBackground(no);
            image6.setBackground(no);
            authentication_text.setText("请再次确认零钱支付密码");
            firstPass = this.pass;
            this.pass = "";
            inputPassword.setText("");
        }else {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        /*添加/修改银行卡接口*/
        LogDetect.send("init()_01196---Util.no_msg",Util.no_msg);
        LogDetect.send("01165---添加/修改银行卡--",Util.userid);
        // The array order is userid, name, telephone, cardNumber, pass.
        String[] data = {Util.userid,name,telephone,cardNumber,pass};
        UserThread_01196 userThread_01196 = new UserThread_01196("update_card",data,handler);
        // The request runs on a new plain thread so the UI thread is not blocked; its result
        // returns through handler.
        new Thread(userThread_01196.runnable).start();
    }

    private void requestDate(String pass) {
        //设置支付密码
        LogDetect.send("01165---添加/修改银行卡--",Util.userid+",name:"+name);
        String[] data = {Util.userid,pass};
        // Only the user id and the confirmed password are sent.
        UserThread_01168 userThread_01168 = new UserThread_01168("setPayPwd",data,handler);
        new Thread(userThread_01168.runnable).start();
    }

    /**
     * Shows the keyboard 500 ms later, using a Handler created on the calling thread.
     */
    private void openInput(){
        //打开键盘
        new android.os.Handler().postDelayed((Runnable)
                () -> ((InputMethodManager) inputPassword.getContext().getSystemService(INPUT_METHOD_SERVICE))
                        .showSoftInput(inputPassword, 0), 500);
    }

    private void showToast(String mes){
        Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
    }

    public static void openActivity(Context context){
        context.startActivity(new Intent(context,Set_zhifumima_01168.class));
    }

    /**
     * A dialog fragment with a blurred background that inflates payment_password_error_01218;
     * setNum stores a value in num.
     */
    public static class MyDialogF extends BlurDialogFragment {

        private String num;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            return LayoutInflater.from(getActivity()).inflate(R.layout.payment_password_error_01218,container,false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        public void setNum(String num){
            this.num = num;
        }
    }
}
