/*
 * Shows a list of Member_01168 opinion entries in rows of the group_opinion_item_01168 layout,
 * with a fixed name label, the entry time and, when present, the explanation text. getView reuses
 * a recycled row through its HolderView tag, building a fresh row when the tag is of another type,
 * and then binds fields from the item at that position. subStringList is a standalone comma
 * splitter that works on its argument only.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class Group_opinion_Adapter_01168 extends BaseAdapter {
    private Context context;
    private ListView listview;
    /**
     * Reassigned on every getView call before use, so it only ever refers to the holder of the row
     * being bound.
     */
    private HolderView holderView = null;
    private List<Member_01168> list;
    private List<String> list1;
    private DisplayImageOptions options;
    private String s_photo;
    private Intent intent;

    public Group_opinion_Adapter_01168(Context context, List<Member_01168> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, which must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_opinion_item_01168, null);
            holderView.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holderView.text_time = (TextView) convertView.findViewById(R.id.text_time);
            holderView.text_cause = (TextView) convertView.findViewById(R.id.text_cause);
            holderView.text_opinion = (TextView) convertView.findViewById(R.id.text_opinion);
            holderView.text_dispose = (TextView) convertView.findViewById(R.id.text_dispose);
            holderView.text_nodispose = (TextView) convertView.findViewById(R.id.text_nodispose);
            holderView.lin2 = (LinearLayout) convertView.findViewById(R.id.lin2);
            convertView.setTag(holderView);
        } else {// 取缓存
            // A recycled view whose tag is not a HolderView is discarded and a new row inflated,
            // so the view lookups below always work on this layout.
            if (convertView.getTag() instanceof HolderView)
                holderView = (HolderView) convertView.getTag();
            else {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.group_opinion_item_01168,
                        null);
                holderView.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holderView.text_time = (TextView) convertView.findViewById(R.id.text_time);
                holderView.text_cause = (TextView) convertView.findViewById(R.id.text_cause);
                holderView.text_opinion = (TextView) convertView.findViewById(R.id.text_opinion);
                holderView.text_dispose = (TextView) convertView.findViewById(R.id.text_dispose);
                holderView.text_nodispose = (TextView) convertView.findViewById(R.id.text_nodispose);
                holderView.lin2 = (LinearLayout) convertView.findViewById(R.id.lin2);
                convertView.setTag(holderView);
            }
        }
        // Every row shows the same fixed label instead of a name taken from the item.
        holderView.text_name.setText("匿名");
        holderView.text_time.setText(list.get(position).getTime());
        holderView.text_time.setText(list.get(position).getTime());

        // Only an exact empty string hides the explanation block; any other value, including
        // whitespace, shows it.
        if ("".equals(list.get(position).getExplain())) {
            holderView.lin2.setVisibility(View.GONE);

        } else {
            holderView.lin2.setVisibility(View.VISIBLE);
            holderView.text_opinion.setText(list.get(position).getExplain());
        }
        holderView.text_time.setText(list.get(position).getTime());
        holderView.text_dispose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Splits on commas, left to right. Each remainder is trimmed before the next split, so pieces
     * lose leading spaces but keep trailing ones before a comma: "a, b ,c" gives ["a", "b ", "c"].
     * An empty input gives one empty string, a trailing comma adds an empty last piece, and a null
     * input throws.
     */
    private List<String> subStringList(String string) {
        List<String> list = new ArrayList<>();
        String str = string;
        while (true) {
            int split = str.indexOf(",");
            if (split == -1) {
                list.add(str.toString().trim());
                break;
            }
            list.add(str.substring(0, split));
            str = str.substring(split + 1).toString().trim();
        }
        return list;
    }

    /**
     * Caches the views of one row so findViewById runs only when a row is created.
     */
    class HolderView {

        private TextView text_name;
        private TextView text_time;
        private TextView text_cause;
        private TextView text_opinion;
        private TextView text_dispose;
        private TextView text_nodispose;
        private LinearLayout lin2;

    }


}
