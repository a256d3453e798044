/*
 * Fetches HTTP resources through HttpURLConnection with 15-second connect and read timeouts. One
 * method reads a response body as text, and another saves it to a file through FileUtils. Both
 * open the stream with getInputStreamFromUrl. Failures are logged through LogDetect and turned
 * into return values instead of being thrown.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import com.net.qihangbao.classroot.interface4.LogDetect;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    String line = null;
    StringBuffer strBuffer = new StringBuffer();
    BufferedReader bufferReader = null;
    /**
     * 据URL读取文本内容
     * @param urlStr
     * @return
     */
    public String downloadFilesString(String urlStr) {
        try {
            InputStream inputstream = getInputStreamFromUrl(urlStr);
            bufferReader = new BufferedReader(new InputStreamReader(inputstream));
            // InputStreamReader is created without a charset, so the body is decoded with the
            // platform default.
            while (null != (line = bufferReader.readLine())) {
                // Each line gets "\n" appended, so line endings are normalized and the text ends
                // with a newline; "a\r\nb" becomes "a\nb\n".
                strBuffer.append(line + "\n");
            }
        } catch (Exception e) {
            // On failure the marker text is appended to whatever was already read, so the caller
            // gets partial text plus the marker instead of an exception.
            strBuffer.append("something is wrong!!");
            System.out.println("读取数据异常:" + e);
            LogDetect.send(LogDetect.DataType.specialType, "读写数据异常： ", e);
        } finally {
            try {
                bufferReader.close();
            } catch(Exception ex) {
                strBuffer.append("something is wrong!!");
                ex.printStackTrace();
                LogDetect.send(LogDetect.DataType.specialType, "读写数据异常2222： ", ex);
            }
        }
        return strBuffer.toString();
    }
    /**
     * 下载文件
     * @param urlStr
     * @param path
     * @param fileName
     * @return -1：下载失败 1：下载成功或文件已存在
     */
    public int downloadFiles(String urlStr, String path, String fileName) {
        // Returns 1 without any network access when the file already exists; returns -1 if the
        // write yields no file or anything throws.
        try {
            FileUtils fileUtils = new FileUtils();
            if (fileUtils.isFileExist(fileName, path)) {
                return 1;
            }
            InputStream inputStream = getInputStreamFromUrl(urlStr);
            LogDetect.send(LogDetect.DataType.specialType, "文件存入：urlStr： ", urlStr+",path:"+path+",fileName:"+fileName);
            File resultFile = fileUtils.write2SDFromInput(fileName, path, inputStream);
            if (resultFile == null) {
                return -1;
            }
        } catch (Exception e) {
            System.out.println("读写数据异常:" + e);
            LogDetect.send(LogDetect.DataType.specialType, "读写数据异常： ", e);
            return -1;
        }
        return 1;
    }

    public InputStream getInputStreamFromUrl(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
        // Connect and read timeouts are each 15000 ms.
        urlConn.setConnectTimeout(15000);
        urlConn.setReadTimeout(15000);
        // Throws IOException for error responses. The connection is not disconnected here.
        InputStream inputStream = urlConn.getInputStream();
        LogDetect.send(LogDetect.DataType.specialType, "网络返回结果： ", inputStream.toString());
        return inputStream;
    }
}
