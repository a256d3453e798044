// Stand-in for Boxing (bilibili image picker): starts the picker activity and reads the picked media from its result.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;

public class Boxing {

    /** Result extra: ArrayList&lt;String&gt; of picked file paths. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";
    public static final String EXTRA_CROP_URI = "com.bilibili.boxing.Boxing.crop_uri";
    public static final String EXTRA_CAMERA_RES = "com.bilibili.boxing.Boxing.camera_res";
    public static final String EXTRA_PLACEHOLDER_RES = "com.bilibili.boxing.Boxing.placeholder_res";

    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /** The picker to start (BoxingActivity), given the config as extras. */
    public Boxing withIntent(Context context, Class<?> pickerClass) {
        intent = new Intent(context, pickerClass);
        if (config.getCropOption() != null) {
            intent.putExtra(EXTRA_CROP_URI, config.getCropOption().getDestination());
        }
        intent.putExtra(EXTRA_CAMERA_RES, config.getCameraRes());
        intent.putExtra(EXTRA_PLACEHOLDER_RES, config.getMediaPlaceHolderRes());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked media, or null when the result carries none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths == null) {
            return null;
        }
        ArrayList<BaseMedia> result = new ArrayList<>();
        for (String path : paths) {
            result.add(new ImageMedia(path, path));
        }
        return result;
    }
}
