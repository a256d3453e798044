/*
 * Feeds a ListView of Member_01168 rows, each drawn either as a message row or as a blank spacer
 * row, as chosen by the item's own getViewType. getView inflates a layout only when no recycled
 * view is passed, keeps the child views in a ViewHolder stored as the view's tag, and then fills
 * message rows with nickname, tip text, time, unread badge and an avatar loaded through Universal
 * Image Loader. getPositionForSection maps a letter to the first matching row, and setList swaps
 * the backing list.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.ExpressionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SortAdapter extends BaseAdapter {
    /**
     * Row type codes returned by Member_01168.getViewType; they must stay within 0 to 3 because
     * getViewTypeCount reports four types.
     */
    public static final int VALUE_BLANK           = 0;
    public static final int VALUE_MESSAGE         = 1;
    public static final int VALUE_MAIL_HEAD       = 2;
    public static final int VALUE_MAIL_ITEM       = 3;
    public static final int HANDLER_CODE          = 0x64;
    private List<Member_01168> list = null;
    private Context mContext;
    private String mode = "haoyou";
    private Handler mHandler;
    private Handler requestHandler;
    private PopupWindow mPopWindow;
    DisplayImageOptions options;
    public SortAdapter(Context mContext, List<Member_01168> list, String mode, Handler h) {
        this.mContext = mContext;
        this.list = list;
        this.requestHandler = h;
        this.mode = mode;
        // One option set, built once here and shared by every avatar load in getView.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0))//是否图片加载好后渐入的动画时间
                .build();//构建完成
    }

    public int getCount() {
        return this.list.size();
    }

    public Member_01168 getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView hands back only views from rows of the same view type, since it keeps a scrap pile
     * per getItemViewType value, so the tag can be cast to ViewHolder without checking which
     * layout it holds.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        final int type = getItemViewType(position);
        Member_01168 member_01168 = list.get(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            switch (type) {
                case VALUE_MAIL_HEAD:
                    break;
                case VALUE_MESSAGE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.xiaoxi_listview_01150, null);
                    viewHolder.touxiang = ((ImageView) view.findViewById(R.id.touxiang));
                    viewHolder.title = ((TextView) view.findViewById(R.id.title));
                    viewHolder.time = ((TextView) view.findViewById(R.id.tv_xiaoxi_message_time));
                    viewHolder.nicheng = ((TextView) view.findViewById(R.id.nicheng));
                    viewHolder.ll_hufen = (LinearLayout) view.findViewById(R.id.ll_xiaoxi_hufen);
                    viewHolder.tv_msg_count = (TextView) view.findViewById(R.id.tv_msg_count);
                    viewHolder.zong = (RelativeLayout) view.findViewById(R.id.zong);
                    break;
                case VALUE_MAIL_ITEM:
                    break;
                case VALUE_BLANK:
                    view = LayoutInflater.from(mContext).inflate(R.layout.xiaoxi_listview_blank_01202, null);
                    break;
            }
            // Blank rows also get a ViewHolder, whose fields stay null; only message rows read the
            // fields below.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (type == VALUE_MESSAGE) {
            String catalog = list.get(position).getFirstLetter();
            viewHolder.nicheng.setText(list.get(position).getNickname());
            String tv_txt=list.get(position).getTips();
            // The tip text goes through ExpressionUtil.prase, and the returned span, not the raw
            // string, becomes the title.
            SpannableStringBuilder sb = ExpressionUtil.prase(mContext,viewHolder.title, tv_txt);
            viewHolder.title.setText(sb);
            String time = Util.fomatTimeRi(list.get(position).getTime(), "yyyy-MM-dd HH:mm:ss");
            viewHolder.time.setText(time);

            // getMsgcount is parsed as a decimal integer; zero or less hides the badge, and a
            // positive count shows capped at 99, so 150 displays as "99".
            if (Integer.valueOf(list.get(position).getMsgcount()) > 0) {
                viewHolder.tv_msg_count.setVisibility(View.VISIBLE);
                int msgCount = Integer.valueOf(list.get(position).getMsgcount());
                if (msgCount > 99) {
                    msgCount = 99;
                }
                viewHolder.tv_msg_count.setText("" + msgCount);
                LogDetect.send("01205","SortAdapter "+list.get(position).getMsgcount()+"  "+list.get(position).getTips()+"    "+viewHolder.tv_msg_count.getText());
            } else {
                viewHolder.tv_msg_count.setVisibility(View.GONE);
            }

            // No avatar request is made for a null or empty photo. A value starting with "http" is
            // used as a full address; any other is taken as a file name, so "a.jpg" loads from
            // Util.url + "/img/imgheadpic/a.jpg". The avatar view must be an XCRoundRectImageView
            // for the cast.
            if (list.get(position).getPhoto() != null && !"".equals(list.get(position).getPhoto())) {
                if (list.get(position).getPhoto().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(list.get(position).getPhoto(),(XCRoundRectImageView) viewHolder.touxiang, options);
                } else {
                    ImageLoader.getInstance().displayImage(Util.url + "/img/imgheadpic/"+ list.get(position).getPhoto(),(XCRoundRectImageView) viewHolder.touxiang, options);
                }

            }
        }

        return view;
    }

    /**
     * Holds the child views found at inflation so recycled rows skip findViewById; fields never
     * looked up in getView stay null.
     */
    final static class ViewHolder {
        TextView title;
        TextView tv_msg_count;
        EditText mail_search;
        ImageView touxiang;
        TextView nicheng;
        TextView time;
        LinearLayout ll_hufen;
        RelativeLayout zong, tx_zong;
    }

    /**
     * Linear scan returning the first index whose first letter equals section ignoring case, so
     * "b" matches a row marked "B"; returns -1 when nothing matches, including on an empty list.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the backing list without notifying; the caller must call notifyDataSetChanged for
     * the list to redraw.
     */
    public void setList(List<Member_01168> list) {
        this.list = list;
    }

    public int getViewTypeCount() {
        return 4;
    }

    public int getItemViewType(int position) {
        Member_01168 member_01168 = getItem(position);
        return member_01168.getViewType();
    }


}
