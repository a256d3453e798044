/*
 * Screen for creating a contact label: the user types a name, picks members through
 * NewLabelSelectFriends01218, and submits both to the server. Picked friends come back through
 * onActivityResult under request code 5; they are added to selectedFriends and their ids to
 * noClicks, and noClicks is handed back to the picker the next time it opens. The complete button
 * joins the member ids into one string and sends it, with the label name and Util.userid, on an io
 * thread. The reply's status is read back on the main thread.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface4.LabelMemberNumRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.interface4.SerializableList;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_Label_01165;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewLabel01218 extends AppCompatActivity {
    /**
     * Set in initView and used by the toasts inside the observer and the adapter callback, where
     * `this` would refer to the anonymous class.
     */
    Context mContext;

    private EditText editLabelName;//标签名称输入框
    private TextView textMemberNum;//成员选择的个数
    private RecyclerView recyclerView;//联系人列表框
    private LabelMemberNumRecyclerAdapter01218 labelMemberNumRecyclerAdapter;//联系人列表适配器


    /**
     * Grows across picker rounds and is never cleared here, so each round's result is appended to
     * the earlier ones.
     */
    private List<User> selectedFriends = new ArrayList<>();//保存获取到的已经选择的好友列表结果
    /**
     * Ids of every friend already added. It is passed to the picker as its NoClicks extra so the
     * picker receives the ids that must not be selected again.
     */
    private SerializableList<String> noClicks = new SerializableList<>();//用于存储禁止选择的好友的id列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_label_01218);
        initView();
    }

    private void initView() {
        mContext = this;

        editLabelName = findViewById(R.id.edit_label_name);
        textMemberNum = findViewById(R.id.text_member_num);
        recyclerView = findViewById(R.id.recyclerView);
        //关闭按钮
        findViewById(R.id.click_back).setOnClickListener(view -> finish());
        //弹出选择好友页面
        findViewById(R.id.click_sel_friend).setOnClickListener(view ->
                        //第二个参数是请求码
                NewLabelSelectFriends01218.startUpActivityForResult(this,5,noClicks)
                );


        //完成按钮
        findViewById(R.id.click_complete).setOnClickListener(view -> {
            //发送网络请求，新建标签，并且把标签成员选择好
            String labelName = editLabelName.getText().toString();
            // Each id is followed by a comma, so ids 3 and 7 give "3,7,". With no selected friend
            // the string is empty.
            StringBuilder memberIds = new StringBuilder();
            for (User friend:selectedFriends) {
                memberIds.append(friend.getId());
                memberIds.append(",");//为了区分每个id
            }
            //判断labelName是否为空
            if(labelName.isEmpty()){
                Toast.makeText(this, "标签名不能为空", Toast.LENGTH_SHORT).show();
            }else {
                // The request is blocking, so it runs on Schedulers.io. The result is observed on
                // the main thread because onNext shows toasts and calls finish.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    String result = new UsersManage_01168().
                            requestInternet("xl?p0=A-user-add&p1=createLabel",
                                    //第一个参数是发起者id，第二个是标签名，第三个是成员id
                                    new String[]{Util.userid,labelName,memberIds.toString()});
                    emitter.onNext(result);
                }).map((Function<String, String>) s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString does not throw on a missing key, and anything other than "1" falls
                    // into the failure branch in onNext.
                    return jsonObject.optString("status");//1为成功
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                if ("1".equals(s)){
                                    Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
                                    // This navigation runs only after the reply reports success.
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, Activity_Label_01165.class);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Toast.makeText(mContext, "创建失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Errors from the request or from the JSON parse in map end here and
                            // are reported with the failure toast.
                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(mContext, "创建失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * 该方法是startActivityForResult的回调
     * @param requestCode 请求码
     * @param resultCode 返回到页面的返回码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result under request code 5, the code passed in initView, is handled.
        if(RESULT_OK == resultCode&&5==requestCode){
            SerializableList<User> friendSerializableList = (SerializableList<User>) data.getSerializableExtra("list");
            if (!friendSerializableList.isEmpty()){//必须是有联系人才执行
                for (int i = 0; i < friendSerializableList.size(); i++) {
                    // Appended rather than replaced, so members from several picker rounds
                    // accumulate in both lists.
                    selectedFriends.add(friendSerializableList.get(i));
                    noClicks.add(friendSerializableList.get(i).getId());//将获取到的好友id放到禁止选择列表中去
                }

                textMemberNum.setText("标签成员 ("+selectedFriends.size()+")");//更新选中的好友的个数

                // A new adapter is built on each result and fed the whole selectedFriends list,
                // replacing the previous adapter.
                labelMemberNumRecyclerAdapter = new LabelMemberNumRecyclerAdapter01218();
                labelMemberNumRecyclerAdapter.addDatas(selectedFriends);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
                recyclerView.setAdapter(labelMemberNumRecyclerAdapter);
                labelMemberNumRecyclerAdapter.addOnLongItemClickListener((view, position, object) ->
                        Toast.makeText(mContext, "长按", Toast.LENGTH_SHORT).show()
                );
            }
        }
    }

    /**
     * 从发起页面启动该页面
     * @param upActivity 发起页面
     */
    public static void startUpActivity(Activity upActivity){
        // Plain start with no result expected, unlike the picker this screen opens.
        upActivity.startActivity(new Intent(upActivity,NewLabel01218.class));
    }
}
