/*
 * Settings screen that shows how much space the app's cache directory takes up, clears that
 * directory on request, and opens a help web page. The size is computed by walking the cache tree
 * recursively, summing file lengths, and formatting the total with a binary unit. Clearing deletes
 * each child of the cache directory, then the directory, and then measures and displays the size
 * again.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mob.tools.utils.FileUtils;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverB.uiface.WebActivity_01202;

import java.io.File;
import java.math.BigDecimal;

public class a_ActivityGuanyu01196 extends Activity implements View.OnClickListener {

	private LinearLayout guanyu, anquan, return_linear, new_news, about_help,
			delete_cache, tongyong, yinsi,tuichu;//退出
	private TextView cache_size;
	private Switch zhuanhuan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_guanyu_01196);
		return_linear =(LinearLayout) findViewById(R.id.return_linear);
		return_linear.setOnClickListener(this);
		about_help = (LinearLayout) findViewById(R.id.about_help);
		about_help.setOnClickListener(this);
		
		delete_cache = (LinearLayout) findViewById(R.id.delete_cache);
		delete_cache.setOnClickListener(this);
		
		cache_size = (TextView) findViewById(R.id.cache_size);
		// The size is measured once when the screen is created; only a tap on the delete row
		// refreshes it afterwards.
		cache_size.setText(getCacheSize());// 获取当前缓存的大小
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_help://帮助页面
			Intent intent = new Intent();
			intent.setClass( a_ActivityGuanyu01196.this, WebActivity_01202.class);
			intent.putExtra("title", "帮助");
			intent.putExtra("url", Util.help_url);
			startActivity(intent);
			break;
		case R.id.delete_cache:
			// Deletion runs synchronously on the click, so the size read below already reflects
			// whatever files could not be removed.
			deleteFilesByDirectory(getCacheDir());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String folderSizeStr = getCacheSize();
					cache_size.setText(folderSizeStr);// 获取当前缓存的大小
				}
			});
			break;
		case R.id.return_linear:
			finish();
			break;
		}
	}


	/**
	 * 获取缓存文件夹大小
	 * */
	private String getCacheSize() {// getCacheDir 得到cache目录
		File cacheDir = getCacheDir();
		// A directory that cannot be listed makes listFiles return null; the resulting exception
		// is caught inside getFolderSize and the size counted so far (here 0) is returned.
		long folderSize = getFolderSize(cacheDir);
		String folderSizeStr = getFormatSize(folderSize);
		return folderSizeStr;
	}

	/**
	 * 计算存储文件夹内的缓存大小
	 * */
	private long getFolderSize(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					// Subdirectories are summed by recursion, so the result covers the whole tree;
					// directory entries themselves add no bytes.
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {// 捕获异常
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化单位
	 * */
	private String getFormatSize(double size) {
		// Each step divides by 1024 and stops at the first unit whose value is at least 1. For
		// example, 1536 bytes gives kiloByte 1.5 and returns "1.50KB", while 500 bytes returns
		// "500.0Byte" because the raw double is concatenated unrounded.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	/**
	 * 清除图片缓存和数据，调用第三方工具类完成操作 应用程序运行时可能报错的 部分文件夹无法删除
	 * */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			// Children are passed one at a time to FileUtils.deleteDir, so one child that fails to
			// delete does not stop the others.
			String[] children = directory.list();
			for (int i = 0; i < children.length; i++) {
				FileUtils.deleteDir(new File(directory, children[i]));
			}
		}
		directory.delete();//删除目录本身
	}
}
