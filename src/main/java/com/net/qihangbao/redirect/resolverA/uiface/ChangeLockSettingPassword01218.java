/*
 * Handles a nine-point gesture password in one of three modes chosen by the static passType. The
 * modes set a new pattern, check the old pattern before a reset, or check it before opening
 * a_ActivityLingqian_01196. Each finished pattern from LocusPassWordView goes to setting9Password,
 * and then the grid is cleared. Checks compare against the PwdLock extra given to openActivity. A
 * new pattern entered twice is stored in the change_lock preferences and sent through the
 * presenter, whose onReturnResult shows the reply and marks the lock as on.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.LocusPassWordView;
import com.net.qihangbao.redirect.resolverB.interface2.ChangeLockSettingPresenterAndModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:修改锁屏-设置密码
 */

public class ChangeLockSettingPassword01218 extends AppCompatActivity implements ChangeLockSetting, View.OnClickListener {
    /**
     * Static mode shared by every instance. openActivity sets it, and a correct old pattern in
     * RESET_PASSWORD mode changes it to ADD_PASSWORD.
     */
    private static int passType;
    public static final int ADD_PASSWORD = 3;
    public static final int RESET_PASSWORD = 4;
    public static final int ENTER_LINGQIAN = 5;
    private TextView prompt_message;
    private TextView forget_password;
    private LocusPassWordView locusPassWordView;
    private ChangeLockSettingPresenterAndModel<ChangeLockSettingPassword01218> presenterAndModel;
    /**
     * "" marks that no first pattern has been taken yet. Only the ADD_PASSWORD branch ever sets
     * it, so the other modes always see it empty.
     */
    private String onePassword = "";
    private String repeatPassword = "";
    private SharedPreferences shared;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_lock_password_01218);
        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        locusPassWordView = findViewById(R.id.locusPassWordView);
        // clearPassword runs after setting9Password has handled the pattern, so the grid is empty
        // for the next attempt.
        locusPassWordView.setOnCompleteListener(password -> {
            setting9Password(password);
            locusPassWordView.clearPassword();
        });
        findViewById(R.id.return_linear).setOnClickListener(view -> finish());
        prompt_message = findViewById(R.id.prompt_message);
        forget_password = findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        presenterAndModel = new ChangeLockSettingPresenterAndModel(this);
        // RESET_PASSWORD shows the forgot link at once; ENTER_LINGQIAN shows it only after a wrong
        // try; ADD_PASSWORD never shows it.
        if (ADD_PASSWORD == passType) {
            prompt_message.setText("请设置手势密码");
        } else if (RESET_PASSWORD == passType) {
            prompt_message.setText("请输入原手势密码");
            forget_password.setVisibility(View.VISIBLE);
        } else if (ENTER_LINGQIAN == passType) {
            prompt_message.setText("请输入零钱锁密码");
        }
    }

    /**
     * 设置9个点密码
     *
     * @param str 密码
     */
    private void setting9Password(String str) {
        if (ADD_PASSWORD == passType) {   //第一次
            // Example: the first pattern is kept and the prompt asks for it again. A matching
            // second pattern is saved, while a different one resets both fields so the next
            // pattern starts a new pair.
            if ("".equals(onePassword)) {
                onePassword = str;
                prompt_message.setText("再次输入以确认");
            } else {//第二次
                repeatPassword = str;
                if (onePassword.equals(repeatPassword)) {
                    prompt_message.setText("密码正确");
                    SharedPreferences change_lock = getSharedPreferences("change_lock", MODE_PRIVATE);
                    // Stored locally before being sent. The upload result comes back through
                    // onReturnResult.
                    change_lock.edit().putString("PassWordLock", str).apply();
                    presenterAndModel.saveGesturePassToInternet(str);
                } else {
                    prompt_message.setText("两次密码不一致 重新设置密码");
                    onePassword = "";
                    repeatPassword = "";
                }
            }
        } else if (RESET_PASSWORD == passType) {//再次设置：判断和上一个密码是否一致，先验证原密码
            if ("".equals(onePassword)) {
                // Compared with the PwdLock extra; if the extra is missing, no pattern can match.
                if (str.equals(getIntent().getStringExtra("PwdLock"))) {
                    prompt_message.setText("请输入勾勒新密码");
                    // onePassword is still empty, so the next pattern becomes the first of the new
                    // pair. Because the field is static, the new mode also stays for later
                    // launches that do not go through openActivity.
                    passType = ADD_PASSWORD;
                } else {
                    prompt_message.setText("原密码错误，请重试");
                    forget_password.setVisibility(View.VISIBLE);
                }
            }
        } else if (ENTER_LINGQIAN == passType) {//验证锁密码后进入零钱页面
            if ("".equals(onePassword)) {
                // A correct pattern opens the target screen and closes this one; a wrong one only
                // changes the prompt and has no retry limit.
                if (str.equals(getIntent().getStringExtra("PwdLock"))) {
                    Intent intent = new Intent(this, a_ActivityLingqian_01196.class);
                    startActivity(intent);
                    finish();
                } else {
                    prompt_message.setText("密码错误，请重试");
                    forget_password.setVisibility(View.VISIBLE);
                }
            }
        }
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
     * 打开页面
     *
     * @param context 上下文
     */
    public static void openActivity(Context context, @PassType int type, String pwdLockStr) {
        // Written to the static field, not the Intent, so the mode is the one from the most recent
        // call.
        passType = type;
        Intent intent = new Intent(context, ChangeLockSettingPassword01218.class);
        intent.putExtra("PwdLock", pwdLockStr);
        context.startActivity(intent);
    }

    @IntDef(value = {ADD_PASSWORD, RESET_PASSWORD, ENTER_LINGQIAN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PassType {
        int value() default ADD_PASSWORD;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // RESET_PASSWORD goes to identity verification, ENTER_LINGQIAN goes to the six-digit
            // check in OPEN_LOCK mode, and ADD_PASSWORD ignores the tap.
            case R.id.forget_password://忘记密码
                if (RESET_PASSWORD == passType) {
                    Intent intent = new Intent(this, a_ActivityLingqian_Verifymyidentity01196.class);
                    startActivity(intent);
                    finish();
                } else if (ENTER_LINGQIAN == passType) {
                    ChangeLockAuthentication01218.openActivity(this, ChangeLockAuthentication01218.OPEN_LOCK);
                    finish();
                }
                break;
        }
    }

    /**
     * 接口回调：执行结果
     *
     * @param resultState 执行结果状态码
     * @param description 返回结果描述
     */
    @Override
    public void onReturnResult(int resultState, String description) {
        // Looper.prepare throws if the calling thread already has a looper, so this callback must
        // arrive on a thread without one.
        Looper.prepare();
        // The presenter calls back on its worker thread: the toast goes to the main thread, and
        // this thread's looper is quit so that loop returns.
        runOnUiThread(() -> showToast(description));
        if (1 == resultState) {
            shared = getSharedPreferences("change_lock", MODE_PRIVATE);
            // Records the lock as on; ChangeLockAuthentication01218 sets the same key to false
            // when the lock is closed.
            shared.edit().putBoolean("change_lock_status", true).apply();
            finish();
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
