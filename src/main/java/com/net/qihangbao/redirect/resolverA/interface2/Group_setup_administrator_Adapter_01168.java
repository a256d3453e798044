/*
 * Shows a group's administrators as list rows with a nickname, an avatar and a remove control,
 * where the remove control is hidden when Util.stu is "0". Tapping remove opens a centered
 * confirmation popup. Confirming starts a background "deleteManagement" request with the group id
 * and that member's user id, and the request reports back through the Handler passed to the
 * constructor. While the popup is open the host window is dimmed, and its dismiss listener
 * restores it. The Context must be an Activity, because the popup code casts it to one to reach
 * the window.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//群设置-管理员列表
public class Group_setup_administrator_Adapter_01168 extends BaseAdapter {
    /**
     * Used for inflating and system services, and cast to Activity in showPopupspWindow1 to dim
     * and restore the window.
     */
    private Context context;
    private List<String> list1;
    private List<Member_01168> list;
    private PopupWindow mPopWindow;
    private DisplayImageOptions options;
    private Intent intent;
    private ListView listview;
    /**
     * One holder slot shared by all getView calls; each call overwrites it with the current row's
     * holder before touching any view.
     */
    private HolderView holderView = null;
    /**
     * Handed to UserThread_01168 so the outcome of a removal request reaches the caller.
     */
    private Handler handler;
    /**
     * Sent as the first element of the removal request's parameter array.
     */
    private String group_id = "",s_photo;
    /**
     * Rows are read from the given list by position at bind time and again at click time.
     */
    public Group_setup_administrator_Adapter_01168(Context c, List<Member_01168> list, Handler handler,String group_id) {
        this.context = c;
        this.list = list;
        this.handler = handler;
        this.group_id = group_id;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup viewGroup) {
        // With no recycled row, a fresh row is inflated and its views cached in a holder stored as
        // the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_setup_administrator_item_01168, null);
            holderView.friendname = (TextView) convertView.findViewById(R.id.friendname);
            holderView.text_remove = (TextView) convertView.findViewById(R.id.text_remove);
            holderView.frienduri = (SelectableRoundedImageView) convertView.findViewById(R.id.frienduri);
            holderView.frienditem = (LinearLayout) convertView.findViewById(R.id.frienditem);
            convertView.setTag(holderView);
        } else {
            // A recycled row is reused only if its tag is this adapter's holder; any other view is
            // discarded and a new row inflated in its place.
            if (convertView.getTag() instanceof HolderView) {
                holderView = (HolderView) convertView.getTag();
            } else {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.group_setup_administrator_item_01168, null);
                holderView.friendname = (TextView) convertView.findViewById(R.id.friendname);
                holderView.text_remove = (TextView) convertView.findViewById(R.id.text_remove);
                holderView.frienduri = (SelectableRoundedImageView) convertView.findViewById(R.id.frienduri);
                holderView.frienditem = (LinearLayout) convertView.findViewById(R.id.frienditem);

                convertView.setTag(holderView);
            }
        }

        // Both branches set visibility because a recycled row keeps whatever state it had for its
        // previous position.
        if("0".equals(Util.stu)){
            holderView.text_remove.setVisibility(View.GONE);
        }else{
            holderView.text_remove.setVisibility(View.VISIBLE);
        }
        // The entry at position 0 is still counted by getCount, but its item layout is hidden;
        // with 3 entries, 2 rows show content.
        if(position == 0){
            holderView.frienditem.setVisibility(View.GONE);
        }else{
            holderView.frienditem.setVisibility(View.VISIBLE);
        }

        // toString is called on the nickname, so every member must have a non-null nickname.
        holderView.friendname.setText(list.get(position).getNickname().toString());
        LogDetect.send(LogDetect.DataType.specialType, "01165------群管理列表---头像:", list.get(position).getPhoto());
        if(list.get(position).getPhoto().contains("http://") || list.get(position).getPhoto().contains("https://")){
            ImageLoader.getInstance().displayImage(list.get(position).getPhoto(), holderView.frienduri, options);
        }else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl + list.get(position).getPhoto(), holderView.frienduri, options);

        }
        // The row view is captured so the click handler can pass it as the popup's anchor.
        final View itemView = convertView;
        holderView.text_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member's id and name are read from the list when the click happens, using
                // the position bound when the row was drawn.
                showPopupspWindow1(itemView, list.get(position).getUser_id().toString(), list.get(position).getNickname().toString());
            }
        });
        return convertView;
    }
    class HolderView {
        private TextView friendname;//成员姓名
        private SelectableRoundedImageView frienduri;//成员头像
        private LinearLayout frienditem;
        private TextView text_remove;
    }
    //截取字符串，变数组
    private List<String> subStringList(String str) {
        List<String> aList = new ArrayList<String>();
        while (true) {
            int index = str.indexOf(",");
            if (index == -1) {
                aList.add(str.toString().trim());
                break;
            } else {
                aList.add(str.substring(0, index));
                str = str.substring(index + 1).toString().trim();
            }
        }
        return aList;
    }
    /**
     * Builds and shows the confirmation popup; the anchor view only supplies the window that the
     * popup is attached to.
     */
    public void showPopupspWindow1(View view, final String target_id, String name) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LogDetect.send(LogDetect.DataType.specialType,"取消管理员：","弹出框布局开始");
        View popUpView = layoutInflater.inflate(R.layout.xianliao_tanchu4_01168, null);
        TextView text_neirong = (TextView) popUpView.findViewById(R.id.text_neirong);
        // The member's name is quoted in the prompt so the user can see who loses the role.
        text_neirong.setText("确认取消“" + name + "”的管理员身份？");
        LogDetect.send(LogDetect.DataType.specialType,"管理员名称：",name);
        TextView tv_ok = (TextView) popUpView.findViewById(R.id.queding);//确认取消管理员
        TextView quxiao = (TextView) popUpView.findViewById(R.id.quxiao);//关闭弹框
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only dismisses; the dismiss listener set below undoes the dimming.
                mPopWindow.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the request starts, so the window is restored
                // whether or not the request succeeds.
                mPopWindow.dismiss();
                // The order matters to the request: group id first, then the target user id.
                String[] paramarray = {group_id,target_id};
                UserThread_01168 userThread = new UserThread_01168("deleteManagement", paramarray,handler);
                // The network call runs on a new thread so the UI thread is not blocked; its
                // result returns via the handler.
                new Thread(userThread.runnable).start();
            }
        });
        // A focusable popup takes key events, so the back key can close it.
        mPopWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Alpha 0.4 dims the whole activity window behind the popup until onDismiss resets it to
        // 1.
        lp.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(lp);
        // Giving the popup a background lets a touch outside it dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取xoff
        int xpos = wm.getDefaultDisplay().getWidth() / 2 - mPopWindow.getWidth() / 2;
        // Centered in the anchor's window with no offset.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Registered after showing; cancel, confirm and outside-touch dismissals all pass through
        // this listener.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变化
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                // Full opacity plus clearing FLAG_DIM_BEHIND returns the window to its normal
                // look.
                lp.alpha = 1f;
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

}
