package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位支付密码输入框，自带数字键盘：输满 6 位回调 inputFinish，
 * 点"忘记密码？"回调 forgetPwd，点左上角关闭回调 outfo。
 */
public class PwdView_01196 extends LinearLayout {

    private static final int LENGTH = 6;
    private static final String DELETE = "删除";
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private OnPasswordInputFinish onFinish;

    public PwdView_01196(Context context) {
        this(context, null);
    }

    public PwdView_01196(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        TextView close = text("×", 22);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFinish != null) {
                    onFinish.outfo();
                }
            }
        });
        header.addView(close, new LayoutParams(dp(48), dp(48)));
        header.addView(text("请输入支付密码", 16), new LayoutParams(0, dp(48), 1));
        header.addView(new View(context), new LayoutParams(dp(48), dp(48)));
        addView(header);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", 20);
            boxes[i].setBackgroundResource(android.R.drawable.edit_text);
            boxRow.addView(boxes[i], new LayoutParams(dp(44), dp(44)));
        }
        addView(boxRow);

        TextView forget = text("忘记密码？", 14);
        forget.setGravity(Gravity.END);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFinish != null) {
                    onFinish.forgetPwd();
                }
            }
        });
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final String key = keys[r * 3 + c];
                TextView button = text(key, 20);
                if (!key.isEmpty()) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(key);
                        }
                    });
                }
                row.addView(button, new LayoutParams(0, dp(52), 1));
            }
            addView(row);
        }
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void press(String key) {
        boolean completed = false;
        if (DELETE.equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
            completed = password.length() == LENGTH;
        }
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        if (completed && onFinish != null) {
            onFinish.inputFinish();
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        this.onFinish = onFinish;
    }

    public String getStrPassword() {
        return password.toString();
    }
}
