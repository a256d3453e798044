/*
 * Renders users as rows of an alphabetic list for picking people, with first-letter headers, an
 * admin label for grade "1", and an avatar. The avatar URL is used directly when it carries a
 * scheme and is otherwise prefixed with Util.HeadImgUploadUrl. Rows carry no checkbox state. A
 * header shows only on the first row of each letter, so the input should be sorted by first
 * letter. getFilter builds a single MyFilter over the list held at that moment. Its worker-thread
 * matching feeds publishResults, which swaps mDatas, notifies the listener and redraws.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface4.FilterListener;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectContactAtAdapter extends CommonAdapter<User> {
    // 头像显示配置
    private DisplayImageOptions options;
    private List<String> isSelectContact = new ArrayList<String>();
    // 创建过滤器
    private MyFilter filter = null;
    // 过滤监听回调接口
    private FilterListener listener = null;
    private Handler handler;

    public SelectContactAtAdapter(Context context, int layoutId, List<User> mDatas, FilterListener listener) {
        super(context, layoutId, mDatas);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, User bean, final int position) {
        holder.setText(R.id.dis_friendname, bean.getUserName());
        LogDetect.send(LogDetect.DataType.specialType, "测试：",mDatas);

        if ("1".equals(bean.getGrade())){
            holder.getView(R.id.text_guanliyuan).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.text_guanliyuan).setVisibility(View.GONE);
        }
        if (bean.getPhoto().contains("http://") || bean.getPhoto().contains("https://")) {
            ImageLoader.getInstance().displayImage(bean.getPhoto(), (SelectableRoundedImageView) holder.getView(R.id.dis_frienduri), options);//设置头像
        } else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUploadUrl + bean.getPhoto(), (SelectableRoundedImageView) holder.getView(R.id.dis_frienduri), options);//设置头像
        }
        // With rows whose letters are C, D, D: row 2 maps to 68, whose first row is 1, so its
        // header hides, while row 1 shows "D".
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.getView(R.id.dis_catalog).setVisibility(View.VISIBLE);
            String catalog = bean.getFirstLetter();
            if (!TextUtils.isEmpty(catalog)) {
                // The regex must cover the entire string: "zh" becomes "Z", while "@" collapses to
                // "#".
                if (!isLetterDigitOrChinese(catalog)) {
                                                catalog = "#";
                } else {
                    catalog = String.valueOf(catalog.toUpperCase().charAt(0));
                }
            }
            holder.setText(R.id.dis_catalog, catalog);
        } else {
            holder.getView(R.id.dis_catalog).setVisibility(View.GONE);
        }
    }
    public void setIsSelectContact(List<String> isSelectContact) {
        this.isSelectContact = isSelectContact;
    }

    /**
     * 根据位置获取分类首字母的char值
     */
    public int getSectionForPosition(int position) {
        // Returns the code of the row's first letter char, e.g. 'D' gives 68, for comparison in
        // getPositionForSection.
        return mDatas.get(position).getFirstLetter().charAt(0);
    }

    /**
     * 检查字符串是否只由字母、数字或中文汉字组成
     */
    private boolean isLetterDigitOrChinese(String str) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }

    /**
     * 根据分类首字母的char值获取其第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Walks rows from index 0, so every header check may scan the whole list.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = mDatas.get(i).getFirstLetter().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取过滤器对象
     */
    public Filter getFilter() {
        if (filter == null) {
            // Created once over the current mDatas; because publishResults later replaces mDatas,
            // this reference keeps the unfiltered list for later queries.
            filter = new MyFilter(mDatas);
        }
        return filter;
    }

    /**
     * 过滤器类实现
     */
    class MyFilter extends Filter {
        private List<User> original = new ArrayList<>();

        public MyFilter(List<User> mlist) {
            this.original = mlist;
        }

        /**
         * 该方法在子线程中执行 定义过滤规则
         *
         * @param constraint 过滤文本
         * @return 过滤后的数据
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            List<User> list;
            // For a blank query the original list object itself is returned, without copying.
            if (TextUtils.isEmpty(constraint)) {
                list = original;
                result.values = list;//如果搜索框内容为空，就恢复原始数据
                result.count = list.size();
            } else {
                list = new ArrayList<>();
                for (User contact : original) {
                    // Matching is substring-based after trimming and lowercasing both sides, so
                    // "AN" finds "Joanna".
                    if (contact.getUserName()
                            .trim()
                            .toLowerCase()
                            .contains(constraint.toString().trim().toLowerCase())) {
                        list.add(contact);
                    }
                }
                result.values = list; //把过滤后的值返回出去
                result.count = list.size();
            }
            return result;
        }

        /**
         * //在UI线程中执行，把过滤后的值展示
         *
         * @param results 过滤后数据
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filter result becomes the adapter data and is passed to the listener before
            // notifyDataSetChanged redraws.
            mDatas = (List<User>) results.values;
            if (listener != null) {//利用接口回调把过滤后的值回传到主界面
                listener.getFilterData(mDatas);
            }
            notifyDataSetChanged();
        }
    }
}
