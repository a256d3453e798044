/*
 * Wraps one HttpURLConnection, created in the constructor for a given URL, and reads its response
 * body in one of two ways. downloadAsString reads the body as a single string. down2sd streams the
 * body into a file under external storage and reports each chunk length to a downhandler.
 * getLength and both read methods use that same connection. The actual connect happens on the
 * first of them to ask for the length or the stream.
 */
package com.net.qihangbao.redirect.resolverA.util;

import android.os.Environment;

import com.net.qihangbao.classroot.interface4.LogDetect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
    private String urlstr;// 网络路径
    private String sdcard;// SD卡路径
    private HttpURLConnection urlcon;// URLConnection
    // Log_Run_Detect
    private LogDetect logDbg =new LogDetect();

    public Download(String urlstr) {
        this.urlstr = urlstr;// 初始化网络路径
        this.sdcard = Environment.getExternalStorageDirectory() + "/";// 获得SD卡路径
        // The connection is opened once here, so every later call on this object shares it.
        this.urlcon = getConnection();// 初始化一个HttpURLConnection
    }

    // 返回一个HttpURLConnection
    private HttpURLConnection getConnection() {
        // If the URL cannot be parsed or opened, the exception is printed and null is returned.
        // The other methods use the field without checking it.
        HttpURLConnection urlcon = null;
        try {
            URL url = new URL(urlstr);
            urlcon = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are 15000 ms, that is 15 seconds each.
            urlcon.setConnectTimeout(15000);
            urlcon.setReadTimeout(15000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlcon;
    }

    // 获得文件大小
    public int getLength() {
        // HttpURLConnection reports -1 when the server sends no Content-Length. Calling this
        // connects if the connection is not yet connected.
        return urlcon.getContentLength();
    }

    // 把URLConnection返回的信息转为字符串
    public String downloadAsString() {
        String result = "";
        String line = "";
        BufferedReader bReader = null;
        try {
            InputStream is = urlcon.getInputStream();
            bReader = new BufferedReader(new InputStreamReader(is));
            // readLine drops the line terminators and none are added back, so a body "a\nb"
            // returns "ab". The bytes are decoded with the platform default charset.
            while ((line = bReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // 下载到SD卡
    public int down2sd(String path, String filename,downhandler handler) {
        InputStream instr = null;
        FileOutputStream outstr = null;
        try {
            StringBuilder pathBuilder = new StringBuilder(sdcard);
            // sdcard already ends in "/", so the built path has a double slash, for example
            // ".../0//dir". java.io.File collapses repeated separators.
            pathBuilder.append("/" + path);// 创建SDCard路径
            File filepath = new File(pathBuilder.toString());
            if (!filepath.exists()) {// 创建SDCard路径
                filepath.mkdirs();
            }
            // append changes pathBuilder itself, so filenameBuilder is the same builder, now
            // holding the directory plus "/" plus the file name.
            StringBuilder filenameBuilder = pathBuilder.append("/" + filename);// 创建文件
            File file = new File(filenameBuilder.toString());
            instr = urlcon.getInputStream();
            // createNewFile returns false if the file already exists. FileOutputStream then
            // truncates that file, so an older copy is overwritten.
            file.createNewFile();
            outstr = new FileOutputStream(file);
            byte[] buf = new byte[1024];// 开始下载
            int len = -1;
            while ((len = instr.read(buf)) != -1) {
                outstr.write(buf, 0, len);
                // Each call gets the bytes of this one read, not a running total, so the handler
                // must add them up. A 2500-byte body might arrive as 1024, 1024 and 452.
                handler.setSize(len);
            }
            instr.close();
        } catch (Exception e) {
            logDbg.send(LogDetect.DataType.exceptionType,"下载APK发生异常 " ,e.getStackTrace().toString());
            // Any failure, including in mkdirs, opening the stream or writing, returns 0 after
            // logging. Bytes already written stay in the file.
            return 0;
        } finally {
            try {
                if (instr != null) {
                    instr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outstr != null) {
                    outstr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    // handler抽象类
    public abstract class downhandler {
        public abstract void setSize(int len);
    }
}
