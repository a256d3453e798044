/*
 * Shows a month calendar for one group in which only days that have text chat records stay
 * selectable. On start and on each month change, findMsgByDate builds a "yyyy-MM" prefix, and
 * findMsgByData counts chat_text rows per day with that prefix in the groupmsg table. getMsgDate
 * then pulls out the day numbers, and a PrimeDayDisableDecorator disables every other day. The
 * shared calendar, set from the prefix, gives the day range for that pass. Picking a day shows it
 * in a toast and opens ChatActivity_KF_01196 as a group chat built from the group's first stored
 * message.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 描述:群聊搜索聊天记录的时间筛选
 */
public class GroupSearchChatRecordByDate01218 extends AppCompatActivity implements View.OnClickListener {
    private String groupId;
    /**
     * Holds the year and the zero-based month (Calendar.MONTH). Both are set once in initData and
     * used for the first month prefix.
     */
    private int year, month;
    private Calendar calendar;
    private MaterialCalendarView materialCalendarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_s_c_r_bydata_01218);
        initView();
        initData();
        listenerLogc();
    }

    private void initView() {
        // Passing false means the calendar gets no click listener from this activity.
        materialCalendarView = findAndBind(R.id.materialCalendarView, false);
        findViewById(R.id.title_linear).setOnClickListener(v -> finish());
    }

    private void initData() {
        groupId = getIntent().getStringExtra("GroupId");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);

        // Adds 1 to the zero-based month and left-pads single digits, so month 4 gives the prefix
        // "yyyy-05".
        findMsgByDate(year + "-" + (("" + (month + 1)).length() == 1 ? "0" + (month + 1) : (month + 1) + ""));
    }

    private void listenerLogc() {
        materialCalendarView.setOnMonthChangedListener((widget, date) -> {
            // The CalendarDay month gets the same +1 and zero-padding as in initData, so the toast
            // and the query prefix share one format.
            showToast(date.getYear() + "-" + (String.valueOf(date.getMonth() + 1).length() == 1 ? "0" + (date.getMonth() + 1) : (date.getMonth() + 1)));
            findMsgByDate(date.getYear() + "-" + (String.valueOf(date.getMonth() + 1).length() == 1 ? "0" + (date.getMonth() + 1) : (date.getMonth() + 1)));
        });

        materialCalendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (selected) {
                showToast(date.getYear() + "-" + (String.valueOf(date.getMonth() + 1).length() == 1 ? "0" + (date.getMonth() + 1) : (date.getMonth() + 1)) + "-" + (String.valueOf(date.getDay()).length() == 1 ? "0" + date.getDay() : date.getDay()));
                // This query filters on groupId alone, and the chosen date appears only in the
                // toast. The first row returned supplies the nickname and photo for the group chat.
                List<GroupMsg> groupMsgs = LitePal.where("groupId = ?", String.valueOf(groupId)).find(GroupMsg.class);
                if (!groupMsgs.isEmpty()){
                    GroupMsg groupMsg = groupMsgs.get(0);
                    Intent intent = new Intent(this, ChatActivity_KF_01196.class);
                    intent.putExtra("id", groupId);
                    intent.putExtra("nickname", groupMsg.getGroupNickname());
                    intent.putExtra("photo", groupMsg.getGroupHeadpic());
                    intent.putExtra("is_group", "1");
                    startActivity(intent);
                }
            }
        });
    }

    /*根据 yyyy-mm 查询这个月日期下的聊天记录条数*/
    private void findMsgByDate(String date) {
        List<Map<String, Integer>> maps = findMsgByData(date);
        List<Integer> ints = getMsgDate(maps);
        // The day range comes from the year and month in the date argument.
        calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
        calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // roll changes only the day field and wraps without touching the month. From day 1, a roll
        // of -1 therefore lands on the month's last day, for example 30 in a 30-day month.
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        SparseBooleanArray arrayDates = new SparseBooleanArray();
        // Marks keys 0 through maxDate as false, then true where a day from ints matches.
        // Appending an existing last key overwrites it, so true wins.
        for (int i = 0; i <= maxDate; i++) {
            arrayDates.append(i, false);
            if (!ints.isEmpty()) {
                for (Integer integer : ints) {
                    if (i == integer) arrayDates.append(i, true);
                }
            }
        }
        // The decorator disables every day whose entry is false or absent, leaving only days with
        // records selectable; the previous month's decorator is dropped first.
        runOnUiThread(() -> {
            materialCalendarView.removeDecorators();
            materialCalendarView.addDecorator(new PrimeDayDisableDecorator(arrayDates));
        });
    }

    /*遍历日期*/
    private List<Integer> getMsgDate(List<Map<String, Integer>> maps) {
        List<Integer> integers = new ArrayList<>();
        if (!maps.isEmpty()) {
            for (Map<String, Integer> stringIntegerMap : maps) {
                for (Map.Entry<String, Integer> entry : stringIntegerMap.entrySet()) {
                    // Each map holds one entry keyed by a "yyyy-MM-dd" string, and characters 8
                    // and 9 are the day, so a key ending "-07" yields 7. The break stops after
                    // that single entry.
                    integers.add(Integer.valueOf(entry.getKey().substring(8, 10)));
                    break;
                }
            }
        }
        return integers;
    }

    /*搜索哪天有聊天记录*/
    private List<Map<String, Integer>> findMsgByData(String date) {
        // Groups this group's chat_text rows whose groupdate starts with the prefix by calendar
        // day, counting the rows in each group, with the newest day first.
        Cursor selectRecordsByDate = LitePal.getDatabase().rawQuery("SELECT count(1)" + " count," + "groupdate FROM groupmsg  WHERE groupId = ? AND grouptype = ? AND groupdate LIKE '" + date + "%'GROUP BY strftime('%Y-%m-%d',  groupdate) ORDER BY groupdate DESC", new String[]{groupId, "chat_text"});
        List<Map<String, Integer>> maps = new ArrayList<>();
        while (selectRecordsByDate.moveToNext()) {
            Map<String, Integer> staticData = new HashMap<>();
            int date_index = selectRecordsByDate.getColumnIndex("groupdate");
            int count_index = selectRecordsByDate.getColumnIndex("count");
            // The key is the first 10 characters of groupdate, which is the day part. The value is
            // that day's count, which getMsgDate does not read.
            staticData.put(selectRecordsByDate.getString(date_index).substring(0, 10), selectRecordsByDate.getInt(count_index));
            maps.add(staticData);
        }
        selectRecordsByDate.close();
        return maps;
    }

    /**
     * Casts to the caller's view type without a check. When is is true and the view exists, this
     * activity's onClick becomes its listener.
     */
    private <T extends View> T findAndBind(int viewId, boolean is) {
        View viewById = findViewById(viewId);
        if (is && viewById != null) viewById.setOnClickListener(this);
        return (T) viewById;
    }

    /**
     * 禁用每个月某几天
     */
    private static class PrimeDayDisableDecorator implements DayViewDecorator {
        private SparseBooleanArray array;

        PrimeDayDisableDecorator(SparseBooleanArray array) {
            this.array = array;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Returns true for days with no mark, so those are the days decorate disables.
            // SparseBooleanArray.get returns false for missing keys.
            return !array.get(day.getDay());
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);//true表示禁用此月某几天
        }
    }

    /**
     * Starts the calendar for the given group id, stored under the "GroupId" extra that initData
     * reads.
     */
    public static void openActivity(Context context, String id) {
        Intent intent = new Intent(context, GroupSearchChatRecordByDate01218.class);
        intent.putExtra("GroupId", id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
