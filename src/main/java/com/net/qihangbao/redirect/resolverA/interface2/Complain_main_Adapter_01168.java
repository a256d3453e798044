/*
 * Lists complaint causes by name, one row per Member_01168, and opens Complain_commit_01168 when a
 * row is tapped. The complaint and target ids given to the constructor go into every launch
 * Intent. The tapped row adds only its own id as cause_id. Rows reuse a HolderView kept in the
 * view tag.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Complain_commit_01168;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class Complain_main_Adapter_01168 extends BaseAdapter {
	private Context context;
	private List<Member_01168> list;
	private List<String> list1;
	/**
	 * Overwritten on every getView call, so it is valid only for the row currently being bound.
	 */
	private HolderView holderView = null;
	private Intent intent;
	private Handler handler;
	private String s_photo;
	private DisplayImageOptions options;
	private ListView listview;
	private String complainId = "";
	private String targetId = "";
	

	public Complain_main_Adapter_01168(Context context, List<Member_01168> list, Handler handler,String complain_id,String target_id) {
		super();
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.complainId = complain_id;
		this.targetId = target_id;
	}

	

	public int getCount() {
		return list.size();
	};

	public Object getItem(int position) {
		return list.get(position);
	};

	/**
	 * The row position doubles as the item id, so ids change when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	};

	// 把相应的内容加入
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.complain_main_item_01168, null);
			holderView.complaint_content = (TextView)convertView.findViewById(R.id.complaint_content);
			holderView.complaint_item = (RelativeLayout) convertView.findViewById(R.id.complaint_item);
			convertView.setTag(holderView);
		} else {
			// A recycled view without a HolderView tag is not reused, and a fresh row is inflated
			// in its place.
			if (convertView.getTag() instanceof HolderView) {
				holderView = (HolderView) convertView.getTag();
			} else {
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.complain_main_item_01168, null);
				holderView.complaint_content = (TextView)convertView.findViewById(R.id.complaint_content);
				holderView.complaint_item = (RelativeLayout) convertView.findViewById(R.id.complaint_item);
				convertView.setTag(holderView);
			}
		}
		holderView.complaint_content.setText(list.get(position).getName().toString());
		
        // Each bind attaches a new listener that replaces the earlier one, so a recycled row
        // always launches with its current position.
        holderView.complaint_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                intent.setClass(context,Complain_commit_01168.class);
                intent.putExtra("complain_id",complainId);
                intent.putExtra("target_id",targetId);
                // Prefixing "" turns the id into a String extra whatever its type, so the
                // receiving screen reads it as a String.
                intent.putExtra("cause_id",""+list.get(position).getId());
                context.startActivity(intent);
            }
        });

		return convertView;

	}
	
	
	/**
	 * Splits on commas, trimming only the remainder after each comma. For example, "a, b ,c" gives
	 * "a", "b " and "c", and an empty string gives one empty entry.
	 */
	private List<String> subStringList(String str){

		List<String> path=new ArrayList<>();
		int i=0;
		while(true){
			i = str.indexOf(",");
			if(i==-1){
				path.add(str.toString().trim());
				break;
			}else{
				String stre = str.substring(0,i);
				path.add(stre);
				str = str.substring(i+1).toString().trim();
			}
		}
		
		
		return path;
		
	}

	// 辅助内部类
	class HolderView {

		private TextView complaint_content;
		private RelativeLayout complaint_item;

	}
}
