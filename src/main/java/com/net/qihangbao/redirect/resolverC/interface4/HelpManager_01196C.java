/*
 * Static helpers build an 8-character random code and read the device's public IPv4 address from a
 * web response. Instance methods turn help-centre JSON into bean lists. The parsers never throw:
 * on bad input they return whatever beans were parsed before the error.
 */
package com.net.qihangbao.redirect.resolverC.interface4;

import android.util.Log;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverC.getset.Bean_hotwenti_01196;
import com.net.qihangbao.redirect.resolverC.getset.Bean_wentitype_01196;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮助中心-业务类
 */
public class HelpManager_01196C {
	public static String user_id;

	/**
	 * 生成8位大写只有字母和数字组合随机数
	 */
	public static String getRandom() {
		StringBuffer buffer = new StringBuffer();
		String PICTURE_CHAR = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for (int i = 0; i < 8; i++) {
			// The index runs 0 to 35 over the 36-character alphabet.
			int num = HelpManager_01196C.getRandom(PICTURE_CHAR.length() - 1);
			buffer.append(PICTURE_CHAR.charAt(num));
		}
		return buffer.toString();
	}

	private static int getRandom(int count) {
		// Rounding gives the two end values half the range of the others. With count 35, [0, 0.5)
		// maps to 0, while [0.5, 1.5) maps to 1.
		return (int) Math.round(Math.random() * count);
	}

	/**
	 * Makes a GET request and, only on HTTP 200, reads the whole body. It returns the first dotted
	 * quad found. On any other status, no match or an exception, it returns "".
	 */
	public static String getNetIp() {
		URL infoUrl = null;
		InputStream inStream = null;
		String line = "";
		HttpURLConnection httpConnection = null;
		try {
			infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
			URLConnection connection = infoUrl.openConnection();
			httpConnection = (HttpURLConnection) connection;
			httpConnection.setConnectTimeout(15000);
			httpConnection.setReadTimeout(15000);
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				// Matches four parts from 0 to 255 joined by dots. find returns the first such
				// address anywhere in the body.
				Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
				Matcher matcher = pattern.matcher(strber.toString());
				if (matcher.find()) {
					return matcher.group();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Also runs after the early return inside try, so the stream is closed and the
			// connection dropped on that path too.
			try {
				if (inStream != null) {
					inStream.close();
				}
				httpConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}


	//热门问题类型
	public ArrayList<Bean_hotwenti_01196> hotwenti(String daata){
		ArrayList<Bean_hotwenti_01196> mListQlist = new ArrayList<Bean_hotwenti_01196>();

		try {
			JSONObject parentObject = new JSONObject(daata);
			//获取list
			JSONArray jsonArray = parentObject.getJSONArray("list");

			LogDetect.send(LogDetect.DataType.specialType, "hotwenti_jsonArray_01196： ", jsonArray);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Bean_hotwenti_01196 bean =new Bean_hotwenti_01196();
				bean.setId(object.getString("id"));//问题id
				bean.setQuestion(object.getString("question"));//问题内容
				mListQlist.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mListQlist;
	}
	//问问类型
	public ArrayList<Bean_wentitype_01196> wenti_type(String data){
		Log.e("wenti_type",data);
		ArrayList<Bean_wentitype_01196> list = new ArrayList<Bean_wentitype_01196>();
		try {
			JSONObject parentObject = new JSONObject(data);
			//获取list1
			JSONArray jsonArray = parentObject.getJSONArray("list1");

			LogDetect.send(LogDetect.DataType.specialType, "wenti_type_jsonArray_01196： ", jsonArray);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Bean_wentitype_01196 bean =new Bean_wentitype_01196();
				bean.setId(object.getString("id"));//类型id
				bean.setName(object.getString("name"));//类型名称
				bean.setPhoto(object.getString("photo"));//类型图标
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogDetect.send(LogDetect.DataType.specialType, "wenti_type_list_01196： ", list);
		return list;
	}

}
