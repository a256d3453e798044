/*
 * Drives a search screen. Each edit of the search box clears every result row and sorts the text
 * into one of three cases: nothing to show, a run of digits that offers a lookup row, or other
 * text that offers the other lookup row. In the last two cases it also filters the
 * Member_01168 list, loaded on a background thread at start-up, by nickname, and calls the
 * presenter's requestMyFriend and findGroupChatForLocalDatabase. Session lists passed to
 * presenterReturnLoaclDataBase fill up to three group rows, and the nickname filter fills up to
 * three contact rows. Each filled row caches its id, name and photo in fields, which onClick later
 * puts into the chat Intent. The lookup rows call requestFriendByPhoneOrHuXin, and
 * presenterReturnData then opens a details screen or shows a popup tip.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.SearchEntity01218;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface2.HomeSearchPresenter01218;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSearchImpl01218 extends Activity implements View.OnClickListener, HomeSearch{
    private Context mContext;
    // TAG: 网络搜索入口
    private LinearLayout viAndGone;


    private LinearLayout backNew;
    private LinearLayout searchNavigationBar;
    private EditText      searchEditText;
    private LinearLayout  emptyEditText;
    private TextView      cancel;


    // TAG: 全部联系人
    private LinearLayout allContactLinearLayout;
    private LinearLayout linearLayoutContactOne;
    private SelectableRoundedImageView contactOneImage;
    private TextView contactOneName;
    private TextView contactOnePhone;
    private TextView tvSearchFriendItemId;
    private LinearLayout linearLayoutContactTwo;
    private SelectableRoundedImageView contactTwoImage;
    private TextView contactTwoName;
    private TextView contactTwoPhone;
    private LinearLayout linearLayoutContactThree;
    private SelectableRoundedImageView contactThreeImage;
    private TextView contactThreeName;
    private TextView contactThreePhone;

    // TAG: 全部群组
    private LinearLayout allGroupLinearLayout;
    private LinearLayout linearLayoutGroupOne;
    private NineGridImageView groupOneImage;
    private TextView groupOneName;
    private TextView groupOnePhone;
    private LinearLayout linearLayoutGroupTwo;
    private NineGridImageView groupTwoImage;
    private TextView groupTwoName;
    private TextView groupTwoPhone;
    private LinearLayout linearLayoutGroupThree;
    private NineGridImageView groupThreeImage;
    private TextView groupThreeName;
    private TextView groupThreePhone;

    private LinearLayout moreGroup;  // TAG: 更多群组

    // TAG: 广撒网
    private LinearLayout internetSearchLinearLayout;
    private TextView internetSearchText;

    /**
     * Empty until the handler gets the start-up thread's answer. afterTextChanged reads it on every
     * non-empty search to filter by nickname.
     */
    protected ArrayList<Member_01168> list = new ArrayList<>();
    public PopupWindow popupWindowTips;
    /**
     * Created in onCreate with this Activity as its view. Every search request and both lookup
     * rows go through it.
     */
    private HomeSearchPresenter01218<HomeSearchImpl01218> homeSearchPresenter;
    private FragmentDiaLog fragmentDiaLog;
    /**
     * The latest text typed into the search box. setSpecifiedTextsColor uses it to highlight
     * matches in both contact and group rows, so group results are highlighted with whatever was
     * typed last.
     */
    private String searchDv;
    private LinearLayout ll_search;
    private TextView tv_search;
    /**
     * Rebuilt from scratch on every qualifying keystroke. It keeps list's order, so the first
     * three nickname matches are the ones that reach the contact rows.
     */
    protected ArrayList<Member_01168> currlist;

    /**
     * Row caches for the three contact rows. They start empty and hold the values from the last
     * time each row was filled. onClick sends them to the chat screen, and the rows are hidden
     * until filled.
     */
    private String           ContactOne_id = "";
    private String           ContactTwo_id = "";
    private String           ContactThree_id = "";
    private String           ContactOne_name = "";
    private String           ContactTwo_name = "";
    private String           ContactThree_name = "";
    private String           ContactOne_photo = "";
    private String           ContactTwo_photo = "";
    private String           ContactThree_photo = "";
    /**
     * Same caching for the three group rows. The id comes from Session.getTo and the photo from
     * the raw comma-joined head picture string.
     */
    private String           GroupOne_id = "";
    private String           GroupTwo_id = "";
    private String           GroupThree_id = "";
    private String           GroupOne_name = "";
    private String           GroupTwo_name = "";
    private String           GroupThree_name = "";
    private String           GroupOne_photo = "";
    private String           GroupTwo_photo = "";
    private String           GroupThree_photo = "";

    /**
     * Shared by every row click in onClick and overwritten on each one; it holds no state between
     * clicks.
     */
    Intent intent = null;

    private DisplayImageOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: initView must look up the views before bindViewListener and
        // hideAllView touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_01218);
        mContext = this;
        initView();
        bindViewListener();
        hideAllView();
        // 搜索框获取焦点并弹出软键盘
        searchEditText.requestFocus();
        // Focus is requested and the soft keyboard is forced visible so the user can type straight
        // away on entry.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Created after the listeners are bound. The text watcher only calls it once text changes,
        // which happens after onCreate returns.
        homeSearchPresenter = new HomeSearchPresenter01218<>(this);

        // Starts the background load that fills list. A search made before it answers finds no
        // friends.
        mThread();
    }

    /**
     * Hands the request id and the logged-in user id to UserThread_01168 and runs its runnable on
     * a new plain Thread. The result comes back through handler on the main thread.
     */
    private void mThread() {
        String reqId = "friendList_search";
        String[] params = {Util.userid};   // TAG: 录入登录id
        // 根据 请求标识id 触发 对应的 线程runnable
        UserThread_01168 u_thread = new UserThread_01168(reqId, params, handler);
        new Thread(u_thread.runnable).start();
    }

    /**
     * Only message code 228 is handled. Its obj is cast to the member list and stored, and it does
     * not redraw anything itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case 228:
                    list = (ArrayList<Member_01168>) message.obj;
                    break;
            }
        }
    };

    /**
     * Binds every field to its view in the home_search_01218 layout. The two lookup rows,
     * viAndGone and ll_search, start hidden.
     */
    private void initView() {
        backNew = (LinearLayout) findViewById(R.id.backNew);
        searchNavigationBar = (LinearLayout) findViewById(R.id.searchNavigationBar);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        emptyEditText = (LinearLayout) findViewById(R.id.emptyEditText);
        cancel = (TextView) findViewById(R.id.cancel);
        // TAG: 全部联系人
        allContactLinearLayout = (LinearLayout) findViewById(R.id.allContactLinearLayout);
        linearLayoutContactOne = (LinearLayout) findViewById(R.id.linearLayoutContactOne);
        contactOneImage = (SelectableRoundedImageView) findViewById(R.id.contactOneImage);
        contactOneName = (TextView) findViewById(R.id.contactOneName);
        contactOnePhone = (TextView) findViewById(R.id.contactOnePhone);
        tvSearchFriendItemId = (TextView) findViewById(R.id.tv_search_friend_item_id);
        linearLayoutContactTwo = (LinearLayout) findViewById(R.id.linearLayoutContactTwo);
        contactTwoImage = (SelectableRoundedImageView) findViewById(R.id.contactTwoImage);
        contactTwoName = (TextView) findViewById(R.id.contactTwoName);
        contactTwoPhone = (TextView) findViewById(R.id.contactTwoPhone);
        linearLayoutContactThree = (LinearLayout) findViewById(R.id.linearLayoutContactThree);
        contactThreeImage = (SelectableRoundedImageView) findViewById(R.id.contactThreeImage);
        contactThreeName = (TextView) findViewById(R.id.contactThreeName);
        contactThreePhone = (TextView) findViewById(R.id.contactThreePhone);

        // TAG: 全部群组
        allGroupLinearLayout = (LinearLayout) findViewById(R.id.allGroupLinearLayout);
        linearLayoutGroupOne = (LinearLayout) findViewById(R.id.linearLayoutGroupOne);
        groupOneImage = (NineGridImageView) findViewById(R.id.groupOneImage);
        groupOneName = (TextView) findViewById(R.id.groupOneName);
        groupOnePhone = (TextView) findViewById(R.id.groupOnePhone);
        linearLayoutGroupTwo = (LinearLayout) findViewById(R.id.linearLayoutGroupTwo);
        groupTwoImage = (NineGridImageView) findViewById(R.id.groupTwoImage);
        groupTwoName = (TextView) findViewById(R.id.groupTwoName);
        groupTwoPhone = (TextView) findViewById(R.id.groupTwoPhone);
        linearLayoutGroupThree = (LinearLayout) findViewById(R.id.linearLayoutGroupThree);
        groupThreeImage = (NineGridImageView) findViewById(R.id.groupThreeImage);
        groupThreeName = (TextView) findViewById(R.id.groupThreeName);
        groupThreePhone = (TextView) findViewById(R.id.groupThreePhone);
        moreGroup = (LinearLayout) findViewById(R.id.moreGroup);
        // TAG: 广撒网
        internetSearchLinearLayout = (LinearLayout) findViewById(R.id.internetSearchLinearLayout);
        internetSearchText = (TextView) findViewById(R.id.internetSearchText);

        viAndGone = (LinearLayout) findViewById(R.id.viAndGone);
        // TAG: 初始化，默认此视图组件不显示
        viAndGone.setVisibility(View.GONE);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);// TAG: 搜索Item初始化
        ll_search.setVisibility(View.GONE);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    /**
     * Hides every result container and row. It runs at start-up and again at the top of each text
     * change, so rows from the previous query disappear before new results are drawn.
     */
    private void hideAllView() {
        allContactLinearLayout.setVisibility(View.GONE);
        linearLayoutContactOne.setVisibility(View.GONE);
        linearLayoutContactTwo.setVisibility(View.GONE);
        linearLayoutContactThree.setVisibility(View.GONE);


        allGroupLinearLayout.setVisibility(View.GONE);
        linearLayoutGroupOne.setVisibility(View.GONE);
        linearLayoutGroupTwo.setVisibility(View.GONE);
        linearLayoutGroupThree.setVisibility(View.GONE);
        ll_search.setVisibility(View.GONE);
        // TAG: 初始化样式
        moreGroup.setVisibility(View.GONE);
        viAndGone.setVisibility(View.GONE);
    }

    /**
     * Every clickable row shares onClick, which tells them apart by view id. The text watcher
     * below holds the search logic.
     */
    private void bindViewListener() {
        cancel.setOnClickListener(this);
        internetSearchLinearLayout.setOnClickListener(this);
        linearLayoutContactOne.setOnClickListener(this);
        linearLayoutContactTwo.setOnClickListener(this);
        linearLayoutContactThree.setOnClickListener(this);
        linearLayoutGroupOne.setOnClickListener(this);
        linearLayoutGroupTwo.setOnClickListener(this);
        linearLayoutGroupThree.setOnClickListener(this);
        emptyEditText.setOnClickListener(this);
        moreGroup.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        // Returning false leaves the keyboard action to its default handling; nothing extra
        // happens on submit.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return false;
            }
        });

        // Only afterTextChanged does any work; the other two callbacks are left empty.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the old results first; each branch below then reveals only what the new
                // text calls for.
                hideAllView();
                String searchText = s.toString();
                // Stored before the rows are filled so setSpecifiedTextsColor highlights against
                // the current text.
                searchDv=searchText;
                // First split: empty text, or a number, goes into this block. Anything else goes
                // to the final branch. For example, "138" lands here, while "ab", "1a" and "张三"
                // go to ll_search.
                if("".equals(searchText)||isInteger(searchText)){
                    // Empty text hides the number row and the clear button, while "13800" falls
                    // through to the number row.
                    if("".equals(searchText)||isInteger(searchText)!=true){
                        viAndGone.setVisibility(View.GONE);
                        emptyEditText.setVisibility(View.INVISIBLE);
                    }else if(!"".equals(searchText) || isInteger(searchText)==true){

                        // Shows the number lookup row with the typed digits. onClick later reads
                        // those digits back from internetSearchText.
                        viAndGone.setVisibility(View.VISIBLE);
                        internetSearchText.setText(searchText);
                        emptyEditText.setVisibility(View.VISIBLE);
                        // TAG: 好友
                        //  1.在线获取信息 2.本地数据库获取信息
                        homeSearchPresenter.requestMyFriend(searchText);
                        homeSearchPresenter.findGroupChatForLocalDatabase(searchText);

                        // TAG: 好友
                        currlist = new ArrayList<>();
                        // A plain substring test on the nickname. For example, typing "an" keeps
                        // "Anna"? No: indexOf is case-sensitive, so it keeps "Dan" but not "Anna".
                        for(int i = 0;i < list.size(); i++){
                            Member_01168 currentCallLog = list.get(i);
                            if(currentCallLog.getNickname().indexOf(searchText)>-1){
                                currlist.add(currentCallLog);
                                // Called after each match, so the rows are redrawn once per match.
                                // After the loop they show the first three matches of currlist.
                                friendData(currlist);
                            }
                        }
                    }
                }else if(!"".equals(searchText)||isStr(searchText)==true){
                    // Other text shows the ll_search row carrying the raw text,
                    // which its click passes to requestFriendByPhoneOrHuXin. The same friend and
                    // group searches then run as in the digit case.
                    ll_search.setVisibility(View.VISIBLE);
                    tv_search.setText(searchText);
                    emptyEditText.setVisibility(View.VISIBLE);
                    // TAG: 好友
                    //  1.在线获取信息 2.本地数据库获取信息
                    homeSearchPresenter.requestMyFriend(searchText);
                    homeSearchPresenter.findGroupChatForLocalDatabase(searchText);

                    // TAG: 好友
                    currlist = new ArrayList<>();
                    // Same nickname filter as the digit branch, applied to the letter-containing
                    // text.
                    for(int i = 0;i < list.size(); i++){
                        Member_01168 currentCallLog = list.get(i);
                        if(currentCallLog.getNickname().indexOf(searchText)>-1){
                            currlist.add(currentCallLog);
                            friendData(currlist);
                        }
                    }
                }

            }
        });
    }
    // 判断字符串中是否有大小写字母
    public static boolean isStr(String content){
        boolean flag = false;
        // The pattern must match the whole string, so the leading and trailing ".*" let the
        // letters sit anywhere. "a1" and "1a" both return true, while "12" and "张" return false.
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(content);
        if (m.matches())
            flag = true;
        return flag;
    }
    //判断整数（int）

    public static boolean isInteger(String str) {
        // Allows an optional leading sign followed by any number of digits. Because "*" also
        // accepts no digits, a lone "+" or "-" passes too, and "12a" fails.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            // Clearing the text fires afterTextChanged with an empty string, which hides every
            // row. Then the clear button itself is hidden.
            case R.id.emptyEditText:
                searchEditText.setText("");
                emptyEditText.setVisibility(View.GONE);
                break;
            case R.id.internetSearchLinearLayout:
                // Reads the digits back from the number row label, not from the edit box, so the
                // lookup uses exactly what the row shows.
                String phoneToPhneNumber = internetSearchText.getText().toString();
                Pattern pattern = Pattern.compile("^[0-9]{8,}$");
                // Searching for the user's own phone is refused with a tip, and no request is
                // sent.
                if(phoneToPhneNumber.equals(Util.phone)){
                    showPopWindowTips("不能搜索自己", "确定");
                }else{
                    homeSearchPresenter.requestFriendByPhoneOrHuXin(phoneToPhneNumber);
                    // Blocks repeat taps until presenterReturnData sets the row clickable again.
                    internetSearchLinearLayout.setClickable(false);
                }
                break;
            case R.id.ll_search:
                // Sends the letter-containing text shown in ll_search to the same remote lookup
                // used for phone numbers. It also disables internetSearchLinearLayout until
                // presenterReturnData re-enables it.
                String hxIds=tv_search.getText().toString();
                homeSearchPresenter.requestFriendByPhoneOrHuXin(hxIds);
                internetSearchLinearLayout.setClickable(false);
                break;
            // TAG: Item联系人
            case R.id.linearLayoutContactOne:
                // Opens the chat screen with the cached values for contact row one. The value of
                // is_group is "0" for every contact row and "1" for every group row.
                intent = new Intent(HomeSearchImpl01218.this, ChatActivity_KF_01196.class);
                intent.putExtra("id", ContactOne_id);
                intent.putExtra("nickname", ContactOne_name);
                intent.putExtra("photo", ContactOne_photo);
                intent.putExtra("is_group","0");
                startActivity(intent);
                break;
            case R.id.linearLayoutContactTwo:
                intent = new Intent(HomeSearchImpl01218.this, ChatActivity_KF_01196.class);
                intent.putExtra("id", ContactTwo_id);
                intent.putExtra("nickname", ContactTwo_name);
                intent.putExtra("photo", ContactTwo_photo);
                intent.putExtra("is_group","0");
                startActivity(intent);
                break;
            case R.id.linearLayoutContactThree:
                intent = new Intent(HomeSearchImpl01218.this, ChatActivity_KF_01196.class);
                intent.putExtra("id", ContactThree_id);
                intent.putExtra("nickname", ContactThree_name);
                intent.putExtra("photo", ContactThree_photo);
                intent.putExtra("is_group","0");
                startActivity(intent);
                break;

            // TAG: Item群组
            case R.id.linearLayoutGroupOne:
                // Group rows open the same chat screen, with is_group set to "1". Their photo
                // extra is the raw comma-joined head picture string.
                intent = new Intent(HomeSearchImpl01218.this, ChatActivity_KF_01196.class);
                intent.putExtra("id", GroupOne_id);
                intent.putExtra("nickname", GroupOne_name);
                intent.putExtra("photo", GroupOne_photo);
                intent.putExtra("is_group","1");
                startActivity(intent);
                break;
            case R.id.linearLayoutGroupTwo:
                intent = new Intent(HomeSearchImpl01218.this, ChatActivity_KF_01196.class);
                intent.putExtra("id",  GroupTwo_id);
                intent.putExtra("nickname", GroupTwo_name);
                intent.putExtra("photo", GroupTwo_photo);
                intent.putExtra("is_group","1");
                startActivity(intent);
                break;
            case R.id.linearLayoutGroupThree:
                intent = new Intent(HomeSearchImpl01218.this, ChatActivity_KF_01196.class);
                intent.putExtra("id", GroupThree_id);
                intent.putExtra("nickname", GroupThree_name);
                intent.putExtra("photo", GroupThree_photo);
                intent.putExtra("is_group","1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fills up to three contact rows from the front of the list and shows the contacts block; an
     * empty list leaves everything hidden. Each row is shown and cached only if the list reaches
     * its index, so a list of size 2 fills rows one and two and leaves row three hidden.
     */
    private void friendData(List<Member_01168> chatItemEntity) {
        if (!(chatItemEntity.isEmpty())) {

            Log.d("DDDDDDD",String.valueOf(chatItemEntity.size()));
            allContactLinearLayout.setVisibility(View.VISIBLE);
            if (1 <= chatItemEntity.size()) {
                Member_01168 sourceContactOne = chatItemEntity.get(0);
                // Glide's request for getUser_photo is cleared before ImageLoader below loads
                // getPhoto, so only one loader fills the view.
                Glide.with(mContext).load(sourceContactOne.getUser_photo()).asBitmap().into(contactOneImage);
                // The nickname and the "包含:" phone line are both highlighted against searchDv. A
                // line with no match is still rendered through Html.fromHtml.
                contactOneName.setText(setSpecifiedTextsColor(sourceContactOne.getNickname(),searchDv));
                contactOnePhone.setText(setSpecifiedTextsColor("包含:" + sourceContactOne.getPhone(),searchDv));
                // TAG: 联系人列表
                Glide.clear(contactOneImage);
                ImageLoader.getInstance().displayImage(sourceContactOne.getPhoto(),contactOneImage, options);

                linearLayoutContactOne.setVisibility(View.VISIBLE);

                // The cached values feed onClick. They are taken from the same member that filled
                // the row, so a tap opens the chat shown in that row.
                ContactOne_id = sourceContactOne.getId();
                ContactOne_name = sourceContactOne.getNickname();
                ContactOne_photo = sourceContactOne.getPhoto();
            }
            if (2 <= chatItemEntity.size()) {
                Member_01168 sourceContactTwo = chatItemEntity.get(1);
                Glide.with(mContext).load(sourceContactTwo.getUser_photo()).asBitmap().into(contactTwoImage);
                contactTwoName.setText(setSpecifiedTextsColor(sourceContactTwo.getNickname(),searchDv));
                contactTwoPhone.setText(setSpecifiedTextsColor("包含:" + sourceContactTwo.getPhone(),searchDv));
                // TAG: 联系人列表
                Glide.clear(contactTwoImage);
                ImageLoader.getInstance().displayImage(sourceContactTwo.getPhoto(),contactTwoImage, options);

                linearLayoutContactTwo.setVisibility(View.VISIBLE);

                ContactTwo_id = sourceContactTwo.getId();
                ContactTwo_name = sourceContactTwo.getNickname();
                ContactTwo_photo = sourceContactTwo.getPhoto();
            }
            if (3 <= chatItemEntity.size()) {
                Member_01168 sourceContactThree = chatItemEntity.get(2);
                Glide.with(mContext).load(sourceContactThree.getUser_photo()).asBitmap().into(contactThreeImage);
                contactThreeName.setText(setSpecifiedTextsColor(sourceContactThree.getNickname(),searchDv));
                contactThreePhone.setText(setSpecifiedTextsColor("包含:" + sourceContactThree.getPhone(),searchDv));
                // TAG: 联系人列表
                Glide.clear(contactThreeImage);
                ImageLoader.getInstance().displayImage(sourceContactThree.getPhoto(),contactThreeImage, options);

                linearLayoutContactThree.setVisibility(View.VISIBLE);

                ContactThree_id = sourceContactThree.getId();
                ContactThree_name = sourceContactThree.getNickname();
                ContactThree_photo = sourceContactThree.getPhoto();
            }
        }

    }

    /**
     * Called with the remote lookup result. It re-enables the number row first, so even an empty
     * answer unlocks it again.
     */
    @Override
    public void presenterReturnData(List<SearchEntity01218> searchEntity01218List) {
        internetSearchLinearLayout.setClickable(true);
        if (searchEntity01218List.isEmpty()) {
            showPopWindowTips("该用户不存在", "确定");
        } else {
            // Only the first result is used; any others are logged with the rest of the list and
            // ignored.
            SearchEntity01218 searchEntity01218 = searchEntity01218List.get(0);
            LogDetect.send(LogDetect.DataType.basicType, "搜索 - 查询网络用户返回的数据 - 01218：", searchEntity01218List.toString());

            // A result opens the details screen only when a user id is known and differs from the
            // result's id. Otherwise the "该用户不存在" tip is shown, and that covers finding oneself.
            if(Util.userid != null && !Util.userid.equals(String.valueOf(searchEntity01218.getId()))){
                // The details screen receives the result's id as a string, its type as
                // source_type, and its md5 id as friend_md5.
                Intent intent = new Intent(mContext, His_Details_01165.class);
                intent.putExtra("friends_id", String.valueOf(searchEntity01218.getId()));
                intent.putExtra("source_type", searchEntity01218.getType());
                intent.putExtra("friend_md5", searchEntity01218.getMd5HuxinId());
                mContext.startActivity(intent);
            }else{
                showPopWindowTips("该用户不存在", "确定");
            }
        }
    }

    /**
     * Friend results from requestMyFriend are not shown here; contact rows come only from the
     * local nickname filter.
     */
    @Override
    public void presenterMyFriendReturnData(List<SearchEntity01218> searchEntity01218List) {
    }

    /**
     * A dialog that inflates search_dialog_fragment_01218 and dismisses itself when its
     * dialogEnter view is tapped.
     */
    public static class FragmentDiaLog extends DialogFragment{
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            View view=inflater.inflate(R.layout.search_dialog_fragment_01218,container,false);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView enter=(TextView)view.findViewById(R.id.dialogEnter);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Fills up to three group rows from the sessions list and shows the groups block. Like
     * friendData, an index is used only if the list reaches it.
     */
    @Override
    public void presenterReturnLoaclDataBase(List<Session> sessions) {
        Log.e("HJFHSJF",String.valueOf(sessions.size()));
        if(!(sessions.isEmpty())){
            allGroupLinearLayout.setVisibility(View.VISIBLE);
            if(1<=sessions.size()){
                Session session=sessions.get(0);
                // The head picture field holds image paths joined by commas. For example,
                // "a.jpg,b.jpg" becomes two entries, and the nine-grid view lays them out as two
                // tiles.
                String[] photos = session.getHeadpic().split(",");
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos.length: ", photos.length);
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos: ", photos);

                // TAG: 本地数据库获取
                List photo_list = new ArrayList();

                for (int i = 0; i < photos.length; i++) {
                    photo_list.add(photos[i]);
                }

                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ", photo_list.size());
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ", photo_list);

                // The shared mAdapter loads each tile with Picasso. The adapter is set before the
                // data so the tiles know how to draw.
                groupOneImage.setAdapter(mAdapter);
                groupOneImage.setImagesData(photo_list);

                groupOneName.setText(setSpecifiedTextsColor(session.getName(),searchDv));
                linearLayoutGroupOne.setVisibility(View.VISIBLE);

                // Caches the session's getTo, the group id, that onClick sends to the chat screen.
                GroupOne_id = session.getTo();
                GroupOne_name = session.getName();
                GroupOne_photo = session.getHeadpic();
            }
            if(2<=sessions.size()){
                Session session=sessions.get(1);
                String[] photos = session.getHeadpic().split(",");
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos.length: ", photos.length);
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos: ", photos);

                // TAG: 本地数据库获取
                List photo_list = new ArrayList();

                for (int i = 0; i < photos.length; i++) {
                    photo_list.add(photos[i]);
                }

                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ", photo_list.size());
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ", photo_list);

                groupTwoImage.setAdapter(mAdapter);
                groupTwoImage.setImagesData(photo_list);

                groupTwoName.setText(setSpecifiedTextsColor(session.getName(),searchDv));
                linearLayoutGroupTwo.setVisibility(View.VISIBLE);

                GroupTwo_id = session.getTo();
                GroupTwo_name = session.getName();
                GroupTwo_photo = session.getHeadpic();

            }
            if(3<=sessions.size()){
                Session session=sessions.get(2);
                String[] photos = session.getHeadpic().split(",");
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos.length: ", photos.length);
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photos: ", photos);

                // TAG: 本地数据库获取
                List photo_list = new ArrayList();

                for (int i = 0; i < photos.length; i++) {
                    photo_list.add(photos[i]);
                }

                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ", photo_list.size());
                LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ", photo_list);

                groupThreeImage.setAdapter(mAdapter);
                groupThreeImage.setImagesData(photo_list);

                groupThreeName.setText(setSpecifiedTextsColor(session.getName(),searchDv));
                linearLayoutGroupThree.setVisibility(View.VISIBLE);
                // moreGroup is shown only when a third group exists, since that is the only branch
                // that turns it on.
                moreGroup.setVisibility(View.VISIBLE);

                GroupThree_id = session.getTo();
                GroupThree_name = session.getName();
                GroupThree_photo = session.getHeadpic();
            }
        }
    }

    // 搜索关键字样式处理///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 设置给定的字符串中关键字显示不同的颜色
     */
    private Spanned setSpecifiedTextsColor(
            String text, String specifiedTexts) {
        // Wraps the first occurrence of specifiedTexts in a colored font tag and parses the result
        // with Html.fromHtml. For example, text "Dana" with search "an" becomes "D<font
        // color=#0F7AFF>an</font>a", so only "an" is colored.
        Spanned sp = null;
        String tag_s = "<font color=#0F7AFF>";
        String tag_e = "</font>";
        // Only the first match is colored. A null text skips to the plain branch.
        if (text != null && text.contains(specifiedTexts)) {
            // 查找特殊标记的位置
            int start = text.indexOf(specifiedTexts);
            // 特殊标记的长度
            int specialTextLenght = specifiedTexts.length();
            sp = Html.fromHtml(text.substring(0, start)
                    + tag_s
                    + text.substring(start, start + specialTextLenght)
                    + tag_e
                    + text.substring(start + specialTextLenght,
                    text.length()));
        } else {
            // With no match, the text is still passed through Html.fromHtml so every row returns a
            // Spanned of the same kind.
            sp = Html.fromHtml(text);
        }
        return sp;
    }
// 搜索关键字样式处理///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        // Loads one tile URL with Picasso. It shows the loading drawable while fetching and the
        // no-photo drawable if the load fails.
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String s) {
            Picasso.with(context)
                    .load(s)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.a_no_photo_01165)
                    .into(imageView);
        }

        // Keeps the adapter's default tile view.
        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
    };



    //////////////////////////////////////////////////////////////////////
    // TAG: 显示提示框
    // ------------------------------------------------------------------//

    public void showPopWindowTips(String content, String button) {

        // Builds a full-window tip popup from layout_pop_tips_01202. A null content or button
        // keeps that layout's own text.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_tips_01202, null);

        //控件赋值
        TextView tv_pop_msg_text = (TextView) contentView.findViewById(R.id.tv_pop_msg_text);
        if(content != null){
            tv_pop_msg_text.setText(content);
        }

        TextView tv_pop_msg_sure = (TextView) contentView.findViewById(R.id.tv_pop_msg_sure);
        if(button != null){
            tv_pop_msg_sure.setText(button);
        }

        //关闭窗口
        tv_pop_msg_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowTips.dismiss();
            }
        });

        // A new PopupWindow is created on every call, and popupWindowTips always points to the
        // newest one, which the dismiss listeners act on.
        popupWindowTips = new PopupWindow(contentView);
        popupWindowTips.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowTips.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowTips.setFocusable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup closes it.
        popupWindowTips.setBackgroundDrawable(new BitmapDrawable());
        popupWindowTips.setOutsideTouchable(true);

        // Anchored to the decor view at the bottom-left with an x offset of 252.
        popupWindowTips.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 252, 0);
        // Any touch on the popup content also dismisses it, and the "确定" button does the same
        // through its click listener.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindowTips.isShowing()) {
                    popupWindowTips.dismiss();
                }
                // Returning false lets the touch keep going to the content's child views, so the
                // button can still receive its click.
                return false;
            }
        });

    }
}
