/*
 * Bottom-anchored dialog with a blurred background that asks for a six-character password and
 * closes only when the typed text matches the value saved in the "safe_password" preferences.
 * onViewCreated binds the hidden input field, the six indicator images and the error text, reads
 * the saved password and the "Security" flag, then opens the soft keyboard. The text watcher
 * repaints the indicators on every change and checks the password once six characters are present.
 * When the Security flag is set, each wrong six-character entry uses up one of five tries.
 * Reaching zero deletes message and session rows through both SQLite and LitePal and clears the
 * preferences before the dialog closes.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.DBHelper;

import org.litepal.LitePal;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

/*****************************************************
 * 弹框用于密码输入
 *****************************************************/
public class MyBlurDialog extends BlurDialogFragment implements View.OnClickListener {
    /**
     * Background for an unfilled position; ok below marks a filled one.
     */
    private Drawable no;
    private Drawable ok;
    EditText input_password;
    LinearLayout one_password_linear;
    private TextView pass_error;
    /**
     * One indicator per password character, in input order.
     */
    private ImageView image1, image2, image3, image4, image5, image6;

    /**
     * Saved password compared against the full six-character entry; it is "0" when nothing is
     * saved under the key.
     */
    private String safePass;
    private SharedPreferences shared;
    /**
     * Read from the "Security" preference; when true, wrong entries count down securityCount.
     */
    private boolean isSecurity;
    /**
     * Remaining wrong attempts before chat records are wiped. It is not saved anywhere, so each
     * new dialog instance starts again at 5.
     */
    private int securityCount = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These calls keep the user from leaving without the password: the dialog cannot be
        // cancelled, including by a touch outside it, and it has no title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return LayoutInflater.from(getActivity()).inflate(R.layout.safe_background_to_01218, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 屏蔽返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                int keyCode = i;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;//默认返回 false
                }
            }
        });
        no = ContextCompat.getDrawable(getActivity(), R.drawable.safe_pass_zfx_01218);
        ok = ContextCompat.getDrawable(getActivity(), R.drawable.safe_pass_ground_01218);
        input_password = view.findViewById(R.id.input_password);
        input_password.addTextChangedListener(textWatcher);
        one_password_linear = view.findViewById(R.id.one_password_linear);
        one_password_linear.setOnClickListener(this);
        pass_error = view.findViewById(R.id.pass_error);
        image1 = view.findViewById(R.id.image_1);
        image2 = view.findViewById(R.id.image_2);
        image3 = view.findViewById(R.id.image_3);
        image4 = view.findViewById(R.id.image_4);
        image5 = view.findViewById(R.id.image_5);
        image6 = view.findViewById(R.id.image_6);
        // Preferences are read here so that afterTextChanged already has shared, isSecurity and
        // safePass on the first keystroke.
        shared = getActivity().getSharedPreferences("safe_password", Context.MODE_PRIVATE);
        isSecurity = shared.getBoolean("Security", false);
        safePass = shared.getString("safe_password_key", "0");
        // 默认弹出键盘
        showInputSoft(input_password);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable editable) {
            // The error is hidden on every edit and shown again only when a complete six-character
            // entry is wrong.
            pass_error.setVisibility(View.INVISIBLE);
            String text = editable.toString();
            int length = text.length();
            // Only the indicators at the boundary are repainted: for length n, image n is filled
            // and image n+1 is emptied, which covers both typing and deleting. For example,
            // deleting from 3 characters to 2 fills image2 and empties image3.
            if (length == 0) {
                image1.setBackground(no);
            } else if (1 == length) {
                image1.setBackground(ok);
                image2.setBackground(no);
            } else if (2 == length) {
                image2.setBackground(ok);
                image3.setBackground(no);
            } else if (3 == length) {
                image3.setBackground(ok);
                image4.setBackground(no);
            } else if (4 == length) {
                image4.setBackground(ok);
                image5.setBackground(no);
            } else if (5 == length) {
                image5.setBackground(ok);
                image6.setBackground(no);
            } else if (6 == length) {
                image6.setBackground(ok);
                // Tries are counted only when protection is on. Five wrong entries take
                // securityCount through 4, 3, 2, 1 and 0, and the entry that reaches 0 triggers
                // the wipe.
                if (isSecurity && !text.equals(safePass)) {
                    securityCount--;
                    pass_error.setText("您已开启安全防护，连续5次密码输入错误将删除所有聊天记录！剩余次数:" + securityCount);
                    if (securityCount == 0) {
                        // Records are deleted both through the DBHelper tables and through LitePal
                        // for Msg and Session. Then the whole preferences file, including the
                        // password and the Security flag, is cleared.
                        SQLiteDatabase writableDatabase = DBHelper.getInstance(getActivity()).getWritableDatabase();
                        writableDatabase.execSQL("delete from table_msg");
                        writableDatabase.execSQL("delete from table_session");
                        LitePal.deleteAll(Msg.class);
                        LitePal.deleteAll(Session.class);
                        shared.edit().clear().apply();
                        Toast.makeText(getActivity(), "已清空所有记录！", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }
                // A match closes the dialog; a mismatch leaves all six indicators filled and shows
                // the error text.
                if (text.equals(safePass)) {
                    dismiss();
                } else {
                    pass_error.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_password_linear:
                // 密码键盘框点击弹出软键盘
                showInputSoft(input_password);
                break;
        }
    }

    /*************************************************************
     * 弹出软键盘
     *************************************************************/
    private void showInputSoft(View view) {
        // Focus is requested right away, while the keyboard request is posted to run 300 ms later
        // on a Handler bound to the calling thread.
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) input_password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input_password, 0);
            }
        }, 300);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window layout is applied in onStart: a transparent background, bottom gravity, full
        // screen width and a height that wraps the content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
