package com.net.qihangbao.redirect.resolverA.interface4;

import com.net.qihangbao.redirect.resolverA.interface3.UploadUtils_01168;

import java.io.File;

/**
 * 上传文件 (video/photo messages): the same multipart upload as UploadUtils_01168.
 */
public class UploadUtils {

    public static String uploadFile(File file, String requestURL, String params) {
        return UploadUtils_01168.uploadFile(file, requestURL, params);
    }
}
