/*
 * Binds User rows in a group member list for removal, built on the library CommonAdapter and its
 * mDatas. Each row shows a name, an admin badge for grade "1", an avatar, an alphabetical header
 * on the first row of each first-letter group, and a checkbox. The checkbox is ticked when the
 * photo-plus-id key is in the list given to setIsSelectContact. getFilter returns one filter that
 * matches user names case-insensitively, replaces mDatas, tells the FilterListener and refreshes
 * the list. Header detection relies on mDatas being grouped by first letter.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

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

public class Delete_groupMemberAdapter extends CommonAdapter<User> {

    private List<String> isSelectContact = new ArrayList<String>();
    private Handler handler;
    private MyFilter filter = null;
    private FilterListener listener = null;
    private DisplayImageOptions options;


    public Delete_groupMemberAdapter(Context context, int layoutResId, List<User> datas, FilterListener listener) {
        super(context, layoutResId, datas);
        this.listener = listener;
     }



    @Override
    protected void convert(final ViewHolder helper, final User item, final int position) {
        //初始化用户信息
        helper.setText(R.id.dis_friendname, item.getUserName());
        LogDetect.send(LogDetect.DataType.specialType,"测试：",mDatas);
        LogDetect.send(LogDetect.DataType.specialType,"测试：",mDatas);
        // "1".equals tolerates a null grade, which simply hides the badge.
        if ("1".equals(item.getGrade())){
            helper.getView(R.id.text_guanliyuan).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.text_guanliyuan).setVisibility(View.GONE);
        }

        //头像
        if(item.getPhoto().contains("http://") || item.getPhoto().contains("https://")){
            // A full http or https URL is used as is, and a bare path gets Util.HeadImgUploadUrl
            // in front. A null photo would fail on contains.
            ImageLoader.getInstance().displayImage(item.getPhoto(), (SelectableRoundedImageView) helper.getView(R.id.dis_frienduri),options);
        }else{
        ImageLoader.getInstance().displayImage(Util.HeadImgUploadUrl + item.getPhoto(), (SelectableRoundedImageView) helper.getView(R.id.dis_frienduri),options);
        }

        int selection = position;
        // Example: first letters M, M, N give sections 77, 77, 78. Positions 0 and 2 equal the
        // first index of their section and get headers, while position 1 does not.
        int positio = getPositionForSection(getSectionForPosition(position));
        if(selection == positio) {
            helper.getView(R.id.dis_catalog).setVisibility(View.VISIBLE);
            String catalog=  item.getFirstLetter();
            if(!TextUtils.isEmpty(catalog)) {

                // Mixed text such as "A1" passes the whole-string check and shows "A". Anything
                // with another character, such as "_a", shows "#".
                if(!isLetterDigitOrChinese(catalog)){
                    catalog="#";
                }else{
                    catalog=String.valueOf(catalog.toUpperCase().charAt(0));
                }
            }
            helper.setText(R.id.dis_catalog,catalog);

        } else {
            // Only the visibility changes. The text stays as set by an earlier bind of this
            // recycled view.
            helper.getView(R.id.dis_catalog).setVisibility(View.GONE);
        }

        // The photo text followed by the id forms the selection key, so two users with the same
        // photo still differ by id.
        if(isSelectContact.contains(item.getPhoto()+ item.getId())) {
            helper.setChecked(R.id.dis_select, true);
        } else {
            helper.setChecked(R.id.dis_select, false);
        }
    }
    public void setIsSelectContact(List<String> isSelectContact){
        // Holds the caller's list itself, and the key lookup happens at the next bind.
        this.isSelectContact=isSelectContact;
    }
    public int getSectionForPosition(int position) {
        // An empty first letter maps to section -1, here and in getPositionForSection.
        String sortStr = mDatas.get(position).getFirstLetter();
        // The char code is returned as an int, so sections are compared as numbers.
        return TextUtils.isEmpty(sortStr) ? -1 : sortStr.charAt(0);

    }

    private boolean isLetterDigitOrChinese( String str) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";//其中\u4e00-\u9fa5表示unicode编码中汉字已编译部分,可以根据需要增减其中的范围
        return str.matches(regex);
    }
   // 汉字拼音首字母相同的，会放在同一个区域
    public int getPositionForSection(int section) {
        // Iterates over getCount() rows of the current mDatas and returns -1 when no row starts
        // with that char.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDatas.get(i).getFirstLetter();
            int firstChar = TextUtils.isEmpty(sortStr) ? -1 : sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    public Filter getFilter() {
        if (filter == null) {
            // Created lazily over the mDatas of that moment and kept for every later filter call,
            // so it always searches that first list.
            filter = new MyFilter(mDatas);
        }
        return filter;
    }
    // 按用户名过滤列表数据
    class MyFilter extends Filter {
        private List<User> original = new ArrayList<User>();

        public MyFilter(List<User> mlist) {
            // 将传递进来的List赋值给新建的List中
            this.original = mlist;
        }

        // 实际上执行过滤的方法
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // 初始化返回的结果data，使用该对象进行返回
            FilterResults results = new FilterResults();
            // 若传递进来的筛选内容是空的，就将原始的数据赋值
            if (TextUtils.isEmpty(prefix)) {
                // An empty or null prefix restores the whole original list.
                results.values = original;
                results.count = original.size();
            } else {
                // 若传递进来的筛选内容不为空，初始化一个存储被过滤条件的List
                List<User> newValues = new ArrayList<User>();
                // 遍历源数据
                for (User mUser : original) {
                    // 判断源数据中是否包含输入内容，若包含就将其添加到新建的List中
                    if (mUser.getUserName().trim().toLowerCase().contains(prefix.toString().trim().toLowerCase())) {
                        newValues.add(mUser);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;

        }
        // 将过滤结果回调给监听器并刷新列表
        @Override
        protected void publishResults(CharSequence prefix,FilterResults results) {
            // After this, convert and the section lookups index into the filtered list.
            mDatas = (List<User>) results.values;
            if (listener != null) {
                listener.getFilterData(mDatas);
            }
            notifyDataSetChanged();
        }
    }

}
