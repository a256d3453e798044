/*
 * Binds a list of Dongtai posts into a RecyclerView that can also show an optional header view, an
 * optional column view and a footer row, which is always last. getItemCount and getItemViewType
 * decide where each extra row sits, and onBindViewHolder shifts the adapter position by the same
 * offsets to pick the article. A tap on a like control records the row in dianji and starts a
 * GetDataTask, which calls UsersManage_01066A in the background and reports the result to the
 * supplied Handler. Comment taps post to that Handler directly, and picture, report and row taps
 * open other activities through Intents.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.content.Intent;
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
import android.widget.PopupWindow;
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
import com.net.qihangbao.redirect.resolverA.uiface.Inform_commit_01168;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VDtAdapter_01066 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type codes returned by getItemViewType and matched in onCreateViewHolder, so the four
	 * values must stay distinct.
	 */
	private int normalType = 0;// 普通布局
	private int footType = 1;// 脚布局
	/**
	 * Article index of the latest like tap. GetDataTask copies it when it is constructed, so it
	 * must be set before the task is created.
	 */
	private int dianji = 0;//点击赞后定位到哪一行
	private int headType = 2;// 头布局
	private int columnType = 3;// 用户自定义布局
	private View mHeaderView = null; //头部view
	private View mColumnView = null;// 自定义view
	private boolean hasMore = true;// 默认还有更多数据
	/**
	 * When true, the footer shows the end-of-list text. It is set through setFadeTips and read
	 * each time the footer is bound.
	 */
	private boolean fadeTips = false;// 隐藏提示
	private Handler mHandler = new Handler();
	/**
	 * Only compared with 1: a value of 1 skips installing the span lookup in
	 * onAttachedToRecyclerView.
	 */
	private float heightScale = 0;// 内置网格高度的比例
	private Typeface tf;
	private PopupWindow mPopWindow;

	private List<String> datas;
	private Context context;
	private List<Dongtai> articles;


	/**
	 * Keeps the given lists by reference, so changes the caller makes to articles show up on the
	 * next bind. The passed Handler replaces the default one and receives every message the
	 * adapter sends.
	 */
	public VDtAdapter_01066(List<String> datas, Context context, boolean hasMore, List<Dongtai> articles, float heightScale, Handler handle) {
		super();
		this.heightScale = heightScale;
		this.datas = datas;
		this.context = context;
		this.hasMore = hasMore;
		this.articles = articles;
		mHandler = handle;
		context.getAssets();
	}

	/**
	 * @Description 添加一个头部,用自定义view的形式
	 */
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
	}

	/**
	 * @Description 添加一个自定义View
	 */
	public void setColumnView(View columnView) {
		mColumnView = columnView;
	}

	/**
	 * @return 创建ViewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;

		if (viewType == normalType) {
			holder = new NormalHolder(LayoutInflater.from(context).inflate(
					R.layout.nearsay_art_cell_new_other_01202, null));
		} else if (viewType == headType) {
			holder = new HeadHolder(mHeaderView);
		} else if (viewType == columnType) {
			// The column view also gets a HeadHolder, so onBindViewHolder leaves it untouched,
			// just like the header.
			holder = new HeadHolder(mColumnView);
		} else {
			holder = new FootHolder(LayoutInflater.from(context).inflate(
					R.layout.footview_01066, null));
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		int position2;
		// HeadHolder covers both the header row and the column row, and their content is whatever
		// the caller put into those views.
		if (holder instanceof HeadHolder) {
			return;
		} else if (holder instanceof NormalHolder) {

			//有头部时数据下标要减去头部
			if (mHeaderView != null) {
				// With a header and no column view, adapter index 1 is the first article, so articles.get(position -
				// 1) is used; e.g. adapter index 3 shows articles[2]. The column view, when set, takes one
				// more index. This offset must stay in step with getItemCount.
				position2 = position - 1 - (mColumnView != null ? 1 : 0);
				LogDetect.send(LogDetect.DataType.specialType,"mHeaderView ——（11）返回数据 : ",position2);
			} else{
				position2 = position - (mColumnView != null ? 1 : 0);
				LogDetect.send(LogDetect.DataType.specialType,"mHeaderView ——（）返回数据 : ",position2);
			}

			// Captured as a final for the listeners below. Rebinding a recycled holder replaces
			// every listener, so a tap always acts on the article most recently bound to this
			// holder.
			final int pos = position2;

			GlideImageUtils.setImageView(context, articles.get(position2).getPhoto1(), ((NormalHolder) holder).photo);
			// An Is_zan of 0 shows the heizan icon, and any other value shows hongzan.
			if (articles.get(position2).getIs_zan() == 0) {
				((NormalHolder) holder).zanimg.setImageResource(R.drawable.heizan);
			} else {
				((NormalHolder) holder).zanimg.setImageResource(R.drawable.hongzan);
			}

			((NormalHolder) holder).zanimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//这个地方由于需要User Manage中的方法，所以声明一个局部变量来获取你点击的那一行的position值来传递给给adapter私有变量，让他来管理
					dianji = pos;
					// dianji must be assigned on the line above first, because GetDataTask reads
					// it in its field initializer.
					GetDataTask getDataTask = new GetDataTask();
					getDataTask.execute();
				}
			});
			((NormalHolder) holder).zanL1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dianji = pos;
					GetDataTask getDataTask = new GetDataTask();
					getDataTask.execute();
				}
			});

			((NormalHolder) holder).contentimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Message what 2 carries the article index as obj, and the Handler's owner
					// decides what a comment tap does.
					mHandler.sendMessage(mHandler.obtainMessage(2, pos));
				}
			});

			((NormalHolder) holder).contentL2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHandler.sendMessage(mHandler.obtainMessage(2, pos));
				}
			});

			((NormalHolder) holder).shijiantime.setText(articles.get(position2).getTime());
			((NormalHolder) holder).username.setText(articles.get(position2).getNickname());
			((NormalHolder) holder).content.setText(""+articles.get(position2).getContent());
			((NormalHolder) holder).zannum.setText(""+articles.get(position2).getLike_number());
			((NormalHolder) holder).contentnum.setText(""+articles.get(position2).getComments_number());
			if (articles.get(position2).getIs_v()==0){
				((NormalHolder) holder).photo.setOnClickListener(null);
			}else{
				((NormalHolder) holder).photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			((NormalHolder) holder).xingbiewenzi.setText(""+articles.get(position2).getAge());



			// The nine grid item views are inflated once per holder and kept across rebinds, and
			// NoScrollGridAdapter receives them together with plist.
			if (((NormalHolder) holder).imgViewList.size() == 0) {
				for (int i = 0; i < 9; i++) {
					((NormalHolder) holder).imgViewList.add(View.inflate(
							context, R.layout.item_gridview, null));

				}
			}

			((NormalHolder) holder).plist.clear();
			// plist was cleared just before this, because a recycled holder still holds the
			// previous post's pictures. The photo string is split on commas, so "a.jpg,b.jpg"
			// gives two saypicts entries, each with url set to "0"; an empty string leaves plist
			// empty and the grid is hidden.
			if (!articles.get(position2).getPhoto().equals("")) {
				String thumbs[] = articles.get(position2).getPhoto().split(",");// 以并号为区分截取
				if (thumbs != null) {
					for (int k = 0; k < thumbs.length; k++) {//把分割后的数据遍历到对象中  然后转成List<对象>
						saypicts p = new saypicts();
						p.url = "0";
						p.pict = thumbs[k];
						((NormalHolder) holder).plist.add(p);//把集合中的内容添加到plsit里面
					}
				}
			}
//加载图片部分
			if (((NormalHolder) holder).plist.size() > 0) {
				((NormalHolder) holder).photo_one.setVisibility(View.VISIBLE);
			} else {
				((NormalHolder) holder).photo_one.setVisibility(View.GONE);
			}
			((NormalHolder) holder).photo_one.setAdapter(new NoScrollGridAdapter(context, ((NormalHolder) holder).plist, ((NormalHolder) holder).imgViewList, 0, 0));
			((NormalHolder) holder).photo_one.setTag(position);//Grid인덱스
			((NormalHolder) holder).photo_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 绑定事件
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Here position is the cell index inside the grid, not the adapter position,
					// and it becomes the starting page of the image viewer.
					imageBrower(position, ((NormalHolder) holder).plist);
				}
			});
			((NormalHolder)holder).bodaimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent jbintent = new Intent();
					jbintent.setClass(context, Inform_commit_01168.class);
					// Both ids are sent as strings built by concatenation with an empty string.
					jbintent.putExtra("target_id",""+articles.get(pos).getUser_id());
					jbintent.putExtra("dt_id",""+articles.get(pos).getId());
					context.startActivity(jbintent);
				}
			});

			//最外面的布局
			((NormalHolder)holder).article_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it=new Intent(context, ActivityDongTaiXiangQing_01215.class);
					// The cast needs Dongtai to implement Serializable, otherwise the tap throws
					// ClassCastException.
					it.putExtra("dongtai", (Serializable) articles.get(pos));
					context.startActivity(it);
				}
			});
		} else {
			((FootHolder) holder).tips.setVisibility(View.VISIBLE);
			// The footer text and typeface change when fadeTips is true; turning it back to
			// false restores the layout's original text.
			if (fadeTips) {
				((FootHolder) holder).tips.setTypeface(tf);
				((FootHolder) holder).tips.setText("——我也是有底线的——");
			} else {
				((FootHolder) holder).tips.setText(((FootHolder) holder).loadingTips);
			}


		}
	}

	/**
	 * @param index 点击图片所在当前position
	 * @param list  图片url集合
	 */
	@SuppressWarnings("unchecked")
	protected void imageBrower(int index, ArrayList<saypicts> list) {
		// Copies each picture string in list order, so index still points at the tapped picture
		// inside image_urls.
		Intent intent = new Intent(context, BJImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			urls.add(list.get(i).getPict());
		}
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", index);
		context.startActivity(intent);
	}

	/**
	 * @return 返回数据个数
	 */
	@Override
	public int getItemCount() {

		// One extra row for the footer, plus one each for the header and the column view when set;
		// 5 articles give 6 rows, or 7 with a header.
		if (mHeaderView == null) {
			return (articles.size() + 1 + (mColumnView != null ? 1 : 0));//底部视图+1
		} else {
			return (articles.size() + 2 + (mColumnView != null ? 1 : 0));//在底部的基础上上面添加了一个视图，所以是+2
		}
	}


	class NormalHolder extends RecyclerView.ViewHolder {
		private RelativeLayout article_top,xyitem;
		private ImageView photo;//头像
		private ImageView zanimg,contentimg,bodaimg;//评论和拨打图标
		private TextView shijiantime,username,content,morecontent,zannum,contentnum;

		private NoScrollGridView_new_01202 photo_one;
		private ArrayList<View> imgViewList = new ArrayList<View>();
		private ArrayList<saypicts> plist = new ArrayList<saypicts>();
		private LinearLayout zanL1,contentL2, xingbie;
		private ImageView xingbietu;
		private TextView xingbiewenzi;


		/**
		 * Replaces the lists from the field initializers with new empty ones, so every holder
		 * starts with no grid views and no pictures.
		 */
		public NormalHolder(View view) {
			super(view);
			article_top=(RelativeLayout)view.findViewById(R.id.article_top);
			photo =(ImageView) view.findViewById(R.id.img_publish_cell_head);//头像
			zanimg=(ImageView)view.findViewById(R.id.zanimg);
			contentimg=(ImageView)view.findViewById(R.id.contentimg);
			bodaimg=(ImageView) view.findViewById(R.id.bodaimg);
			shijiantime=(TextView) view.findViewById(R.id.shijiantime);
			username=(TextView) view.findViewById(R.id.username_publish_cell_head);
			content=(TextView) view.findViewById(R.id.content);
			morecontent=(TextView)view.findViewById(R.id.morecontent);
			zannum=(TextView) view.findViewById(R.id.zannum);
			contentnum=(TextView) view.findViewById(R.id.contentnum);
			photo_one=(NoScrollGridView_new_01202) view.findViewById(R.id.photo_one);
			imgViewList = new ArrayList<View>();
			plist = new ArrayList<saypicts>();
			zanL1 = (LinearLayout)view.findViewById(R.id.zanL1);
			contentL2 = (LinearLayout)view.findViewById(R.id.contentL2);
			xingbie = (LinearLayout) view.findViewById(R.id.xingbie);
			xingbietu = (ImageView) view.findViewById(R.id.xingbietu);
			xingbiewenzi = (TextView) view.findViewById(R.id.xingbiewenzi);
		}
	}

	class FootHolder extends RecyclerView.ViewHolder {
		private TextView tips;
		private CharSequence loadingTips;

		public FootHolder(View view) {
			super(view);
			tips = (TextView) view.findViewById(R.id.tips);
			// Keeps the layout's own footer text so that a bind with fadeTips false can put it
			// back.
			loadingTips = tips.getText();
		}
	}

	class HeadHolder extends RecyclerView.ViewHolder {
		private TextView tips;

		public HeadHolder(View view) {
			super(view);
		}
	}

	/**
	 * Takes an adapter position, so a caller that holds an article index must first add the header
	 * and column offsets.
	 */
	public void updateList(int position) {
		//更新界面
		notifyItemChanged(position);
	}

	public boolean isFadeTips() {
		return fadeTips;
	}

	/**
	 * @param fadeTips true为数据全部加载完毕，false为数据正在加载
	 */
	public void setFadeTips(boolean fadeTips) {
		// Takes effect only when the footer row is next bound.
		this.fadeTips = fadeTips;
	}

	@Override
	public int getItemViewType(int position) {
		// Header, column and footer types are decided by fixed positions: with a header, index 0
		// is the header, index 1 is the column view when one is set, and the last index is always
		// the footer. onCreateViewHolder gives that type a holder around the column view.
		if (mHeaderView == null) {
			if (position == getItemCount() - 1) {
				return footType;
			} else if (mColumnView != null && (position == 0)) {
				return columnType;
			}
			return normalType;
		} else {
			if (position == 0) {
				return headType;
			} else if ((position == 1) && mColumnView != null) {
				return columnType;
			} else if (position == getItemCount() - 1) {//到最底端
				return footType;
			}
			return normalType;
		}
	}

	/**
	 * 兼容GridLayoutManager，底部视图占满两列
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		if(heightScale==1){
			return;
		}
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// With a grid layout manager, the last index (the footer) spans two columns, and every
		// other row, the header included, spans one.
		if (manager instanceof GridLayoutManager) {
			((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					if (position == getItemCount() - 1) {
						return 2;
					} else {
						return 1;
					}
				}
			});
		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Copied when the task is constructed, so a later tap that changes dianji does not affect
		 * a task already running.
		 */
		private final int index = dianji;

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread and reads articles.get(index) there, so the list must not
			// shrink between the tap and this call.
			String s = new UsersManage_01066A().say_day_zan(new String[]{Util.userid,
					(articles.get(index).getId())+""});

			return s;
		}

		@Override
		protected void onPostExecute(String s2) {
			// The checks run in this order, so a reply containing both digits, such as "10", sends
			// message what 1, and a reply containing neither sends nothing. Either message carries
			// the article index as obj.
			if (s2.contains("1")) {
				mHandler.sendMessage(mHandler.obtainMessage(1, index));
			} else if (s2.contains("0")) {
				mHandler.sendMessage(mHandler.obtainMessage(0, index));
			}
			super.onPostExecute(s2);
		}
	}


}
