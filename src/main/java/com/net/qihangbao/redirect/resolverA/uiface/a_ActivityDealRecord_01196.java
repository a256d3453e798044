/*
 * Shows trade records in three swipeable tabs, all, income and expense, each a separate fragment
 * in a ViewPager. Header clicks and page swipes both end in onclick_type, which colours the chosen
 * label, shows its underline and greys the other two, so the header always matches the visible
 * page. Page order is set once in onCreate by the order the fragments are added to the list.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.View_PagerAdapter_01196;

import java.util.ArrayList;
import java.util.List;

public class a_ActivityDealRecord_01196 extends FragmentActivity implements View.OnClickListener {
    private LinearLayout like_lin;
    private LinearLayout comment_lin;
    private LinearLayout reward_lin;
    private ViewPager say_pager;
    /**
     * The list order sets the page index: 0 is all, 1 is income, 2 is expense, which must match
     * the index checks in onclick_type and onClick.
     */
    private List<Fragment> fragment_list = new ArrayList<Fragment>();
    private Fragment f1;
    private Fragment f2;
    private Fragment f3;
    private View_PagerAdapter_01196 vpAdpter;
    private LinearLayout back;
    private TextView all;
    private TextView tv_shouru;
    private TextView tv_zhichu;
    private View view_all;
    private View view_shouru;
    private View view_zhichu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_trade_record_01196);
        like_lin = (LinearLayout) findViewById(R.id.like_lin);//全部
        like_lin.setOnClickListener(this);
        comment_lin = (LinearLayout) findViewById(R.id.comment_lin);//收入
        comment_lin.setOnClickListener(this);
        reward_lin = (LinearLayout) findViewById(R.id.reward_lin);//支出
        reward_lin.setOnClickListener(this);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        say_pager = (ViewPager) findViewById(R.id.say_pager);
        all = (TextView) findViewById(R.id.all);
        tv_shouru = (TextView) findViewById(R.id.tv_shouru);
        tv_zhichu = (TextView) findViewById(R.id.tv_zhichu);
        view_all = findViewById(R.id.view_all);
        view_shouru = findViewById(R.id.view_shouru);
        view_zhichu = findViewById(R.id.view_zhichu);

        // When the user swipes between pages, onPageSelected restyles the header through the same
        // method the clicks use.
        say_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onclick_type(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        f1 = new a_Fragment_TradeRecord_All_01196();
        f2 = new a_Fragment_TradeRecord_Income_01196();
        f3 = new a_Fragment_TradeRecord_Defray_01196();
        fragment_list.add(f1);
        fragment_list.add(f2);
        fragment_list.add(f3);
        // The adapter gets the fragment list as built above, so the pager pages follow the order
        // f1, f2, f3.
        vpAdpter = new View_PagerAdapter_01196(getSupportFragmentManager(), fragment_list);
        say_pager.setAdapter(vpAdpter);
    }

    /**
     * Because the base method is skipped, the fragment manager keeps no state, and a recreated
     * activity builds fresh fragments in onCreate instead of restoring the old ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so no instance state is saved
    }

    /**
     * Index 0 selects "all", 1 selects "income", and any other value selects "expense". The
     * selected label and its underline turn blue, rgb(30, 133, 242), and the other labels turn
     * grey, rgb(179, 171, 171), with their underlines hidden. For example, type 2 shows only
     * view_zhichu and colours tv_zhichu blue.
     */
    public void onclick_type(int type) {
        if (type == 0) {//全部
            all.setTextColor(Color.rgb(30, 133, 242));
            view_all.setBackgroundColor(Color.rgb(30, 133, 242));
            view_all.setVisibility(View.VISIBLE);
            view_shouru.setVisibility(View.GONE);
            view_zhichu.setVisibility(View.GONE);
            tv_shouru.setTextColor(Color.rgb(179, 171, 171));
            view_shouru.setBackgroundColor(Color.rgb(179, 171, 171));
            tv_zhichu.setTextColor(Color.rgb(179, 171, 171));
            view_zhichu.setBackgroundColor(Color.rgb(179, 171, 171));
        } else if (type == 1) {//收入
            all.setTextColor(Color.rgb(179, 171, 171));
            view_all.setBackgroundColor(Color.rgb(179, 171, 171));
            view_all.setVisibility(View.GONE);
            view_shouru.setVisibility(View.VISIBLE);
            view_zhichu.setVisibility(View.GONE);
            tv_shouru.setTextColor(Color.rgb(30, 133, 242));
            view_shouru.setBackgroundColor(Color.rgb(30, 133, 242));
            tv_zhichu.setTextColor(Color.rgb(179, 171, 171));
            view_zhichu.setBackgroundColor(Color.rgb(179, 171, 171));
        } else {//支出
            all.setTextColor(Color.rgb(179, 171, 171));
            view_all.setBackgroundColor(Color.rgb(179, 171, 171));
            view_all.setVisibility(View.GONE);
            view_shouru.setVisibility(View.GONE);
            view_zhichu.setVisibility(View.VISIBLE);
            tv_shouru.setTextColor(Color.rgb(179, 171, 171));
            view_shouru.setBackgroundColor(Color.rgb(179, 171, 171));
            tv_zhichu.setTextColor(Color.rgb(30, 133, 242));
            view_zhichu.setBackgroundColor(Color.rgb(30, 133, 242));
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab click moves the pager and also restyles the header directly, so the styling is
        // right even when the chosen page is already showing and no page-change event fires.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.like_lin://全部
                say_pager.setCurrentItem(0);
                onclick_type(0);
                break;
            case R.id.comment_lin://收入
                say_pager.setCurrentItem(1);
                onclick_type(1);
                break;
            case R.id.reward_lin://支出
                say_pager.setCurrentItem(2);
                onclick_type(2);
                break;
        }
    }
}
