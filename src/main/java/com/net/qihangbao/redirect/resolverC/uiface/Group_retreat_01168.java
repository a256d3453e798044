/*
 * Shows a paged list of members from a "quitGroupChat" request for the group whose id arrives in
 * the launching intent. onCreate sets pageno to 1 and calls mThread, which runs the request on a
 * new thread. requestHandler takes message 216 carrying a Page. It records the total pages, page
 * number and current value, then switches between the empty-state text and the list. A page-1
 * reply installs the adapter and a scroll listener. When scrolling stops on the last row and more
 * pages remain, that listener clears canPull, increments pageno and calls mThread again. Later
 * pages are appended to the same list, and canPull is set back to true.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverA.uiface.Group_gonggao1_01168;
import com.net.qihangbao.redirect.resolverC.interface2.Group_retreat_Adapter_01168;

import java.util.ArrayList;

public class Group_retreat_01168 extends Activity implements View.OnClickListener {


    private LinearLayout back_new;
    private TextView text_fabu, text1;
    private ListView listview;
    private int current;
    private PopupWindow mPopWindow;
    private Context context;

    private Intent intent;
    private String nickname = "";
    /**
     * pageno is both the page to request next and, after each reply, the page number that the Page
     * reports.
     */
    private int totlepage, pageno, lastVisibleItem = 0;
    /**
     * canPull is cleared before each load-more request and set again only after a non-empty later
     * page is appended. An empty later page leaves it false, which stops further loads.
     */
    private boolean canPull = true;//代表是否可以上拉

	/**
	 * The page-1 reply creates this list, and each later page grows it in place.
	 */
	ArrayList<Member_01168> list;


    private Group_retreat_Adapter_01168 adapter;
    /**
     * The handler is created on the main thread's looper, so it can update views. Codes other than
     * 216 are ignored.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            //网络请求的hander
            if (msg.what == 216) {
                Page page = (Page) msg.obj;
                // These fields are read from the reply before any branch, so pageno follows the
                // page the reply reports rather than the one requested.
                totlepage = page.getTotlePage();
                pageno = page.getPageNo();
                current = page.getCurrent();

                if (totlepage == 0) {//获取的数据数量为0  表示没有数据
                    text1.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    text1.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // A reply for page 1 replaces the list and adapter and registers the scroll
                    // listener. A reply for any other page appends rows instead.
                    if (pageno == 1) {
                        list = (ArrayList<Member_01168>) page.getList();
                        LogDetect.send(LogDetect.DataType.specialType, "我的排名:",list);
                        adapter = new Group_retreat_Adapter_01168(Group_retreat_01168.this, list);
                        listview.setAdapter(adapter);

                        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // Example: with 20 rows loaded, an idle scroll with last visible
                                // position 19 gives 19 + 1 == 20. If pageno is 1, totlepage is 3
                                // and canPull is true, page 2 is requested.
                                if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getCount() && pageno != totlepage && canPull) {
                                    // canPull is cleared before the request, so repeated idle
                                    // events on the last row cannot ask for the same page twice.
                                    canPull = false;
                                    pageno = pageno + 1;
                                    mThread();
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // The last visible position is recorded on every scroll, so the
                                // idle check compares the final position when scrolling stops.
                                lastVisibleItem = view.getLastVisiblePosition();
                            }
                        });

                    } else {
                        ArrayList<Member_01168> list1 = new ArrayList<Member_01168>();
                        list1 = (ArrayList<Member_01168>) page.getList();
                        LogDetect.send(LogDetect.DataType.specialType, "我的排名:",list1);
                        if (list1.isEmpty()) {//如果请求下来的数据为空  表示没有新的信息 不需要刷新
                            return;
                        }
                        // New rows are added after the existing ones, in the order the reply lists
                        // them.
                        for(int i=0; i<list1.size();i++){
                            list.add(list1.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // Loading is re-enabled only after the rows are appended, which lets the
                        // next idle scroll to the bottom fetch the following page.
                        canPull = true;

                    }

                }
            }
        }
    };

    private String group_id = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_retreat_01168);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        text1 = (TextView) findViewById(R.id.text1);
        group_id = getIntent().getStringExtra("group_id");

        // The first request asks for page 1, which the handler treats as the first page.
        pageno = 1;
        mThread();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;


            default:
                break;
        }
    }

    private void mThread() {
        // The first argument is the fixed value 2. The second is the page number to fetch, the
        // third the group whose leavers are shown.
        String[] args = {2+"", pageno + "", group_id};



        // Each call starts a separate thread. The reply comes back through requestHandler, which
        // acts only on code 216.
        UserThread_01168 thread = new UserThread_01168("quitGroupChat", args, requestHandler);

        new Thread(thread.runnable).start();
    }

    /**
     * On the press-down of back, Group_gonggao1_01168 is finished along with this activity, and
     * the event is consumed. Other keys fall through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            AppManager.getAppManager().finishActivity(Group_gonggao1_01168.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sends a "personalInformation" request for Util.userid through requestHandler, which handles
     * only code 216.
     */
    private void init() {
        String[] args = {Util.userid};
        UserThread_01168 thread = new UserThread_01168("personalInformation", args, requestHandler);
        new Thread(thread.runnable).start();
    }


	/**
	 * Shows the confirmation popup centred over the window of parent and dims the activity to
	 * alpha 0.4. The dismiss listener restores the window, so the dimming and its undoing must
	 * stay paired.
	 */
	public void showPopupspWindow1(View parent)
	{
		LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.xianliao_tanchu1_01168, null);
		TextView queding = (TextView) view.findViewById(R.id.queding);
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();

			}
		});


			// The fourth argument true already makes the popup focusable.
			mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		//可以获焦点执行弹框布局里面的操作，可以输入文字，填写内容等
		mPopWindow.setFocusable(true);

		//底色
		//设置背景
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = 0.4f;//透明度
		getWindow().setAttributes(lp);

		/**
		 * 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
		 *
		 */
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int screenW = wm.getDefaultDisplay().getWidth()/2;
		// getWidth returns MATCH_PARENT, which is -1, so popupW is -1/2, which is 0 with integer
		// division.
		int popupW=mPopWindow.getWidth()/2;

		//底色结束
		mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
//popupWindow消失监听方法
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				//在dismiss中恢复透明度
				WindowManager.LayoutParams lp=getWindow().getAttributes();
				// 1f returns the window to fully opaque, undoing the 0.4 set before showing.
				lp.alpha=1f;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
	}
}
