/*
 * Contacts screen that reads phone numbers and display names from the device's contacts provider,
 * tags each entry with an uppercase pinyin initial, sorts the entries and shows them in a ListView
 * with a letter side bar for jumping. onCreate requests the contacts permissions and loads
 * contacts straight away if READ_CONTACTS is already granted, then builds the list. When the
 * permission result comes back with READ_CONTACTS granted, the list is cleared, reloaded and
 * rebuilt. The adapter receives requestHandler, and a message with what 210 replaces sortModels
 * with the list it carries.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.SortModel_01168;
import com.net.qihangbao.redirect.resolverA.interface2.InviteAdapter_01168;
import com.net.qihangbao.redirect.resolverA.util.CharacterParser;
import com.net.qihangbao.redirect.resolverA.util.PinyinComparator;
import com.net.qihangbao.redirect.resolverA.util.SideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*******************************************************************
 * @Description: 通讯录界面
 *******************************************************************/
@SuppressLint("ShowToast")
public class MyContacts_01168 extends Activity implements View.OnClickListener {
    private ImageView bt_back;

    private RelativeLayout wx;
    private RelativeLayout pyq;
    private RelativeLayout qq;
    private PopupWindow popupWindow;
    private Intent intent;
    private RelativeLayout rl;
    private LinearLayout return_linear;

    /******************** 自定义通讯录 ********************/
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private InviteAdapter_01168 adapter;
    private CharacterParser characterParser;
    /**
     * All loaded contacts: getPhoneContacts fills this list, then initListView tags and sorts it
     * in place.
     */
    private List<SortModel_01168> SourceDateList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    private Button send_invite;
    private EditText sousuo;

    private DisplayImageOptions options;
    private SortModel_01168 sortModel = new SortModel_01168();
    private StringBuffer stringBuffer;
    private StringBuffer secondStringBuffer;
    /**
     * Replaced by the list carried in a 210 message on requestHandler.
     */
    private List<SortModel_01168> sortModels = new ArrayList<>();
    private List<SortModel_01168> sortModelList;

    // 获取联系人的名字，电话号码
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};
    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME = 0;
    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER = 1;
    /**
     * 联系人ID
     **/
    private static final int PHONES_CONTACT_ID = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_contacts_01168);

        // 配置图片
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.ic_launcher).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        get_permissions();
        // Contacts are loaded here only if READ_CONTACTS is already granted. Otherwise the list is
        // built empty, and onRequestPermissionsResult reloads it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            getPhoneContacts();
        }
        initListView();


    }

    private void initView() {

        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        rl = findViewById(R.id.rl);

    }

    /****************** 自定义通讯录 ******************/
    private void initListView() {

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.fwc);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // filledList tags entries in place and returns the same list, so this reassignment keeps
        // the object that the adapter then receives.
        if (SourceDateList != null) {
            SourceDateList = filledList(SourceDateList);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new InviteAdapter_01168(this, SourceDateList, requestHandler);
            sortListView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "未找到联系人", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives messages from the adapter: a message with what 210 carries a contact list in obj
     * that replaces sortModels. Returning false lets the message go on to the Handler's own
     * handleMessage.
     */
    private Handler requestHandler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 210) {
                sortModels = (ArrayList<SortModel_01168>) msg.obj;
            }
            return false;
        }
    });

    @SuppressLint("DefaultLocale")
    private List<SortModel_01168> filledList(List<SortModel_01168> date) {
        // Each entry's sortLetters is the first character of its name's pinyin, uppercased. For
        // example, pinyin beginning with "z" gives "Z", while pinyin that is empty, blank or
        // starts with a digit gives "#".
        for (int i = 0; i < date.size(); i++) {
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getUser_name());
            if (!pinyin.isEmpty() && pinyin.toString().trim().length() != 0) {
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    date.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    date.get(i).setSortLetters("#");
                }
            } else {
                date.get(i).setSortLetters("#");
            }
        }
        return date;
    }

    @Override
    public void onClick(View v) {

        // Only the return row has this activity set as its click listener.
        switch (v.getId()) {

            case R.id.return_linear:
                finish();
                break;

        }

    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {
        // Queries every phone-number row in the contacts provider with no selection and no sort
        // order, so a contact with several numbers yields one entry per number.
        ContentResolver resolver = this.getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                SortModel_01168 model = new SortModel_01168();
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME);

                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID);

                // The name is copied only when the provider returns one, and the number is stored
                // through setFriend_photo, which is the field the search filter matches numbers
                // against.
                if (contactName != null) {
                    model.setUser_name(contactName);
                }
                if (phoneNumber != null) {
                    model.setFriend_photo(phoneNumber);
                }
                SourceDateList.add(model);

            }

            // The cursor is closed after all rows are read.
            phoneCursor.close();
        }
    }

    /**
     * All three are requested together as one group whenever any of them is missing.
     */
    private String[] permissions = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS};

    private void get_permissions() {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < 23)
            return;
        for (String str : permissions) {
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested at the first missing permission, and the break
                // stops repeat requests. The code 321 is matched again in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, 321);//自定义的code
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 321) {
            int sdkVersion = Build.VERSION.SDK_INT;
            // Only READ_CONTACTS decides the reload, whatever the other two results are. The list
            // is cleared first so contacts are not added twice, then tagged, sorted and given a
            // new adapter.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                SourceDateList.clear();
                getPhoneContacts();
                initListView();
            }
        }
    }

    /**
     * Filters on each text change: a non-empty query keeps entries whose name or number contains
     * it, so "138" matches any number containing 138, and an empty query restores the full list. A
     * new adapter is set each time instead of updating the old one.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            List<SortModel_01168> filterList = new ArrayList<SortModel_01168>();
            if (s.length() != 0) {
                int index = SourceDateList.size();
                for (int i = 0; i < index; i++) {
                    if (SourceDateList.get(i).getUser_name().contains(s) || SourceDateList.get(i).getFriend_photo().contains(s)) {
                        filterList.add(SourceDateList.get(i));
                    }
                }
                adapter = new InviteAdapter_01168(MyContacts_01168.this, filterList, requestHandler);
                sortListView.setAdapter(adapter);
            } else {
                adapter = new InviteAdapter_01168(MyContacts_01168.this, SourceDateList, requestHandler);
                sortListView.setAdapter(adapter);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };
}
