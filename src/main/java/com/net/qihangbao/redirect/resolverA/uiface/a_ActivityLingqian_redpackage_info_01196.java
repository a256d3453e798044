/*
 * Shows the user's red packet history in one list that switches between received and sent packets.
 * onCreate binds the views and shows the stored nickname and head picture. It then asks for the
 * received list and shows the received labels. Each request runs a UserThread_01196 on a new
 * thread, and the reply comes back through the shared handler, whose message code picks what is
 * updated: 1961 fills the received totals and rows, 1962 the sent ones, and 216 handles a paged
 * reply with scroll-to-load. The two case layouts act as tabs: a click refetches its list, and
 * setColor1 or setColor2 swaps which group of labels shows.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverC.interface2.Red_Receivelist_Adapter_01196;
import com.net.qihangbao.redirect.resolverC.interface2.Red_fachulist_Adapter_01196;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class a_ActivityLingqian_redpackage_info_01196
        extends Activity implements View.OnClickListener {
    private ListView listview;
    /**
     * Adapter for received rows, built for the 1961 reply and for the first page of a 216 reply;
     * the scroll listener reads its row count.
     */
    private Red_Receivelist_Adapter_01196 adapter;
    /**
     * Adapter for sent rows, rebuilt on every non-empty 1962 reply.
     */
    private Red_fachulist_Adapter_01196 adapter1;
    private TextView shoudao_title, shoudao_hongbao, shoudao_qian, shoudao_num,
            shoudao_ge, fachu_title, fachu_hongbao, fachu_qian, fachu_num,
            fachu_ge, nickname, text1;
    private LinearLayout return_linear, case1, case2;
    private ImageView user_photo;
    /**
     * Paging state copied from each 216 reply; pageno is also raised by the scroll listener just
     * before the next page request.
     */
    private int totlepage;
    private int pageno, current;
    /**
     * Rows of the first page of a paged reply.
     */
    ArrayList<Bean_01196> list1;
    /**
     * Rows of the latest received or sent reply, replaced by each 1961 or 1962 message.
     */
    private ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_redpackage_detail_01196);
        listview = (ListView) findViewById(R.id.redpackage_lv);

        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);

        case1 = (LinearLayout) findViewById(R.id.case1);
        case1.setOnClickListener(this);
        case2 = (LinearLayout) findViewById(R.id.case2);
        case2.setOnClickListener(this);
        shoudao_title = (TextView) findViewById(R.id.shoudao_title);
        shoudao_hongbao = (TextView) findViewById(R.id.shoudao_hongbao);
        shoudao_qian = (TextView) findViewById(R.id.shoudao_qian);
        shoudao_num = (TextView) findViewById(R.id.shoudao_num);
        shoudao_ge = (TextView) findViewById(R.id.shoudao_ge);

        fachu_title = (TextView) findViewById(R.id.fachu_title);
        fachu_hongbao = (TextView) findViewById(R.id.fachu_hongbao);
        fachu_qian = (TextView) findViewById(R.id.fachu_qian);
        fachu_num = (TextView) findViewById(R.id.fachu_num);
        fachu_ge = (TextView) findViewById(R.id.fachu_ge);

        nickname = (TextView) findViewById(R.id.nickname);
        nickname.setText(Util.nickname);

        user_photo = (ImageView) findViewById(R.id.user_photo);

        // Returning true consumes long presses on rows, so a long press has no further effect.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                return true;

            }
        });
        // A head picture value containing http is loaded as a full URL; any other value, such as a
        // bare name like a.jpg, is appended to Util.HeadImgUrl first.
        if (Util.headpic.contains("http")) {
            ImageLoader.getInstance().displayImage(Util.headpic, user_photo);
        } else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl + Util.headpic, user_photo);
        }

        // Received is the starting view: the request goes out and the received labels show before
        // the reply arrives to fill them in.
        shoudao_hongbao();
        setColor1();
    }

    /**
     * Shows the received labels and the case2 tab while hiding case1 and the sent labels;
     * setColor2 is its exact mirror.
     */
    public void setColor1() {
        case1.setVisibility(LinearLayout.GONE);
        case2.setVisibility(LinearLayout.VISIBLE);
        shoudao_title.setVisibility(TextView.VISIBLE);
        shoudao_hongbao.setVisibility(TextView.VISIBLE);
        shoudao_qian.setVisibility(TextView.VISIBLE);
        shoudao_num.setVisibility(TextView.VISIBLE);
        shoudao_ge.setVisibility(TextView.VISIBLE);

        fachu_title.setVisibility(TextView.GONE);
        fachu_hongbao.setVisibility(TextView.GONE);
        fachu_qian.setVisibility(TextView.GONE);
        fachu_num.setVisibility(TextView.GONE);
        fachu_ge.setVisibility(TextView.GONE);

    }

    public void setColor2() {
        case1.setVisibility(LinearLayout.VISIBLE);
        case2.setVisibility(LinearLayout.GONE);
        shoudao_title.setVisibility(TextView.GONE);
        shoudao_hongbao.setVisibility(TextView.GONE);
        shoudao_qian.setVisibility(TextView.GONE);
        shoudao_num.setVisibility(TextView.GONE);
        shoudao_ge.setVisibility(TextView.GONE);

        fachu_title.setVisibility(TextView.VISIBLE);
        fachu_hongbao.setVisibility(TextView.VISIBLE);
        fachu_qian.setVisibility(TextView.VISIBLE);
        fachu_num.setVisibility(TextView.VISIBLE);
        fachu_ge.setVisibility(TextView.VISIBLE);

    }

    private void shouru() {
        String[] s = new String[]{Util.userid, "1"};
        UserThread_01196 c = new UserThread_01196("red_bags_search", s, handler);
        new Thread(c.runnable).start();
    }

    private void shoudao_hongbao() {
        String[] s = new String[]{Util.userid};
        UserThread_01196 c = new UserThread_01196("shoudao_hongbao", s, handler);
        new Thread(c.runnable).start();
    }

    private void fachu_hongbao() {
        String[] s = new String[]{Util.userid};
        UserThread_01196 c = new UserThread_01196("fachu_hongbao", s, handler);
        new Thread(c.runnable).start();
    }

    /**
     * Requests page pageno with flag 1 through the same handler; the scroll listener calls it
     * after raising pageno.
     */
    private void mThread() {
        String[] s = new String[]{Util.userid, "1", "" + pageno};
        UserThread_01196 c = new UserThread_01196("quitGroupChat", s, handler);
        new Thread(c.runnable).start();
    }

    private void mThread1() {
        String[] s = new String[]{Util.userid, "0", "" + pageno};
        UserThread_01196 c = new UserThread_01196("quitGroupChat", s, handler);
        new Thread(c.runnable).start();
    }

    /**
     * Position of the last row on screen, refreshed on every scroll so the idle check can tell
     * whether the end of the list is showing.
     */
    private int lastVisibleItem = 0;

    /**
     * The scroll listener requests a page only while this is true, and sets it false when it does.
     */
    private boolean canPull = true;

    /**
     * Created on the main thread with no looper argument, so handleMessage runs on that thread and
     * may touch views even though the requests run elsewhere.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 216:
                    Page page = (Page) msg.obj;
                    totlepage = page.getTotlePage();
                    pageno = page.getPageNo();
                    current = page.getCurrent();
                    // A total of zero pages leaves the list and its visibility as they were.
                    if (totlepage == 0) {
                        return;
                    }
                    listview.setVisibility(ListView.VISIBLE);
                    // Only the first page replaces the adapter and installs the scroll listener.
                    if (pageno == 1) {
                        list1 = (ArrayList<Bean_01196>) page.getList();
                        LogDetect.send(LogDetect.DataType.specialType, "我的:", list1);
                        adapter = new Red_Receivelist_Adapter_01196(
                                a_ActivityLingqian_redpackage_info_01196.this,
                                list1);
                        listview.setAdapter(adapter);
                        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // Loads more only when scrolling has stopped with the final row on
                                // screen and pages remain: with 20 rows, lastVisibleItem 19 gives
                                // 19 + 1 == 20, and pageno 1 of totlepage 3 lets page 2 be
                                // requested.
                                if (scrollState == SCROLL_STATE_IDLE
                                        && lastVisibleItem + 1 == adapter.getCount()
                                        && pageno != totlepage && canPull) {
                                    canPull = false;
                                    pageno += 1;
                                    a_ActivityLingqian_redpackage_info_01196.this.mThread();
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view,
                                    int firstVisibleItem, int visibleItemCount,
                                    int totalItemCount) {
                                lastVisibleItem = view.getLastVisiblePosition();
                            }
                        });

                    }
                    break;
                case 1961:
                    list = (ArrayList<Bean_01196>) msg.obj;
                    if (list != null && list.size() != 0) {
                        // The totals come from the first row's al_money and al_count, not from
                        // summing the rows.
                        shoudao_qian.setText(list.get(0).getAl_money());
                        shoudao_num.setText(list.get(0).getAl_count());
                        adapter = new Red_Receivelist_Adapter_01196(
                                a_ActivityLingqian_redpackage_info_01196.this, list);
                        listview.setAdapter(adapter);
                    } else {
                        // An empty or null reply clears the list but leaves the amount and count
                        // labels as they were.
                        listview.setAdapter(null);
                    }

                    // The paged request (216) is not sent from here: its rows carry no state or
                    // apply_time, which this list's adapter reads, and the list above already
                    // holds every received packet.

                    break;
                case 1962:
                    list = (ArrayList<Bean_01196>) msg.obj;
                    // An empty or null sent list clears the list and returns before the labels
                    // change.
                    if (list == null || list.size() == 0) {
                        listview.setAdapter(null);
                        return;
                    }

                    // As with received packets, the sent totals are read from the first row only.
                    fachu_qian.setText(list.get(0).getAl_money());
                    fachu_num.setText(list.get(0).getAl_count());

                    adapter1 = new Red_fachulist_Adapter_01196(
                            a_ActivityLingqian_redpackage_info_01196.this,
                            list);
                    listview.setAdapter(adapter1);
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        // case1 is visible only while sent packets are on screen, so clicking it switches back to
        // received, and case2 does the reverse. Each click refetches instead of reusing the last
        // list.
        switch (v.getId()) {
            case R.id.case1:
                shoudao_hongbao();
                setColor1();
                break;
            case R.id.case2:
                fachu_hongbao();
                setColor2();
                break;
            case R.id.return_linear:
                this.finish();
                break;
            default:
                break;
        }

    }

}
