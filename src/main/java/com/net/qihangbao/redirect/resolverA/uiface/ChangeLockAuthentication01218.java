/*
 * Runs a six-digit password check before the gesture lock is turned on or off. Each typed
 * character fills one of six indicator images. When the sixth character arrives, a background
 * thread sends the entry through UsersManage_01168.modPayPwd and posts the JSON reply to
 * MyHandler. A reply state of "1" opens ChangeLockSettingPassword01218 in ADD_PASSWORD mode for
 * OPEN_LOCK, or asks the presenter to close the lock for SHUT_DOWN_LOCK, whose onReturnResult then
 * clears the stored status. Other states count down the retries and show MyDialogF. The mode comes
 * from the static lockType, so callers must launch through openActivity.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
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
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverB.interface2.ChangeLockSettingPresenterAndModel;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:修改锁屏-认证
 */

public class ChangeLockAuthentication01218 extends AppCompatActivity implements ChangeLockSetting {
    /**
     * Set by openActivity before the activity starts and read only when a successful reply
     * arrives. Being static, it keeps the mode of the last launch; it is 0 if never set, which
     * matches neither constant, so a success reply then does nothing.
     */
    private static int lockType;
    public static final int OPEN_LOCK = 3;
    public static final int SHUT_DOWN_LOCK = 4;
    private TextView authentication_text;
    private EditText inputPassword;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    /**
     * Indicator backgrounds: no marks a slot still to fill and ok a filled one; both are loaded in
     * initView.
     */
    private Drawable no;
    private Drawable ok;
    /**
     * Created in initData with this activity as its ChangeLockSetting callback, so
     * closeTheChangeLock reports back through onReturnResult.
     */
    ChangeLockSettingPresenterAndModel presenterAndModel;
    /**
     * Created on the first wrong password and reused for every later one.
     */
    private MyDialogF myDialogF;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Only the slot at the new length and the one after it are updated, so deleting one
            // character at a time also works. Example: typing a fourth digit turns image4 to ok
            // and image5 to no, and deleting from 3 to 2 turns image3 back to no.
            int len = string.length();
            if (0 == len) {
                image1.setBackground(no);
            } else if (1 == len) {
                image1.setBackground(ok);
                image2.setBackground(no);
            } else if (2 == len) {
                image2.setBackground(ok);
                image3.setBackground(no);
            } else if (3 == len) {
                image3.setBackground(ok);
                image4.setBackground(no);
            } else if (4 == len) {
                image4.setBackground(ok);
                image5.setBackground(no);
            } else if (5 == len) {
                image5.setBackground(ok);
                image6.setBackground(no);
            } else if (6 == len) {
                // Six characters trigger the check. The field is not cleared here, and lengths
                // above six match no branch.
                image6.setBackground(ok);
                requestPayPwd(string);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_lock_authentication_01218);
        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        findViewById(R.id.return_linear).setOnClickListener(view -> finish());
        inputPassword = findViewById(R.id.input_password);
        authentication_text = findViewById(R.id.authentication_text);
        image1 = findViewById(R.id.image_1);
        image2 = findViewById(R.id.image_2);
        image3 = findViewById(R.id.image_3);
        image4 = findViewById(R.id.image_4);
        image5 = findViewById(R.id.image_5);
        image6 = findViewById(R.id.image_6);
        // Tapping the password row asks for the soft keyboard, because inputPassword is reached
        // through this row.
        findViewById(R.id.one_password_linear).setOnClickListener(view -> openInput());
        // Both drawables must be loaded before the watcher is attached in initData, since
        // afterTextChanged sets them as backgrounds.
        no = ContextCompat.getDrawable(this, R.drawable.safe_pass_zfx_01218);
        ok = ContextCompat.getDrawable(this, R.drawable.safe_pass_ground_01218);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        presenterAndModel = new ChangeLockSettingPresenterAndModel(this);
        // Attached only after initView has found the six images, because the watcher's first
        // callback already uses them.
        inputPassword.addTextChangedListener(textWatcher);
    }


    /**
     * 接口回调：执行结果
     *
     * @param resultState 执行结果状态码
     * @param description 返回结果描述
     */
    @Override
    public void onReturnResult(int resultState, String description) {
        // A state of 1 records the lock as off under change_lock_status, the same key
        // ChangeLockSettingPassword01218 sets to true, and closes the screen. Any other state
        // leaves the screen open.
        if (1 == resultState) {
            SharedPreferences shared = getSharedPreferences("change_lock", MODE_PRIVATE);
            shared.edit().putBoolean("change_lock_status", false).apply();
            finish();
        }
    }

    /**
     * 验证密码
     */
    private void requestPayPwd(String str) {
        new Thread(() -> {
            UsersManage_01168 usersManage = new UsersManage_01168();
            // Sends a two-element array: the current user id from Util.userid, then the six typed
            // characters. The call blocks, so it runs off the main thread.
            String resultJson = usersManage.modPayPwd(new String[]{Util.userid, str});
            myHandler.sendMessage(myHandler.obtainMessage(1, resultJson));  // the reply touches views: main thread
        }).start();
    }

    /**
     * 输入法
     */
    private void openInput() {
        // The new Handler uses the calling thread's looper; the keyboard for inputPassword is
        // requested 500 ms after the tap.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager m = (InputMethodManager) inputPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            m.showSoftInput(inputPassword, 0);
        }, 500);
    }

    /**
     * 短暂提示
     *
     * @param prompt 提示内容
     */
    private void showToast(String prompt) {
        Toast.makeText(this, prompt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the mode in the static field before starting. The Intent carries no extras, so a
     * launch that skips this method sees whatever value was stored last.
     */
    public static void openActivity(Context context, @LockType int lockType) {
        ChangeLockAuthentication01218.lockType = lockType;
        Intent intent = new Intent(context, ChangeLockAuthentication01218.class);
        context.startActivity(intent);
    }

    /**
     * Limits lockType arguments to OPEN_LOCK or SHUT_DOWN_LOCK for lint checks only; SOURCE
     * retention leaves nothing at runtime.
     */
    @IntDef(value = {OPEN_LOCK, SHUT_DOWN_LOCK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LockType {
        int value() default OPEN_LOCK;
    }

    /**
     * Wrong-password attempts left for this instance. Each failed reply lowers it by one, and once
     * it is 0, later failures show neither the dialog nor the message.
     */
    public int numberOofRetries = 3;
    /**
     * Built during construction on the main thread, so the no-argument Handler constructor binds
     * it to the main looper. This is how replies posted from requestPayPwd's thread reach the
     * views.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference and ignores messages once it is gone. As an inner
     * class it also reaches outer members such as presenterAndModel, myDialogF and lockType
     * directly.
     */
    public class MyHandler extends Handler {
        private WeakReference<ChangeLockAuthentication01218> context;

        public MyHandler(ChangeLockAuthentication01218 activity) {
            context = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != context.get()) {
                // Handles only what == 1 with a non-null reply, which is what requestPayPwd posts.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // optString yields "" for a missing key, so a reply without state counts
                        // as a wrong password.
                        if ("1".equals(jsonObject.optString("state"))) {
                            if (OPEN_LOCK == lockType) {
                                // The "1" is passed as the PwdLock extra; the ADD_PASSWORD path of
                                // that screen does not read it.
                                ChangeLockSettingPassword01218.openActivity(ChangeLockAuthentication01218.this, ChangeLockSettingPassword01218.ADD_PASSWORD, "1");
                                context.get().finish();
                            } else if (SHUT_DOWN_LOCK == lockType) {
                                presenterAndModel.closeTheChangeLock();
                            }
                        } else {
                            // Example: the first failure lowers 3 to 2 and the dialog says 2 tries
                            // are left; the third failure lowers it to 0.
                            if (numberOofRetries > 0) {
                                numberOofRetries -= 1;
                                myDialogF = null == myDialogF ? new MyDialogF() : myDialogF;
                                // The count must be set before show, because the dialog builds its
                                // message in onViewCreated.
                                myDialogF.setNum(numberOofRetries + "");
                                myDialogF.show(getFragmentManager(), "0");
                                context.get().authentication_text.setText("密码错误，请重新输入");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON is reported but does not use up a retry.
                        context.get().authentication_text.setText("验证失败，请重新输入");
                        context.get().showToast("验证失败，请重新输入");
                    }
                }
            }
        }
    }

    /**
     * Blurred dialog shown after a wrong password. num must be set before it is shown, and the
     * text is rebuilt each time the view is created.
     */
    public static class MyDialogF extends BlurDialogFragment {
        private String num;
        private TextView pass_error;
        private TextView forget_password;
        private TextView retry;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // The title is removed from the dialog window before its content is inflated.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            return LayoutInflater.from(getActivity()).inflate(R.layout.payment_password_error_01218, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            pass_error = view.findViewById(R.id.pass_error);
            pass_error.setText("密码输入错误,你还可以输入" + num + "次");
            forget_password = view.findViewById(R.id.forget_password);
            forget_password.setOnClickListener(v -> {
                // The forgot-password link opens the identity verification screen and closes the
                // dialog; the activity beneath stays open.
                Intent intent = new Intent(getActivity(), a_ActivityLingqian_Verifymyidentity01196.class);
                startActivity(intent);
                dismiss();
            });
            retry = view.findViewById(R.id.retry);
            // Retry only closes the dialog.
            retry.setOnClickListener(v -> {
                dismiss();
            });
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

}
