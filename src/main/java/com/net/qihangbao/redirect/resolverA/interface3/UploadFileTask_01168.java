/*
 * Uploads one local file with an account id to the photo upload endpoint off the UI thread and
 * reports the outcome. The waiting dialog appears as soon as the task is constructed, so the task
 * must be built on the UI thread with a live Activity and then started with execute(path,
 * account). When the upload finishes, the dialog is dismissed and the JSON reply is checked. An
 * imgurl other than "0" is sent to the handler.
 */
package com.net.qihangbao.redirect.resolverA.interface3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;

import java.io.File;

import org.json.JSONObject;

/***
 * 
 * 上传文件到服务器
 */
public class UploadFileTask_01168 extends AsyncTask<String, Void, String>{

	/**
	 * Built once from Util.url when the class is loaded.
	 */
	public static final String requestURL = Util.url+"/uiface/HUploadFileServlet_photo"; 
	
	//上下文变量
	private Activity context = null;
	//上传等待框
	private ProgressDialog pdialog;
	private Handler handler;

	public UploadFileTask_01168(Activity context, Handler  handler){
		//上下文对象
		this.context = context;
		//打开上传等待框
		pdialog = ProgressDialog.show(this.context, "正在上传...", "系统正在处理您的请求！");
		this.handler = handler;
		
		LogDetect.send(LogDetect.DataType.specialType, "成功---------", "3333333333");
	}
	
	protected void onPreExecute(){}

	protected void onProgressUpdate(Void... values){}
	
	/**
	 * 关闭等待框，并弹出提示框
	 */
	protected void onPostExecute(String result){
		pdialog.dismiss();
		
		LogDetect.send(LogDetect.DataType.specialType, "成功---------", "444444444444");
		
		try {
			// A null or non-JSON result, or a missing "imgurl", lands in the catch: the failure
			// toast is shown and no message is sent.
			JSONObject json = new JSONObject(result);
			
			String photo = json.getString("imgurl");
			
			// An imgurl of "0" counts as a failed upload. Any other value is passed on as the
			// message object, with what set to 101.
			if(!photo.equals("0")){
				Toast.makeText(this.context, "上传成功", Toast.LENGTH_LONG).show();
				handler.sendMessage(handler.obtainMessage(101, photo));
			}else{
				Toast.makeText(this.context, "上传失败", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.context, "上传失败", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	protected void onCancelled(){
		super.onCancelled();
	}
	
	/**
	 * 上传文件
	 */
	protected String doInBackground(String... params) {
		//上传文件地址
		File uploadFile = new File(params[0]);
		//服务器端帐号id
		String account = params[1];
		
		// params[0] is the file path and params[1] the account, so fewer than two arguments throws
		// ArrayIndexOutOfBoundsException. The returned string becomes onPostExecute's result.
		return UploadUtils_01168.uploadFile(uploadFile, requestURL, account);
	}
}
