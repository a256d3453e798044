/*
 * Provides a common base for FragmentActivity screens. onCreate hides the title, builds
 * image-loading options and pushes the activity onto a static stack. It then calls the subclass
 * hooks initUI, initData and initListener in that order. The static stack lets finishAll close
 * every live instance, which the double-Back exit path in onKeyDown relies on. Helpers cover
 * starting activities with optional extras, throttling clicks, hiding the soft keyboard, placing
 * fragments by class-name tag, toasts, and two full-screen popups whose buttons call overridable
 * empty hooks.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Stack;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends FragmentActivity {

    //按钮最小点击间隔时间
    public static final int CLICK_TIME = 500;

    //保存activity至堆栈
    private static Stack<Activity> listActivity = new Stack<Activity>();

    //最后一次进行点击的时间戳
    private long lastClickTime;

    //记录当前列表进入详情的下标
    protected Integer currClickItem;

    //当前显示通知
    private Toast mToast;

    /**
     * When true, which is the default, Back runs onKeyBackDown and then normal handling. Setting
     * it false through setDoubleClickFlag requires two presses within 2000 ms, and the second
     * press finishes every stacked activity.
     */
    protected boolean doubleClickFlag = true;

    /**
     * Time of the last prompting Back press in the two-press mode; starting at 0 makes the first
     * press always show the prompt.
     */
    private long exitTime = 0l;

    /**
     * Each show method replaces these fields with a new PopupWindow, and the listeners read the
     * field when an event fires, so they act on the most recently shown popup.
     */
    public PopupWindow popupWindowTips;  //tips提示框
    public PopupWindow popupWindowChoice;    //确认框

    //imageload config
    protected DisplayImageOptions displayImageOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it has to stay ahead of
        // initUI, where subclasses build their views. The image options and the stack entry are
        // also in place before any init hook runs.
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //imageload config setting
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.nim_avatar_default)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        //保存activity至堆栈
        listActivity.push(this);

        //执行方法
        initUI();
        // initData runs after initUI and before initListener, so each hook can use what the
        // earlier ones set up.
        initData();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存数据
        saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * onBack
     *
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Activities closed by finishAll were already popped, so for them this check finds nothing
        // to remove.
        if (listActivity.contains(this)) {
            listActivity.remove(this);
        }

        super.onDestroy();
    }

    /**
     * openActivity
     *
     * @param clazz
     */
    public void openActivity(Class<?> clazz) {
        // Passing null attaches no extras.
        onenActivity(clazz, null);
    }

    /**
     * onenActivity
     *
     * @param clazz
     * @param bundle
     */
    public void onenActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * openActivityAndCloseThis
     *
     * @param clazz
     */
    public void openActivityAndCloseThis(Class<?> clazz) {
        openActivity(clazz);
        finish();
    }

    /**
     * openActivityAndCloseThis
     *
     * @param clazz
     * @param bundle
     */
    public void openActivityAndCloseThis(Class<?> clazz, Bundle bundle) {
        onenActivity(clazz, bundle);
        finish();
    }

    /**
     * verifyClickTime
     *
     * @return
     */
    public boolean verifyClickTime() {
        // Only accepted clicks update lastClickTime, and a gap of exactly CLICK_TIME is still
        // rejected. Example: after an accepted click at t=1000, a click at 1400 (gap 400) returns
        // false and keeps 1000; a click at 1501 (gap 501) returns true and stores 1501.
        if (System.currentTimeMillis() - lastClickTime <= CLICK_TIME) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        return true;
    }

    /**
     * closeInputMethod
     */
    public void closeInputMethod() {
        // peekDecorView returns null until the window's decor exists, and then there is no window
        // token to hide the keyboard from.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard shown with
            // SHOW_FORCED stays open.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * getStringMethod
     *
     * @param id
     * @return
     */
    public String getStringMethod(int id) {
        return getResources().getString(id);
    }

    /**
     * getDemonIntegerMethod
     *
     * @param stringInt
     * @return
     */
    public String getDemonIntegerMethod(int stringInt) {
        // Performs the same resource lookup as getStringMethod.
        return getResources().getString(stringInt);
    }

    /**
     * saveInstanceState
     *
     * @param outState
     */
    protected void saveInstanceState(Bundle outState) {

    }

    /**
     * initUI
     */
    protected abstract void initUI();

    /**
     * initData
     */
    protected abstract void initData();

    /**
     * initListener
     */
    protected abstract void initListener();

    /**
     * finishAll
     */
    protected static void finishAll() {
        // The size is read once because each pop shrinks the stack, and popping from the top
        // finishes the newest activity first. Example: with three entries the loop runs three
        // times and leaves the stack empty.
        int size = listActivity.size();
        for (int i = 0; i < size; i++) {
            listActivity.pop().finish();
        }
    }

    public void setDoubleClickFlag(boolean doubleClickFlag) {
        this.doubleClickFlag = doubleClickFlag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In the two-press mode, a first press at t=10000 with exitTime 0 shows the prompt and
        // stores 10000. A press at 11500 (gap 1500) calls finishAll, while a press at 12500 (gap
        // 2500) would prompt again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (doubleClickFlag) {
                onKeyBackDown();
                return super.onKeyDown(keyCode, event);
            } else {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {

                    finishAll();
                }
            }
            // Returning true consumes Back in the two-press mode, so a single press never closes
            // the activity on its own.
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook, run before default Back handling when doubleClickFlag is true.
     */
    protected void onKeyBackDown() {
    }
    //////////////////////////////////////Fragment处理//////////////////////////////////////


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    //当前Fragment
    private Fragment currentFragment;

    /**
     * 每次都新开Fragment
     *
     * @param contentId
     * @param fragment
     * @param addStackFlag
     */
    public void fragmentReplace(int contentId, Fragment fragment, boolean addStackFlag) {
        //获取manager
        FragmentManager fm = getSupportFragmentManager();
        //开始事务
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        // The simple class name serves as both tag and back-stack name, so this method places at
        // most one fragment per class. If a fragment with that tag already exists, the call does
        // nothing and commits no transaction.
        String fragmentName = fragment.getClass().getSimpleName();
        //判断当前栈无Fragment
        Fragment findFragmentByTag = fm.findFragmentByTag(fragmentName);
        if (findFragmentByTag == null) {
            mFragmentTransaction.replace(contentId, fragment, fragmentName);
            //是否加入栈
            if (addStackFlag) {
                mFragmentTransaction.addToBackStack(fragmentName);
            }
            mFragmentTransaction.commit();
        }
    }

    /**
     * smartFragmentReplace
     *
     * @param contentId
     * @param fragment
     */
    public void smartFragmentReplace(int contentId, Fragment fragment) {
        //获取manager
        FragmentManager fm = getSupportFragmentManager();
        //开始事务
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        //隐藏当前
        if (currentFragment != null) {
            // Hiding rather than removing keeps the previous fragment and its views alive for a
            // later show.
            mFragmentTransaction.hide(currentFragment);
        }
        String fragmentName = fragment.getClass().getSimpleName();
        //判断当前栈无Fragment
        Fragment findFragmentByTag = fm.findFragmentByTag(fragmentName);
        // The tag lookup only chooses between show and add, and show acts on the instance passed
        // in, so callers pass the same instance they added earlier.
        if (findFragmentByTag != null) {
            mFragmentTransaction.show(fragment);
        } else {
            mFragmentTransaction.add(contentId, fragment, fragmentName);
        }
        //提交
        mFragmentTransaction.commit();

        //修改当前Fragment
        currentFragment = fragment;


    }

    /**
     * showShort
     *
     * @param text
     */
    public void showShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * showLong
     *
     * @param text
     */
    public void showLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * showPopWindowTips
     *
     * @param metText  说明字符串
     * @param sureText 确定按钮字符串
     */
    public void showPopWindowTips(String metText, String sureText) {
        // Builds a full-screen popup in which a null argument keeps the layout's own text. The
        // button dismisses the popup first and then calls showPopWindowTipsSure, so the hook runs
        // with the popup already closed.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_tips_01202, null);

        TextView tv_pop_msg_text = (TextView) contentView.findViewById(R.id.tv_pop_msg_text);
        if (metText != null) {
            tv_pop_msg_text.setText(metText);
        }

        TextView tv_pop_msg_sure = (TextView) contentView.findViewById(R.id.tv_pop_msg_sure);
        if (sureText != null) {
            tv_pop_msg_sure.setText(sureText);
        }
        tv_pop_msg_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowTips.dismiss();
                showPopWindowTipsSure();
            }
        });

        popupWindowTips = new PopupWindow(contentView);
        popupWindowTips.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowTips.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowTips.setFocusable(true);
        // setBackgroundDrawable可点击外部消失
        popupWindowTips.setBackgroundDrawable(new BitmapDrawable());
        // With a background drawable set and outside touch enabled, touches outside the popup
        // dismiss it. It is shown on the decor view at bottom-left gravity, offset 252 pixels
        // along x.
        popupWindowTips.setOutsideTouchable(true);
        //popupWindow相对于getwindow()
        popupWindowTips.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 252, 0);
        //点击外部消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the content view itself, outside clickable children, dismiss
                // the popup without calling the sure hook; returning false leaves the event
                // unconsumed.
                if (popupWindowTips.isShowing()) {
                    popupWindowTips.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * The view tv_pop_msg_cancel receives bntSureText and calls showPopWindowChoiceCancell, while
     * tv_pop_msg_sure receives bntCancellText and calls showPopWindowChoiceSure. Each button
     * dismisses the popup before its hook runs, and null text keeps the layout's own.
     */
    public void showPopWindowChoice(String metText, String bntCancellText, String bntSureText) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_choice_01202, null);

        TextView tv_pop_msg_text = (TextView) contentView.findViewById(R.id.tv_pop_msg_text);
        if (metText != null) {
            tv_pop_msg_text.setText(metText);
        }

        TextView tv_pop_msg_cancel = (TextView) contentView.findViewById(R.id.tv_pop_msg_cancel);
        if (bntSureText != null) {
            tv_pop_msg_cancel.setText(bntSureText);
        }
        tv_pop_msg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowChoice.dismiss();
                showPopWindowChoiceCancell();
            }
        });

        TextView tv_pop_msg_sure = (TextView) contentView.findViewById(R.id.tv_pop_msg_sure);
        if (bntCancellText != null) {
            tv_pop_msg_sure.setText(bntCancellText);
        }
        tv_pop_msg_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowChoice.dismiss();
                showPopWindowChoiceSure();
            }
        });

        popupWindowChoice = new PopupWindow(contentView);
        popupWindowChoice.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowChoice.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowChoice.setFocusable(true);
        // setBackgroundDrawable可点击外部消失
        popupWindowChoice.setBackgroundDrawable(new BitmapDrawable());
        popupWindowChoice.setOutsideTouchable(true);
        //popupWindow相对于getwindow()
        popupWindowChoice.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 252, 0);
        //点击外部消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // As in the tips popup, a touch on the content outside the buttons dismisses it
                // without calling either hook.
                if (popupWindowChoice.isShowing()) {
                    popupWindowChoice.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Empty hooks for subclasses to override; in this class they are called only from the popup
     * button listeners.
     */
    protected void showPopWindowChoiceCancell() {

    }

    protected void showPopWindowChoiceSure() {

    }

    protected void showPopWindowTipsSure() {

    }
}
