package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchImpl01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** The main screen's search, opened from the conversation list, once my friends are loaded. */
    private static HomeSearchImpl01218 search(String me, String phone, int friends) throws Exception {
        Jobs.signIn(me, "甲", phone, "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.ll_search).performClick();
        HomeSearchImpl01218 search = Jobs.open(HomeSearchImpl01218.class);
        Jobs.await(() -> search.list.size() == friends);
        return search;
    }

    private static void type(HomeSearchImpl01218 search, String text) {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(text);
    }

    private static String tip(HomeSearchImpl01218 search) {
        return ((TextView) search.popupWindowTips.getContentView().findViewById(R.id.tv_pop_msg_text)).getText().toString();
    }

    /** Job 28: a user found by phone number opens their details. */
    @Test
    public void aUserFoundByPhoneOpensTheirDetails() throws Exception {
        String me = server.addUser("13928000001", "pw", "甲"), other = server.addUser("13928000002", "pw", "乙");
        HomeSearchImpl01218 search = search(me, "13928000001", 0);
        type(search, "13928000002");
        assertEquals(View.VISIBLE, search.findViewById(R.id.viAndGone).getVisibility());
        search.findViewById(R.id.internetSearchLinearLayout).performClick();
        assertEquals(other, Jobs.started(His_Details_01165.class).getStringExtra("friends_id"));
    }

    /** By account ID too; nothing found or myself says 该用户不存在; names find my friends and my groups. */
    @Test
    public void searchByIdByNameAndNothingFound() throws Exception {
        String me = server.addUser("13928000011", "pw", "甲"), friend = server.addUser("13928000012", "pw", "张三"),
                stranger = server.addUser("13928000013", "pw", "李四");
        Jobs.befriend(me, friend);
        String group = server.createGroup(me, "项目群", friend);
        MessageUtil.sendMsgTextGroup("大家好", group, "项目群", Util.HeadImgUrl + "group.png", "0", me, "甲", "");
        Jobs.await(() -> LitePal.where("is_group = 1 and to = ?", group).findFirst(Session.class) != null);
        HomeSearchImpl01218 search = search(me, "13928000011", 1);

        type(search, "qhb" + stranger);
        search.findViewById(R.id.ll_search).performClick();
        assertEquals(stranger, Jobs.started(His_Details_01165.class).getStringExtra("friends_id"));
        type(search, "qhb99999");
        search.findViewById(R.id.ll_search).performClick();
        Jobs.await(() -> search.popupWindowTips != null && search.popupWindowTips.isShowing());
        assertEquals("该用户不存在", tip(search));
        search.popupWindowTips.dismiss();
        type(search, "qhb" + me);
        search.findViewById(R.id.ll_search).performClick();
        Jobs.await(() -> search.popupWindowTips.isShowing());
        assertEquals("该用户不存在", tip(search));

        type(search, "张");
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutContactOne).getVisibility());
        search.findViewById(R.id.linearLayoutContactOne).performClick();
        assertEquals(friend, Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));
        type(search, "项目");
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutGroupOne).getVisibility());
        search.findViewById(R.id.linearLayoutGroupOne).performClick();
        assertEquals(group, Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));
    }
}
