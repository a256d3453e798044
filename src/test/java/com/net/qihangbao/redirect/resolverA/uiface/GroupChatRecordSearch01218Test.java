package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.send;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.startApp;
import static com.net.qihangbao.redirect.resolverA.uiface.Transpond01168Test.clickRowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupChatRecordSearch01218Test extends ChatServerTest {

    /** A group of A and B where A has said two things; returns the search screen opened from the group's details. */
    static GroupChatRecordSearch01218 searchOfAGroupWithTwoMessages(String a, String b, String phone, String group) throws Exception {
        startApp(a, "甲", phone, "pw-a");
        Intent open = new Intent().putExtra("id", group).putExtra("nickname", "项目群").putExtra("photo", "").putExtra("is_group", "1");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, open).setup().get();
        send(chat, "周五开会");
        send(chat, "午饭吃什么");
        chat.findViewById(R.id.iv_chat_detail).performClick();
        GroupDetailActivity details = Jobs.open(GroupDetailActivity.class);
        details.findViewById(R.id.group_search_row).performClick();
        return Jobs.open(GroupChatRecordSearch01218.class);
    }

    /** Job 24: a keyword finds the group's message, and the result opens the group's chat. */
    @Test
    public void aKeywordFindsTheGroupsMessage() throws Exception {
        String a = server.addUser("13924000001", "pw-a", "甲"), b = server.addUser("13924000002", "pw-b", "乙");
        String group = server.createGroup(a, "项目群", b);
        GroupChatRecordSearch01218 search = searchOfAGroupWithTwoMessages(a, b, "13924000001", group);
        ((EditText) search.findViewById(R.id.group_search_edit_text)).setText("开会");
        RecyclerView found = search.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
        clickRowShowing(found, "周五开会");
        assertEquals(group, Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));
    }

    /** No match hides the list; the calendar lets only days with messages be picked, and a day opens the group's chat. */
    @Test
    public void searchByKeywordAndByDate() throws Exception {
        String a = server.addUser("13924000011", "pw-a", "甲"), b = server.addUser("13924000012", "pw-b", "乙");
        String group = server.createGroup(a, "项目群", b);
        GroupChatRecordSearch01218 search = searchOfAGroupWithTwoMessages(a, b, "13924000011", group);
        EditText keyword = search.findViewById(R.id.group_search_edit_text);
        keyword.setText("开会");
        keyword.setText("周末");
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());

        search.findViewById(R.id.search_group_time).performClick();
        GroupSearchChatRecordByDate01218 byDate = Jobs.open(GroupSearchChatRecordByDate01218.class);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        List<CheckedTextView> todays = days(byDate.findViewById(R.id.materialCalendarView), today, new ArrayList<>());
        List<CheckedTextView> others = days(byDate.findViewById(R.id.materialCalendarView), today == 1 ? 2 : today - 1, new ArrayList<>());
        assertFalse(others.isEmpty());
        for (CheckedTextView day : others) assertFalse(day.isEnabled());
        CheckedTextView pick = null;
        for (CheckedTextView day : todays) {
            Method date = day.getClass().getMethod("getDate");
            date.setAccessible(true);
            Object d = date.invoke(day);
            if (d.toString().contains(Calendar.getInstance().get(Calendar.YEAR) + "-" + Calendar.getInstance().get(Calendar.MONTH) + "-" + today)) pick = day;
        }
        assertTrue(pick.isEnabled());
        pick.performClick();
        assertEquals(group, Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));
    }

    /** A member's record lists what that member said; pictures are listed by month. */
    @Test
    public void searchByMemberAndPictures() throws Exception {
        String a = server.addUser("13924000021", "pw-a", "甲"), b = server.addUser("13924000022", "pw-b", "乙");
        String group = server.createGroup(a, "项目群", b);
        GroupChatRecordSearch01218 search = searchOfAGroupWithTwoMessages(a, b, "13924000021", group);
        search.findViewById(R.id.search_group_mem).performClick();
        GroupSearchGroupMember01218 members = Jobs.open(GroupSearchGroupMember01218.class);
        ListView list = members.findViewById(R.id.lv_contact_list_list);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int mine = Util.userid.equals(((com.net.qihangbao.redirect.resolverA.getset.Member_01168) list.getAdapter().getItem(0)).getUser_id()) ? 0 : 1;
        Jobs.layOut(list);
        assertEquals("甲", ((TextView) list.getChildAt(mine).findViewById(R.id.tv_layout_contactlist_item_nick_name)).getText().toString());
        list.performItemClick(null, mine, mine);
        GroupMemberChatRecord01218 record = Jobs.open(GroupMemberChatRecord01218.class);
        RecyclerView said = record.findViewById(R.id.recyclerView);
        assertEquals(2, said.getAdapter().getItemCount());

        MessageUtil.sendMsgImgGroup(new String[]{Util.HeadImgUrl + "photo.jpg"}, group, "项目群", "", "0", a, "甲", "");  // as the chat sends an uploaded picture
        search.findViewById(R.id.search_group_pic_video).performClick();
        GroupSearchPicADoc01218 pictures = Jobs.open(GroupSearchPicADoc01218.class);
        RecyclerView grid = pictures.findViewById(R.id.recyclerView);
        Jobs.await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());  // the month's header and the picture
    }

    /** The calendar's day cells showing the day number. */
    private static List<CheckedTextView> days(View view, int day, List<CheckedTextView> out) {
        if (view instanceof CheckedTextView && String.valueOf(day).equals(((CheckedTextView) view).getText().toString())) {
            out.add((CheckedTextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) days(((ViewGroup) view).getChildAt(i), day, out);
        }
        return out;
    }
}
