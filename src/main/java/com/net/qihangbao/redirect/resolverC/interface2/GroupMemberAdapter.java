/*
 * Binds a list of User group members into rows of a CommonAdapter layout, showing name, admin
 * marker, avatar, an optional check box and an alphabetical section header. convert decides the
 * header by pairing getSectionForPosition with getPositionForSection, so only the first row whose
 * first letter matches gets a header. Selection is driven by the isSelectContact key list, which
 * callers replace through setIsSelectContact. getFilter lazily builds one MyFilter over the list
 * present at that moment; its results replace mDatas, are passed to the FilterListener and trigger
 * a redraw.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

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

public class GroupMemberAdapter extends CommonAdapter<User> {
    private DisplayImageOptions options;
    private Handler handler;
    /**
     * Keys of checked members, each built as the photo followed by the id, e.g. photo "a.png" and
     * id "7" give "a.png7".
     */
    private List<String> isSelectContact = new ArrayList<>();

    public GroupMemberAdapter(Context context, int layoutId, List<User> datas, FilterListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, User contactList, int position) {
        //填充数据
        holder.setText(R.id.dis_friendname, contactList.getUserName());
        LogDetect.send(LogDetect.DataType.specialType, "测试：", mDatas);
        LogDetect.send(LogDetect.DataType.specialType, "测试：",mDatas);
        // Grade "1" shows the admin marker; any other value, including null, hides it because the
        // comparison starts from the literal.
        if ("1".equals(contactList.getGrade())){
            holder.getView(R.id.text_guanliyuan).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.text_guanliyuan).setVisibility(View.GONE);
        }

        // A photo containing a scheme is loaded as is; anything else is treated as a relative path
        // under Util.HeadImgUploadUrl. getPhoto must not return null here.
        if (contactList.getPhoto().contains("http://") || contactList.getPhoto().contains("https://")) {
            ImageLoader.getInstance().displayImage(contactList.getPhoto(), (SelectableRoundedImageView) holder.getView(R.id.dis_frienduri), options);
        } else {
            String url_head = Util.HeadImgUploadUrl + contactList.getPhoto();
            ImageLoader.getInstance().displayImage(url_head, (SelectableRoundedImageView) holder.getView(R.id.dis_frienduri), options);
        }

        // When Util.stu is "0" the check box is hidden and reset, though the selection check
        // further down sets its checked state again.
        if ("0".equals(Util.stu)) {
            holder.getView(R.id.dis_select).setVisibility(View.GONE);
            holder.setChecked(R.id.dis_select, false);
        } else {
            holder.getView(R.id.dis_select).setVisibility(View.VISIBLE);
        }

        // The section is the char code of the first letter, e.g. "Li" gives 76; the row shows a
        // header only if it is the first index in the list with that same first char.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.getView(R.id.dis_catalog).setVisibility(View.VISIBLE);
            String firstLetter = contactList.getFirstLetter();
            if (!TextUtils.isEmpty(firstLetter)) {
                // The whole first-letter string must match the regex; "zhang" becomes "Z", while
                // "@x" or "a b" become "#".
                boolean isLetterDigitOrChinese = isLetterDigitOrChinese(firstLetter);
                if (isLetterDigitOrChinese) {
                    firstLetter = String.valueOf(firstLetter.toUpperCase().charAt(0));
                } else {
                    firstLetter = "#";
                }

            }
            holder.setText(R.id.dis_catalog, firstLetter);
        } else {
            holder.getView(R.id.dis_catalog).setVisibility(View.GONE);
        }
        LogDetect.send("01165----适配器回调,接收数据--总-选中状态判断：", "---------");
        // Checked state is set explicitly in both branches, so a recycled row never keeps the
        // previous member's state.
        if (isSelectContact.contains(contactList.getPhoto() + contactList.getId())) {
            LogDetect.send("01165----适配器回调,接收数据--总-选中状态判断：", "已选中");
            holder.setChecked(R.id.dis_select, true);
        } else {
            LogDetect.send("01165----适配器回调,接收数据--总-选中状态判断：", "未选中");
            holder.setChecked(R.id.dis_select, false);
        }


    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so rows pick up the new
     * keys only when they are next bound.
     */
    public void setIsSelectContact(List<String> isSelectContact) {
        LogDetect.send("01165----适配器回调,接收数据--总-isSelectContact：", isSelectContact);
        this.isSelectContact = isSelectContact;
    }

    /**
     * Reads charAt(0) without a check, so every user's first letter must be non-empty; the result
     * is a char code, not an index.
     */
    public int getSectionForPosition(int position) {
        return mDatas.get(position).getFirstLetter().charAt(0);
    }

    private boolean isLetterDigitOrChinese(String str) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";//其他需要，直接修改正则表达式就好
        return str.matches(regex);
    }

    /**
     * Linear scan from the top; returns -1 when no row starts with that char. It is called once
     * per bound row, so binding cost grows with list size.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char sortStr = mDatas.get(i).getFirstLetter().charAt(0);
            if (sortStr == section) {
                //第一次出现该首字母的位置，即返回
                return i;
            }
        }
        return -1;
    }

    private MyFilter filter = null;

    /**
     * Created once: the list held at the first call becomes the filter's base, so later searches
     * narrow or widen against it even after mDatas has been swapped for a filtered list.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new MyFilter(mDatas);
        }
        return filter;
    }

    private FilterListener listener = null;

    class MyFilter extends Filter {
        private List<User> original = new ArrayList<User>();

        public MyFilter(List<User> mDatas) {
            this.original = mDatas;
        }

        /**
         * Runs on Filter's worker thread. An empty or null constraint returns the whole base list;
         * otherwise names and constraint are both trimmed and lower-cased and matched as
         * substrings, so " LI" matches "Alice".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            if (TextUtils.isEmpty(constraint)) {
                result.values = original;
                result.count = original.size();
            } else {
                List<User> filterTypeList = new ArrayList<User>();
                for (User model : original) {
                    if ((model.getUserName().trim().toLowerCase()).contains(constraint.toString().trim().toLowerCase())) {
                        filterTypeList.add(model);
                    }
                }
                result.values = filterTypeList;
                result.count = filterTypeList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the results list becomes the adapter data, the listener sees
            // the same list, and only then are rows redrawn.
            mDatas = (List<User>) results.values;
            if (listener != null)
                listener.getFilterData(mDatas);
            notifyDataSetChanged();
        }
    }
}
