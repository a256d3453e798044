package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

/**
 * 查看大图（左右滑动）。与 LBBroadCastViewLargerImage01218 是同一个页面，只是调用方传的参数不同：
 * 图片地址列表 "image_urls" 和起始下标 "image_index"。这里把它们换成该页的 "ImageUrl"（逗号连接，地址里的逗号
 * 写作 %2C，如地图图片的 center=lng,lat，以免被拆成两页）
 * 和 "CurrentPager"，其余全部由该页完成。
 */
public class BJImagePagerActivity extends LBBroadCastViewLargerImage01218 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Serializable urls = intent.getSerializableExtra("image_urls");
        if (urls instanceof List && intent.getStringExtra("ImageUrl") == null) {
            StringBuilder joined = new StringBuilder();
            for (Object url : (List<?>) urls) {
                if (url == null) continue;
                if (joined.length() > 0) joined.append(',');
                joined.append(url.toString().replace(",", "%2C"));
            }
            intent.putExtra("ImageUrl", joined.toString());
            intent.putExtra("CurrentPager", intent.getIntExtra("image_index", 0));
        }
        super.onCreate(savedInstanceState);
    }
}
