/*
 * Shows a friend's remark, label and signature, and lets the user blacklist, complain about or
 * delete that friend. The friend arrives as the UserInfo extra, which startUpActivity sets.
 * findFriendInfo fills the page from it straight away, and every onResume sends his_details so the
 * handler's case 200 can replace member and refill the page. Blacklist changes go out through a
 * UserThread_A01165 from the click binding, whose reply shows a toast. Deletion is confirmed in a
 * popup, and its reply (case 205) notifies the friend through
 * MessageUtil and opens a_Fragment_xianliao_196.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 好友详情与设置界面
 */
public class DetailsAndSettings01218 extends Activity {


    /**
     * These fields are assigned by DetailsAndSettings01218_ViewBinding when ButterKnife.bind runs
     * in onCreate, so they are null before that call.
     */
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.text_remarks)
    TextView textRemarks;
    @BindView(R.id.click_remarks)
    RelativeLayout clickRemarks;
    @BindView(R.id.text_label)
    TextView textLabel;
    @BindView(R.id.click_label)
    RelativeLayout clickLabel;
    @BindView(R.id.text_signature)
    TextView textSignature;
    @BindView(R.id.click_signature)
    RelativeLayout clickSignature;
    @BindView(R.id.switch_add_black_list)
    Switch switchAddBlackList;
    @BindView(R.id.button_delete_friend)
    Button buttonDeleteFriend;
    @BindView(R.id.click_complaint)
    RelativeLayout clickComplaint;

    /**
     * Holds the friend currently shown. It is set from the intent extra and later replaced by the
     * first entry of a his_details reply. setDataToPage, refreshUsrInfo and every request
     * dereference it, so the UserInfo extra is required.
     */
    private Member_A01165 member;
    /**
     * A Handler with a callback created on the main thread, so all cases may update views and show
     * toasts. Inside the lambda, this refers to the activity.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            //查询用户数据
            case 200:
                List<Member_A01165> members = (List<Member_A01165>) msg.obj;
                // An empty result list is ignored and the page keeps the previous member.
                if (!members.isEmpty()) {
                    member = members.get(0);
                    setDataToPage();
                }
                break;
            //添加黑名单
            case 203:
                String result = (String) msg.obj;
                // Any reply containing the character 1 counts as success and shows a toast. Other
                // replies are silent.
                if (result.contains("1")) {
                    Toast.makeText(this, "拉黑成功", Toast.LENGTH_SHORT).show();
                }
                break;
            //取消黑名单
            case 204:
                String result1 = (String) msg.obj;
                if (result1.contains("1")) {
                    Toast.makeText(this, "取消拉黑成功", Toast.LENGTH_SHORT).show();
                }
                break;
            //删除好友
            case 205:
                String data = (String) msg.obj;
                // The delete reply is parsed as JSON, and only state "1" continues. The
                // notification text is built by joining two Friend_delete markers, the current
                // time, the user's nickname and head picture with 卍 separators.
                JSONObject jsonObject = JSONObject.parseObject(data);
                String state = jsonObject.getString("state");
                if ("1".equals(state)) {
                    MessageUtil.sendAddFriend("Friend_delete卍Friend_delete卍" +
                                    Util.times() + "卍" + Util.nickname + "卍" + Util.headpic,
                            member.getId(), member.getNickname(), member.getPhoto(),
                            "0", Util.userid, Util.nickname, Util.headpic);

                    //跳转到聊天界面
                    Intent intent = new Intent(this, a_Fragment_xianliao_196.class);
                    // Opens the chat screen without finishing this activity.
                    startActivity(intent);
                }
                break;
        }
        // Returning false lets Handler.handleMessage run as well after this callback.
        return false;
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_and_settings_01218);
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        //查找数据
        findFriendInfo();
    }

    //查找好友的数据
    private void findFriendInfo() {
        //获取传递过来的好友信息
        member = (Member_A01165) getIntent().getSerializableExtra("UserInfo");

        // setDataToPage only sets the switch; blacklist requests go out from the click binding,
        // so filling the page from the extra or from case 200 sends nothing.
        setDataToPage();
    }

    /**
     * Only turns the switch on, when is_black is "1". Any other value leaves the switch as it
     * already is.
     */
    private void setDataToPage() {
        textRemarks.setText(member.getName());//备注
        textLabel.setText(member.getDescribe());//标签
        textSignature.setText(member.getSignature());//签名

        if ("1".equals(member.getIs_black())) {//如果曾经设置过黑名单
            switchAddBlackList.setChecked(true);
        }
    }

    @OnClick({R.id.back, R.id.click_remarks, R.id.click_label, R.id.click_signature,
            R.id.switch_add_black_list, R.id.click_complaint, R.id.button_delete_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back: //返回按钮
                finish();
                break;
            case R.id.click_remarks: //修改备注
                // Passes only the friend's id; the refreshed remark appears through onResume's
                // his_details request when returning.
                Remark_01168.startUpActivity(this, member.getId());
                break;
            case R.id.click_label: //修改标签
                break;
            case R.id.click_signature: //修改签名
                break;
            case R.id.switch_add_black_list: //添加黑名单
                // CompoundButton toggles its checked state before click listeners run, so
                // isChecked here is the state the user just chose. The user's id and the friend's
                // id are sent, in that order.
                if (switchAddBlackList.isChecked()) {//为真，代表拉黑
                    String[] strs = {Util.userid, member.getId()};
                    UserThread_A01165 addBlackList =
                            new UserThread_A01165("addBlackList", strs, handler);
                    new Thread(addBlackList.runnable).start();
                } else {
                    String[] strs = {Util.userid, member.getId()};
                    UserThread_A01165 addBlackList =
                            new UserThread_A01165("deleteBlackList", strs, handler);
                    new Thread(addBlackList.runnable).start();
                }
                break;
            case R.id.click_complaint: //投诉
                Intent intent = new Intent();
                intent.setClass(this, Complain_main_01168.class);
                // manage_id "0" and the friend's id as group_id become the two extras
                // Complain_main_01168 reads in onCreate.
                intent.putExtra("manage_id", "0");
                intent.putExtra("group_id", member.getId());
                startActivity(intent);
                break;
            case R.id.button_delete_friend://删除好友
                showPopWindowshanchu();
                break;
        }
    }

    //删除好友的具体方法
    private void deleteFriend() {
        // Parameters go as [own userid, friend id]. The handler's case 205, marked as the
        // delete-friend reply, processes the result.
        UserThread_A01165 thread = new UserThread_A01165(
                "deleteFriend",
                new String[]{Util.userid, member.getId()},
                handler);
        new Thread(thread.runnable).start();
    }

    //显示删除提示框
    PopupWindow mPopWindow;

    private void showPopWindowshanchu() {
        // Same dimming pattern as the complaint screen's popup, but with confirm and cancel
        // buttons. Confirm dismisses first and then starts deleteFriend, so the request starts
        // only after the user agrees.
        LayoutInflater mLayoutInflater = getLayoutInflater();

        View content2 = mLayoutInflater.inflate(
                R.layout.shanchulianxiren_tanchu_01215, null);
        TextView queding = content2.findViewById(R.id.queding);
        TextView qvxiao = content2.findViewById(R.id.qvxiao);

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

                deleteFriend();
            }
        });

        qvxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow = new PopupWindow(
                content2,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        mPopWindow.setFocusable(true);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //设置背景色
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = m.getDefaultDisplay().getWidth();  // 屏幕宽度

        int pop_width = mPopWindow.getWidth(); // PopupWindow的宽度

        int x = width / 2 - pop_width / 2;
        // Anchored to the decor view at bottom centre, then shifted 252 pixels along x.
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 252, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //窗口关闭事件
                //设置背景颜色变亮
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Restores full window alpha on every dismissal, whether the user confirmed or
                // cancelled.
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes on each resume, including the first one right after onCreate, so the page
        // always re-queries the server after the extra has been shown.
        refreshUsrInfo();
    }

    private void refreshUsrInfo() {
        //刷新数据
        String[] url = {Util.userid, member.getId()};
        UserThread_A01165 thread = new UserThread_A01165(
                "his_details",
                url,
                handler
        );
        new Thread(thread.runnable).start();
    }

    //添加或删除黑名单
    private void addAdeleteBlackList(String url) {
        // The request runs on an io thread and its response is delivered on the main thread. The
        // subscriber discards it, so toggling through this path shows no feedback.
        Observable.create((ObservableOnSubscribe<String>) e -> {
            String response = new UsersManage_01168().
                    requestInternet(url, new String[]{Util.userid, member.getId()});
            e.onNext(response);
        }).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                });
    }

    /**
     * Puts the member under UserInfo, the key findFriendInfo reads back, and starts the activity
     * from any Context.
     */
    public static void startUpActivity(Context context, Member_A01165 member) {
        Intent intent = new Intent(context, DetailsAndSettings01218.class);
        intent.putExtra("UserInfo", member);

        context.startActivity(intent);

    }
}
