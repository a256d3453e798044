package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMyWaySetting01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 41: 隐私 → 添加我的方式: turning off "by phone" stops others finding me by my number. */
    @Test
    public void turnOffBeingFoundByPhone() throws Exception {
        Jobs.signIn(server.addUser("13910304101", "pw", "四一"), "四一", "13910304101", "pw");
        OkHttp http = new OkHttp();
        String[] byMyPhone = {"13910304101"};
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(http.requestPostBySyn("xl?p0=A-user-search&p1=searchAddFriend", byMyPhone)).size());
        a_ActivityYinsi_01196 privacy = Robolectric.buildActivity(a_ActivityYinsi_01196.class).setup().get();
        privacy.findViewById(R.id.add_search_me).performClick();
        AddMyWaySetting01218 ways = Jobs.open(AddMyWaySetting01218.class);
        Switch byPhone = ways.findViewById(R.id.way_phone);
        Jobs.await(byPhone::isChecked);
        byPhone.performClick();
        Jobs.await(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", http.requestPostBySyn("xl?p0=A-user-search&p1=searchAddFriend", byMyPhone));
    }
}
