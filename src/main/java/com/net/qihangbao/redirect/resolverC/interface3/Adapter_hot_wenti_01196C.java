/*
 * Adapter that shows the question text of each Bean_hotwenti_01196 in a row inflated from
 * item_kefuzhongxin_wenti, reusing recycled rows through a ViewHolder kept in the view's tag.
 */
package com.net.qihangbao.redirect.resolverC.interface3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverC.getset.Bean_hotwenti_01196;

import java.util.ArrayList;

public class Adapter_hot_wenti_01196C extends BaseAdapter {
	private ArrayList<Bean_hotwenti_01196> arrayList;
	private Context context;
	
	/**
	 * Takes a raw ArrayList; elements that are not Bean_hotwenti_01196 fail with
	 * ClassCastException when getView reads them.
	 */
	public Adapter_hot_wenti_01196C(Context context,ArrayList arrayList){
		this.arrayList = arrayList;
		this.context = context;
		
	}
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	      if(convertView == null){  
	    	  holder = new ViewHolder(); 
	    	  convertView = LayoutInflater.from(context).inflate(R.layout.item_kefuzhongxin_wenti, null);  
	          holder.question = (TextView) convertView.findViewById(R.id.question); 	   
	          holder.linear_onclick = (LinearLayout) convertView.findViewById(R.id.linear_onclick); 
	          convertView.setTag(holder);
	      }else{  
	    	  // Assumes any recycled view was inflated here and carries a ViewHolder tag;
	    	  // otherwise the cast fails.
	    	  holder = (ViewHolder) convertView.getTag();
	      }
	     
	      // Only the question text is rebound per position; a null question leaves the TextView
	      // empty.
	      holder.question.setText(arrayList.get(position).getQuestion());
		return convertView;
		
	}
	
	class ViewHolder{
		 TextView question;
		 LinearLayout linear_onclick;
	}

}
