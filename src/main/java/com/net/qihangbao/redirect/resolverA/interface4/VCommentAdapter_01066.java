/*
 * Shows one post followed by its comment rows in a RecyclerView, with a footer row at the end. Row
 * 0 is bound as the post (avatar, like state, counts and a grid of pictures), and every later row
 * except the last is bound as a comment from the same articles list. Tapping the like button or
 * like area starts a background GetDataTask that sends the like request for the post, then reports
 * the outcome to the caller's Handler as message 1 or 0 with the article index. Tapping the
 * comment icon or comment area sends message 2 straight to that Handler, and a picture in the grid
 * opens a full-screen pager. Rows are typed in getItemViewType, and onCreateViewHolder picks a
 * holder class from that type.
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
import android.view.MotionEvent;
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
import com.net.qihangbao.redirect.resolverA.uiface.BJImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class VCommentAdapter_01066 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> datas;
    private int normalType = 0; // 第一种ViewType，正常的item
    private int footType = 1;
    /**
     * Article index of the post row whose like control was tapped last; it is written on the UI
     * thread just before a GetDataTask is created.
     */
    private int dianji = 0;
    private int headType = 2;
    private int columnType = 3;
    private View mHeaderView = null;
    private View mColumnView = null;
    private Context context;
    private boolean hasMore = true;
    /**
     * When true, the footer replaces its layout text with an end-of-list message; it is set from
     * outside through setFadeTips.
     */
    private boolean fadeTips = false;
    private List<Dongtai> articles;
    private DisplayImageOptions options;
    /**
     * The Handler passed to the constructor replaces this default one, so every message 0, 1 or 2
     * goes to the caller's Handler.
     */
    private Handler mHandler = new Handler();
    private Typeface tf;
    /**
     * A value of exactly 1 makes onAttachedToRecyclerView leave the grid span lookup alone.
     */
    private float heightScale = 0;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener listener) {
        mOnLongItemClickListener = listener;
    }

    public void setOnTouchListener(OnRecyclerViewOnTouchListener onRecyclerViewOnTouchListener) {
        this.onRecyclerViewOnTouchListener = onRecyclerViewOnTouchListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setColumnView(View columnView) {
        mColumnView = columnView;
    }

    public VCommentAdapter_01066(List<String> datas, Context context, boolean hasMore, List<Dongtai> articles, float heightScale, Handler handler) {
        this.heightScale = heightScale;
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
        this.articles = articles;
        this.mHandler = handler;
        // Avatars are cached in memory and on disc, decoded as RGB_565, and drawn with a 360
        // corner radius so they show as circles.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(360)).build();
        context.getAssets();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    public interface OnRecyclerViewOnTouchListener {
        void onItemClick(View view, int position, MotionEvent event);
    }

    public OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public OnRecyclerViewLongItemClickListener mOnLongItemClickListener = null;
    public OnRecyclerViewOnTouchListener onRecyclerViewOnTouchListener = null;

    /**
     * Holder for a comment row; its click handlers decide by whether the comment's user_id matches
     * the signed-in Util.userid.
     */
    class NormalHolder1 extends RecyclerView.ViewHolder {
        private RelativeLayout article_top;
        private ImageView photo, bodaimg, zanimg, contentimg;
        private TextView username, content, morecontent, shijiantime, contentnum, zannum, quanbucom;
        private RelativeLayout xyitem;
        public NormalHolder1(View v) {
            super(v);
            article_top = (RelativeLayout) v.findViewById(R.id.article_top);
            photo = (ImageView) v.findViewById(R.id.img_publish_cell_head);
            shijiantime = (TextView) v.findViewById(R.id.shijiantime);
            username = (TextView) v.findViewById(R.id.username_publish_cell_head);
            content = (TextView) v.findViewById(R.id.content);
            quanbucom = (TextView) v.findViewById(R.id.quanbucom);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only comments by other users reach the item click listener; for example,
                    // with Util.userid "7" a comment whose user_id is 7 is ignored here.
                    if (!Util.userid.equals("" + articles.get(getAdapterPosition()).getUser_id())) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, getAdapterPosition());
                        }
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long-click listener fires only for the signed-in user's own comments,
                    // which is the opposite test from the short click above.
                    if (Util.userid.equals("" + articles.get(getAdapterPosition()).getUser_id())) {
                        if (mOnLongItemClickListener != null) {
                            mOnLongItemClickListener.onLongItemClick(view, getAdapterPosition());
                        }
                    }
                    // Returning true consumes every long press, even one that called no listener,
                    // so no short click follows it.
                    return true;
                }
            });
        }
    }
    /**
     * Holder for the post row: author info, like and comment controls with their counts, an age
     * label and a grid of up to nine pictures.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        private RelativeLayout article_top;
        private ImageView photo, bodaimg, zanimg, contentimg;
        private RelativeLayout xyitem;
        private TextView username, content, morecontent, shijiantime, contentnum, zannum, xingbiewenzi;
        /**
         * Nine grid cell views are inflated once per holder and handed to each new grid adapter on
         * rebind.
         */
        private ArrayList<View> imgViewList = new ArrayList<>();
        private ArrayList<saypicts> plist = new ArrayList<>();
        private NoScrollGridView_new_01202 photo_one;
        private LinearLayout xingbie, zanL1, contentL2;
        private ImageView xingbietu;
        public NormalHolder(View v) {
            super(v);
            article_top = (RelativeLayout) v.findViewById(R.id.article_top);
            photo = (ImageView) v.findViewById(R.id.img_publish_cell_head);
            zanimg = (ImageView) v.findViewById(R.id.zanimg);
            contentimg = (ImageView) v.findViewById(R.id.contentimg);
            shijiantime = (TextView) v.findViewById(R.id.shijiantime);
            username = (TextView) v.findViewById(R.id.username_publish_cell_head);
            content = (TextView) v.findViewById(R.id.content);
            morecontent = (TextView) v.findViewById(R.id.morecontent);
            zannum = (TextView) v.findViewById(R.id.zannum);
            contentnum = (TextView) v.findViewById(R.id.contentnum);
            photo_one = (NoScrollGridView_new_01202) v.findViewById(R.id.photo_one);
            imgViewList = new ArrayList<View>();
            plist = new ArrayList<saypicts>();
            xingbie = (LinearLayout) v.findViewById(R.id.xingbie);
            xingbietu = (ImageView) v.findViewById(R.id.xingbietu);
            xingbiewenzi = (TextView) v.findViewById(R.id.xingbiewenzi);
            zanL1 = (LinearLayout) v.findViewById(R.id.zanL1);
            contentL2 = (LinearLayout) v.findViewById(R.id.contentL2);
        }
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public HeadHolder(View v) {
            super(v);
        }

    }

    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View v) {
            super(v);
            tips = (TextView) v.findViewById(R.id.tips);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            return new NormalHolder1(LayoutInflater.from(context).inflate(R.layout.comment_item_01215, null));
        } else if ((viewType == headType)) {
            return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.dongtaixiangqing_item_01215, null));
        }
        return new FootHolder(LayoutInflater.from(context).inflate(R.layout.footview_01066, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalHolder1) {
            // Comment rows read articles at the adapter position itself, so comments occupy
            // articles[1] onward and the footer sits at articles.size().
            ImageLoader.getInstance().displayImage(articles.get(position).getPhoto(), ((NormalHolder1) holder).photo, options);
            ((NormalHolder1) holder).username.setText(articles.get(position).getNickname());
            ((NormalHolder1) holder).shijiantime.setText(articles.get(position).getTime());
            // An empty upname means a top-level comment; otherwise the text becomes "回复" + upname
            // + "：" + content, so upname "Li" and content "hi" show as "回复Li：hi".
            if (articles.get(position).getUpname().equals("")) {
                ((NormalHolder1) holder).content.setText("" + articles.get(position).getContent());
            }else{
                ((NormalHolder1) holder).content.setText("回复"+articles.get(position).getUpname()+"："+articles.get(position).getContent());
            }
            // Only position 1, the first comment under the post, shows the quanbucom label; a
            // recycled holder has it hidden again at other positions.
            if (position==1){
                ((NormalHolder1) holder).quanbucom.setVisibility(View.VISIBLE);
            }else{
                ((NormalHolder1) holder).quanbucom.setVisibility(View.GONE);
            }
        } else if (holder instanceof NormalHolder) {
            // Row 0 is the post row, so the article index is the position with or without a header view.
            int posi = position;
            if (mHeaderView != null) {
                posi = position;
                LogDetect.send(LogDetect.DataType.specialType, "mHeaderView ——（11）返回数据 : ", posi);

            } else {
                posi = position;
                LogDetect.send(LogDetect.DataType.specialType, "mHeaderView ——（）返回数据 : ", position);
            }
            ImageLoader.getInstance().displayImage(articles.get(posi).getPhoto1(), ((NormalHolder) holder).photo, options);
            int posion = posi;
            // An is_zan value of 0 shows the unliked icon; any other value shows the liked one.
            if (articles.get(posi).getIs_zan() == 0) {
                ((NormalHolder) holder).zanimg.setImageResource(R.drawable.heizan);
            } else {
                ((NormalHolder) holder).zanimg.setImageResource(R.drawable.hongzan);
            }
            ((NormalHolder) holder).zanimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dianji is one shared field; each GetDataTask copies it when it is created.
                    dianji = posion;
                    new GetDataTask().execute();
                }
            });
            ((NormalHolder) holder).zanL1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dianji = posion;
                    new GetDataTask().execute();

                }
            });
            ((NormalHolder) holder).contentimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Message 2 carries the post's article index as its obj, and the caller's
                    // Handler acts on it.
                    mHandler.sendMessage(mHandler.obtainMessage(2, posion));

                }
            });
            ((NormalHolder) holder).contentL2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.sendMessage(mHandler.obtainMessage(2, posion));

                }
            });
            ((NormalHolder) holder).shijiantime.setText(articles.get(posi).getTime());
            ((NormalHolder) holder).username.setText(articles.get(posi).getNickname());
            ((NormalHolder) holder).content.setText("" + articles.get(posi).getContent());
            ((NormalHolder) holder).zannum.setText("" + articles.get(posi).getLike_number());
            ((NormalHolder) holder).contentnum.setText("" + articles.get(posi).getComments_number());
            ((NormalHolder) holder).xingbiewenzi.setText("" + articles.get(posi).getAge());

            // The cells are created only on the first bind of this holder; later binds reuse them.
            if (((NormalHolder) holder).imgViewList.size() == 0) {
                for (int i = 0; i < 9; i++) {
                    ((NormalHolder) holder).imgViewList.add(View.inflate(context, R.layout.item_gridview, null));
                }
            }
            ((NormalHolder) holder).plist.clear();
            // The photo field is a comma-separated list, so "a.jpg,b.jpg" yields two saypicts
            // entries and makes the grid visible; an empty string leaves plist empty and hides the
            // grid.
            if (!articles.get(posi).getPhoto().equals("")) {
                String[] pics = articles.get(posi).getPhoto().split(",");
                if (pics != null) {
                    for (int i = 0; i < pics.length; i++) {
                        saypicts one_pic = new saypicts();
                        one_pic.url = "0";
                        one_pic.pict = pics[i];
                        ((NormalHolder) holder).plist.add(one_pic);
                    }
                }
            }
            if (((NormalHolder) holder).plist.size() > 0) {
                ((NormalHolder) holder).photo_one.setVisibility(View.VISIBLE);
            } else {
                ((NormalHolder) holder).photo_one.setVisibility(View.GONE);
            }

            ((NormalHolder) holder).photo_one.setAdapter(new NoScrollGridAdapter(context, ((NormalHolder) holder).plist, ((NormalHolder) holder).imgViewList, 0, 0));
            ((NormalHolder) holder).photo_one.setTag(position);
            ((NormalHolder) holder).photo_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the index of the tapped cell inside the grid, not the
                    // adapter row, so the pager opens on that picture.
                    imageBrower(position, ((NormalHolder) holder).plist);

                }
            });
        } else {
            ((FootHolder) holder).tips.setVisibility(View.VISIBLE);
            // Without fadeTips the footer keeps whatever text its layout sets.
            if (fadeTips) {
                // A size of 1 means the list holds only the post and no comments, so the
                // empty-comments message is shown instead of "没有更多数据".
                if (articles.size() == 1) {
                    ((FootHolder) holder).tips.setTypeface(tf);
                    ((FootHolder) holder).tips.setText("——空空如也，抢占沙发——");
                } else {
                    ((FootHolder) holder).tips.setText("没有更多数据");
                }
            }
        }
    }

    /**
     * Collects each picture string from plist in order and opens BJImagePagerActivity, passing the
     * list and the index to start from.
     */
    protected void imageBrower(int position, ArrayList<saypicts> plist) {
        Intent intent = new Intent(context, BJImagePagerActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        for (int j = 0; j < plist.size(); j++) {
            urls.add(plist.get(j).getPict());
        }

        // An ArrayList<String> is Serializable, so the whole list travels in the Intent as one
        // extra.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; a header view adds no row of its own.
        if (mHeaderView == null) {
            return articles.size() + 1;
        } else {
            return articles.size() + 1;
        }
    }

    /**
     * Rebinds only the row at the given adapter position, for example the post row at 0 after its
     * like state changes.
     */
    public void updateList(int id) {
        notifyItemChanged(id);
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    public void setFadeTips(boolean fadeTips) {
        this.fadeTips = fadeTips;
    }

    @Override
    public int getItemViewType(int position) {
        /**
         * 如果有headView那么也算是第一个ViewType,那么最后一个就是footView ,第二个就是左侧列布局,这需要条件判断
         */
        if (mHeaderView == null) {
            // Without a header view, a list with three articles has four rows: 0 is the post, 1
            // and 2 are comments, and 3 is the footer.
            if (position == getItemCount() - 1) {
                return footType;
            } else if (position == 0) {
                return headType;
            }

            return normalType;
        } else {

            // With a header view, row 0 is still the post row, and row 1 takes the column type
            // only when a column view was also set.
            if (position == 0) {
                return headType;
            } else if (position == 1 && mColumnView != null) {
                return columnType;
            } else if (position == getItemCount() - 1) {
                return footType;
            }

            return normalType;
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, String> {

        /**
         * The initializer runs when the task is constructed on the UI thread, so a later tap that
         * changes dianji does not change this task's article.
         */
        private final int index = dianji;

        @Override
        protected String doInBackground(Void... params) {
            UsersManage_01066A usd = new UsersManage_01066A();
            // The article index is the one copied from dianji when the task was created.
            String resultStr = usd.say_day_zan(new String[]{Util.userid, "" + articles.get(index).getId()});
            LogDetect.send(LogDetect.DataType.specialType, "Faxian_ActAdapter_01150 ——（）返回数据 page: ", resultStr);

            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // The result is matched by substring and "1" is tested first, so text holding both
            // digits sends message 1; text holding neither sends nothing.
            if (result.contains("1")) {
                mHandler.sendMessage(mHandler.obtainMessage(1, index));
            } else if (result.contains("0")) {
                mHandler.sendMessage(mHandler.obtainMessage(0, index));

            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Whether to apply the span lookup is decided once, at attach time, from the constructor's
        // heightScale.
        if (heightScale == 1) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The last row, the footer, takes 2 spans and every other row takes 1; with
                    // three articles the count is 4, so position 3 gets 2.
                    return (position == getItemCount() - 1) ? 2 : 1;
                }
            });
        }
    }

}
