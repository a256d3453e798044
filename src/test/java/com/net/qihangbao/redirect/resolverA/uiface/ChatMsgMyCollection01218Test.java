package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.net.qihangbao.redirect.resolverC.uiface.CollectionInfoActivity;
import com.net.qihangbao.redirect.resolverC.uiface.CollectionListActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/** Job 97: send a saved item into the current chat (chat → 更多 → 收藏); its duplicate list screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgMyCollection01218Test {

    @Test
    public void sendASavedItemIntoTheChat() throws Exception {
        String me = StandInServer.shared().addUser("13800000097", "pw", "发送者");
        String friend = StandInServer.shared().addUser("13800000297", "pw", "收件人");
        Jobs.signIn(me, "发送者", "13800000097", "pw");
        PreferenceUtils.setUserId(me);
        CollectionInfo saved = new CollectionInfo();                        // kept on this phone earlier
        saved.setCollection_type(0);
        saved.setCollection_time(new Date());
        saved.setContent("地址：人民路1号");
        saved.setUser_id(me);
        saved.setBe_from_user_name("发送者");
        saved.save();

        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, new Intent()
                .putExtra("id", friend).putExtra("nickname", "收件人").putExtra("photo", "").putExtra("is_group", "0")).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        assertEquals(0, messages.getAdapter().getCount());
        chat.findViewById(R.id.tv_more_collection).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatMsgMyCollection01218.class.getName(), next.getComponent().getClassName());
        ChatMsgMyCollection01218 pick = Robolectric.buildActivity(ChatMsgMyCollection01218.class, next).setup().get();

        RecyclerView list = pick.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("地址：人民路1号", ((TextView) row.findViewById(R.id.usr_content)).getText().toString());
        row.performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) pick.getFragmentManager().findFragmentByTag("23")).getView().findViewById(R.id.my_collection_enter).performClick();
        Jobs.await(pick::isFinishing);

        Jobs.await(() -> messages.getAdapter().getCount() == 1);             // the chat shows what was sent
        Msg sent = LitePal.where("fromUser = ? and toUser = ? and isComing = 1", friend, me).findFirst(Msg.class);
        assertEquals("地址：人民路1号", sent.getContent());
    }

    /** The duplicate pair nothing starts in the tree: CollectionListActivity (not forwarding) → CollectionInfoActivity. */
    @Test
    public void duplicateListOpensItsDetail() throws Exception {
        String me = StandInServer.shared().addUser("13800000397", "pw", "旧列表");
        Jobs.signIn(me, "旧列表", "13800000397", "pw");
        CollectionInfo saved = new CollectionInfo();
        saved.setCollection_type(0);
        saved.setCollection_time(new Date());
        saved.setContent("一条收藏");
        saved.setUser_id(me);
        saved.setBe_from_user_name("旧列表");
        saved.save();
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class,
                new Intent().putExtra("showtype", 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_collection_list);
        Jobs.await(() -> rows.getAdapter() != null);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("一条收藏", ((TextView) row.findViewById(R.id.collection_text)).getText().toString());
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        CollectionInfoActivity detail = Robolectric.buildActivity(CollectionInfoActivity.class, next).setup().get();
        assertEquals("一条收藏", ((TextView) detail.findViewById(R.id.tv_collection_content)).getText().toString());
    }
}
