/*
 * Shows a user's posts in a RecyclerView, with an optional header row, an optional column row
 * after it, one row per Dongtai article and a footer row at the end. getItemCount and
 * getItemViewType work out each row's kind from whether mHeaderView and mColumnView are set, and
 * onBindViewHolder removes the same offsets to turn an adapter position into an article index. Row
 * taps either open another activity directly or post a message to the Handler given by the owner,
 * with the article index as the message object. A like tap runs GetDataTask, which calls the
 * server off the main thread and reports the reply through that same Handler.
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
import android.widget.AdapterView;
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

public class VDtAdapter_01215 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> datas;

    /**
     * The caller's list object itself is kept, so changes the caller makes to it show up on the
     * next count or bind.
     */
    private List<Dongtai> articles;

    private Context context;
    // 判断是否有更多
    private boolean hasMore;
    // 各种type的ID
    private int normalType = 0;

    private int footType = 1;
    /**
     * Written only by the like-tap listeners in onBindViewHolder and read only by
     * GetDataTask.index.
     */
    private int dianji = 0;
    private int headType = 2;

    private int columnType = 3;

    // header
    private View mHeaderView = null;
    // 3Column
    private View mColumnView = null;

    private boolean fadeTips = false;

    /**
     * Replaced by the constructor's handler argument. It receives message code 0 or 1 from like
     * replies, 2 from comment taps and 3 from delete taps, each with the article index as obj.
     */
    private Handler mHandler = new Handler();

    private DisplayImageOptions options;

    private Typeface tf;

    // 为了实现瀑布流效果
    private float heightScale = 0f;

    public VDtAdapter_01215(List<String> datas, Context mContext, boolean hasMore, List<Dongtai> articles, float heightScale, Handler handler) {
        super();
        this.heightScale = heightScale;
        this.datas = datas;
        this.context = mContext;
        this.hasMore = hasMore;
        this.articles = articles;
        mHandler = handler;

        // Avatars are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel, no
        // alpha) and drawn with a 360-pixel corner radius.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)).build(); // 构建完成

        context.getAssets();
    }

    /**
     * getItemCount, getItemViewType and onBindViewHolder read mHeaderView on every call, so
     * setting it moves each article down one adapter position.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;

    }

    /**
     * A non-null column view adds one row, at position 0 without a header or at position 1 with
     * one.
     */
    public void setColumnView(View columnView){
        mColumnView = columnView;
    }

    // 创建不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == normalType) {
            // columnType builds a holder around the column view. Every other view type except
            // head builds a footer.
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.nearsay_art_cell_new_other_01215, null));
        } else if (viewType == headType) {
            // Header and column rows reuse the single view passed to their setter, wrapped in
            // HeadHolder, so nothing is inflated for them.
            return new HeadHolder(mHeaderView);
        } else if (viewType == columnType) {
            return new HeadHolder(mColumnView);
        } else {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.footview_01066, null));
        }
    }

    // 绑定View，这里是根据返回的这个pos的类型，从而进行绑定的
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and column rows show their preset views unchanged, so they need no binding.
        if (holder instanceof HeadHolder) {
        } else if (holder instanceof NormalHolder) {

            // Kept before the offsets are removed, because it is stored as the grid's tag below.
            int rawPosition = position;
            // Turns the adapter position into an article index by removing one row for the header
            // and one for the column. Example: with both set, raw position 2 maps to article 0;
            // with only a header, raw position 1 maps to article 0.
            position = mHeaderView != null ? position - 1 : position;
            if (mColumnView != null) {
                position = position - 1;
            }
            if(mHeaderView != null){
                // Both branches only log the article index and differ only in their message text.
                LogDetect.send(LogDetect.DataType.specialType, "mHeaderView ——（11）返回数据 : ", position);

            }else{
                LogDetect.send(LogDetect.DataType.specialType, "mHeaderView ——（）返回数据 : ", position);

            }

            // The avatar comes from getPhoto1 and is loaded asynchronously with the shared
            // options.
            ImageLoader.getInstance().displayImage(articles.get(position).getPhoto1(), ((NormalHolder) holder).photo, options);

            // Is_zan 0 shows the heizan icon; any other value shows hongzan.
            if (articles.get(position).getIs_zan() == 0) {
                ((NormalHolder) holder).zanimg.setImageResource(R.drawable.heizan);
            } else {
                ((NormalHolder) holder).zanimg.setImageResource(R.drawable.hongzan);
            }


            // Final copy of the article index, so the anonymous listeners below can capture it.
            final int pos = position;

            ((NormalHolder) holder).zanimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // dianji is one shared field; each GetDataTask copies it when it is created.
                    dianji = pos;

                    // Each tap starts a new task, so quick repeated taps send one request each.
                    new GetDataTask().execute();
                }
            });
            ((NormalHolder) holder).zanL1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dianji = pos;

                    new GetDataTask().execute();
                }
            });

            ((NormalHolder) holder).contentimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The comment icon and its layout both post message code 2 with the article
                    // index; the owner's Handler decides what happens next.
                    mHandler.sendMessage(mHandler.obtainMessage(2, pos));
                }
            });
            ((NormalHolder) holder).contentL2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHandler.sendMessage(mHandler.obtainMessage(2, pos));
                }
            });

            ((NormalHolder) holder).shijiantime.setText(articles.get(position).getTime());
            ((NormalHolder) holder).username.setText(articles.get(position).getNickname());
            ((NormalHolder) holder).content.setText("" + articles.get(position).getContent());
            ((NormalHolder) holder).zannum.setText("" + articles.get(position).getLike_number());
            ((NormalHolder) holder).contentnum.setText("" + articles.get(position).getComments_number());
            ((NormalHolder) holder).xingbiewenzi.setText("" + articles.get(position).getAge());
            // Status 0, 1 and 2 map to the three review labels; any other value leaves the text as
            // it already was.
            if (articles.get(position).getStatus() == 0) {
                ((NormalHolder) holder).zhuangtaiwenzi.setText("审核中");
            } else if (articles.get(position).getStatus() == 1) {
                ((NormalHolder) holder).zhuangtaiwenzi.setText("已通过");
            } else if (articles.get(position).getStatus() == 2) {
                ((NormalHolder) holder).zhuangtaiwenzi.setText("未通过");
            }


            ((NormalHolder) holder).shanchu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Delete taps post message code 3 with the article index.
                    mHandler.sendMessage(mHandler.obtainMessage(3, pos));
                }
            });


            // The nine grid cell views are inflated only on a holder's first bind and are reused
            // by each later grid adapter on that holder.
            if (((NormalHolder) holder).imgViewList.size() == 0) {
                for (int a = 0; a < 9; a++) {
                    View convertView = View.inflate(context, R.layout.item_gridview, null);
                    ((NormalHolder) holder).imgViewList.add(convertView);
                }
            }
            ((NormalHolder) holder).plist.clear();

            // plist is rebuilt on each bind by splitting the photo field on commas, one saypicts
            // per piece with url set to "0". Example: "a.jpg,b.jpg" gives two entries and shows
            // the grid; an empty photo field adds nothing, so the grid is hidden.
            if (!articles.get(position).getPhoto().equals("")) {
                String[] p1 = articles.get(position).getPhoto().split(",");
                if (p1 != null) {
                    for (int i1 = 0; i1 < p1.length; i1++) {
                        saypicts pi = new saypicts();
                        pi.url = "0";
                        pi.pict = p1[i1];
                        ((NormalHolder) holder).plist.add(pi);
                    }
                }
            }


            if (((NormalHolder) holder).plist.size() > 0) {
                ((NormalHolder) holder).photo_one.setVisibility(View.VISIBLE);
            } else {
                ((NormalHolder) holder).photo_one.setVisibility(View.GONE);

            }

            ((NormalHolder) holder).photo_one.setAdapter(
                    new NoScrollGridAdapter(context, ((NormalHolder) holder).plist, ((NormalHolder) holder).imgViewList, 0, 0));
            ((NormalHolder) holder).photo_one.setTag(rawPosition);
            ((NormalHolder) holder).photo_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Here position is the tapped cell within the grid. It hides the row position and
                // becomes the image viewer's starting index.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, ((NormalHolder) holder).plist);//对点击图片的处理
                }
            });

            ((NormalHolder) holder).article_top.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the detail screen with the whole Dongtai passed as a Serializable
                    // extra, so the cast needs Dongtai to implement Serializable.
                    Intent inte = new Intent(context, ActivityDongTaiXiangQing_01215.class);
                    inte.putExtra("dongtai", (Serializable) articles.get(pos));
                    context.startActivity(inte);
                }
            });

        } else {
            ((FootHolder) holder).tips.setVisibility(View.VISIBLE);
            // The footer is always made visible; its text is replaced with the end-of-list message
            // only when fadeTips is true.
            if (isFadeTips()) {
                ((FootHolder) holder).tips.setTypeface(tf);
                ((FootHolder) holder).tips.setText("——我也是有底线的——");
            }

        }
    }

    /**
     * Holds one post cell's views plus its grid state: imgViewList of reusable cell views and
     * plist of the pictures from the latest bind.
     */
    class NormalHolder extends RecyclerView.ViewHolder {

        private ImageView photo, zanimg, contentimg;
        private TextView shijiantime, username, content, morecontent, zannum, contentnum, xingbiewenzi, zhuangtaiwenzi, shanchu;

        private NoScrollGridView_new_01202 photo_one;
        private ArrayList<View> imgViewList = new ArrayList<>();
        private ArrayList<saypicts> plist = new ArrayList<>();
        private RelativeLayout article_top, xyitem;

        private LinearLayout zanL1, contentL2, xingbie;
        private ImageView xingbietu;

        public NormalHolder(View itemView) {
            super(itemView);
            article_top = (RelativeLayout) itemView.findViewById(R.id.article_top);


            photo = (ImageView) itemView.findViewById(R.id.img_publish_cell_head);

            zanimg = (ImageView) itemView.findViewById(R.id.zanimg);
            contentimg = (ImageView) itemView.findViewById(R.id.contentimg);
            shijiantime = (TextView) itemView.findViewById(R.id.shijiantime);
            username = (TextView) itemView.findViewById(R.id.username_publish_cell_head);
            content = (TextView) itemView.findViewById(R.id.content);
            morecontent = (TextView) itemView.findViewById(R.id.morecontent);
            zannum = (TextView) itemView.findViewById(R.id.zannum);
            contentnum = (TextView) itemView.findViewById(R.id.contentnum);

            photo_one = (NoScrollGridView_new_01202) itemView.findViewById(R.id.photo_one);
            imgViewList = new ArrayList<View>();
            plist = new ArrayList<saypicts>();
            zanL1 = (LinearLayout) itemView.findViewById(R.id.zanL1);
            contentL2 = (LinearLayout) itemView.findViewById(R.id.contentL2);
            xingbie = (LinearLayout) itemView.findViewById(R.id.xingbie);
            xingbietu = (ImageView) itemView.findViewById(R.id.xingbietu);
            xingbiewenzi = (TextView) itemView.findViewById(R.id.xingbiewenzi);
            zhuangtaiwenzi = (TextView) itemView.findViewById(R.id.zhuangtaiwenzi);
            shanchu = (TextView) itemView.findViewById(R.id.shanchu);
        }

    }

    /**
     * Collects each entry's pict into a string list and opens BJImagePagerActivity with it as
     * image_urls and the tapped index as image_index.
     */
    protected void imageBrower(int position, ArrayList<saypicts> urls2) {
        Intent intent = new Intent(context, BJImagePagerActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < urls2.size(); i++) {
            urls.add(urls2.get(i).getPict());
        }

        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }


    // 实例化一个Footholder
    class FootHolder extends RecyclerView.ViewHolder {

        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tips);
        }

    }

    /**
     * Wraps either the header view or the column view and looks up no child views.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        private TextView tips;

        public HeadHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Example: 5 articles with a header and a column give 5 + 2 + 1 = 8 rows: header, column, five
     * articles, footer.
     */
    @Override
    public int getItemCount() {
        // 底部一项，有头部时再加一项, plus one for the column view when one is set
        return (mHeaderView == null ? articles.size() + 1 : articles.size() + 2) + (mColumnView == null ? 0 : 1);
    }

    // 刷新数据的方法，其余参数可自己设置，具体看RecyclerView的API
    public void updateList(int pos) {
        // pos is an adapter position, so an article index must first be shifted past the header
        // and column rows; with both set, article i is at row i + 2.
        notifyItemChanged(pos);
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    /**
     * Read only when a footer row is bound, so a change shows once that row is bound again.
     */
    public void setFadeTips(boolean fadeTips) {
        this.fadeTips = fadeTips;
    }

    // 根据位置来确定type
    @Override
    public int getItemViewType(int position) {
        // With no header, position 0 becomes the column view when one is set; getItemCount counts
        // it as a row of its own.
        if (mHeaderView == null) {
            //最底下的为底部
            if (position == getItemCount() - 1) {
                return footType;
            } else {
                //3column的View
                if(mColumnView != null && position == 0){
                    // Example: 3 articles, a column and no header give 5 rows: 0 column, 1 to 3
                    // articles, 4 footer. With no articles and only a column, position 0 is the
                    // column and 1 is the footer.
                    return columnType;
                }
                return normalType;
            }
        } else {
            //如果有头部，则第一个为头部
            if (position == 0) {
                // Example: 3 articles with a header and no column give 5 rows: 0 header, 1 to 3
                // articles, 4 footer.
                return headType;
            } else {
                //3column的View
                if(position == 1 && mColumnView != null ){
                    // Footer detection comes after the column check; getItemCount counts the
                    // column as a row of its own.
                    return columnType;
                }
                //最底下的为底部
                if (position == getItemCount() - 1) {
                    return footType;
                } else {
                    return normalType;
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // heightScale为1代表瀑布流，非1为普通的2列显示
        if (heightScale == 1)
            return;

        // Only a GridLayoutManager gets a span lookup; any other layout manager is left as it is.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer and the header (if set) span two columns. Every other item
                    // takes one, which assumes a span count of 2.
                    return (position == getItemCount() - 1 || (mHeaderView != null && position == 0)) ? 2 : 1;
                }
            });
        }
    }

    /**
     * Sends one like request for the article at index and turns the server's reply into a Handler
     * message on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        /**
         * Set when the task object is built inside onClick, right after dianji is assigned, so a
         * later tap on another row cannot change this task's target.
         */
        private final int index = dianji;

        @Override
        protected String doInBackground(Void... params) {

            // Runs off the main thread and passes the current user id and the article id, both as
            // strings.
            String page = new UsersManage_01066A().say_day_zan(new String[]{Util.userid,
                    "" + articles.get(index).getId()});

            LogDetect.send(LogDetect.DataType.specialType,
                    "Faxian_ActAdapter_01150 ——（）返回数据 page: ", page);
            return page;
        }

        @Override
        protected void onPostExecute(String page) {
            // The reply is checked for "1" before "0", so a reply containing both sends code 1,
            // and a reply containing neither sends nothing.
            if (page.contains("1")) {

                mHandler.sendMessage(mHandler.obtainMessage(1, index));
            } else if(page.contains("0")){
                mHandler.sendMessage(mHandler.obtainMessage(0, index));
            }

            super.onPostExecute(page);
        }

    }
}
