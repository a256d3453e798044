/*
 * Shows the user's bound bank card from four intent extras and leads to the add-card screen.
 * onCreate treats the card as bound only when all four extras are present and the card number,
 * card name and picture are non-empty. It records the result in is_havecard and then either fills
 * the views or hides the card row. Tapping the update row goes straight to the add screen when no
 * card is bound; otherwise it first asks for confirmation in a popup that dims the window while
 * open. Both routes start the add screen with type add and finish this one.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.net.qihangbao.classroot.util.Util;

/**
 * 我的银行卡界面
 */
public class a_ActivityLingqian_mycard_01196 extends Activity implements View.OnClickListener {

    private LinearLayout return_linear;
    private TextView pay_card_text,pay_card_name_text,card_type;
    private ImageView pay_card_photo;
    private PopupWindow popupWindow;
    private  String pay_card,pay_card_name,pay_card_pic,pay_name;
    private Intent intent;
    private DisplayImageOptions options;
    /**
     * Set to "1" when the extras describe a bound card and "0" otherwise; onClick reads it to
     * choose between direct navigation and the popup.
     */
    private String is_havecard;
    private LinearLayout updatecard,pay_lin,bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_lingqian_mycard_01196);
        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        updatecard = findViewById(R.id.updatecard);
        updatecard.setOnClickListener(this);
        pay_card_photo = findViewById(R.id.pay_card_pic);
        pay_card_text = findViewById(R.id.pay_card);
        pay_card_name_text = findViewById(R.id.pay_card_name);
        card_type = findViewById(R.id.card_type);
        pay_lin = findViewById(R.id.pay_lin);

        // Runs before the extras are read below, so each value it logs is still null.
        LogDetect.send("01165"+"---添加/修改银行卡--",pay_card+",pay_card:"+pay_card
                +",pay_card_name:"+pay_card_name+",pay_name:"+pay_name+",pay_card_pic:"+pay_card_pic);
        pay_card = getIntent().getStringExtra("pay_card");
        pay_card_name = getIntent().getStringExtra("pay_card_name");
        pay_name = getIntent().getStringExtra("pay_name");
        pay_card_pic = getIntent().getStringExtra("pay_card_pic");

        // pay_name must be present but may be empty; the other three must be non-null and
        // non-empty.
        if (pay_card!=null&&pay_card_name!=null
                &&pay_name!=null&&pay_card_pic!=null&&!"".equals(pay_card)
                &&!"".equals(pay_card_name)&&!"".equals(pay_card_pic)){
            is_havecard = "1";
            // A full http or https URL is used as is. Anything else is treated as a path joined to
            // Util.HeadImgUrl, so card.png loads from HeadImgUrl followed by card.png.
            if (pay_card_pic.contains("http://") || pay_card_pic.contains("https://")){
                ImageLoader.getInstance().displayImage(""+pay_card_pic, pay_card_photo, options);
            }else {
                ImageLoader.getInstance().displayImage(Util.HeadImgUrl+pay_card_pic, pay_card_photo, options);
            }
            pay_card_text.setText(pay_card);
            pay_card_name_text.setText(pay_card_name);
            card_type.setText("修改绑定银行卡");

        }else {
            // With no card, pay_lin is hidden so no card details appear.
            pay_lin.setVisibility(View.GONE);
            is_havecard = "0";
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.updatecard:
                if ("0".equals(is_havecard)){
                    intent =new Intent();
                    intent.setClass(this,a_ActivityLingqian_mycard_add_01196.class);
                    intent.putExtra("type","add");
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so backing out of the add
                    // screen returns to whatever opened this one.
                    finish();
                }else {
                    showPopupspWindow_update(view);
                }

                break;
        }
    }



    private void showPopupspWindow_update(View view){
        // Inflated with a null parent, so the root's layout params are ignored and the PopupWindow
        // size below decides width and height.
        View popupView = LayoutInflater.from(this).inflate(R.layout.a_add_update_cardpop_01196,null);
        TextView cancel = popupView.findViewById(R.id.cancel);
        TextView submit = popupView.findViewById(R.id.submit);

        //设置popwindow点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent =new Intent();
                intent.setClass(a_ActivityLingqian_mycard_01196.this,a_ActivityLingqian_mycard_add_01196.class);
                intent.putExtra("type","add");
                startActivity(intent);
                finish();
                // Dismissing after finish still runs the dismiss listener, which restores the
                // window alpha.
                popupWindow.dismiss();
            }
        });

        // Full width, content height, and focusable, so the popup takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fades this activity's window to 40 percent while the popup is open; onDismiss sets it
        // back to full.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // A non-null background lets a touch outside the popup dismiss it, which also runs
        // onDismiss and undoes the dimming.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 ;
        int popHalfWidth = popupWindow.getWidth()/2;
        // Centred with no x offset. xPos and popHalfWidth are computed above but not
        // used here.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setAnimationStyle(R.style.style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popWindow隐藏时恢复屏幕正常透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }
}
