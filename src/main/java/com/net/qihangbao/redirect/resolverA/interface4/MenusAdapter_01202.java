/*
 * A RecyclerView adapter that lists DiscoverMenu entries as icon-and-title rows, with an optional
 * header view, an optional column view, and a footer row that is always last. getItemViewType maps
 * each position to one of four type ids from whether the header and column views are set.
 * onCreateViewHolder builds a holder for that type, and onBindViewHolder subtracts the leading
 * rows to index into the article list. Tapping a row opens WebActivity_01202 with that entry's
 * title and link. Item count, types and offsets all read the header and column fields on every
 * call, so changing them afterwards needs a data-set notification.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01066A;
import com.net.qihangbao.redirect.resolverA.getset.DiscoverMenu;
import com.net.qihangbao.redirect.resolverA.getset.saypicts;
import com.net.qihangbao.redirect.resolverA.uiface.BJImagePagerActivity;
import com.net.qihangbao.redirect.resolverB.uiface.WebActivity_01202;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MenusAdapter_01202 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * Kept as the caller's list; adapter positions map to its indices only after the header and
	 * column rows are subtracted.
	 */
	private List<DiscoverMenu> articles; // 实体类集合

	private PopupWindow mPopWindow;

	/**
	 * The type ids must stay distinct. onCreateViewHolder treats any id other than normal, head or
	 * column as the footer.
	 */
	private int normalType = 0; // 第一种ViewType，正常的item
	private int footType = 1; // 第二种ViewType，底部刷新
	/**
	 * Index into articles that GetDataTask reads and passes back as the handler message's object.
	 */
	private int dianji = 0;

	private DisplayImageOptions options;

	private int headType = 2;
	private int columnType = 3;
	private View mHeaderView = null;
	private View mColumnView = null;
	private boolean fadeTips = false;
	private Typeface tf;
	private Handler mHandler = null;

	/**
	 * A value of exactly 1 makes onAttachedToRecyclerView skip installing the grid span lookup.
	 */
	private float heightScale = 0;

	public MenusAdapter_01202(Context context, List<DiscoverMenu> articles,
			float heightScale, Handler mHandler) {
		this.heightScale = heightScale;
		this.context = context;
		this.articles = articles;
		this.mHandler = mHandler;

		context.getAssets();// 得到AssetManager
	}

	public void setHeaderView(View headView) {
		mHeaderView = headView;
	}

	public void setColumnView(View columnView) {
		mColumnView = columnView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (normalType == viewType) {
			return new NormalHolder(LayoutInflater.from(context).inflate(
					R.layout.discover_menu_item_01202, null)); // 实例化展示的view
		} else if (viewType == headType) {
			return new HeadHolder(mHeaderView);
		} else if (viewType == columnType) {
			// The column row reuses HeadHolder, so onBindViewHolder leaves it unbound just like
			// the header.
			return new HeadHolder(mColumnView);
		} else {
			return new FootHolder(LayoutInflater.from(context).inflate(
					R.layout.footview_01066, null));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof HeadHolder) {
			// 头部view无需绑定数据

		} else if (viewHolder instanceof NormalHolder) {// 正常的item展示

			// Shifts past the leading rows. With both header and column set, position 2 maps to
			// article 0; with only a header, position 1 maps to article 0.
			int pos;
			if (mHeaderView == null) {
				pos = mColumnView != null ? position - 1 : position;
			} else {
				pos = mColumnView != null ? position - 2 : position - 1;
			}
			ImageLoader.getInstance().displayImage(
					(articles.get(pos).getIcon()),
					((NormalHolder) viewHolder).iv_icon, options);
			((NormalHolder) viewHolder).tv_title.setText(articles.get(pos)
					.getTitle());

			{
				// The listener is replaced on every bind, so a recycled row opens the entry it
				// currently shows.
				viewHolder.itemView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reads title and link from articles at click time, using the pos
								// captured for this bind.
								Intent intent = new Intent(context,
										WebActivity_01202.class);
								intent.putExtra("title",
										articles.get(pos).getTitle());
								intent.putExtra("url", articles.get(pos)
										.getLink());
								context.startActivity(intent);
							}
						});

			}

		} else {
			FootHolder holder = (FootHolder) viewHolder;
			// The tips view is hidden here unless fadeTips swaps in the end-of-list
			// text.
			holder.tips.setVisibility(View.GONE);
			if (fadeTips) {
				holder.tips.setVisibility(View.VISIBLE);
				holder.tips.setTypeface(tf);
				holder.tips.setText("——我也是有底线的——");
			}
		}
	}

	/**
	 * 放大显示图片（微博图片浏览
	 * 
	 * @param selectImagePosInList
	 * @param allPics
	 */
	protected void imageBrower(int selectImagePosInList,
			ArrayList<saypicts> allPics) {

		/** 跳转到（大尺寸）查看图片的Activity BJImagePagerActivity.java 中显示图片 **/
		Intent intent = new Intent(context, BJImagePagerActivity.class);
		// Copies picture URLs in list order, so image_index points at the chosen picture in
		// image_urls.
		ArrayList<String> s1 = new ArrayList<String>();
		for (int sss = 0; sss < allPics.size(); sss++) {
			s1.add(allPics.get(sss).getPict());
		}

		intent.putExtra("image_urls", s1);
		intent.putExtra("image_index", selectImagePosInList);
		context.startActivity(intent);
	}

	@Override
	public int getItemCount() {
		// The count adds one row for the footer, plus one more each when a header or column view is
		// set. An empty list still shows the footer alone.
		return (mHeaderView == null ? articles.size() + 1 : articles.size() + 2)
				+ (mColumnView != null ? 1 : 0);
	}

	public void updateList(int postion) {
		notifyItemChanged(postion);// 刷新被改变的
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
			// Without a header, the footer check runs first. An empty list with no column view
			// gives a count of 1, so position 0 is the footer.
			if (position == (getItemCount() - 1)) {
				return footType;
			} else if (mColumnView != null && position == 0) {
				// onCreateViewHolder builds this type as a HeadHolder around the column view.
				return columnType;
			}
			return normalType;
		}

		// With a header the order is header at 0, column at 1 if set, then articles, then the
		// footer. With 3 articles and both views set, the count is 6, positions 2 to 4 are normal
		// and 5 is the footer.
		if (position == 0) {
			return headType;
		}

		if (position == 1 && mColumnView != null) {
			return columnType;
		}

		if (position == (getItemCount() - 1)) {
			return footType;
		}

		return normalType;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		if (heightScale == 1) {
			return;
		}
		// The span lookup is installed only for a GridLayoutManager; other layout managers are
		// left unchanged.
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) manager);
			gridManager
					.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							// Only the last position, the footer, spans 2 columns. Header, column
							// and article rows each take one span.
							return (position == (getItemCount() - 1)) ? 2 : 1;
						}
					});
		}
	}

	class FootHolder extends RecyclerView.ViewHolder {
		private TextView tips;

		public FootHolder(View view) {
			super(view);
			// The footer layout must contain a TextView with id tips, or onBindViewHolder fails
			// when it sets visibility.
			tips = (TextView) view.findViewById(R.id.tips);
		}

	}

	class NormalHolder extends RecyclerView.ViewHolder {
		private ImageView iv_icon;
		private TextView tv_title;

		public NormalHolder(View view) {
			super(view);
			iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			tv_title = (TextView) view.findViewById(R.id.tv_title);

		}
	}

	class HeadHolder extends RecyclerView.ViewHolder {
		private TextView tips;

		public HeadHolder(View view) {
			super(view);
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Sends the current user id and the id of the article at dianji, then logs the raw
			// response.
			UsersManage_01066A order = new UsersManage_01066A();
			String phone = order.say_day_zan(new String[] { Util.userid,
					articles.get(dianji).getId() + "" });
			LogDetect.send(LogDetect.DataType.specialType,
					"Faxian_ActAdapter_01150 ——（）返回数据 page: ", phone);
			return phone;
		}

		@Override
		protected void onPostExecute(String result) {
			// "1" is tested before "0", so a response containing both sends what=1. The message
			// carries dianji as its object so the handler knows which row to update.
			if (result.contains("1")) {
				mHandler.sendMessage(mHandler.obtainMessage(1, dianji));
			} else if (result.contains("0")) {
				mHandler.sendMessage(mHandler.obtainMessage(0, dianji));
			}
			super.onPostExecute(result);
		}
	}
}
