package com.net.qihangbao.redirect.resolverA.interface4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SessionAdapterTest {

    private static final SimpleDateFormat STORED = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static Session session(String time, int unread, String isGroup, String isAit) {
        Session s = new Session();
        s.setName("会话");
        s.setContent("最后一句");
        s.setTime(time);
        s.setUserUnread(unread);
        s.setIs_group(isGroup);
        s.setIsAit(isAit);
        return s;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A row's time: HH:mm today, 昨天HH:mm for yesterday within a day, month and day when older; then its unread badge and @-mention. */
    @Test
    public void aRowShowsWhenUnreadAndMention() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(screen);
        long now = System.currentTimeMillis();
        Calendar yesterday = Calendar.getInstance();
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.add(Calendar.HOUR_OF_DAY, -1);  // 23:00 the day before
        SessionAdapter adapter = new SessionAdapter(screen, new ArrayList<>(Arrays.asList(
                session(STORED.format(new Date(now - 5 * 60000)), 0, "0", "0"),
                session(STORED.format(yesterday.getTime()), 5, "0", "0"),
                session("2024-01-05 08:30:00", 120, "1", "1"),
                session("", 0, "1", "0"))), screen, parent);

        View recent = adapter.getView(0, null, parent);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now - 5 * 60000)), text(recent, R.id.tv_time));
        assertEquals(View.GONE, recent.findViewById(R.id.tv_noread).getVisibility());
        View dayBefore = adapter.getView(1, null, parent);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 1 && hour < 23) assertEquals("昨天23:00", text(dayBefore, R.id.tv_time));  // otherwise not "yesterday within a day"
        assertEquals("5", text(dayBefore, R.id.tv_noread));
        View old = adapter.getView(2, null, parent);
        assertEquals("1月5日08:30", text(old, R.id.tv_time));
        assertEquals("99+", text(old, R.id.tv_noread));
        assertEquals("[有人@我]最后一句", text(old, R.id.content));
        assertEquals("", text(adapter.getView(3, null, parent), R.id.tv_time));
    }
}
