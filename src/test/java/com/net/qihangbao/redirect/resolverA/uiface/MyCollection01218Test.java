package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Jobs 95, 96: my collections (Me tab → 收藏): list, view, forward; and saving a chat message into them. */
@RunWith(RobolectricTestRunner.class)
public class MyCollection01218Test {

    private static String signIn(String phone, String nickname) {
        String me = StandInServer.shared().addUser(phone, "pw", nickname);
        Jobs.signIn(me, nickname, phone, "pw");
        PreferenceUtils.setUserId(me);
        return me;
    }

    /** Starts the screen the last one started, its extras copied as the system does (through a Parcel). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listViewAndForwardMyCollection() throws Exception {
        String me = signIn("13800000095", "收藏者");
        String friend = StandInServer.shared().addUser("13800000295", "pw", "老友");
        CollectionInfo saved = new CollectionInfo();                        // kept on this phone earlier
        saved.setCollection_type(0);
        saved.setCollection_time(new Date());
        saved.setContent("明天九点开会");
        saved.setUser_id(me);
        saved.setBe_from_user_name("老友");
        saved.setBe_from_user_photo("");
        saved.save();
        Session chat = new Session();                                       // a conversation with the friend
        chat.setFrom(friend);
        chat.setTo(me);
        chat.setMessage_id(me);
        chat.setIs_group("0");
        chat.setName("老友");
        chat.setHeadpic(Util.HeadImgUrl + "nim_avatar_default.png");
        chat.setTime("2024-01-01 10:00:00");
        chat.setStick("0");
        chat.save();

        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_Wode_01196) f.getView().findViewById(R.id.shoucang).performClick();
        }
        MyCollection01218 list = next(main, MyCollection01218.class);
        assertEquals("明天九点开会", text(row(list, 0), R.id.usr_content));

        row(list, 0).performClick();
        CollectionDetails01218 detail = next(list, CollectionDetails01218.class);
        assertEquals("明天九点开会", text(detail.getWindow().getDecorView(), R.id.usr_content_text));
        assertEquals("老友", text(detail.getWindow().getDecorView(), R.id.usr_name));

        row(list, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) list.getFragmentManager().findFragmentByTag("0");
        menu.getView().findViewById(R.id.my_collection_send).performClick();   // 发送给朋友
        CollectionForwardSelected01218 pick = next(list, CollectionForwardSelected01218.class);
        assertEquals("老友", text(row(pick, 0), R.id.user_name));
        row(pick, 0).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) pick.getFragmentManager().findFragmentByTag("0");
        confirm.getView().findViewById(R.id.send_send).performClick();
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        Msg sent = LitePal.where("fromUser = ? and toUser = ? and isComing = 1", friend, me).findFirst(Msg.class);   // the chat's own row
        assertEquals("明天九点开会", sent.getContent());
    }

    @Test
    public void saveAChatMessageToMyCollection() throws Exception {
        String me = signIn("13800000096", "我");
        String friend = StandInServer.shared().addUser("13800000296", "pw", "朋友");
        Msg received = new Msg();                                           // a message that came in
        received.setFromUser(friend);
        received.setToUser(me);
        received.setType("chat_text");
        received.setContent("记得带伞");
        received.setIsComing(0);
        received.setDate("2024-01-01 10:00:00");
        received.setIsReaded("1");
        received.save();
        Msg mine = new Msg();                                               // my reply, kept as the app keeps its own (peer in fromUser)
        mine.setFromUser(friend);
        mine.setToUser(me);
        mine.setType("chat_text");
        mine.setContent("好的");
        mine.setIsComing(1);
        mine.setDate("2024-01-01 10:01:00");
        mine.setIsReaded("1");
        mine.save();

        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, new Intent()
                .putExtra("id", friend).putExtra("nickname", "朋友").putExtra("photo", "").putExtra("is_group", "0")).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        View bubble = messages.getAdapter().getView(0, null, messages);
        bubble.findViewById(R.id.chatfrom_content).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("收藏", menu.getItems()[1].toString());
        menu.clickOnItem(1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        MyCollection01218 list = Robolectric.buildActivity(MyCollection01218.class).setup().get();
        assertEquals("记得带伞", text(row(list, 0), R.id.usr_content));
        assertEquals("朋友", text(row(list, 0), R.id.usr_username));
        assertNotNull(LitePal.where("user_id = ? and collection_type = 0", me).findFirst(CollectionInfo.class));

        messages.getAdapter().getView(1, null, messages).findViewById(R.id.chatto_content).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);  // 收藏 my own message: I am its sender
        assertEquals(me, LitePal.where("user_id = ? and content = ?", me, "好的").findFirst(CollectionInfo.class).getBe_from_user());
    }
}
