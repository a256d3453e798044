/*
 * Shows whether the change lock is on and sends the user on to set it up, turn it off or change
 * it. The on/off state is kept in the private preferences file change_lock under
 * change_lock_status. It is read into the switch in initData and again in every onResume, so
 * changes made on the screens opened from here show on return. The modify row is visible only
 * while the switch is on, and a presenter built with this activity reports back through
 * onReturnResult.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverB.interface2.ChangeLockSettingPresenterAndModel;

/**
 * 密码锁制
 */
public class ChangeLock01218 extends AppCompatActivity implements View.OnClickListener, ChangeLockSetting {
    private Switch switch_ke;
    private LinearLayout open_lingqian_lock, modify_lock;
    /**
     * A copy of the stored flag, refreshed on create and on resume; the click logic reads the
     * switch, not this field.
     */
    private boolean lockEnabled=false;
    private SharedPreferences shared;//修改锁的共享参数
    public static final String CHANGE_LOCK="change_lock";
    //是否开启修改锁的键
    public static final String CHANGE_LOCK_STATUS="change_lock_status";
    private Context mContext;
    private ChangeLockSettingPresenterAndModel<ChangeLock01218> presenterAndModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_lock_01218);
        mContext=this;
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.return_linear).setOnClickListener(v -> finish());

        switch_ke = findViewById(R.id.switch_ke);

        // Both rows send their clicks to this activity's onClick.
        open_lingqian_lock = findAndBind(R.id.open_lingqian_lock, true);
        modify_lock = findAndBind(R.id.modify_lock, true);

    }

    private void initData() {
        presenterAndModel = new ChangeLockSettingPresenterAndModel<>(this);
        shared=getSharedPreferences(CHANGE_LOCK,MODE_PRIVATE);
        // Defaults to off when nothing has been stored yet.
        lockEnabled=shared.getBoolean(CHANGE_LOCK_STATUS,false);
        switch_ke.setChecked(lockEnabled);
        showOrHideModifyLockBySwitch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_lingqian_lock:
                // With the switch on, the row opens authentication with 4. With it off, the switch
                // is turned on first and 3 is used. Either way this screen closes, and the stored
                // flag is not written here.
                if (switch_ke.isChecked()) {
                    ChangeLockAuthentication01218.openActivity(this, 4);
                    finish();
                }else {
                    switch_ke.setChecked(true);
                    ChangeLockAuthentication01218.openActivity(this, 3);
                    finish();
                }
                break;
            case R.id.modify_lock:
                // Passes on the PwdLock extra this screen was opened with; it is null if the
                // caller gave none.
                ChangeLockSettingPassword01218.openActivity(this, 4, getIntent().getStringExtra("PwdLock"));
                finish();
                break;
            default:
                break;
        }
    }



    private void showOrHideModifyLockBySwitch() {
//开关打开时显示修改锁布局
        if (switch_ke.isChecked()) {
            modify_lock.setVisibility(View.VISIBLE);
        } else {
            modify_lock.setVisibility(View.GONE);
        }
    }

    /**
     * pwdLock is kept only as the PwdLock extra and is used solely when forwarding to the modify
     * screen.
     */
    public static void openActivity(Context context, String pwdLock){
        Intent intent = new Intent(context, ChangeLock01218.class);
        intent.putExtra("PwdLock",pwdLock);
        context.startActivity(intent);
    }

    /**
     * Looks up a view by id and, when asked and the view exists, sets this activity as its click
     * listener. A missing id returns null without failing here.
     */
    private <T extends View> T findAndBind(@IdRes int id, boolean needBind) {
        T mView = findViewById(id);
        if (needBind && mView != null) {
            mView.setOnClickListener(this);
        }
        return mView;
    }

    /**
     * Only method 1 is acted on: it shows the message, writes the flag as off, and updates the
     * switch and the modify row on the UI thread. The calling thread gets its own looper, which is
     * quit before Looper.loop, so loop handles what is pending and returns.
     */
    @Override
    public void onReturnResult(int method, String errorOrSucSingle) {
        Looper.prepare();
        if(1== method){
            runOnUiThread(() -> Toast.makeText(mContext, errorOrSucSingle, Toast.LENGTH_SHORT).show());
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a later read here sees false.
            shared.edit().putBoolean(CHANGE_LOCK_STATUS,false).apply();
            runOnUiThread(()->{
                switch_ke.setChecked(false);
                showOrHideModifyLockBySwitch();
            });
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    /**
     * Reads the stored flag each time the screen comes back to the foreground, replacing whatever
     * the switch showed before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shared=getSharedPreferences(CHANGE_LOCK,MODE_PRIVATE);
        lockEnabled=shared.getBoolean(CHANGE_LOCK_STATUS,false);
        switch_ke.setChecked(lockEnabled);
        showOrHideModifyLockBySwitch();
    }
}
