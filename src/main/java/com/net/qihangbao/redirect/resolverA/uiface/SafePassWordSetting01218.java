/*
 * Shows whether a safe password is stored and lets the user set, remove or reset it, plus toggle a
 * boolean security flag. The password and the flag live in the same private preferences file that
 * SafePassInputWord01218 writes. The string "0" stands for no password. initData reloads both
 * values in onCreate and again in every onResume, so the switches are correct after returning from
 * the input screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.net.qihangbao.R;

public class SafePassWordSetting01218 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key of the boolean flag; it sits in the same file as the password, so clearing the file
     * resets it too.
     */
    public static final String SECURITY = "Security";

    private LinearLayout returnLinear, setSafePass, safe_is_off_on, reset_safe_password_lin;

    /**
     * "0" is the no-password sentinel and matches the default given to getString.
     */
    private String safePass = "0";

    private Switch switch_ke, safe_switch;

    private SharedPreferences sharedPreferences;

    private boolean security = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_pass_word_01218);
        initView();
        // onResume calls initData again, so on first launch it runs twice.
        initData();
    }

    private void initView() {
        returnLinear = (LinearLayout) findViewById(R.id.return_linear);
        setSafePass = (LinearLayout) findViewById(R.id.set_safe_pass);
        switch_ke = (Switch) findViewById(R.id.switch_ke);
        safe_is_off_on = (LinearLayout) findViewById(R.id.safe_is_off_on);
        safe_switch = (Switch) findViewById(R.id.safe_switch);
        reset_safe_password_lin = (LinearLayout) findViewById(R.id.reset_safe_password_lin);
        reset_safe_password_lin.setOnClickListener(this);
        returnLinear.setOnClickListener(this);
        setSafePass.setOnClickListener(this);
    }

    private void initData() {
        sharedPreferences = getSharedPreferences(SafePassInputWord01218.SAFE_PASSWORD, MODE_PRIVATE);
        // Returns "0" when no password has been saved or the file was cleared.
        safePass = sharedPreferences.getString(SafePassInputWord01218.SAFE_PASSWORD_KEY, "0");
        security = sharedPreferences.getBoolean(SECURITY, false);
        // A stored password checks switch_ke and shows the section holding the flag switch and the
        // reset row.
        if (!"0".equals(safePass)) {
            switch_ke.setChecked(true);
            safe_is_off_on.setVisibility(View.VISIBLE);
        } else {
            switch_ke.setChecked(false);
            safe_is_off_on.setVisibility(View.GONE);
        }
        // On a repeat call the earlier listener is still attached. setChecked fires it only when
        // the state actually changes, and then it writes back the value just read.
        safe_switch.setChecked(security);
        safe_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change to the switch is saved immediately.
                sharedPreferences.edit().putBoolean(SECURITY, isChecked).apply();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_safe_pass:
                // When a password exists, tapping this row removes it rather than opening the
                // input screen.
                if (!"0".equals(safePass)) {
                    switch_ke.setChecked(false);
                    // clear() removes every key in the file, both the password and the SECURITY
                    // flag.
                    sharedPreferences.edit().clear().apply();
                    safe_is_off_on.setVisibility(View.GONE);
                    // Keeps the in-memory sentinel in step, so the next tap opens the input screen
                    // without waiting for initData.
                    safePass = "0";
                } else {
                    SafePassInputWord01218.openActivity(SafePassWordSetting01218.this);
                }
                break;
            case R.id.return_linear:
                finish();
                break;
            case R.id.reset_safe_password_lin:
                // Reset reuses the input screen; a new matching entry overwrites the stored key.
                SafePassInputWord01218.openActivity(SafePassWordSetting01218.this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads state after SafePassInputWord01218 finishes, because that screen writes the
        // preferences directly.
        initData();
    }

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, SafePassWordSetting01218.class));
    }
}
