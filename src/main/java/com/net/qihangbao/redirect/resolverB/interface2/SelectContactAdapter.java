/*
 * Renders users as rows of a contact-picker list grouped under first-letter headers. Each row
 * shows the name, an admin label when grade is "1", an avatar, and a checkbox. The avatar URL is
 * used as is when it contains a scheme and is otherwise prefixed with Util.HeadImgUploadUrl. A
 * header appears only on the first row of each letter, found by comparing the row's position with
 * the first row that shares its first char, so the data should already be sorted by first letter.
 * getFilter lazily creates one MyFilter over the current list. It matches names on a worker
 * thread, then swaps mDatas, tells the listener and refreshes the view.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface4.FilterListener;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import com.net.qihangbao.classroot.util.Util;

public class SelectContactAdapter extends CommonAdapter<User> {
    // 头像显示配置
    private DisplayImageOptions options;
    private List<String> isSelectContact = new ArrayList<String>();
    // 创建过滤器
    private MyFilter filter = null;
    // 过滤监听回调接口
    private FilterListener listener = null;
    private Handler handler;

    public SelectContactAdapter(Context context, int layoutId, List<User> mDatas, FilterListener listener) {
        super(context, layoutId, mDatas);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, User bean, final int position) {
        holder.setText(R.id.dis_friendname, bean.getUserName());
        LogDetect.send(LogDetect.DataType.specialType, "测试：",mDatas);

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
        // With first letters A, A, B: row 1 has section 65, whose first row is 0, so its header is
        // hidden; row 2 has section 66, whose first row is 2, so its header is shown.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.getView(R.id.dis_catalog).setVisibility(View.VISIBLE);
            String catalog = bean.getFirstLetter();
            if (!TextUtils.isEmpty(catalog)) {
                // The whole string must match the pattern: "ab" is shown as "A", while "&" is
                // shown as "#"; an empty letter is shown unchanged.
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
        // Selection keys are the photo string joined directly to the user id, so the caller must
        // build keys the same way.
        if (isSelectContact.contains(bean.getPhoto() + bean.getId())) {
            holder.setChecked(R.id.dis_select, true);
        } else {
            holder.setChecked(R.id.dis_select, false);
        }
    }
    /**
     * The list is kept by reference, so the caller's later changes appear on the next redraw.
     */
    public void setIsSelectContact(List<String> isSelectContact) {
        this.isSelectContact = isSelectContact;
    }

    /**
     * 根据位置获取分类首字母的char值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first letter, e.g. 65 for 'A', which getPositionForSection
        // then compares with each row.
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
        // Scans rows from the top, so each header check can cost a full pass over the list.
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
            // The list is captured once, so later filters start from it even after publishResults
            // has replaced mDatas; this is why an empty or broader query brings rows back.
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
            // A null or empty constraint returns the original list itself, not a copy.
            if (TextUtils.isEmpty(constraint)) {
                list = original;
                result.values = list;//如果搜索框内容为空，就恢复原始数据
                result.count = list.size();
            } else {
                list = new ArrayList<>();
                for (User contact : original) {
                    // Both sides are trimmed and lowercased, so the query " Li " matches the name
                    // "Alice".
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
            // The displayed rows become the filter result, and the listener receives that same
            // list before the view refreshes.
            mDatas = (List<User>) results.values;
            if (listener != null) {//利用接口回调把过滤后的值回传到主界面
                listener.getFilterData(mDatas);
            }
            notifyDataSetChanged();
        }
    }
}
