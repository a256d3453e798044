/*
 * An activity whose back row finishes it, whose friend-verification row only shows a short toast,
 * and whose send_code text is filled with HTML-formatted instructions. openActivity starts it from
 * any Context with no extras.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;

public class FriendAssistedVerification01218 extends AppCompatActivity {


    private TextView send_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_assisted_verification_01218);
        //返回
        findViewById(R.id.return_linear).setOnClickListener(view -> finish());

        //好友验证
        findViewById(R.id.friend_flush).setOnClickListener(view -> {
            Toast.makeText(FriendAssistedVerification01218.this,"暂无好友验证",Toast.LENGTH_SHORT).show();
        });

        // send_code has to be found before initData runs, because initData writes into it.
        send_code = findViewById(R.id.send_code);
        //初始化数据
        initData();

    }

    private void initData() {
        // Html.fromHtml turns the font tag into a color span, so only the code inside the tag is
        // drawn in blue within the sentence.
        Spanned fromHtml = Html.fromHtml("让好友发送<font color=blue>943468</font>给启航宝");
        send_code.setText(fromHtml);
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, FriendAssistedVerification01218.class);
        context.startActivity(intent);
    }
}
