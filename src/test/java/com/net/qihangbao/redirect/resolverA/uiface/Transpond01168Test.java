package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.chat;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.send;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.startApp;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Transpond01168Test extends ChatServerTest {

    /** Binds the list's rows one by one and clicks the first that shows the text. */
    static void clickRowShowing(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (shows(row.itemView, text)) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Binds the list's row at the position and clicks it. */
    static void clickRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Job 20: two messages of a chat, picked by a long press on one, go to another conversation as one merged record. */
    @Test
    public void twoMessagesAreForwardedAsAMergedRecord() throws Exception {
        String a = server.addUser("13920000001", "pw-a", "甲"), b = server.addUser("13920000002", "pw-b", "乙"),
                c = server.addUser("13920000003", "pw-c", "丙");
        startApp(a, "甲", "13920000001", "pw-a");
        send(chat(c, "丙").get(), "在吗");  // an earlier conversation with 丙
        ChatActivity_KF_01196 chat = chat(b, "乙").get();
        send(chat, "明天开会");
        send(chat, "九点");
        ListView rows = chat.findViewById(R.id.lv_chat);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.chatto_content).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(menu).clickOnItem(2);  // 复制, 收藏, 转发
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        pick.getListView().performItemClick(null, 0, 0);  // the message pressed is ticked; tick the one before it
        pick.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();  // 合并转发

        Transpond01168 transpond = Jobs.open(Transpond01168.class);
        clickRowShowing(transpond.findViewById(R.id.recyclerView), "丙");
        ShadowLooper.idleMainLooper();
        View dialog = ((DialogFragment) transpond.getFragmentManager().findFragmentByTag("0")).getView();
        assertEquals("[合并转发]共2条信息", ((TextView) dialog.findViewById(R.id.send_content_text)).getText().toString());
        dialog.findViewById(R.id.send_send).performClick();

        Msg record = LitePal.where("fromUser = ? and toUser = ? and type = 'chat_record'", c, a).findFirst(Msg.class);
        assertEquals("甲：明天开会\n甲：九点", record.getContent());
        Jobs.await(() -> server.xmppKeeps(c));
    }
}
