/*
 * Verifies a user's bank card details before letting them set a new payment password. The four
 * text fields share one TextWatcher, which reruns checkInfoIsEmpty on every edit; that check
 * colours and enables the next-step button only when all fields are filled. Pressing the button
 * sends user id, name, ID, card number and phone through UsersManage_01168 on a worker thread. The
 * reply comes back through MyStaticHandler to proessPasswordAu, which opens SetANewPassword01218
 * on flag "1" or shows an inline error otherwise.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.NetworkJSONProcessing;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;

import java.lang.ref.WeakReference;

public class BankCardInformationVerification01218 extends AppCompatActivity {
    /**
     * This is a relative request path. Its query string names the action and sub-action, and it is
     * handed to requestInternet together with the positional params.
     */
    private final String url = "xl?p0=A-user-search&p1=forgetPayPwd";
    private EditText editCardNum;
    private EditText editCardName;
    private EditText editCardId;
    private EditText editCardPhone;
    private TextView infoError;
    private Button nextStep;
    private TextWatcher textWatcher;
    /**
     * Created as a field, so the worker thread in nextStep always has a handler to post to. A
     * Handler built without a Looper binds to the thread constructing the activity, which is the
     * main thread.
     */
    private MyStaticHandler myStaticHandler = new MyStaticHandler(this);

    /**
     * Static so that it holds the activity only through a WeakReference. A reply that arrives
     * after the activity is collected is dropped instead of keeping the activity alive.
     */
    static class MyStaticHandler extends Handler {
        private WeakReference<BankCardInformationVerification01218> weakReference;

        public MyStaticHandler(BankCardInformationVerification01218 banks) {
            weakReference = new WeakReference<BankCardInformationVerification01218>(banks);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                // Only what 1 with a non-null, non-empty string is processed. An empty reply
                // leaves the screen unchanged and shows no error.
                if (msg.what == 1 && msg.obj != null && !"".equals(msg.obj)) {
                    weakReference.get().proessPasswordAu((String) msg.obj);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_verification_01218);
        initView();
        initData();
    }

    private void initView() {
        // return_linear closes the screen. next_step calls nextStep, which runs the field check
        // again itself.
        findViewById(R.id.return_linear).setOnClickListener(v -> finish());
        findViewById(R.id.next_step).setOnClickListener(v -> {
            nextStep(v);
        });
        editCardNum = (EditText) findViewById(R.id.edit_card_num);
        editCardName = (EditText) findViewById(R.id.edit_card_name);
        editCardId = (EditText) findViewById(R.id.edit_card_id);
        editCardPhone = (EditText) findViewById(R.id.edit_card_phone);
        infoError = (TextView) findViewById(R.id.info_error);
        nextStep = (Button) findViewById(R.id.next_step);
    }

    private void initData() {
        // afterTextChanged fires after every edit in any of the four fields, so the button state
        // always follows the current text.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfoIsEmpty();
            }
        };
        editCardNum.addTextChangedListener(textWatcher);
        editCardName.addTextChangedListener(textWatcher);
        editCardId.addTextChangedListener(textWatcher);
        editCardPhone.addTextChangedListener(textWatcher);
    }

    private void nextStep(View view) {
        // The check is repeated here so a click cannot start a request while a field is blank.
        if (checkInfoIsEmpty()) {
            new Thread(() -> {
                // Params go in the order user id, name, ID number, card number, phone. The result
                // is posted back as message 1 because views may only be touched on the main
                // thread.
                String[] params = new String[5];
                params[0] = Util.userid;
                params[1] = editCardName.getText().toString();
                params[2] = editCardId.getText().toString();
                params[3] = editCardNum.getText().toString();
                params[4] = editCardPhone.getText().toString();
                UsersManage_01168 um = new UsersManage_01168();
                String string = um.requestInternet(url, params);
                myStaticHandler.sendMessage(myStaticHandler.obtainMessage(1, string));
            }).start();
        }
    }

    private boolean checkInfoIsEmpty() {
        // Each field is trimmed first, so a field of only spaces counts as empty. For example, "
        // " in the phone field keeps the button light and unclickable.
        if (!"".equals(editCardNum.getText().toString().trim()) && !"".equals(editCardName.getText().toString().trim()) && !"".equals(editCardId.getText().toString().trim()) && !"".equals(editCardPhone.getText().toString().trim())) {
            nextStep.setBackground(ContextCompat.getDrawable(this, R.color.colorBlue));
            nextStep.setClickable(true);
            return true;
        } else {
            nextStep.setBackground(ContextCompat.getDrawable(this, R.color.colorBlueLight));
            nextStep.setClickable(false);
            return false;
        }
    }

    /**
     * No extras are needed, since all input comes from the user.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, BankCardInformationVerification01218.class);
        context.startActivity(intent);
    }

    private void proessPasswordAu(String str) {
        // proessJsonByBankCardInfoVer pulls a flag out of the reply, and only the string "1"
        // counts as verified.
        NetworkJSONProcessing processing = new NetworkJSONProcessing(str);
        String flag = processing.proessJsonByBankCardInfoVer();
        if (("1").equals(flag)) {
            // The next screen is opened before this one finishes, so pressing back from there
            // skips this screen.
            SetANewPassword01218.openActivity(this);
            finish();
        } else {
            infoError.setText("信息验证错误，请重新确认！");
            infoError.setVisibility(View.VISIBLE);
        }
    }
}
