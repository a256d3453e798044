/*
 * Edits the current user's profile fields in one group: a name, ed_phone, ed_weixin, ed_zhifubao
 * and two other fields, for the group id passed in the launching intent. onCreate binds six
 * EditTexts, each with its own tubiao clear icon, and starts a background "group_member_search"
 * request. Replies reach requestHandler, which treats what 227 as a Member_01168 list to fill the
 * fields and what 215 as the JSON reply to a save. Tapping wancheng sends all six values through
 * "modifygroupname's" sibling request "modGroupPersonalInfo". A state of "1" returns the name to
 * the caller with result code 206; any other outcome shows a dimming popup.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*********
 * <p/>
 * 功能描述：群昵称修改
 */
public class Group_message_01168 extends Activity implements View.OnClickListener {
    private LinearLayout wancheng;
    private LinearLayout back_new;

    private EditText ed_name;

    private EditText ed_phone;

    private EditText ed_weixin;

    private EditText ed_zhifubao;

    private EditText ed_qita1;

    private EditText ed_qita2;
    /**
     * Holds the most recently created failure popup; each showPopupspWindow1 call replaces it, and
     * the popup's button dismisses whatever this field refers to at that moment.
     */
    private PopupWindow mPopWindow;

    private EditText hx_id;
    private ImageView tubiao;
    private Intent intent;

    private ImageView tubiao1;
    private ImageView tubiao2;
    private ImageView tubiao3;
    private ImageView tubiao4;
    private ImageView tubiao5;
    private ImageView tubiao6;
    private String nickname="";
    /**
     * Taken from the intent's "group_id" extra in onCreate and sent with both requests;
     * getStringExtra gives null when the extra is absent, replacing the empty default.
     */
    private String group_id="";
    /**
     * Member list from the last what-227 reply; it stays null until one arrives, and only its
     * first entry is ever read.
     */
    private ArrayList<Member_01168> list=null;
 
    


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.group_message_01168);
		wancheng = (LinearLayout) findViewById(R.id.wancheng);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_weixin = (EditText) findViewById(R.id.ed_weixin);
		ed_zhifubao = (EditText) findViewById(R.id.ed_zhifubao);
		ed_qita1 = (EditText) findViewById(R.id.ed_qita1);
		ed_qita2 = (EditText) findViewById(R.id.ed_qita2);
		
		tubiao1 = (ImageView) findViewById(R.id.tubiao1);
		tubiao2 = (ImageView) findViewById(R.id.tubiao2);
		tubiao3 = (ImageView) findViewById(R.id.tubiao3);
		tubiao4 = (ImageView) findViewById(R.id.tubiao4);
		tubiao5 = (ImageView) findViewById(R.id.tubiao5);
		tubiao6 = (ImageView) findViewById(R.id.tubiao6);
		tubiao1.setOnClickListener(this);
		tubiao2.setOnClickListener(this);
		tubiao3.setOnClickListener(this);
		tubiao4.setOnClickListener(this);
		tubiao5.setOnClickListener(this);
		tubiao6.setOnClickListener(this);


        group_id=getIntent().getStringExtra("group_id");

		LogDetect.send(LogDetect.DataType.specialType,"01165----群昵称修改页面：",group_id);

		back_new = (LinearLayout) findViewById(R.id.back_new);
		wancheng.setOnClickListener(this);
		back_new.setOnClickListener(this);
		
		
		// The request runs on its own thread, but a reply posted to requestHandler is handled on
		// the main thread only after onCreate returns, so the watchers added below are already
		// attached when the fields get filled.
		init();
		
		
		// Each of the six watchers below follows one pattern: after any edit, including setText
		// from a loaded profile or a clear tap, it logs the text and shows its tubiao icon when
		// the field holds at least one character, hiding it when empty.
		ed_name.addTextChangedListener(new TextWatcher() {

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
			
				String name = ed_name.getText().toString();
				
				LogDetect.send(LogDetect.DataType.specialType,"昵称：",name);
				
				if(name.length() > 0){
					tubiao1.setVisibility(View.VISIBLE);
				}else{
					tubiao1.setVisibility(View.GONE);
				}

			}
		});
		
		ed_phone.addTextChangedListener(new TextWatcher() {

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
			
				String name = ed_phone.getText().toString();
				
				LogDetect.send(LogDetect.DataType.specialType,"昵称：",name);
				
				if(name.length() > 0){
					tubiao2.setVisibility(View.VISIBLE);
				}else{
					tubiao2.setVisibility(View.GONE);
				}

			}
		});
		
		ed_weixin.addTextChangedListener(new TextWatcher() {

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
			
				String name = ed_weixin.getText().toString();
				
				LogDetect.send(LogDetect.DataType.specialType,"昵称：",name);
				
				if(name.length() > 0){
					tubiao3.setVisibility(View.VISIBLE);
				}else{
					tubiao3.setVisibility(View.GONE);
				}

			}
		});
		
		ed_zhifubao.addTextChangedListener(new TextWatcher() {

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
			
				String name = ed_zhifubao.getText().toString();
				
				LogDetect.send(LogDetect.DataType.specialType,"昵称：",name);
				
				if(name.length() > 0){
					tubiao4.setVisibility(View.VISIBLE);
				}else{
					tubiao4.setVisibility(View.GONE);
				}

			}
		});
		
		ed_qita1.addTextChangedListener(new TextWatcher() {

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
			
				String name = ed_qita1.getText().toString();
				
				LogDetect.send(LogDetect.DataType.specialType,"昵称：",name);
				
				if(name.length() > 0){
					tubiao5.setVisibility(View.VISIBLE);
				}else{
					tubiao5.setVisibility(View.GONE);
				}

			}
		});
		
		ed_qita2.addTextChangedListener(new TextWatcher() {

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
			
				String name = ed_qita2.getText().toString();
				
				LogDetect.send(LogDetect.DataType.specialType,"昵称：",name);
				
				if(name.length() > 0){
					tubiao6.setVisibility(View.VISIBLE);
				}else{
					tubiao6.setVisibility(View.GONE);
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
                // Saving is refused only when all six fields are empty; if any one has text, for
                // example only ed_phone holding "123", all six values are sent and the other five
                // go as empty strings.
                if ("".equals(ed_name.getText().toString()) && "".equals(ed_phone.getText().toString()) && "".equals(ed_weixin.getText().toString())
                        && "".equals(ed_zhifubao.getText().toString()) && "".equals(ed_qita1.getText().toString()) && "".equals(ed_qita2.getText().toString())) {
                    Toast.makeText(this, "请输入信息！", Toast.LENGTH_SHORT).show();
                } else {
                    mThread();
                }
                break;
            case R.id.tubiao:
                hx_id.setText("");
                break;
            // Setting the text to "" also fires the field's watcher, which hides the icon as well;
            // the explicit GONE gives the same result directly.
            case R.id.tubiao1:
                ed_name.setText("");
                tubiao1.setVisibility(View.GONE);
                break;
            case R.id.tubiao2:
                ed_phone.setText("");
                tubiao2.setVisibility(View.GONE);
                break;
            case R.id.tubiao3:
                ed_weixin.setText("");
                tubiao3.setVisibility(View.GONE);
                break;
            case R.id.tubiao4:
                ed_zhifubao.setText("");
                tubiao4.setVisibility(View.GONE);
                break;
            case R.id.tubiao5:
                ed_qita1.setText("");
                tubiao5.setVisibility(View.GONE);
                break;
            case R.id.tubiao6:
                ed_qita2.setText("");
                tubiao6.setVisibility(View.GONE);
                break;
            default:
                break;
        }

	}
	

	
	/*******
	 * 
	 *修改昵称
	 * */
    private Handler requestHandler = new Handler() {
        // Runs on the looper of the thread that built the activity, so the views can be touched
        // here; message codes other than 215 and 227 are ignored.
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 215:
                    // The result intent carries the name field's text at the moment the reply
                    // arrives, which is what the caller receives along with code 206.
                    intent = new Intent();
                    intent.putExtra("chat_name", ed_name.getText().toString());
                    String obj = (String) msg.obj;
                    if (obj != null) {
                        try {
                            JSONObject jo = new JSONObject(obj);
                            // getString throws JSONException when "state" is missing; that path,
                            // like unparsable text, only prints the trace and shows no popup.
                            String state = jo.getString("state");
                            // Only a state of exactly "1" counts as success; it returns result
                            // code 206 to the caller and closes the screen. Any other state, or a
                            // null reply, shows the failure popup while the screen is open.
                            if ("1".equals(state)) {
                                Toast.makeText(Group_message_01168.this, "保存成功！", Toast.LENGTH_SHORT).show();
                                setResult(206, intent);
                                finish();
                            } else if (!isFinishing()) {
                                showPopupspWindow1(wancheng);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!isFinishing()) {
                        showPopupspWindow1(wancheng);
                    }
                    break;
                case 227:

                    // Unchecked cast: an obj that is not a list fails here with
                    // ClassCastException.
                    list = (ArrayList<Member_01168>) msg.obj;

                    LogDetect.send(LogDetect.DataType.specialType,"01165----群昵称修改页面---获取群个人信息---list：",list);

                    // A null or empty list leaves all six fields as they are, which on first load
                    // means empty.
                    if (list==null || list.size()==0){
                        return;
                    }

                    // Only the first entry is used; each setText fires that field's watcher, so an
                    // icon appears next to every non-empty loaded value.
                    ed_name.setText(list.get(0).getNickname());

                    ed_phone.setText(list.get(0).getPhone());

                    ed_weixin.setText(list.get(0).getV_char());

                    ed_zhifubao.setText(list.get(0).getAlipay());
                    ed_qita1.setText(list.get(0).getOther1());
                    ed_qita2.setText(list.get(0).getOther2());
                    break;
            }

        }

        ;
    };

    private void mThread() {
        // Positional array: user id, group id, then the six fields in screen order; init puts
        // group id before user id instead.
        String param[] = {Util.userid, group_id,
                ed_name.getText().toString(),
                ed_phone.getText().toString(),
                ed_weixin.getText().toString(),
                ed_zhifubao.getText().toString(),
                ed_qita1.getText().toString(),
                ed_qita2.getText().toString()};

        UserThread_01168 at = new UserThread_01168("modGroupPersonalInfo", param, requestHandler);
        // Returns at once; the reply comes back through requestHandler, so repeated taps start
        // separate requests.
        new Thread(at.runnable).start();
    }
	
	public void showPopupspWindow1(View v) {
		LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");

		View popup_box2 = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xianliao_tanchu1_01168, null);
		((TextView) popup_box2.findViewById(R.id.queding)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		// A focusable popup takes key input; it spans the full width and is as tall as its
		// content.
		mPopWindow = new PopupWindow(popup_box2,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setFocusable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dimming lowers the whole activity window's alpha to 0.4; the dismiss listener below
		// restores 1 and clears the flag, so the two must stay paired.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.alpha = 0.4f;
		getWindow().setAttributes(params);

		// A background drawable is set so the focusable popup can be closed by touches outside it
		// or the back key.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int ww = display.getWidth()/2;
		int xx = mPopWindow.getWidth()/2;
		// The popup sits at the centre; ww and xx are worked out but never used.
		mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(params);
			}
		});
	}
	private void init() {

        // Group id comes first here, the reverse of the save request's order.
        String param[]={group_id,Util.userid};

        UserThread_01168 at=new UserThread_01168("group_member_search",param,requestHandler);
        new Thread(at.runnable).start();

	}
	

}
