/*
 * Searches one group's chat messages stored through LitePal. The group id arrives as the "GroupId"
 * extra, set by openAcitvity, and initData copies it into groupId, which every query filters on.
 * Each edit of the search box runs a LIKE query and shows the matches through
 * GroupSearchRecyclerAdapter01218. The red-envelope and link buttons instead load the group's
 * chat_text messages into their own adapters and show a title row. While that title is visible,
 * cancel leaves this result mode; otherwise it finishes the activity. The remaining rows open
 * separate screens for members, pictures or videos, documents and dates.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.BaseRecyclerAdapter;
import com.net.qihangbao.redirect.resolverA.interface4.GroupSearchLinkAdapter01218;
import com.net.qihangbao.redirect.resolverA.interface4.GroupSearchRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.interface4.GroupSearchRedEnvelopeAdapter01218;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;

import java.util.List;

import org.litepal.LitePal;

public class GroupChatRecordSearch01218 extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the codes searchRedAndLink compares against; onClick passes the literals 1 and 2,
     * which match them.
     */
    private static final int SEARCH_RED=1;
    private static final int SEARCH_LINK=2;
    private LinearLayout cancel_exit;
    private EditText group_search_edit_text;
    private TextView search_group_red_envelope,search_group_link;
    private TextView red_link_text;
    private RecyclerView recyclerView;

    /**
     * Null until initData runs. The picture, document and date listeners read this field only when
     * clicked, after onCreate has finished, so they see the value taken from the extra.
     */
    private String groupId;
    /**
     * The last non-blank search text, stored before searchProess builds its adapter with it.
     */
    private String keyword;
    //查找红包,链接的recycelrview的适配器
    private BaseRecyclerAdapter baseRecyclerAdapter;
    //搜索关键词的数据查询适配器
    private GroupSearchRecyclerAdapter01218 groupSearchRecyclerAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_record_s_01218);
        // initView must come first, because initData uses group_search_edit_text and recyclerView,
        // which initView finds.
        initView();
        initData();

    }

    private void initView() {
        //取消按钮
        cancel_exit = findAndBind(R.id.cancel_exit,true);
        //搜索输入框
        group_search_edit_text = findAndBind(R.id.group_search_edit_text,false);
        group_search_edit_text.addTextChangedListener(textWatcher);
        //搜索红包
        search_group_red_envelope = findAndBind(R.id.search_group_red_envelope,true);
        //搜索链接
        search_group_link = findAndBind(R.id.search_group_link,true);
        //搜索的红包链接结果的标题提示
        red_link_text = findAndBind(R.id.red_link_text,false);
        // Hidden at start. Its visibility is the flag that cancel_exit checks to choose between
        // leaving red-envelope/link mode and finishing.
        red_link_text.setVisibility(View.GONE);
        //recycelrview
        recyclerView = findAndBind(R.id.recyclerView,false);

        //查找群成员
        findViewById(R.id.search_group_mem).setOnClickListener(view -> {
            // Reads the extra directly instead of groupId; after initData both hold the same
            // value.
            GroupSearchGroupMember01218.openActivity(GroupChatRecordSearch01218.this,getIntent().getStringExtra("GroupId"));
        });

        //查找图片或视频
        findViewById(R.id.search_group_pic_video).setOnClickListener(view -> {
            GroupSearchPicADoc01218.openActivity(GroupChatRecordSearch01218.this,1,groupId);
        });

        //查找文档
        findViewById(R.id.search_group_document).setOnClickListener(view -> {
            GroupSearchPicADoc01218.openActivity(GroupChatRecordSearch01218.this,2,groupId);
        });

        //查找日期
        findViewById(R.id.search_group_time).setOnClickListener(view -> {
            GroupSearchChatRecordByDate01218.openActivity(GroupChatRecordSearch01218.this,groupId);
        });
    }

    private void initData() {

        showInputMethod(group_search_edit_text);
        // The result list stays hidden until a search returns rows.
        recyclerView.setVisibility(View.GONE);
        groupId = getIntent().getStringExtra("GroupId");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Trace: after tapping the link button, red_link_text is VISIBLE, so the first cancel
            // hides the title and the list. The second cancel then finds the title GONE and
            // finishes.
            case R.id.cancel_exit:
                //退出,如果开启了梅红别称链接后回退
                if (red_link_text.getVisibility() == View.VISIBLE){
                    red_link_text.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    finish();
                }
                break;

            case R.id.search_group_red_envelope:
                // The button's own label is reused as the title of the result list.
                red_link_text.setText(search_group_red_envelope.getText().toString());
                red_link_text.setVisibility(View.VISIBLE);
                searchRedAndLink(1);
                break;

            case R.id.search_group_link:
                red_link_text.setText(search_group_link.getText().toString());
                red_link_text.setVisibility(View.VISIBLE);
                searchRedAndLink(2);
                break;

            default:

                break;
        }
    }


    /**
     * 搜索红包和链接
     * @param i
     */
    private void searchRedAndLink(int i) {
        recyclerView.setVisibility(View.GONE);
        if (SEARCH_RED == i) {
            //搜索红包
            List<GroupMsg> groupMsgs = LitePal.where("groupId = ? AND grouptype = 'redPacket' ", groupId).find(GroupMsg.class);
                    if (groupMsgs != null && !groupMsgs.isEmpty()) {
                baseRecyclerAdapter = new GroupSearchRedEnvelopeAdapter01218();
                baseRecyclerAdapter.addDatas(groupMsgs);
                // A new layout manager and adapter are installed on each press, replacing whatever
                // the keyword search or the other button set before.
                recyclerView.setLayoutManager(new LinearLayoutManager(GroupChatRecordSearch01218.this));
                recyclerView.setAdapter(baseRecyclerAdapter);
                recyclerView.setVisibility(View.VISIBLE);

                baseRecyclerAdapter.addOnItemClickListener((view, position, item) -> {

                });
            }
        }else if (SEARCH_LINK == i) {
            List<GroupMsg> groupMsgs = LitePal.where("groupId = ? AND grouptype = 'invite_join_group' ", groupId).find(GroupMsg.class);
            if (groupMsgs != null && !groupMsgs.isEmpty()) {
                //搜索链接
                baseRecyclerAdapter = new GroupSearchLinkAdapter01218();
                baseRecyclerAdapter.addDatas(groupMsgs);
                recyclerView.setLayoutManager(new LinearLayoutManager(GroupChatRecordSearch01218.this));
                recyclerView.setAdapter(baseRecyclerAdapter);
                recyclerView.setVisibility(View.VISIBLE);

                baseRecyclerAdapter.addOnItemClickListener((view, position, item) -> {

                });
            }
        }
    }

    /**
     * 让输入框获取焦点 ，弹出键盘
     * @param input
     */
    private void showInputMethod(View input) {
        // The focus and keyboard request is posted 200 ms later on a handler bound to the main
        // looper, so it runs after onCreate returns and the window exists. showSoftInput can have
        // no effect on a view that is not yet ready for input.
        new Handler().postDelayed(() -> {
            input.requestFocus();
            input.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, 0);
        }, 200);
    }

    /**
     * Returns the view cast to whatever type the assignment expects. The cast is unchecked, so a
     * mismatched type fails with ClassCastException at the caller. A missing id gives null, and
     * the click listener is attached only when bool is true and the view exists.
     */
    private <T extends View> T findAndBind(int id, boolean bool) {
        //查找控件
        View v = findViewById(id);
        //设置监听
        if (bool && null != v) {
            v.setOnClickListener(this);
        }
        return (T) v;
    }



    /**
     * 用户输入的监听事件
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only input counts as empty and hides the list. Otherwise the untrimmed
            // text becomes keyword and the LIKE pattern. For example, " hi" passes the check and
            // searches "% hi%", so it matches only content with a space before "hi". Matches come
            // back newest first by groupdate, queried on the main thread for every edit.
            if (editable.toString().trim().length() != 0) {
                keyword = editable.toString();
                //搜索群消息表
                List<GroupMsg> groupMsgs = LitePal.order("groupdate desc").where("groupContent LIKE ? AND groupId = ?", "%" + editable.toString() + "%", groupId).find(GroupMsg.class);
                if (!groupMsgs.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    //调用适配器
                    searchProess(groupMsgs);
                } else {
                    //表中无数据
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 处理搜索结果
     *
     * @param groupMsgs
     */
    private void searchProess(List<GroupMsg> groupMsgs) {
        //搜索群消息
        groupSearchRecyclerAdapter = new GroupSearchRecyclerAdapter01218(keyword);
        // A new adapter is built for every edit, because keyword is fixed at construction.
        groupSearchRecyclerAdapter.addDatas(groupMsgs);
        recyclerView.setLayoutManager(new LinearLayoutManager(GroupChatRecordSearch01218.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(groupSearchRecyclerAdapter);
        // The listener ignores position and item: every result opens this group's chat.
        groupSearchRecyclerAdapter.addOnItemClickListener((view, position, item) -> {
            //跳转到聊天界面
            List<GroupMsg> msgs = LitePal.where("groupId = ?", groupId).find(GroupMsg.class);
            // A tapped result came from this same group, so msgs is non-empty unless rows were
            // removed in between; if it is empty, nothing opens.
            if (!msgs.isEmpty()) {
                GroupMsg groupMsg =  msgs.get(0);
                Intent intent = new Intent(GroupChatRecordSearch01218.this, ChatActivity_KF_01196.class);
                intent.putExtra("id", groupId);
                intent.putExtra("nickname", groupMsg.getGroupNickname());
                intent.putExtra("photo", groupMsg.getGroupHeadpic());
                intent.putExtra("is_group", "1");
                startActivity(intent);
            }
        });
    }

    /**
     * 启动跳转函数
     *
     * @param context
     * @param groupId
     */
    public static void openAcitvity(Context context, String groupId) {
        // GroupId is the only extra set here, and it is the value initData and the member search
        // read.
        Intent intent = new Intent(context, GroupChatRecordSearch01218.class);
        intent.putExtra("GroupId", groupId);
        context.startActivity(intent);
    }
}
