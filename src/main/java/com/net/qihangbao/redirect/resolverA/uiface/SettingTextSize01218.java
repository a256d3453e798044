/*
 * Lets the user pick a text scale from five seek bar steps and previews it on two sample
 * TextViews. The chosen factor is stored under SCALING_RATIO_VALUE in the SCALING_RATIO
 * preferences file. Saving then starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;

public class SettingTextSize01218 extends AppCompatActivity{

    private Context mContext;
    private TextView yulan_text;
    /**
     * textSize is the base size of the preview, computed once in initData in the units
     * setTextSize(float) expects.
     */
    private float textSize;
    /**
     * scalingRatio is the factor of the last step chosen; the save button writes it.
     */
    private float scalingRatio;// 缩放比例
    private SeekBar seekBar;
    private TextView percentage,yulan_textg;
    /**
     * These names are public so other code can read the saved factor from the same file and key.
     */
    public static final String SCALING_RATIO = "scaling_ratio";//文件名字
    public static final String SCALING_RATIO_VALUE = "scaling_ratio_value";//值的名字
    private SharedPreferences shared;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_text_size_01218);
        initView();
        initData();
    }

    private void initView() {
        seekBar = findViewById(R.id.seekBar);
        yulan_text = findViewById(R.id.yulan_text);
        yulan_textg = findViewById(R.id.yulan_textg);
        percentage = findViewById(R.id.percentage);
        findViewById(R.id.save).setOnClickListener((View v) -> {
            // apply() writes asynchronously, so the relaunch below does not wait for the disk
            // write.
            shared.edit().putFloat(SCALING_RATIO_VALUE,scalingRatio).apply();
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above the launch activity if it is
            // already in the task, so the screens are built again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//将其他在栈里面的activity清空
            startActivity(intent);
        });
    }

    private void initData() {
        // shared is assigned here, after initView has set the save listener. The listener reads it
        // only on a click, which comes after onCreate has finished.
        shared = getSharedPreferences(SCALING_RATIO,MODE_PRIVATE);//获取原设置过的信息
        // Saving without moving the bar keeps the stored factor (100% when none is stored).
        scalingRatio = shared.getFloat(SCALING_RATIO_VALUE, 1f);
        textSize = yulan_text.getTextSize();
        // getTextSize returns pixels. Dividing by density and adding 0.5 gives the base, so 48 px
        // at density 3 becomes 16.5.
        textSize = textSize/getResources().getDisplayMetrics().density +(float)0.5;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 4 maps to factors 0.8, 1.0, 1.15, 1.3 and 1.45 of the base,
                // applied to both previews. With a base of 16.5, step 3 gives 21.45. The
                // percentage label is a fixed string for each step, and any other progress value
                // changes nothing.
                if (progress == 0){
                    yulan_text.setTextSize(textSize*(float)0.8);
                    yulan_textg.setTextSize(textSize*(float)0.8);
                    scalingRatio = (float)0.8;
                    percentage.setText("80%");
                }else if (progress == 1){
                    yulan_text.setTextSize(textSize*(float)1.0);
                    yulan_textg.setTextSize(textSize*(float)1.0);
                    scalingRatio = (float)1.0;
                    percentage.setText("100%");
                }else if (progress == 2){
                    yulan_text.setTextSize(textSize*(float)1.15);
                    yulan_textg.setTextSize(textSize*(float)1.15);
                    scalingRatio = (float)1.15;
                    percentage.setText("120%");
                }else if (progress == 3){
                    yulan_text.setTextSize(textSize*(float)1.3);
                    yulan_textg.setTextSize(textSize*(float)1.3);
                    scalingRatio = (float)1.3;
                    percentage.setText("140%");
                }else if (progress == 4){
                    yulan_text.setTextSize(textSize*(float)1.45);
                    yulan_textg.setTextSize(textSize*(float)1.45);
                    scalingRatio = (float)1.45;
                    percentage.setText("160%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void showToast(String mes){
        Toast.makeText(this, mes, Toast.LENGTH_LONG).show();
    }

    public static void openActivity(Context context){
        context.startActivity(new Intent(context,SettingTextSize01218.class));
    }
}
