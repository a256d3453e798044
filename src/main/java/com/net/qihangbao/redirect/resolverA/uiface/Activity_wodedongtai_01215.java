/*
 * Shows the signed-in user's own posts in a single-column RecyclerView and loads them page by page
 * through background UsersThread_01066A requests whose replies reach requestHandler. Page 1, from
 * onCreate or pull-to-refresh, replaces the list and rebuilds the adapter. Scrolling to the last
 * row asks for the next page, and pageno and canPull keep these loads from overlapping. Item
 * actions reach the handler as messages that carry a list position, because the adapter is given
 * requestHandler. Like and comment results are re-broadcast under the "dongtaizan" action, and the
 * inner receiver applies them to the matching entries in articles. Deletion goes through a confirm
 * popup and removes the entry when the server reports success.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.net.qihangbao.redirect.resolverA.getset.Dongtai;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface3.UsersThread_01066A;
import com.net.qihangbao.redirect.resolverA.interface4.VDtAdapter_01215;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the back and upload buttons and OnRefreshListener for the
 * pull-to-refresh gesture on refreshLayout.
 */
public class Activity_wodedongtai_01215 extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private RecyclerView gridView;
    private LinearLayout back;
    private ImageView dongtaiup;
    /**
     * Holds the "result" string of the last delete reply handled in case 212.
     */
    private String result="";
    VDtAdapter_01215 adapter;
    JSONObject item;
    /**
     * Backing list shared with the adapter. It is replaced by the page 1 list and appended to for
     * later pages, and the handler and receiver both index into it by position.
     */
    private List<Dongtai> articles = new ArrayList<Dongtai>();
    /**
     * Page last requested or shown. It is raised before a load-more request and lowered again when
     * that load fails.
     */
    private int pageno = 1;
    private int totlepage = 0;
    /**
     * False while a load-more request is outstanding, so further idle scroll events cannot start a
     * second request.
     */
    private boolean canPull = true;
    private boolean isinit = false;
    private boolean iskai=false;
    /**
     * Image options used by GlideImageLaoder: memory and disc caching with RGB_565 bitmaps, which
     * take two bytes per pixel.
     */
    private DisplayImageOptions options = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PopupWindow mPopWindow;
    SwipeRefreshLayout refreshLayout;
    String gender = "女";
    private GridLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Position of the post being commented on, saved in case 2 and read when the comment reply
     * arrives in case 200.
     */
    private int commentpos;
    Dialog dialog;
    private View headview = null;
    String json;
    String sort;
    private TextView shaixuan;
    private LinearLayout shanchushuju;
    private LinearLayout qvxiao;
    private int pos;
    /**
     * Id of the post offered for deletion, saved in case 3 and matched against articles when the
     * delete reply arrives in case 212.
     */
    private int ID;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.wodedongtai_01215);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        this.gridView = ((RecyclerView) findViewById(R.id.theme_grre));
        this.pageno = 1;
        back = (LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(this);
        dongtaiup =(ImageView)findViewById(R.id.dongtaiup) ;
        dongtaiup.setOnClickListener(this);

        // Requests page 1, since pageno was just set to 1.
        initdata();



        // The receiver picks up like and comment changes broadcast by this screen or by any other
        // sender of the same action and updates the matching posts.
        IntentFilter filter = new IntentFilter("dongtaizan");
        reciever r=new reciever();
        registerReceiver(r, filter);


    }



    /**
     * Sends the current pageno, so callers set pageno before calling. The reply is handled on
     * requestHandler, where case 211 expects a Page.
     */
    public void initdata() {
        String[] params = {Util.userid,pageno+""};
        UsersThread_01066A httpThread = new UsersThread_01066A("sayday_self", params, this.requestHandler);
        new Thread(httpThread.runnable).start();
    }

    /**
     * Pull-to-refresh always restarts from page 1, and case 211 then rebuilds the adapter instead
     * of appending.
     */
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        this.pageno = 1;
        initdata();

    }

    /**
     * Returns the screen Y coordinate of the view's top edge, or 0 for a null view.
     */
    private int getCoordinateY(View v) {
        if (v == null)
            return 0;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }
    /**
     * Opens a translucent full-screen comment box for the post at position. The post id is read
     * from articles only when send is tapped.
     */
    public void showInputDialog(View view, final int position) {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(this).inflate(R.layout.commentedit, null);

        final EditText commenttext = (EditText) contentView.findViewById(R.id.commenttext);
        TextView huifu = (TextView) contentView.findViewById(R.id.huifu);
        huifu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored and the dialog stays open. Otherwise
                // the text is sent as typed, untrimmed.
                if(commenttext.getText().toString().trim().equals(""))
                    return;
                // The comment request carries user id, post id, text and a trailing "0". Its reply
                // is handled in case 200.
                String send[] = {Util.userid,articles.get(position).getId()+"",commenttext.getText().toString(),"0"};
                UsersThread_01066A trq = new UsersThread_01066A("say_day_comment", send, requestHandler);
                new Thread(trq.runnable).start();

                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger anywhere on the scroll area closes the dialog, and returning true
                // consumes the touch.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    dialog.dismiss();
                return true;
            }
        });
        dialog.show();
    }
    /**
     * Runs on the looper of the thread that creates the activity. It takes item actions from the
     * adapter (cases 0 to 3) and network replies (200, 211, 212).
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            int q=0;
            switch (msg.what) {
                // Cases 0 and 1 do not change the list directly. They broadcast the like change,
                // result 0 for unlike and 1 for like, and the receiver applies it by post id.
                case 0:
                    int postion = (int)msg.obj;

                    Intent intent = new Intent("dongtaizan");
                    intent.putExtra("type", 0);
                    intent.putExtra("result", 0);
                    intent.putExtra("id", articles.get(postion).getId());
                    sendBroadcast(intent);
                    return;
                case 1:
                    int postion1 = (int)msg.obj;

                    Intent intent1 = new Intent("dongtaizan");
                    intent1.putExtra("type", 0);
                    intent1.putExtra("result", 1);
                    intent1.putExtra("id", articles.get(postion1).getId());
                    sendBroadcast(intent1);
                    return;
                // Saves the position so the comment reply in case 200 knows which post to update.
                case 2:
                    int postion2 = (int)msg.obj;
                    commentpos=postion2;
                    showInputDialog(gridView.getChildAt(postion2), postion2);
                    return;
                case 200: {
                    String result = (String)msg.obj;
                    if(result==null)
                        return;
                    // The reply carries the new comment's id as "result", or "0" when the comment
                    // was refused, as ActivityDongTaiXiangQing_01215 reads it. A null reply is
                    // ignored with no message shown.
                    String commentId = "0";
                    try {
                        commentId = new JSONObject(result).optString("result", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any id other than "0" counts as success. The type 1 broadcast makes the
                    // receiver add one to that post's comment count.
                    if(!"0".equals(commentId)){
                        Intent intent2 = new Intent("dongtaizan");
                        intent2.putExtra("type", 1);
                        intent2.putExtra("result", 1);
                        intent2.putExtra("id", articles.get(commentpos).getId());
                        sendBroadcast(intent2);
                        Toast.makeText(Activity_wodedongtai_01215.this,"评论成功",0).show();
                    }
                     return;
                }
                // Keeps the post id for case 212, and the popup is anchored on the back button's
                // window.
                case 3:
                    int postion3 = (int)msg.obj;
                    ID=articles.get(postion3).getId();
                    showPopupspWindowqingchu(back,articles.get(postion3).getId());
                    return;
                // Page load reply for both refresh and load-more. The spinner is stopped first so
                // it never stays on after a failure.
                case 211:
                    refreshLayout.setRefreshing(false);

                    Page page = (Page)msg.obj;
                    if (page == null) {
                        // canPull is false only during a load-more, so the page number raised for
                        // it is rolled back and scrolling can retry.
                        if (!canPull) {
                            canPull = true;
                            pageno--;
                        }
                        Toast.makeText(mContext, "网络连接异常-9", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    // The server's page numbers take over from the local ones. With current 2 and
                    // total 3, one more load-more is still allowed.
                    pageno = page.getCurrent();
                    totlepage = page.getTotlePage();


                    if (pageno == 1) {
                        List<Dongtai> firstlist = page.getList();
                        if(firstlist==null)
                        {
                            Toast.makeText(mContext, "网络连接异常-10", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        articles = firstlist;
                        adapter = new VDtAdapter_01215(null, mContext, false,
                                articles, 1.0F,requestHandler);
                        // A total of 0 or 1 means no further pages, so the adapter is told to show
                        // its end-of-list state.
                        if (totlepage == 1||totlepage == 0) {
                            adapter.setFadeTips(true);
                        } else {
                            adapter.setFadeTips(false);
                        }

                        // Span count 1 makes the grid a single column. A new manager and adapter
                        // are built on every page 1 reply.
                        mLayoutManager = new GridLayoutManager(mContext, 1);
                        gridView.setLayoutManager(mLayoutManager);
                        //设置适配器
                        gridView.setAdapter(adapter);
                        gridView.setItemAnimator(new DefaultItemAnimator());
                        // Old scroll listeners are cleared first, otherwise each refresh would add
                        // another listener and fire several loads per scroll.
                        gridView.clearOnScrollListeners();
                        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public  void onScrollStateChanged(RecyclerView parent, int state) {
                                super.onScrollStateChanged(parent, state);
                                // Loads more only when scrolling stops on the final adapter row.
                                // For example, lastVisibleItem 9 with 10 items, pageno 1 and
                                // totlepage 3 sets canPull false and requests page 2.
                                if (state == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && pageno<totlepage && canPull) {
                                    canPull = false;
                                    pageno++;
                                    initdata();
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition(); //获取到屏幕最后显示的Item的Position
                            }
                        });
                    } else {
                        List<Dongtai> list1 = new ArrayList<Dongtai>();
                        list1 = page.getList();
                        // A page without a list undoes the load-more state so the same page can be
                        // requested again.
                        if (list1 == null) {
                            canPull = true;
                            pageno--;

                            Toast.makeText(mContext, "网络连接异常-11", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i < list1.size(); i++) {
                            articles.add(list1.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        canPull = true;
                        // On the last page, for example pageno 3 of 3, the end-of-list state is
                        // shown.
                        if (totlepage == pageno){
                            adapter.setFadeTips(true);
                    }
                        else{
                            adapter.setFadeTips(false);
                        }
                    }
                    return;
                // Delete reply. Here "0" means success, the opposite of the comment reply in case
                // 200.
                case 212:

                    String js = (String)msg.obj;
                    try{

                        item = new JSONObject(js);
                        LogDetect.send(LogDetect.DataType.specialType, "-01076==：", item);
                        result = item.getString("result");
                        LogDetect.send(LogDetect.DataType.basicType, "01215", "创建直播间测试成功");
                        if ("0".equals(result)) {
                            Toast.makeText(Activity_wodedongtai_01215.this,"清除消息成功!",1).show();
                            // Removes only the first post whose id equals ID. For example, with
                            // ids [12, 57, 90] and ID 57, index 1 is removed and the adapter
                            // refreshes. If nothing matches, q stays 0 and the list is left
                            // unchanged.
                            for(int i=0;i<articles.size();i++){
                                if(articles.get(i).getId()==ID){
                                    articles.remove(articles.get(i));
                                    q=1;
                                    break;
                                }
                            }
                            if(q!=0) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(Activity_wodedongtai_01215.this,"清除消息失败!",1).show();
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return;
            }
        }
    };
    /**
     * Shows a centered delete-or-cancel popup for the post dongtaiId. Confirming sends
     * "say_day_del", whose reply is handled in case 212.
     */
    private void showPopupspWindowqingchu(View windows,final int dongtaiId) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        LogDetect.send(LogDetect.DataType.specialType, "showPopupspWindow1—————01215：", "弹出框昵称布局开始");

        View view = inflater.inflate(R.layout.activity_dontaishanchu_01215, null);
        shanchushuju=(LinearLayout)view.findViewById(R.id.shanchushuju);
        shanchushuju.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String send[] = {Util.userid,dongtaiId + ""};
                UsersThread_01066A trq = new UsersThread_01066A("say_day_del", send, requestHandler);
                new Thread(trq.runnable).start();

                mPopWindow.dismiss();
            }
        });
        qvxiao=(LinearLayout)view.findViewById(R.id.qvxiao);
        qvxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);

        // Dims the whole activity window to 40% opacity while the popup is open. The dismiss
        // listener below restores full opacity.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);
        // Gives the popup a background drawable, which on older platform versions is needed for
        // touches outside it to close it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int s=wm.getDefaultDisplay().getWidth()/2;
        int height= mPopWindow.getWidth()/2;
        mPopWindow.showAtLocation(windows, Gravity.CENTER, 0, 0);
        // Runs on every dismissal, from either button or an outside touch, so the window is never
        // left dimmed.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(layoutParams);
            }
        });

    }

    /**
     * The back button closes this screen, and the upload icon opens Upload_dongtai on top of it.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.dongtaiup:
                Intent t1 = new Intent();
                t1.setClass(mContext,Upload_dongtai.class);
                startActivity(t1);
                break;

            default:
                break;
        }
    }
    /**
     * Banner image loader that hands each path to Universal Image Loader with this activity's
     * options.
     */
    public class GlideImageLaoder extends ImageLoader {
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path is cast to String, so any other object type fails with a
            // ClassCastException.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String)path, imageView, options);
        }

        public ImageView createImageView(Context context) {
            return null;
        }
    }
    /**
     * Applies "dongtaizan" broadcasts to articles. type 0 is a like change, with result 1 for like
     * and 0 for unlike, and any other type adds one comment.
     */
    private class reciever
            extends BroadcastReceiver {
        private reciever(){}

        public void onReceive(Context context, Intent intent) {
            int type= intent.getIntExtra("type", 0);
            int result= intent.getIntExtra("result", 0);
            int id= intent.getIntExtra("id", 0);
            // Scans the whole list without stopping, so every entry with the broadcast id is
            // updated.
            for(int i=0;i<articles.size();i++) {
                if (id==articles.get(i).getId())
                {
                    // Unlike sets is_zan to 0 and lowers like_number by one. Like sets is_zan to 1
                    // and raises it by one, so 5 becomes 6.
                    if(type==0){
                        if(result==0){
                            articles.get(i).setIs_zan(0);
                            articles.get(i).setLike_number(articles.get(i).getLike_number()-1);
                            adapter.notifyItemChanged(i);
                            final int j=i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(j);
                                }
                            });
                        }else{
                            articles.get(i).setIs_zan(1);
                            articles.get(i).setLike_number(articles.get(i).getLike_number()+1);
                            adapter.notifyItemChanged(i);
                            final int j=i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(j);
                                }
                            });
                        }
                    }else{
                        // A comment event adds one to comments_number, so 3 becomes 4, then
                        // refreshes that row.
                        articles.get(i).setComments_number(articles.get(i).getComments_number()+1);
                        final int j=i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(j);
                            }
                        });
                    }
                }
            }

        }
    }

}
