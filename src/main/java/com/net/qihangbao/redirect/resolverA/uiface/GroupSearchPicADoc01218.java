/*
 * Shows a group's picture and video messages from the local LitePal database in a month-grouped
 * grid, with a second tab for documents. openActivity stores the chosen tab in the static chatType
 * before starting the activity, and initData reads it. For pictures, a worker thread first counts
 * matching messages per month, newest first. It then loads each month's messages, putting one
 * blank GroupMsg ahead of each month as a header cell. The adapter is installed back on the UI
 * thread. Tab clicks switch which pane is visible and which underline is blue.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.GroupSearchPicADocRecyclerAdapter01218;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * target: 图片.视频.文档
 */
public class GroupSearchPicADoc01218 extends AppCompatActivity implements View.OnClickListener {
	
	public static final int PIC_VIDEO = 1;
	public static final int DOCUMENT = 2;
	/**
	 * Static so openActivity can set it before the activity exists; a launch that bypasses
	 * openActivity sees the last value set, or 0, which matches neither branch in initData.
	 */
	private static int chatType;
	private LinearLayout document_visibility;
	private View picAvid_line;
	private View doc_line;
	private RecyclerView recyclerView;
	private List<GroupMsg> msgs;
	private String groupId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_pic_a_doc_01218);
		initView();
		initData();
	}
	
	private void initView() {
		findAndBind(R.id.picAvid_line_text,true);
		findAndBind(R.id.doc_line_text,true);
		findViewById(R.id.come_back).setOnClickListener((View view) -> finish());
		document_visibility = findAndBind(R.id.document_visibility,false);
		picAvid_line = findAndBind(R.id.picAvid_line,true);
		doc_line = findAndBind(R.id.doc_line,true);
		recyclerView =  findAndBind(R.id.recyclerView,false);
	}
	
	private void initData() {
		groupId = getIntent().getStringExtra("GroupId");
		if(PIC_VIDEO == chatType){
			// Both database queries run on this worker thread; the grid is only touched via
			// runOnUiThread.
			new Thread(() -> findPicAndVideo(findDateAndCountProGroup())).start();
			showAndVisibility(PIC_VIDEO);
		}else if(DOCUMENT == chatType){
			showAndVisibility(DOCUMENT);
		}
	}
	
	/**
	 * Returns one single-entry map per month, newest first, keyed by the first seven characters of
	 * groupdate. For example, a month whose groupdate values start "YYYY-MM-DD" and that has 4
	 * matching rows yields {"YYYY-MM": 4}.
	 */
	private List<Map<String,Integer>> findDateAndCountProGroup() {
		//根据时间进行分组统计个数
		Cursor cursor = LitePal.getDatabase().rawQuery("SELECT count(1) count,groupdate FROM groupmsg " +
				" WHERE groupId = ? AND (grouptype = ? OR grouptype = ?)" +
				"GROUP BY strftime('%Y-%m',  groupdate) ORDER BY groupdate DESC",new String[] {groupId,"msg_type_imgUrl","msg_type_video"});
		List<Map<String,Integer>> list = new ArrayList<>();
		while(cursor.moveToNext()){
			Map<String, Integer> map = new HashMap<>();
			int grouptime = cursor.getColumnIndex("groupdate");
			int num = cursor.getColumnIndex("count");
			String substring = cursor.getString(grouptime).substring(0, 7);
			int count = cursor.getInt(num);
			map.put(substring, count);
			list.add(map);
		}
		cursor.close();
		return list;
	}
	
	private void findPicAndVideo(List<Map<String,Integer>> dateList) {
		// When no month is found, msgs stays unset and the grid never gets a layout manager, so
		// the picture-tab click tries the load again.
		if(!dateList.isEmpty()){
			msgs = new ArrayList<>();
			String date = "1997-01";
			for (Map<String, Integer> map : dateList) {
				// Each map holds exactly one entry, so this just takes its month key.
				for (Map.Entry<String, Integer> stringIntegerEntry : map.entrySet()) {
					date = stringIntegerEntry.getKey();
					break;
				}
				// The month key plus "%" makes a prefix match on groupdate, selecting only that
				// month's pictures and videos.
				List<GroupMsg> list = LitePal.where("groupId = ? AND (grouptype = 'msg_type_imgUrl' OR grouptype = 'msg_type_video') AND groupdate like ?",
						groupId, date + "%")
						.find(GroupMsg.class);
				msgs.add(new GroupMsg());//空消息用来占格式
				msgs.addAll(list);
			}
			runOnUiThread(this::settingDataProess);
		}
	}
	
	private void settingDataProess() {
		GroupSearchPicADocRecyclerAdapter01218 picVideoAdapter =
				new GroupSearchPicADocRecyclerAdapter01218(msgs);
		// Three cells per row, so each month's blank header cell takes the first slot.
		recyclerView.setLayoutManager(new GridLayoutManager(this,3));
		recyclerView.setAdapter(picVideoAdapter);
		picVideoAdapter.addOnItemClickListener((v, position, item) -> {
			Toast.makeText(this, String.valueOf(item), Toast.LENGTH_SHORT).show();
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.picAvid_line_text:
				showAndVisibility(PIC_VIDEO);
				// The layout manager is set only after data has been shown, so its absence means
				// the grid has not been filled yet.
				if(recyclerView.getLayoutManager() == null){
					new Thread(()-> findPicAndVideo(findDateAndCountProGroup())).start();
				}
				break;
			case R.id.doc_line_text:
				showAndVisibility(DOCUMENT);
				break;
		}
	}
	
	private void showAndVisibility(int type){
		if(PIC_VIDEO == type){
			document_visibility.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			picAvid_line.setBackground(ContextCompat.getDrawable(this,R.color.colorBlue));
			doc_line.setBackground(ContextCompat.getDrawable(this,R.color.text_colorGray));
		}else if(DOCUMENT == type){
			document_visibility.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			picAvid_line.setBackground(ContextCompat.getDrawable(this,R.color.text_colorGray));
			doc_line.setBackground(ContextCompat.getDrawable(this,R.color.colorBlue));
		}
	}
	
	public static void openActivity(Context context,@ChatType int type,String groupId) {
		chatType = type;
		Intent intent = new Intent(context, GroupSearchPicADoc01218.class);
		intent.putExtra("GroupId",groupId);
		context.startActivity(intent);
	}
	
	@Retention(RetentionPolicy.SOURCE)
	public @interface ChatType{
		int value() default PIC_VIDEO;
	}
	
	/**
	 * Sets this activity as click listener only when asked and the view exists. The cast is
	 * unchecked, so a wrong T fails with ClassCastException where the result is assigned.
	 */
	private <T extends View> T findAndBind(int viewId,boolean isClick) {
		View view = findViewById(viewId);
		if(isClick && view != null){
			view.setOnClickListener(this);
		}
		return  (T)view;
	}
	
}
