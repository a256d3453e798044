package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.Transpond01168Test.clickRowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class a_ActivityTongyong_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** 我的 → 设置 → 通用. */
    static a_ActivityTongyong_01196 general(String userId, String phone, String password) throws Exception {
        a_ActivityShezhi_01196 settings = a_ActivityShezhi_01196Test.settings(userId, phone, password);
        settings.findViewById(R.id.tongyong).performClick();
        return Jobs.open(a_ActivityTongyong_01196.class);
    }

    private static Session session(String me, String peer) {
        return LitePal.where("is_group = 0 and from = ? and message_id = ?", peer, me).findFirst(Session.class);
    }

    /** Job 25: the history of a chosen conversation is deleted in 本地缓存管理, then all history in 清除信息. */
    @Test
    public void theChosenConversationThenAllHistoryAreDeleted() throws Exception {
        String me = server.addUser("13925000001", "pw", "甲"), b = server.addUser("13925000002", "pw", "乙"),
                c = server.addUser("13925000003", "pw", "丙");
        a_ActivityTongyong_01196 general = general(me, "13925000001", "pw");
        MessageUtil.sendMsgText("给乙的话", b, "乙", Util.HeadImgUrl + "nim_avatar_default.png", "0", me, "甲", "");
        MessageUtil.sendMsgText("给丙的话", c, "丙", "", "0", me, "甲", "");  // a peer without a picture
        Jobs.await(() -> session(me, b) != null && session(me, c) != null);

        general.findViewById(R.id.cache_setting).performClick();
        CacheSetting01218 cache = Jobs.open(CacheSetting01218.class);
        RecyclerView conversations = cache.findViewById(R.id.recyclerView);
        assertEquals(2, conversations.getAdapter().getItemCount());
        clickRowShowing(conversations, "给乙的话");
        cache.findViewById(R.id.sel_del).performClick();
        assertEquals(1, ((RecyclerView) cache.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(session(me, b));
        assertNull(LitePal.where("content = ?", "给乙的话").findFirst(Msg.class));
        assertEquals("给丙的话", session(me, c).getContent());

        general.findViewById(R.id.delete_message).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) general.getFragmentManager().findFragmentByTag("0")).getView().findViewById(R.id.dia_determine).performClick();
        assertNull(session(me, c));
        assertNull(LitePal.where("content = ?", "给丙的话").findFirst(Msg.class));
    }
}
