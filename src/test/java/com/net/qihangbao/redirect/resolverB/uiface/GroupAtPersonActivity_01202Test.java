package com.net.qihangbao.redirect.resolverB.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 55: the owner removes a member found by a search; a member picks someone to @mention in the group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupAtPersonActivity_01202Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    private static void pick(GroupAtPersonActivity_01202 picker, String userId) throws Exception {
        ListView list = picker.findViewById(R.id.dis_friendlistview);
        Jobs.await(() -> list.getAdapter() != null);
        Jobs.layOut(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            User user = (User) list.getAdapter().getItem(i);
            if (!userId.equals(user.getId())) continue;
            TextView name = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.dis_friendname);
            assertEquals(user.getUserName(), name.getText().toString());
            list.performItemClick(null, i, i);
        }
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        String[] ids = group("13800005501", 2);
        signIn(ids[0], "13800005501");
        GroupDetailActivity detail = openDetail(ids[3]);
        detail.findViewById(R.id.group_del_member).performClick();
        GroupAtPersonActivity_01202 picker = next(detail, GroupAtPersonActivity_01202.class);
        // a search narrows the list to member2, who then stands first in it, where member1 was
        ListView list = picker.findViewById(R.id.dis_friendlistview);
        Jobs.await(() -> list.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.edit_sousuo)).setText("member2");
        Jobs.await(() -> list.getAdapter().getCount() == 1);
        pick(picker, ids[2]);
        picker.findViewById(R.id.mHeadRightText).performClick();

        Jobs.await(picker::isFinishing);
        String left = new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{"", ids[3]});
        assertTrue(left, !left.contains("\"" + ids[2] + "\"") && left.contains("\"" + ids[1] + "\""));
    }

    @Test
    public void typingAtInTheGroupChatPicksAMemberToMention() throws Exception {
        String[] ids = group("13800005511", 2);
        signIn(ids[1], phone("13800005511", 1));
        Intent toChat = new Intent().putExtra("id", ids[3]).putExtra("nickname", "group").putExtra("photo", "").putExtra("is_group", "1");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("@");
        GroupAtPersonActivity_01202 picker = next(chat, GroupAtPersonActivity_01202.class);
        pick(picker, ids[2]);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals(ids[2] + " ", Shadows.shadowOf(picker).getResultIntent().getStringExtra(GroupAtPersonActivity_01202.KEY_UID));
        assertEquals("@member2 ", Shadows.shadowOf(picker).getResultIntent().getStringExtra(GroupAtPersonActivity_01202.KEY_NAME));
    }
}
