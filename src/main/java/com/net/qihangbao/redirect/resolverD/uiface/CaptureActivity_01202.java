package com.net.qihangbao.redirect.resolverD.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.net.qihangbao.R;

/**
 * 扫一扫。摄像头扫码不在本工程内：此页是替身，让用户输入或粘贴二维码内容，
 * 和扫码页一样以 RESULT_OK 返回 extra "qr_scan_result"；直接返回时不带结果。
 */
public class CaptureActivity_01202 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture_01202);

        final EditText result = (EditText) findViewById(R.id.et_qr_scan_result);
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_qr_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = result.getText().toString().trim();
                if ("".equals(text)) {
                    Toast.makeText(CaptureActivity_01202.this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("qr_scan_result", text);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
