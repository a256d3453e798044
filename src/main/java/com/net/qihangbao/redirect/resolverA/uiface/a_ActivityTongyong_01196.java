/*
 * Screen of chat-related options. Four rows open the message-deletion dialog, CacheSetting01218,
 * ToChatWithBackGround01218 and SettingTextSize01218. findAndBindView looks up a view and, when
 * asked, registers this activity as its listener; onClick dispatches on the id. MyDialog asks for
 * confirmation and then removes every stored Session, Msg and GroupMsg record through LitePal.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.app.DialogFragment;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import org.litepal.LitePal;

/**
 * @功能： 通用设置
 */

public class a_ActivityTongyong_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private LinearLayout delete_message;
    private LinearLayout cache_setting;
    private LinearLayout send_background_pic;
    private LinearLayout font_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tongyong_01196);

        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        // Each call passes true, so the row gets this activity as its click listener; the result
        // is cast to LinearLayout.
        delete_message= (LinearLayout) findAndBindView(R.id.delete_message,true);
        cache_setting= (LinearLayout) findAndBindView(R.id.cache_setting,true);
        send_background_pic= (LinearLayout) findAndBindView(R.id.send_background_pic,true);
        font_size= (LinearLayout) findAndBindView(R.id.font_size,true);
        return_linear.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
//              清除信息
            case R.id.delete_message:
                // The tag "0" names this fragment inside the FragmentManager.
                new MyDialog().show(getFragmentManager(),"0");
                break;
//              本地缓存管理
            case R.id.cache_setting:
                CacheSetting01218.openActivity(this);
                break;
//                发送带背景图片
            case R.id.send_background_pic:
                ToChatWithBackGround01218.openActivity(this);
                break;
//                设置字体大小
            case R.id.font_size:
                SettingTextSize01218.openActivity(this);
                break;
        }
    }
        /*添加点击监听器*/
    private  <T extends View> T findAndBindView(int id,boolean isClick) {
        View view=findViewById(id);
        if (isClick){
            if (view!=null){
                view.setOnClickListener(this);
            }
        }
        return (T) view;
    }


    /**
     * A public static nested class, so the framework can recreate the fragment through its
     * no-argument constructor.
     */
    public static class MyDialog extends DialogFragment  implements View.OnClickListener{
        private SQLiteDatabase db;
        private TextView diaDetermine;
        private TextView diaCancel;
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 0x00000000 is fully transparent ARGB, so only the inflated layout's own background
            // shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            return LayoutInflater.from(getActivity()).inflate(R.layout.delete_message_dialog_01218,container,false);
        }
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            diaDetermine = (TextView) view.findViewById(R.id.dia_determine);
            diaDetermine.setOnClickListener(this);
            diaCancel = (TextView) view.findViewById(R.id.dia_cancel);
            diaCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dia_cancel:
                    dismiss();
                    break;
                case R.id.dia_determine:
                    // deleteAll with no conditions empties each table. Sessions, single-chat
                    // messages and group messages are all removed by one tap.
                    LitePal.deleteAll(Session.class);
                    LitePal.deleteAll(Msg.class);
                    LitePal.deleteAll(GroupMsg.class);
                    Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
            }
        }
    }
}
