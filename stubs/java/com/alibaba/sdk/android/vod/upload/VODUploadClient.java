// Stand-in for Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): the upload client's calls.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {

    void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback);

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    /** Called from onUploadStarted: where (URL) and with which credential the file goes. */
    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);
}
