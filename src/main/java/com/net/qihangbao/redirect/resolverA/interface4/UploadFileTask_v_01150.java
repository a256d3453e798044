/*
 * Uploads one local file on a background thread and passes the server's image address to a
 * Handler. doInBackground sends the file and a parameter string to requestURL through UploadUtils,
 * and onPostExecute, back on the UI thread, parses the JSON reply.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;

import java.io.File;

import org.json.JSONObject;

/**
 *
 * 文件功能描述：上传异步处理
 */

public class UploadFileTask_v_01150 extends AsyncTask<String, Void, String> {
    /**
     * Built once when the class loads, from Util.url at that moment.
     */
    public final static String requestURL = Util.url
            + "/uiface/HUploadFileServlet_photo";
    private Activity context = null;
    private ProgressDialog pdialog;

    private Handler handler;

    public UploadFileTask_v_01150(Activity context,Handler handler) {
        this.context = context;
        this.handler=handler;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            String imgurl = jsonobject.getString("imgurl");
            LogDetect.send("11","传图进行中11");
            if (!imgurl.equals("0")) {

                LogDetect.send("111","传图进行中111");
                handler.sendMessage(
                        handler.obtainMessage(101,
                                imgurl));

            } else {
                //文件未上传成功
                Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] is the local file path and params[1] is passed unchanged as the upload
        // parameters.
        File file = new File(params[0]);
        String PARAMS = params[1];
        String result = null;
        result = UploadUtils.uploadFile(file, requestURL, PARAMS);
        return result;
    }
}
