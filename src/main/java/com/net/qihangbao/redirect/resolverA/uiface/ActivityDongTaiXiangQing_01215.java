/*
 * Shows one feed post with its paged comment list, and lets the user post comments or replies,
 * copy or delete a comment, and see like changes. The post arrives as a serialized extra and
 * always sits at index 0 of articles, with comments after it, so adapter positions index straight
 * into that list. Network requests run on background threads built from UsersThread_01066A, and
 * all of them report back to requestHandler. That handler tells replies apart by msg.what and
 * updates articles and the adapter on the main thread. Paging state is shared by the scroll
 * listener, the page-load branch and pull-to-refresh, and changes to counts are announced through
 * a "dongtaizan" broadcast.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Dongtai;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface3.UsersThread_01066A;
import com.net.qihangbao.redirect.resolverA.interface4.VCommentAdapter_01066;
import com.net.qihangbao.redirect.resolverA.util.PopupList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情及评论列表
 */
public class ActivityDongTaiXiangQing_01215  extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout back;
    private LinearLayout shareimg;
    /**
     * Last "result" string parsed from a server reply; the add-comment and delete branches share
     * it, so if parsing fails the previous value is kept.
     */
    private String result="";
    private PopupWindow mPopWindow;
    JSONObject item;
    String json;
    private List<String> popupMenuItemList = new ArrayList<String>();
    private View view;//视图布局
    private Intent intent=null;
    /**
     * Row 0 is always the post itself, added in onCreate and again in onRefresh; comment rows
     * follow it, so list index equals adapter position.
     */
    private List<Dongtai> articles = new ArrayList<Dongtai>();
    private RecyclerView gridView;
    private Dongtai dongtai;
    /**
     * 1-based comment page; incremented before a next-page request, replaced by the server's
     * current page on reply, and rolled back if that page comes back without a list.
     */
    private int pageno=1;
    private int totlepage=0;//总页数
    /**
     * Cleared when a next-page request starts and set again when its reply arrives, so the scroll
     * listener issues at most one page load at a time.
     */
    private boolean canPull=true;//是否可以上拉加载
    private String comment2;
    private int id;//帖子id
    private float mRawX;
    private float mRawY;
    private VCommentAdapter_01066 adapter;
    private EditText commenttext;//评论编辑框
    /**
     * Id of the comment whose long-press menu was opened last; the delete request sends it, and
     * the 213 branch uses it to find the row to remove.
     */
    private int commentid2;
    private GridLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    private TextView huifu;//回复按钮
    /**
     * Copy of the text taken at send time; the editor is emptied right after sending, so the 200
     * branch builds the new row from this copy.
     */
    private String commenttexts="";//评论内容
    /**
     * 0 means a top-level comment on the post; tapping a row sets it to that row's id, and it is
     * sent as the last request parameter.
     */
    private int commentid=0;//被回复的评论id
    private String commentname="";//被回复人昵称
    private TextView shanchu;
    private TextView fuzhi;//复制评论
    private int lastVisibleItem = 0;   //recycleview 最后一个条目
    //*********************初始化开始****************************************************************************************
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dtdetail_01066);
        intent =getIntent();
        // The post must be passed as the "dongtai" extra; it becomes row 0, and its id is the post
        // id used by later requests.
        dongtai = (Dongtai) intent.getSerializableExtra("dongtai");
        articles.add(dongtai);
        id=articles.get(0).getId();//id
//设置监听开始***********************************************************************************************
        back=(LinearLayout)findViewById(R.id.back);     //返回
        back.setOnClickListener(this);
        shareimg=(LinearLayout)findViewById(R.id.shareimg); //分享
        shareimg.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        gridView = (RecyclerView) findViewById(R.id.theme_grre);
        pageno=1;
        // Loads the first comment page; the adapter is only created when that page's reply
        // arrives, so until then adapter is null.
        initdata();
        commenttext=(EditText)findViewById(R.id.commenttext);
        huifu=(TextView)findViewById(R.id.huifu);
        huifu.setOnClickListener(this);
        // Order matters: index 0 is copy and index 1 is delete, matching the checks in
        // onPopupListClick.
        popupMenuItemList.add("复制");
        popupMenuItemList.add("删除");
    }
    /**
     * Requests comment page pageno for the post in row 0, sending user id, page number and post
     * id; the reply arrives later on requestHandler, not as a return value.
     */
    public void initdata() {
        String[] post_name = {Util.userid,pageno+"",articles.get(0).getId()+""};
        UsersThread_01066A ut = new UsersThread_01066A("sayday_comment", post_name, requestHandler);
        Thread thd = new Thread(ut.runnable);
        thd.start();
    }
    //*********************初始化结束****************************************************************************************
//********************通信开始**********************************************************************************************
    private Handler requestHandler = new Handler() {
        // Created as a field during construction on the UI thread, so every branch runs on the
        // main thread and can touch views and articles directly.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to posting a comment: "0" means the post failed, and any other value is
                // parsed as the new comment's id.
                case 200:
                    String object = (String) msg.obj;
                    // A null or empty reply is dropped without any message to the user.
                    if(object==null||object.equals("")){
                        return;
                    }else{
                        try {
                            item = new JSONObject(object);
                             result = item.getString("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        if(result.equals("0")){

                        }else{
                            // Increments the post's comment count and inserts a local row at index
                            // 1, right under the post, so the new comment shows at the top without
                            // a reload; e.g. result "57" yields a row with id 57 and time "刚刚".
                            articles.get(0).setComments_number(articles.get(0).getComments_number()+1);
                            Dongtai dongtai=new Dongtai();
                            dongtai.setId(Integer.parseInt(result));//评论id
                            dongtai.setUser_id(Integer.parseInt(Util.userid));//评论人id
                            dongtai.setNickname(Util.nickname);//评论人昵称
                            dongtai.setPhoto(Util.headpic);//评论人头像
                            dongtai.setTime("刚刚");
                            dongtai.setContent(commenttexts);//评论内容
                            // commentname is empty for a top-level comment, so the row shows no
                            // reply target.
                            dongtai.setUpname(commentname);//被回复人昵称
                            articles.add(1,dongtai);
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();// 设置完整数据集
                            }
                            // type 1 with result 1 tells listeners that the post with this id
                            // gained a comment.
                            Intent intent=new Intent("dongtaizan");
                            intent.putExtra("type", 1);
                            intent.putExtra("result", 1);
                            intent.putExtra("id", articles.get(0).getId());//获取id
                            sendBroadcast(intent);
                            Toast.makeText(ActivityDongTaiXiangQing_01215.this, "评论成功",Toast.LENGTH_SHORT).show();
                        }


                    }

                    break;
                case 201:
					// The refresh spinner stops whatever the outcome, including a null page.
					refreshLayout.setRefreshing(false);
                    final Page p= (Page)msg.obj;
                    if(p==null){
                        Toast.makeText(ActivityDongTaiXiangQing_01215.this, "网络连接异常-9", Toast.LENGTH_SHORT).show();
                    }else{
                    // The server's current page overrides the local counter, so the branch below
                    // is chosen by what the server says was returned.
                    pageno = p.getCurrent();// 当前页
                    totlepage = p.getTotlePage();

                        // Page 1, from onCreate or a refresh, builds a new adapter and its
                        // listeners over articles; later pages only append rows and notify.
                        if(pageno == 1){
                            List<Dongtai> list=new ArrayList<Dongtai>();
                            list=p.getList();
                            if(list==null){
                                Toast.makeText(ActivityDongTaiXiangQing_01215.this, "网络连接异常-10", Toast.LENGTH_SHORT).show();
                            }else{
                                for(int i=0;i<list.size();i++){
                                    articles.add(list.get(i));
                                }
                            adapter = new VCommentAdapter_01066(null, ActivityDongTaiXiangQing_01215.this, false, articles, 1.0f, requestHandler);
                            // With zero or one page in total there is nothing more to load, so the
                            // end tip is shown at once.
                            if (totlepage == 1 || totlepage == 0) {
                                adapter.setFadeTips(true);
                            } else {
                                adapter.setFadeTips(false);
                            }
                            // A one-column grid, so rows lay out as a vertical list.
                            mLayoutManager = new GridLayoutManager(ActivityDongTaiXiangQing_01215.this, 1);
                            gridView.setLayoutManager(mLayoutManager);
                            gridView.setAdapter(adapter);
                            gridView.setItemAnimator(new DefaultItemAnimator());
//---------------------------------------RecycleView滑动监听开始-----------------------------------------------------------
                            gridView.clearOnScrollListeners();
                            gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);

                                    // 停止滑动且到达底部，未到最后一页并且可以上拉加载时加载下一页
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                                            && pageno < totlepage && canPull) {
                                        canPull = false;
                                        ++pageno;
                                        initdata();
                                    }
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    // Kept up to date on every scroll so the idle check above can
                                    // compare it with the item count.
                                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();//得到最后一个条目
                                }
                            });
//---------------------------------------RecycleView滑动事件监听结束-----------------------------------------------------------
                            adapter.setOnItemClickListener(new VCommentAdapter_01066.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Tapping a row makes it the reply target: its nickname goes
                                    // into the hint, and its id becomes commentid for the next
                                    // send.
                                    commenttext.requestFocus();
                                    commenttext.setHint("回复:" + articles.get(position).getNickname());
                                    commentname = articles.get( position).getNickname();
                                    commentid = articles.get(position).getId();
                                    showSoftInputView(commenttext);
                                }
                            });
                            adapter.setOnLongItemClickListener(new VCommentAdapter_01066.OnRecyclerViewLongItemClickListener() {
                                @Override
                                public void onLongItemClick(final View view, final int position) {
                                    // Saved for the delete option, because the popup callback only
                                    // receives positions.
                                    commentid2 = articles.get( position).getId();//评论id
                                    final int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    int x = location[0];
                                    int y = location[1];
                                    // The popup is placed at the row's horizontal centre; row 1
                                    // gets a downward offset of 220 and every other row 100.
                                    if(position==1){
                                        y = y + 220;
                                    }else{
                                        y = y + 100;
                                    }
                                    PopupList popupList = new PopupList(view.getContext());
                                    popupList.showPopupListWindow(view, position, x + view.getWidth() / 2, y,
                                            popupMenuItemList, new PopupList.PopupListListener() {
                                                @Override
                                                public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                                                    // 显示弹窗的时候判断点击的位置，true则显示，false不显示
                                                    return true;
                                                }
                                                @Override
                                                public void onPopupListClick(View contextView, int contextPosition, int position) {
                                                    // 点击之后的逻辑操作
                                                    if(position == 0){
                                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                        cmb.setPrimaryClip(ClipData.newPlainText("Label",  articles.get(contextPosition).getContent()));
                                                    }else if(position == 1){
                                                        String[] post_name = {Util.userid,commentid2+"",id+""};
                                                        UsersThread_01066A ut = new UsersThread_01066A("comment_del", post_name, requestHandler);
                                                        Thread thd = new Thread(ut.runnable);
                                                        thd.start();
                                                    }
                                                }
                                            });

                                }
                            });
                            }
                        }else{
                            // For later pages, a missing list undoes the page increment and
                            // re-enables loading, so the next scroll to the bottom asks for the
                            // same page again.
                            List<Dongtai> list=new ArrayList<Dongtai>();
                            list=p.getList();
                            if(list==null){
                                canPull=true;
                                --pageno;
                                Toast.makeText(ActivityDongTaiXiangQing_01215.this, "网络连接异常-11", Toast.LENGTH_SHORT).show();
                            }else{
                                for(int i=0;i<list.size();i++){
                                    articles.add(list.get(i));
                                }
                                 adapter.notifyDataSetChanged();
                                 canPull=true;
                            // The end tip is shown once the page just appended is the last one.
                            if(totlepage == pageno){
                                adapter.setFadeTips(true);
                            } else{
                                adapter.setFadeTips(false);
                            }

                            }
                        }
                 }
                    break;
                // Delete reply: here "0" means success, the opposite of the add-comment reply.
                case 213: //删除评论***********************************************************************************
                    String object13 = (String) msg.obj;
                    try {
                        item = new JSONObject(object13);
                        LogDetect.send(LogDetect.DataType.specialType, "-01076==：", item);
                        result = item.getString("result");
                        LogDetect.send(LogDetect.DataType.basicType, "01215", "创建直播间测试成功");
                        if ("0".equals(result)) {
                            Toast.makeText(ActivityDongTaiXiangQing_01215.this, "删除成功!", Toast.LENGTH_LONG).show();
                            boolean sjc=false;
                            // Removes only the first row whose id matches commentid2, then stops
                            // the loop.
                            for(int a=0;a<articles.size();a++){
                                if(articles.get(a).getId()==commentid2){
                                    sjc=true;
                                    articles.remove(articles.get(a));
                                    break;
                                }
                            }
                            // The post's comment count is lowered whenever the server reports
                            // success; the adapter is only notified when a row was actually
                            // removed.
                            dongtai.setComments_number(dongtai.getComments_number()-1);
                            if(sjc==true){
                                adapter.notifyDataSetChanged();// 刷新适配器
                            }

                        }else{
                            Toast.makeText(ActivityDongTaiXiangQing_01215.this, "删除失败!",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the post itself: clears the reply target so the next send is a
                // top-level comment, then opens the keyboard.
                case 2://回复
                     int  position12=(Integer) msg.obj;
                    commenttext.requestFocus();
                    commenttext.setHint("");
                    commentid = 0;
                    commentname = "";
                    showSoftInputView(commenttext);
                    break;
                // msg.obj is the row position; that row's like flag is cleared, its like count
                // drops by one, only that row is rebound, and a type 0 broadcast with result 0
                // carries its id.
                case 0://点赞失败
                    int postion=(Integer) msg.obj;
                    articles.get(postion).setIs_zan(0);
                    articles.get(postion).setLike_number(articles.get(postion).getLike_number()-1);
                    adapter.notifyItemChanged(postion);//重新绑定idtiao条目，防止有刷新现象，可以不加
                    Intent intent0=new Intent("dongtaizan");
                    intent0.putExtra("type", 0);//普通点赞
                    intent0.putExtra("result",0);//点赞动作
                    intent0.putExtra("id", articles.get(postion).getId());//获取id
                    sendBroadcast(intent0);
                    break;
                // Mirror of the branch above: sets the like flag, adds one to the count and
                // broadcasts result 1 for the row's id.
                case 1://点赞成功
                    int postion2=(Integer) msg.obj;
                    articles.get(postion2).setIs_zan(1);
                    articles.get(postion2).setLike_number(articles.get(postion2).getLike_number()+1);
                    adapter.notifyItemChanged(postion2);//重新绑定idtiao条目，防止有刷新现象，可以不加
                    Intent intent2=new Intent("dongtaizan");
                    intent2.putExtra("type", 0);//普通点赞
                    intent2.putExtra("result",1);//点赞动作
                    intent2.putExtra("id", articles.get(postion2).getId());//获取id
                    sendBroadcast(intent2);
                    break;
            }
        }
    };
    //********************通信结束**********************************************************************************************
//***************************底层点击事件开始********************************************************************************
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.huifu:
                // Text that is empty or only whitespace is not sent.
                if(commenttext.getText().toString().trim().equals("")){
                    return;
                }
                commenttexts=commenttext.getText().toString();
                // Sends user id, post id, the untrimmed text and commentid; commentid and
                // commentname keep their values afterwards, so they stay the reply target until a
                // row or post tap changes them.
                String postname[] = {Util.userid,articles.get(0).getId()+"",commenttext.getText().toString(),commentid+""};
                UsersThread_01066A u = new UsersThread_01066A("say_day_comment", postname, requestHandler);
                Thread t = new Thread(u.runnable);
                t.start();
                // The keyboard is hidden and the editor cleared right after the thread starts,
                // before any reply arrives.
                hideSoftInputView();
                commenttext.setText("");
                break;
        }
    }

    /**
     * 显示键盘
     */
    private void showSoftInputView(final View v) {
        // Posted with zero delay so the toggle runs after the current event, once the focus
        // request has taken effect; toggleSoftInput flips the keyboard state instead of only
        // opening it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 0);
    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN
        // and some view holds focus, since the window token comes from that view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets to page 1, drops every comment but keeps the same post object as
        // row 0, then reloads; the page-1 branch then builds a new adapter.
        refreshLayout.setRefreshing(true);
        pageno = 1;
        articles.clear();
        articles.add(dongtai);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        initdata();
    }
}
