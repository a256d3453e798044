/*
 * Edits an existing label: it loads the label's members from the server, lets the user add friends
 * through NewLabelSelectFriends01218, removes members on long-press, and saves a new name. Every
 * network call runs UsersManage_01168.requestInternet on an RxJava io thread, parses the JSON
 * reply and delivers the result on the main thread. Friend ids picked during this session collect
 * in stringBuilder and noClicks, and the complete button sends the label id, the name and that
 * comma-joined id string. A member removal is sent immediately, after which the whole member list
 * is reloaded; removing a friend picked in this session (not yet saved) only drops it locally.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface4.LabelMemberNumRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.interface4.SerializableList;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditLabel01218 extends AppCompatActivity {

    private TextView textMemberNum;
    private LabelMemberNumRecyclerAdapter01218 labelMemberNumRecyclerAdapter;
    private RecyclerView recyclerView;
    Context mContext;
    private EditText editLabelName;
    /**
     * Read from the "LabelID" extra set by startUpActivity and sent with every request on this
     * screen.
     */
    private String labelId = "";
    private String labelName = "";
    /**
     * Members currently displayed. findLabel replaces this list with the server's members plus the
     * friends picked in this session, and friends picked in the selector are appended to it.
     */
    private List<User> selF = new ArrayList<>();
    /**
     * Holds only the ids picked during this session, each followed by a comma, for example
     * "12,34,". Members loaded from the server are not included.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    //不可点击的好友
    private SerializableList<String> noClicks = new SerializableList<>();
    private TextView text_title_nav;
    private UsersManage_01168 usersManage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_label_01218);
        initView();
        findLabel();
    }

    private void initView() {
        mContext = this;
        usersManage = new UsersManage_01168();
        labelId = getIntent().getStringExtra("LabelID");
        labelName = getIntent().getStringExtra("LabelName");
        editLabelName = findViewById(R.id.edit_label_name);
        textMemberNum = findViewById(R.id.text_member_num);
        recyclerView = findViewById(R.id.recyclerView);
        text_title_nav = findViewById(R.id.text_title_nav);

        text_title_nav.setText("编辑标签");
        editLabelName.setText(labelName);

        findViewById(R.id.click_back).setOnClickListener(v -> finish());

        findViewById(R.id.click_sel_friend).setOnClickListener(v -> {
            // Request code 5 must match the case in onActivityResult. The list carries the ids
            // of every member currently displayed.
            SerializableList<String> shown = new SerializableList<>();
            for (int i = 0; i < selF.size(); i++) {
                shown.add(selF.get(i).getId());
            }
            NewLabelSelectFriends01218.startUpActivityForResult(this, 5, shown);
        });

        findViewById(R.id.click_complete).setOnClickListener(v -> {
            String name = editLabelName.getText().toString();
            // An empty name is rejected locally, before any request is sent.
            if (name.isEmpty()) {
                Toast.makeText(this, "标签名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String result = usersManage.requestInternet("xl?p0=A-user-mod&p1=modLabel",
                        new String[]{labelId, name, stringBuilder.toString()});
                emitter.onNext(result);
            }).map(s -> new JSONObject(s).optString("state")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            // A reply state of "1" means success: a toast is shown and the screen
                            // closes. Any other state shows a failure toast and leaves the screen
                            // open.
                            if ("1".equals(s)) {
                                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    //查询标签
    private void findLabel() {
        // The reply is a JSON array of objects with other_id, nickname and photo, and each object
        // becomes one User.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String s1 = usersManage.requestInternet("xl?p0=A-user-search&p1=searchSingleLabel", new String[]{labelId});
            emitter.onNext(s1);
        }).map(s -> {
            JSONArray jsonArray = new JSONArray(s);
            List<User> users = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                users.add(new User(jsonArray.getJSONObject(i).getString("other_id"),
                        jsonArray.getJSONObject(i).getString("nickname"), jsonArray.getJSONObject(i).getString("photo")));
            }
            return users;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<User>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<User> users) {
                // The server list replaces selF, friends picked during this session are kept, and
                // the recycler is then rebuilt from it.
                for (int i = 0; i < selF.size(); i++) {
                    if (isPicked(selF.get(i).getId())) {
                        users.add(selF.get(i));
                    }
                }
                selF = users;
                textMemberNum.setText("标签成员 (" + selF.size() + ")");
                setDataToRecy();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request code 5 are handled; all other results are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 5:
                    // The picker returns the chosen users as a SerializableList under the "list"
                    // extra.
                    SerializableList<User> users = (SerializableList<User>) data.getSerializableExtra("list");
                    if (!users.isEmpty()) {
                        for (int i = 0; i < users.size(); i++) {
                            selF.add(users.get(i));
                            noClicks.add(users.get(i).getId());
                            // Example: picking ids 7 and then 9 produces "7,9,", and the trailing
                            // comma is sent unchanged on save.
                            stringBuilder.append(users.get(i).getId()).append(",");
                        }
                        // The count shows the full size of selF, which covers both loaded and
                        // newly picked members.
                        textMemberNum.setText("标签成员 (" + selF.size() + ")");
                        setDataToRecy();
                    }
                    break;
            }
        }
    }

    //删除成员
    private void deleteFriendsByLabel(String other_id) {
        // Sends the label id together with the member's id. A reply state of "1" reloads the
        // members through findLabel, and any other state shows a failure toast.
        Observable.create((ObservableOnSubscribe<String>) e -> {
            String s = usersManage.requestInternet("xl?p0=A-user-delete&p1=deleteLabel", new String[]{labelId, other_id});
            e.onNext(s);
        }).map(s -> new JSONObject(s).optString("state")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if ("1".equals(s)) {
                            findLabel();
                        } else {
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToRecy() {
        // A new adapter is created on each call, so the list is always rebuilt in full from selF.
        labelMemberNumRecyclerAdapter = new LabelMemberNumRecyclerAdapter01218();
        labelMemberNumRecyclerAdapter.addDatas(selF);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(labelMemberNumRecyclerAdapter);

        // A long-press shows a 5000 ms Snackbar. Its action casts the pressed item o to User and
        // deletes that member from the label.
        labelMemberNumRecyclerAdapter.addOnLongItemClickListener((view, i, o) -> {
            Toast.makeText(mContext, "长按", Toast.LENGTH_SHORT).show();
            Snackbar.make(recyclerView, "是否确定删除该成员?", 5000)
                    .setAction("确定删除", v -> {
                        String id = ((User) o).getId();
                        if (isPicked(id)) {
                            dropPicked(id);
                        } else {
                            deleteFriendsByLabel(id);
                        }
                    })
                    .show();
        });
    }

    private boolean isPicked(String id) {
        for (int i = 0; i < noClicks.size(); i++) {
            if (noClicks.get(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void dropPicked(String id) {
        SerializableList<String> kept = new SerializableList<>();
        stringBuilder.setLength(0);
        for (int i = 0; i < noClicks.size(); i++) {
            if (!noClicks.get(i).equals(id)) {
                kept.add(noClicks.get(i));
                stringBuilder.append(noClicks.get(i)).append(",");
            }
        }
        noClicks = kept;
        for (int i = selF.size() - 1; i >= 0; i--) {
            if (id.equals(selF.get(i).getId())) {
                selF.remove(i);
            }
        }
        textMemberNum.setText("标签成员 (" + selF.size() + ")");
        setDataToRecy();
    }

    /**
     * Entry point for this screen: it passes the LabelID and LabelName extras that initView reads
     * back.
     */
    public static void startUpActivity(Context mContext, String LabelID, String LabelName) {
        Intent intent = new Intent(mContext, EditLabel01218.class);
        intent.putExtra("LabelID", LabelID);
        intent.putExtra("LabelName", LabelName);
        mContext.startActivity(intent);
    }
}
