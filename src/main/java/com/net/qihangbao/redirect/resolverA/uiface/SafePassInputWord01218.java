/*
 * Collects a six-character safe password typed twice into one EditText and saves it once both
 * entries match. Each text change updates twelve image slots, one per character, so the user sees
 * how far the first entry and the confirmation have got. At twelve characters the first and last
 * six are compared. On a match the first half is written to private SharedPreferences and the
 * activity finishes. On a mismatch only a toast is shown. The soft keyboard is requested shortly
 * after start and again whenever the password row is tapped.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.net.qihangbao.R;

public class SafePassInputWord01218 extends AppCompatActivity {

    /**
     * SharedPreferences file name, also read and cleared by SafePassWordSetting01218.
     */
    public static final String SAFE_PASSWORD = "safe_password";

    /**
     * Key for the stored six-character password; the settings screen treats a missing key as "0",
     * meaning no password.
     */
    public static final String SAFE_PASSWORD_KEY = "safe_password_key";

    private EditText input_password;

    /**
     * `ok` marks a filled slot; `no` marks the slot right after the last typed character.
     */
    private Drawable no, ok;

    /**
     * Slots 1 to 6 track the first entry and slots 7 to 12 track the confirmation.
     */
    private ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10, image11, image12;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_input_pass_word_01218);
        initView();
        // Must run after initView, because it focuses input_password.
        initData();
    }

    private void initView() {
        no = ContextCompat.getDrawable(this, R.drawable.safe_pass_zfx_01218);
        ok = ContextCompat.getDrawable(this, R.drawable.safe_pass_ground_01218);
        input_password = (EditText) findViewById(R.id.input_password);
        input_password.addTextChangedListener(textWatcher);
        this.image1 = (ImageView) this.findViewById(R.id.image_1);
        this.image2 = (ImageView) this.findViewById(R.id.image_2);
        this.image3 = (ImageView) this.findViewById(R.id.image_3);
        this.image4 = (ImageView) this.findViewById(R.id.image_4);
        this.image5 = (ImageView) this.findViewById(R.id.image_5);
        this.image6 = (ImageView) this.findViewById(R.id.image_6);
        this.image7 = (ImageView) this.findViewById(R.id.image_7);
        this.image8 = (ImageView) this.findViewById(R.id.image_8);
        this.image9 = (ImageView) this.findViewById(R.id.image_9);
        this.image10 = (ImageView) this.findViewById(R.id.image_10);
        this.image11 = (ImageView) this.findViewById(R.id.image_11);
        this.image12 = (ImageView) this.findViewById(R.id.image_12);
        findViewById(R.id.return_linear).setOnClickListener(v -> finish());
        findViewById(R.id.one_password_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInput();
            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, so this watcher already exists when
     * initView registers it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // View.setBackground needs API 16, which is why the annotation is here.
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            String strPass = s.toString();
            // The text length, not the real cursor, picks the slot: with "1234561" it is 7, so
            // slot 7 shows ok and slot 8 shows no.
            int caretPos = strPass.length();
            if (caretPos == 0) {
                image1.setBackground(no);
            } else if (1 == caretPos) {
                image1.setBackground(ok);
                image2.setBackground(no);
            } else if (2 == caretPos) {
                image2.setBackground(ok);
                image3.setBackground(no);
            } else if (3 == caretPos) {
                image3.setBackground(ok);
                image4.setBackground(no);
            } else if (4 == caretPos) {
                image4.setBackground(ok);
                image5.setBackground(no);
            } else if (5 == caretPos) {
                image5.setBackground(ok);
                image6.setBackground(no);
            } else if (6 == caretPos) {
                image6.setBackground(ok);
                image7.setBackground(no);
            } else if (7 == caretPos) {
                image7.setBackground(ok);
                image8.setBackground(no);
            } else if (8 == caretPos) {
                image8.setBackground(ok);
                image9.setBackground(no);
            } else if (9 == caretPos) {
                image9.setBackground(ok);
                image10.setBackground(no);
            } else if (10 == caretPos) {
                image10.setBackground(ok);
                image11.setBackground(no);
            } else if (11 == caretPos) {
                image11.setBackground(ok);
                image12.setBackground(no);
            } else if (12 == caretPos) {
                // Lengths above twelve match no branch, so nothing changes for them.
                image12.setBackground(ok);
                // "123456123456" splits into "123456" and "123456", which are equal, so "123456"
                // is saved; "123456654321" does not match.
                String str1 = strPass.substring(0, 6);
                String str2 = strPass.substring(6, 12);
                if (str1.equals(str2)) {
                    // apply() writes asynchronously; the settings screen rereads the value in its
                    // onResume after this activity finishes.
                    getSharedPreferences(SAFE_PASSWORD, MODE_PRIVATE).edit()
                            .putString(SAFE_PASSWORD_KEY, str1).apply();
                    showToast("安全密码设置成功");
                    finish();
                } else {
                    // The text is not cleared on a mismatch, so the user has to delete characters
                    // to try again.
                    showToast("两次密码不一致");
                }
            }
        }
    };


    private void initData() {
        // Focus has to be on the field before showSoftInput, or the keyboard has no target.
        input_password.requestFocus();
        input_password.setFocusableInTouchMode(true);
        openInput();
    }

    private void openInput() {
        // Waiting 500 ms lets the window become visible first; showSoftInput on a view whose
        // window is not yet focused may do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input_password.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input_password, 0);
            }
        }, 500);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static launcher used by the settings screen for both first-time setup and reset.
     */
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, SafePassInputWord01218.class));
    }
}
