/*
 * Shows a six-digit payment password entry in which a hidden numeric MyEditText holds the input
 * and six TextViews show one digit each. Each time the text reaches exactly six characters, the
 * digits go with Util.userid to a background UserThread_A01165 "modPayPwd" request.
 * `requestHandler` gets the reply as message 210. "success" opens Set_zhifumima_01168 in "mod"
 * mode. A numeric failure state either shows the tries left or clears the input after too many
 * attempts, and any other state closes the screen. The base class's initUI, initData and
 * initListener hooks are left empty, and all setup happens in onCreate.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.uiface.Set_zhifumima_01168;
import com.net.qihangbao.redirect.resolverB.interface4.MyEditText;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAdministration_01165 extends BaseActivity implements View.OnClickListener{
	/**
	 * Number of digits and digit boxes; textViews is sized from it and the watcher fills exactly
	 * this many.
	 */
	private static int MAX = 6;
	Context context;
	private MyEditText editText;
	private TextView[] textViews;
	private String inputContent;
	private LinearLayout return_linear;
	
	/**
	 * Optional; when null the watcher skips the complete/invalid callbacks and only updates the
	 * boxes.
	 */
	private InputCompleteListener inputCompleteListener;
	private TextView tishi_text, text22;
	@Override
	protected void initUI() {

	}

	@Override
	protected void initData() {
		 
	}

	@Override
	protected void initListener() {

	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_pay_administration_01230);
		return_linear = (LinearLayout)findViewById(R.id.return_linear);
		return_linear.setOnClickListener(this);
		
		textViews = new TextView[MAX];
		textViews[0] = (TextView) findViewById(R.id.tv_0);
        textViews[1] = (TextView) findViewById(R.id.tv_1);
        textViews[2] = (TextView) findViewById(R.id.tv_2);
        textViews[3] = (TextView) findViewById(R.id.tv_3);
        textViews[4] = (TextView) findViewById(R.id.tv_4);
        textViews[5] = (TextView) findViewById(R.id.tv_5);
        tishi_text = (TextView) findViewById(R.id.tishi_text);	//提示文字
        
		editText = (MyEditText) findViewById(R.id.edit_text_view);
		text22 = (TextView) findViewById(R.id.text22);
		// Asks for the numeric keypad and hides the cursor, since the digits are shown in the
		// boxes rather than in the field.
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setCursorVisible(false);

        showSoftInputFromWindow(editText);

        setEditTextListener();
	}
	

	/**
	 * The field must be focusable and focused before showSoftInput, which opens the keyboard for
	 * the focused view.
	 */
	public void showSoftInputFromWindow(EditText editText) {  
        editText.setFocusable(true);  
        editText.setFocusableInTouchMode(true);  
        editText.requestFocus();  
        InputMethodManager inputManager = (InputMethodManager)  
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        inputManager.showSoftInput(editText, 0);  
    }  
	Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 210:
				String json1 = (String) msg.obj;
				LogDetect.send("01165--验证支付密码--json1:", json1);
				try {
					JSONObject rootJSON = new JSONObject(json1);
					String zhifustate = rootJSON.getString("state"); // 状态
					LogDetect.send("01165--验证支付密码--支付状态----state:", zhifustate);
					if ("success".equals(zhifustate)) { // 验证成功
						LogDetect.send("01165--验证支付密码--:","验证成功");
						Intent intent = new Intent(PayAdministration_01165.this, Set_zhifumima_01168.class);
						intent.putExtra("type", "mod");
						startActivity(intent);
						finish();
					} else {

						// A numeric state counts failed attempts against a limit of 3.
						if (isInteger(rootJSON.getString("state"))) {
							LogDetect.send("01165--验证支付密码--:","验证失败");
							if ((Integer.parseInt(rootJSON.getString("state"))) < 3) {
								// E.g. state "1" gives 3 - 1 = 2 tries left; state "3" or more
								// goes to the lockout branch.
								int i = 3 - Integer.parseInt(rootJSON.getString("state"));
								tishi_text.setVisibility(View.VISIBLE);
								tishi_text.setText("输入错误，还剩余"+ i + "次机会");
							} else {
								LogDetect.send("01165--验证支付密码--:","验证失败，超出次数限制");
								showPopWindowTips("超出次数限制,请明后再试！", "确定");
								tishi_text.setVisibility(View.GONE);
								// Clearing the field runs the watcher again with length 0, so it
								// empties the boxes and sends no new request.
								editText.setText("");
								for (int i = 0; i < textViews.length; i++) {
									textViews[i].setText("");
								}
							}
						} else {
							LogDetect.send("01165--验证支付密码--:","验证失败，超出次数限制");
							showPopWindowTips("超出次数限制,请明后再试！", "确定");
							finish();
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
	
	public void modPayPwd() {	//后台验证支付密码
		String params[] = new String[] { 
				Util.userid, 
				editText.getText().toString(),
				};

		LogDetect.send("01165+---- 验证支付密码: ", params[0]);

		UserThread_A01165 thread = new UserThread_A01165("modPayPwd", params, requestHandler);
		new Thread(thread.runnable).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_linear:
			finish();

			break;
		}
	}
	
	/**
	 * Each change mirrors character i into box i and clears the rest, e.g. "123" fills boxes 0 to
	 * 2 and blanks 3 to 5.
	 */
	private void setEditTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputContent = editText.getText().toString();
                if (inputCompleteListener != null) {
                    if (inputContent.length() >= MAX) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }

                for (int i = 0; i < MAX; i++) {
                    if (i < inputContent.length()) {
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
                
                // Only a length of exactly 6 submits, so deleting a digit and retyping it sends a
                // new request, while a seventh character would send none.
                if (editText.getText().toString().length() == 6){ //校验密码
                	modPayPwd();
				}
                

            }
        });
    }

    public interface InputCompleteListener {
        public void inputComplete();

        public void invalidContent();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Returns the text last seen by the watcher; null until the field first changes.
     */
    public String getEditContent() {
        return inputContent;
    }
    
    public static boolean isInteger(String str) {  //判断字符串是否是全部是数字
        // At least one digit is needed, so an empty string or a lone "-" or "+" is refused
        // before parseInt sees it.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    } 
}
