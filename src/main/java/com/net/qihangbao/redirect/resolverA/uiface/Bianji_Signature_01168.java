/*
 * Edits a personal signature and saves it to the server. onCreate fills the text box from the
 * launch Intent and adds a TextWatcher that shows the clear icon only while there is text. Saving
 * an empty box shows the empty-value hint. Otherwise mThread sends the signature on a worker
 * thread, for the TargetId account or the current user, and requestHandler reads the JSON reply on
 * the main thread. A success closes the screen, while a failed or missing reply opens a dimming
 * popup that restores the window when dismissed.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑界面
 */
public class Bianji_Signature_01168 extends Activity implements View.OnClickListener {
    /**
     * Reassigned each time the popup is shown, so the confirm button and the dismiss listener act
     * on the latest instance.
     */
    private PopupWindow mPopWindow;
    private LinearLayout baocun;//保存按钮
    private LinearLayout back_new;//返回
    /**
     * This hint shows only when saving with an empty box, and typing any text hides it again.
     */
    private TextView kongzhi;//空值
    private ImageView tubiao;//删除叉号
    private EditText name;
    private Intent intent;
    /**
     * Holds the signature extra. startUpActivity never sets that extra, so getStringExtra yields
     * null and the box opens empty.
     */
    private String nickname = "";
    /**
     * Names the account whose signature is changed; null or empty means the current user.
     */
    private String targetId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianji_signature_01168);
        baocun = (LinearLayout) findViewById(R.id.baocun);
        back_new = (LinearLayout) findViewById(R.id.back_new);

        name = (EditText) findViewById(R.id.name);
        tubiao = (ImageView) findViewById(R.id.tubiao);
        kongzhi = (TextView) findViewById(R.id.kongzhi);

        baocun.setOnClickListener(this);
        back_new.setOnClickListener(this);
        tubiao.setOnClickListener(this);
        Intent intent = getIntent();
        nickname = intent.getStringExtra("signature");
        targetId = intent.getStringExtra("TargetId");
        name.setText(nickname);


        LogDetect.send(LogDetect.DataType.specialType, "测试：", "");

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s=name.getText().toString();
                LogDetect.send(LogDetect.DataType.specialType, "个性签名：", s);
                // Typing hides the empty hint, but clearing the box does not bring it back; only a
                // save attempt does.
                if (s.length()>0) {
                    tubiao.setVisibility(View.VISIBLE);
                    kongzhi.setVisibility(View.GONE);
                }else {
                    tubiao.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.baocun:
                // There is no trim here, so a signature made only of spaces is sent as is.
                if ("".equals(name.getText().toString())) {
                    kongzhi.setVisibility(View.VISIBLE);
                } else {
                    mThread();//－－－修改个人资料接口－－－－
                }
                break;
            case R.id.tubiao:
                // Clearing the text fires the watcher, which then hides this clear icon.
                name.setText("");
                break;
        }
    }

    private void mThread() {//－－－修改个人资料接口－－
        String[] thread;
        // Both branches build an array of account id then signature. They differ only in the id:
        // TargetId when one is given, otherwise Util.userid.
        if (targetId != null && !"".equals(targetId)) {
            thread = new String[2];
            thread[0] = targetId;
            thread[1] = name.getText().toString();
        } else {
            thread = new String[2];
            thread[0] = Util.userid;
            thread[1] = name.getText().toString();
        }

        UserThread_01168 threadAdm = new UserThread_01168("modSignature", thread, requestHandler);
        new Thread(threadAdm.runnable).start();


    }

    /**
     * Bound to the main thread that built the activity, so views can be updated here. init also
     * sends its reply to this handler, so its messages pass through the same switch.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Only what 201 is handled, and not while finishing. success "1" closes the editor,
                // and any other value, a null result or unparsable JSON shows the popup.
                case 201:
                    if (isFinishing()) break;
                    String result = (String) msg.obj;// 处理后台传回的数据
                    if (result != null) {

                        JSONObject cardObj = null;
                        try {
                            cardObj = new JSONObject(result);
                            String success = cardObj.getString("success");
                            if ("1".equals(success)) {
                                finish();
                            } else {
                                showPopupspWindow1(baocun);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showPopupspWindow1(baocun);
                        }

                    } else {
                        showPopupspWindow1(baocun);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    //提示性
    public void showPopupspWindow1(View view) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the layout becomes the popup's own root view.
        View menu = inflater.inflate(R.layout.xianliao_tanchu1_01168, null);
        //确定按钮
        final TextView queding = (TextView) menu.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // 创建popWindow
        mPopWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dims the whole activity window to 40% opacity while the popup shows, and the dismiss
        // listener sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        // Gives the popup a non-null background, which PopupWindow needs on older platform
        // versions to close on an outside touch or the back key.
        BitmapDrawable dw = new BitmapDrawable(null, "");
        mPopWindow.setBackgroundDrawable(dw);
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int x1 = manager.getDefaultDisplay().getWidth() / 2;
        int x2 = mPopWindow.getWidth() / 2;
        // 相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the popup closes, whether by the confirm button, an outside
                // touch or back, so the window is never left dimmed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Requests personalInformation for the current user, using requestHandler for the reply.
     */
    private void init() {
        String[] thread;
        thread = new String[1];
        thread[0] = Util.userid;
        UserThread_01168 threadAdm = new UserThread_01168("personalInformation", thread, requestHandler);
        new Thread(threadAdm.runnable).start();
    }

    /**
     * Passes only TargetId, so the box opens empty and the save goes to that account.
     */
    public static void startUpActivity(Context context, String targetId) {
        Intent intent = new Intent(context, Bianji_Signature_01168.class);
        intent.putExtra("TargetId", targetId);
        context.startActivity(intent);
    }
}
