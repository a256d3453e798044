/*
 * Shows a paged list of comment notifications for the current user, loaded through
 * UsersThread_01066A workers whose results come back as messages to the main-thread handler.
 * onCreate requests page 1, marks matching Msg rows as read in LitePal and broadcasts
 * "dongtainotify". Swipe-to-refresh restarts at page 1, and scrolling to the last row requests the
 * next page. The handler rebuilds the adapter for page 0 or 1 and appends to articles for later
 * pages, so pageno, totlepage and canPull are shared by the scroll listener and the handler.
 * Long-press deletes one notification, and the header icon clears them all.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Dongtai;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface3.UsersThread_01066A;
import com.net.qihangbao.redirect.resolverA.interface4.DtNotifyAdapter_01066;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.util.PopupList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

@SuppressLint("ValidFragment")
public class Dongtainotify_01066 extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Backing list for the adapter: a first-page reply replaces it, later pages append to it, and
     * a 1001 reply removes the row at commentpos.
     */
    private List<Dongtai> articles = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;

    private GridLayoutManager mLayoutManager;
    /**
     * Page to request next. Each reply overwrites it with the server's current page, the scroll
     * listener increments it, and a failed append decrements it again.
     */
    private int pageno = 1;
    private int totlepage = 0;
    /**
     * Gate that allows only one next-page request at a time. It is cleared when a load starts and
     * set again only after an appended page arrives or fails.
     */
    private boolean canPull = true;
    private boolean isinit = false;
    private boolean iskai = false;
    private DisplayImageOptions options = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int pos;
    /**
     * Index of the row that was last long-pressed. The 1001 reply removes this index from articles
     * and from the adapter.
     */
    private int commentpos;
    String sort;

    String gender = "女";

    private RecyclerView gridView;
    private View view;
    private Context mContext;
    private TextView shuaxin;
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the end of the list
     * is showing.
     */
    private int lastVisibleItem = 0;
    private View headview = null;

    DtNotifyAdapter_01066 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dongtainotify_01066);

        LogDetect.send(LogDetect.DataType.specialType, "this0", "??");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();


        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        gridView = findViewById(R.id.theme_grre);


        pageno = 1;
        initdata();

        ContentValues values = new ContentValues();
        values.put("isReaded", "1");
        // Marks every stored Msg sent from user '-1' to the current user as read as soon as the
        // screen opens. The change is then announced with a "dongtainotify" broadcast.
        LitePal.updateAll(Msg.class, values, " fromUser='-1' and toUser=?", String.valueOf(Util.userid));

        sendBroadcast(new Intent("dongtainotify"));

        ((ImageView) findViewById(R.id.shanchudt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear-all request: it sends the user id, an empty id and the flag "1". The
                // single-delete path sends a row's cid with "0" instead. A 1000 reply shows a
                // toast and closes the screen.
                UsersThread_01066A markthread = new UsersThread_01066A("commentnotify_del", new String[]{Util.userid, "", "1"}, handler);
                new Thread(markthread.runnable).start();
            }
        });

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Starts a background request for page pageno, so callers set pageno first: 1 on create or
     * refresh, pageno+1 from the scroll listener. The page arrives at handler as what 201.
     */
    public void initdata() {
        UsersThread_01066A markthread = new UsersThread_01066A("comment_notify", new String[]{Util.userid, pageno + ""}, handler);
        new Thread(markthread.runnable).start();
    }

    /**
     * Created on the activity's thread, so every list and adapter update below runs on the main
     * thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    refreshLayout.setRefreshing(false);
                    Page page_put = (Page) msg.obj;
                    // A null page means the request failed. The spinner is already stopped and the
                    // list is left unchanged.
                    if (page_put == null) {
                        if (!canPull) {
                            canPull = true;
                            pageno--;
                        }
                        Toast.makeText(Dongtainotify_01066.this, "网络连接异常-9", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The server-reported page replaces the local counter, so the next scroll
                    // request asks for current+1.
                    pageno = page_put.getCurrent();
                    totlepage = page_put.getTotlePage();

                    if (pageno == 1 || pageno == 0) {//第一次加载或刷新
                        List<Dongtai> firstlist = page_put.getList();

                        if (firstlist == null) {
                            Toast.makeText(Dongtainotify_01066.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        articles = firstlist;

                        // A fresh adapter and a fresh set of listeners are built on every
                        // first-page reply, so a refresh discards any pages that were appended
                        // earlier.
                        adapter = new DtNotifyAdapter_01066(null, Dongtainotify_01066.this, false, articles, 1f, handler);

                        // With zero or one page there is nothing more to load, so the fade tips
                        // are shown at once.
                        if (totlepage == 1 || totlepage == 0) {
                            adapter.setFadeTips(true);
                        } else {
                            adapter.setFadeTips(false);
                        }

                        mLayoutManager = new GridLayoutManager(Dongtainotify_01066.this, 1);
                        gridView.setLayoutManager(mLayoutManager);
                        gridView.setAdapter(adapter);
                        gridView.setItemAnimator(new DefaultItemAnimator());
                        gridView.clearOnScrollListeners();
                        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Example: if the adapter reports 11 items and the last visible
                                // position is 10, stopping the scroll requests page pageno+1. This
                                // is skipped when pageno already reaches totlepage or when canPull
                                // is false because a request is still running.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                                    if (pageno < totlepage && canPull) {
                                        canPull = false;
                                        pageno++;
                                        initdata();
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                            }

                        });
                        adapter.setOnItemClickListener(new DtNotifyAdapter_01066.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                            }
                        });
                        adapter.setOnLongItemClickListener(new DtNotifyAdapter_01066.OnRecyclerViewLongItemClickListener() {
                            @Override
                            public void onLongItemClick(View view, final int position) {
                                commentpos = position;
                                // The cid is captured at long-press time, so the delete request
                                // targets this row even if the popup is clicked later.
                                final int id = articles.get(commentpos).getCid();
                                List<String> option = new ArrayList<String>();
                                option.add("删除");
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                // The popup is anchored 100 px below the row's top edge and
                                // centred horizontally on the row.
                                location[1] += 100;
                                PopupList popupList = new PopupList(view.getContext());
                                popupList.showPopupListWindow(view, position, location[0] + view.getWidth() / 2,
                                        location[1], option, new PopupList.PopupListListener() {
                                            @Override
                                            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                                                return true;
                                            }

                                            @Override
                                            public void onPopupListClick(View contextView, int contextPosition, int position) {
                                                // Index 0 is the only option ("删除"). It deletes this
                                                // one row by sending its cid with the flag "0".
                                                if (position == 0) {
                                                    String[] params = new String[]{Util.userid, id + "", "0"};
                                                    UsersThread_01066A markthread = new UsersThread_01066A("commentnotify_del", params, handler);
                                                    new Thread(markthread.runnable).start();
                                                }
                                            }
                                        });
                            }
                        });
                    } else {

                        List<Dongtai> thislist = new ArrayList<>();
                        thislist = page_put.getList();

                        // Failed append: the page increment is undone and pulling is re-enabled,
                        // so the next scroll to the end retries the same page.
                        if (thislist == null) {
                            canPull = true;
                            pageno--;
                            Toast.makeText(Dongtainotify_01066.this, "网络连接异常-11", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        for (int i = 0; i < thislist.size(); i++) {
                            articles.add(thislist.get(i));
                        }

                        adapter.notifyDataSetChanged();
                        canPull = true;

                        // Once the last page has been appended, the fade tips are shown. Otherwise
                        // they stay hidden so more pages can load.
                        if (totlepage == pageno) {
                            adapter.setFadeTips(true);
                        } else {
                            adapter.setFadeTips(false);
                        }
                    }

                    break;
                case 1000:
                    Toast.makeText(Dongtainotify_01066.this, "全部清除成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1001:
                    Toast.makeText(Dongtainotify_01066.this, "清除成功", Toast.LENGTH_SHORT).show();
                    // The item is removed from the list and the adapter is told the exact
                    // position, which keeps adapter positions in step with articles.
                    articles.remove(commentpos);
                    adapter.notifyItemRemoved(commentpos);
                    break;
            }
        }

        ;
    };

    @Override
    public void onRefresh() {
        // Paging restarts at page 1; the 201 reply turns the spinner off again.
        refreshLayout.setRefreshing(true);
        pageno = 1;
        initdata();
    }

    @Override
    public void onClick(View v) {

    }


}
