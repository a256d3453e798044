/*
 * Shows Dongtai entries as comment-notification rows, optionally preceded by a header view and a
 * column view, with a footer row at the end. getItemViewType picks each position's type from which
 * extra views are set, and onCreateViewHolder maps that type to a holder. onBindViewHolder removes
 * the header and column offsets from the position before indexing articles. Tapping a row's top
 * area opens a detail screen carrying that entry. Whole-row clicks and long clicks go to optional
 * listeners with the raw adapter position. In a GridLayoutManager, the footer takes two spans
 * unless heightScale is 1.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01066A;
import com.net.qihangbao.redirect.resolverA.getset.Dongtai;
import com.net.qihangbao.redirect.resolverA.getset.saypicts;
import com.net.qihangbao.redirect.resolverA.uiface.ActivityDongTaiXiangQing_01215;
import com.net.qihangbao.redirect.resolverA.uiface.BJImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row order is an optional header, then an optional column row, then one row per article, then
 * one footer. This is why getItemCount adds 1 for the footer and 1 each for a header and a column row.
 */
public class DtNotifyAdapter_01066 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to start the detail and image-pager activities.
     */
    private Context context;

    /**
     * View type ids; normalType 0, headType 2 and columnType 3 are matched in onCreateViewHolder,
     * and every other type gets a footer holder.
     */
    private int normalType = 0;

    /**
     * Returned for the last position. onCreateViewHolder has no explicit branch for it and reaches
     * the footer case by falling through.
     */
    private int footType = 1;

    /**
     * Article index that GetDataTask sends a request for and then returns, boxed, as the handler
     * message object.
     */
    private int dianji = 0;

    private int headType = 2;

    private int columnType = 3;

    private View mHeaderView = null;

    private View mColumnView = null;

    private boolean hasMore = true;

    /**
     * When true, the bound footer shows the end-of-list text in the tf typeface. Otherwise it
     * keeps the layout's own text.
     */
    private boolean fadeTips = false;

    private Typeface tf;

    /**
     * Avatar options: cached in memory and on disc, RGB_565 to halve per-pixel memory compared
     * with ARGB_8888, and drawn through a rounded displayer.
     */
    private DisplayImageOptions options;

    private DisplayImageOptions options1;

    /**
     * Replaced by the constructor argument. It receives GetDataTask results as messages with what
     * 1 or 0.
     */
    private Handler mHandler = new Handler();

    /**
     * Only compared with 1 in onAttachedToRecyclerView, where 1 skips the grid span setup.
     */
    private float heightScale = 0;

    /**
     * Backing list for the normal rows. Its size drives getItemCount, so a change to it must be
     * followed by a notify call.
     */
    private List<Dongtai> articles;

    /**
     * item 点击监听器
     */
    public OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * item 长按点击监听器
     */
    public OnRecyclerViewLongItemClickListener mOnLongItemClickListener = null;

    private List<String> datas;

    public DtNotifyAdapter_01066(List<String> datas, Context context, boolean hasMore,
                                 List<Dongtai> articles, float heightScale, Handler mHandler) {
        this.heightScale = heightScale;
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
        this.articles = articles;
        this.mHandler = mHandler;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)) // rounded
                .build();
        context.getAssets();
    }

    /**
     * getItemCount and getItemViewType read this field on every call. Setting it after items are
     * shown shifts every later position, which needs a full data-set change notification.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setColumnView(View mColumnView) {
        this.mColumnView = mColumnView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            // Inflating with a null parent means the row root's layout_ attributes from XML are
            // not applied.
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.commentnotify_item_01066, null));
        }
        if (viewType == headType) {
            // Wraps the single header view instance. The column view below is wrapped the same
            // way, and both rows use HeadHolder.
            return new HeadHolder(mHeaderView);
        }
        if (viewType == columnType) {
            return new HeadHolder(mColumnView);
        }
        // Any type other than 0, 2 or 3 lands here, which in practice means footType.
        FootHolder footHolder = new FootHolder(LayoutInflater.from(context).inflate(R.layout.footview_01066, null));
        return footHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int pos = position;
        //如果是头布局,直接return，不需要处理数据
        if(holder instanceof HeadHolder){
            return;
        }


        if (holder instanceof NormalHolder) {
            if (mHeaderView != null) {
                // With a header, pos is shifted by one before indexing articles; a column row
                // shifts it by one more below.
                pos = position -1;
                LogDetect.send(LogDetect.DataType.specialType, "mHeaderView ——（11）返回数据 : ", pos);
            }else{
                LogDetect.send(LogDetect.DataType.specialType, "mHeaderView ——（）返回数据 : ", pos);
            }
            // With both a header and a column row, position 2 becomes pos 0, the first article,
            // because positions 0 and 1 are the two extra rows.
            if (mColumnView != null) {
                pos = pos - 1;
            }
            ImageLoader.getInstance().displayImage(articles.get(pos).getNphoto1(), ((NormalHolder) holder).photo, options);
            ((NormalHolder) holder).content.setText(articles.get(pos).getComment());
            ((NormalHolder) holder).shijiantime.setText(articles.get(pos).getDftime());
            ((NormalHolder) holder).username.setText(articles.get(pos).getNnickname());
            ((NormalHolder) holder).plist.clear();
            // A comma list such as "a.jpg,b.jpg" gives two picture entries, and an empty string
            // gives none.
            if(!articles.get(pos).getPhoto().equals("")){
                String[] split = articles.get(pos).getPhoto().split(",");
                if(split!=null){
                    for (int i = 0; i < split.length; i++) {
                        saypicts saypicts = new saypicts();
                        saypicts.url = "0";
                        saypicts.pict = split[i];
                        ((NormalHolder) holder).plist.add(saypicts);
                    }
                }
            }
            // Only the first picture is shown as a thumbnail. INVISIBLE, unlike GONE, keeps its
            // space, so the row height does not change.
            if(((NormalHolder) holder).plist.size()>0){
                ((NormalHolder) holder).photos.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(((NormalHolder) holder).plist.get(0).getPict(), ((NormalHolder) holder).photos, options1);
            }else{
                ((NormalHolder) holder).photos.setVisibility(View.INVISIBLE);
            }

            // The final copy keeps the shifted article index, so the listener opens the article
            // bound here rather than the one at the raw adapter position.
            final int clickPos = pos;
            ((NormalHolder) holder).article_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityDongTaiXiangQing_01215.class);
                    // The cast throws ClassCastException at click time unless Dongtai implements
                    // Serializable.
                    intent.putExtra("dongtai", (Serializable) articles.get(clickPos));
                    context.startActivity(intent);
                }
            });

        } else {
            ((FootHolder) holder).tips.setVisibility(View.VISIBLE);
            // The footer text is only replaced when fadeTips is set, and setFadeTips does not
            // rebind, so the change shows on the footer's next bind.
            if (fadeTips) {
                ((FootHolder) holder).tips.setTypeface(tf);
                ((FootHolder) holder).tips.setText("——我也是有底线的——");
            }
        }


    }

    /**
     * 查看大图
     * @param imgurls
     */
    protected void imageBrower(int position, ArrayList<saypicts> imgurls) {
        // Converts each saypicts entry to its picture URL and opens the pager at the given start
        // index.
        Intent intent = new Intent(context, BJImagePagerActivity.class);
        // 图片的地址
        ArrayList<String> imgurls1=new ArrayList<String>();
        for (int i=0;i<imgurls.size();i++){
            imgurls1.add(imgurls.get(i).getPict());
        }
        intent.putExtra("image_urls",imgurls1);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer. The column view, when set, adds one more row.
        int column = mColumnView == null ? 0 : 1;
        // For example, 5 articles with both a header and a column view give 5 + 2 + 1 = 8 rows.
        if (mHeaderView == null)
            return articles.size() + 1 + column;
        else
            return articles.size() + 2 + column;
    }

    /**
     * i is an adapter position, not an article index, so with a header the article at index k is
     * row k + 1, plus one more if a column row is set.
     */
    public void updateList(int i) {
        notifyItemChanged(i);
    }

    /**
     * item 长点击事件回调接口
     */
    public interface OnRecyclerViewLongItemClickListener {
        /**
         * The position passed here is the raw adapter position, including any header or column
         * offset.
         */
        void onLongItemClick(View view, int position);
    }

    /**
     * 设置 item 长按监听器
     */
    public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener longItemClickListener) {
        this.mOnLongItemClickListener = longItemClickListener;
    }

    /**
     * item 点击事件回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * The position passed here is the raw adapter position, not shifted by the header or
         * column offset.
         */
        void onItemClick(View view, int position);
    }

    /**
     * 设置 Item 点击监听器
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * 普通布局
     */
    class NormalHolder extends RecyclerView.ViewHolder {

        private RelativeLayout article_top;

        private ImageView photo, photos;

        private TextView content;

        private TextView shijiantime;

        private TextView username;

        private ArrayList<saypicts> plist;

        private ArrayList<View> imgViewList;

        public NormalHolder(View itemView) {
            super(itemView);
            imgViewList=new ArrayList<View>();
            plist=new ArrayList<saypicts>();
            article_top = (RelativeLayout) itemView.findViewById(R.id.article_top);
            photo = (ImageView) itemView.findViewById(R.id.img_publish_cell_head);
            photos = (ImageView) itemView.findViewById(R.id.photos);
            content = (TextView) itemView.findViewById(R.id.content);
            shijiantime = (TextView) itemView.findViewById(R.id.ntime);
            username = (TextView) itemView.findViewById(R.id.username_publish_cell_head);

        /*
         * 设置长点击事件
        */
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongItemClickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a
                        // layout update is pending.
                        mOnLongItemClickListener.onLongItemClick(v, getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the click listener does not fire
                    // after it.
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

        }

    }

    /**
     * 尾布局
     */
    class FootHolder extends RecyclerView.ViewHolder {

        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tips);
        }

    }

    /**
     * 头布局
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        private TextView tips;

        public HeadHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    public void setFadeTips(boolean fadeTips) {
        this.fadeTips = fadeTips;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            // Without a header, 3 articles plus a column row give 5 rows: position 0 is the column
            // row, 1 to 3 are articles and 4 is the footer. The footer test comes first, so a list
            // of only the footer works.
            if (position == getItemCount() - 1) {
                return footType;
            }
            if (mColumnView != null && position == 0) {
                return columnType;
            }
            return normalType;
        }
        // With a header and no articles, there are 2 rows: 0 is the header, and 1 fails the column
        // test and falls through to the footer.
        if (position == 0) {
            return headType;
        }
        if (position == 1 && mColumnView != null) {
            return columnType;
        }
        if (position == getItemCount() - 1) {
            return footType;
        }
        return normalType;
    }

    // 在recycleview第一次加载或数据集发生变化时会重新构建布局管理器，此时会调用recycleview的适配器的onAttachedToRecyclerView方法
    // 其中数据集的变化可以是：swap or notfiy
    // 网格布局时，最后一项（尾布局）占两列，其余各占一列
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A value of 1 leaves the grid's default span of one for every row, footer included.
        if (heightScale == 1)
            return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes two spans and every other row takes one.
                    return (position == getItemCount() - 1) ? 2 : 1;
                }
            });
        }
    }

    /**
     * In the background it sends the user id and the id of the article at dianji to say_day_zan.
     * On the main thread it posts to mHandler with what 1 if the result contains "1", otherwise 0
     * if it contains "0". The tests run in that order, so "10" gives 1, and a result containing
     * neither digit posts nothing.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        //后台处理部分
        @Override
        protected String doInBackground(Void... params) {
            String resultsyca = new UsersManage_01066A().say_day_zan(new String[] { Util.userid,
                                    "" + articles.get(dianji).getId()});
            LogDetect.send(LogDetect.DataType.specialType, "Faxian_ActAdapter_01150 ——（）返回数据 page: ", resultsyca);
            return resultsyca;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.contains("1")) {
                mHandler.sendMessage(mHandler.obtainMessage(1, dianji));
            } else if (result.contains("0")) {
                mHandler.sendMessage(mHandler.obtainMessage(0, dianji));
            }
            super.onPostExecute(result);
        }

    }

}
