/*
 * Renames a group for the current user. initUI binds a name field with a tubiao clear icon,
 * initData reads the "group_id" extra and loads the user's stored Session for that group, and
 * initListener wires the clicks and a watcher that shows the icon only while the field has text.
 * Tapping wancheng with a non-empty name hands the new name to MessageUtil.modifygroupname,
 * broadcasts a "chatInfoChange" intent describing the name change, and closes the screen.
 * requestHandler, on what 214 with state "1", also renames and saves the stored session before
 * broadcasting the same intent.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.SessionDao;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*********
 * <p/>
 * 功能描述：修改群名称
 */
public class Group_name_01168 extends BaseActivity implements View.OnClickListener {
    private LinearLayout wancheng;
    private LinearLayout back_new;
    private PopupWindow mPopWindow;

    private EditText hx_id;
    private ImageView tubiao;

    private Intent intent;
    /**
     * Local session row for this user and group, loaded in initData; the what-214 success branch
     * renames it and writes it back through sessionDao.
     */
    private Session session;
    private SessionDao sessionDao;


    private String nickname = "";
    private String group_id = "";


    protected void initUI() {
        setContentView(R.layout.group_name_01168);
        wancheng = (LinearLayout) findViewById(R.id.wancheng);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        hx_id = (EditText) findViewById(R.id.hx_id);
        tubiao = (ImageView) findViewById(R.id.tubiao);

    }

    /**
     * Has to run before any what-214 reply is handled, because that branch dereferences session
     * and sessionDao.
     */
    protected void initData() {
        intent = getIntent();
        group_id = intent.getStringExtra("group_id");
        sessionDao = new SessionDao(this);
        session = sessionDao.querySessions(Util.userid, group_id);

    }

    /**
     * Uses the views that initUI looks up, so initUI must have run first.
     */
    protected void initListener() {
        wancheng.setOnClickListener(this);
        back_new.setOnClickListener(this);
        tubiao.setOnClickListener(this);

        // After every edit, including the clear icon's setText(""), the icon is shown for
        // non-empty text and hidden for empty text.
        hx_id.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                String name = hx_id.getText().toString();

                LogDetect.send(LogDetect.DataType.specialType, "昵称：", name);

                if (name.length() > 0) {
                    tubiao.setVisibility(View.VISIBLE);
                } else {
                    tubiao.setVisibility(View.GONE);
                }

            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.wancheng:
                // Only an exactly empty name is ignored, with no message; text of only spaces,
                // such as "  ", still passes and is sent.
                if ("".equals(hx_id.getText().toString())) {
                    return;
                } else {
                    mThread();
                }
                break;
            case R.id.tubiao:
                hx_id.setText("");
                break;
            default:
                break;
        }
    }

    /*******
     * 修改群名称
     */


    private Handler requestHandler = new Handler() {


        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 214:
                    String obj = (String) msg.obj;
                    if (obj != null) {
                        try {
                            JSONObject jo = new JSONObject(obj);
                            String state = jo.getString("state");
                            // Only a state of exactly "1" updates the session and broadcasts; any
                            // other state, or a null reply, shows the "修改失败" tip and keeps the
                            // screen open.
                            if ("1".equals(state)) {
                                session.setName(hx_id.getText().toString());
                                sessionDao.updateSession(session);
                                Intent chatInfoChange = new Intent("chatInfoChange");
                                chatInfoChange.putExtra("chat_type", "group");
                                chatInfoChange.putExtra("from_id", group_id);
                                chatInfoChange.putExtra("group_id", group_id);
                                chatInfoChange.putExtra("changetype", "name");
                                chatInfoChange.putExtra("name", hx_id.getText().toString());
                                sendBroadcast(chatInfoChange);
                                finish();
                            } else {
                                showPopWindowTips("修改失败", "确定");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showPopWindowTips("修改失败", "确定");
                    }
                    break;
            }

        }

    };

    private void mThread() {
        // Does not wait for any reply: it sends the name, broadcasts "chatInfoChange" with
        // group_id as both from_id and group_id, then closes the screen.
        new MessageUtil().modifygroupname(group_id, Util.userid, hx_id.getText().toString());

        Intent chatInfoChange = new Intent("chatInfoChange");
        chatInfoChange.putExtra("chat_type", "group");
        chatInfoChange.putExtra("from_id", group_id);
        chatInfoChange.putExtra("group_id", group_id);
        chatInfoChange.putExtra("changetype", "name");
        chatInfoChange.putExtra("name", hx_id.getText().toString());
        sendBroadcast(chatInfoChange);
        finish();

    }

}
