// Stand-in for boxing-impl (bilibili image picker): a small picker listing the device's images (MediaStore) with an optional camera entry.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images of MediaStore (newest first) in a grid, led by a camera cell when the config asked
 * for one. Tapping an image (or taking a photo) finishes with RESULT_OK and the file path in the
 * result that Boxing.getResult reads; with a crop option the image is first cut to its centre square
 * and written to the crop destination, whose path is returned instead.
 */
public class BoxingActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    private final List<String> paths = new ArrayList<>();
    private int cameraRes;
    private int placeholderRes;
    private Uri cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraRes = getIntent().getIntExtra(Boxing.EXTRA_CAMERA_RES, 0);
        placeholderRes = getIntent().getIntExtra(Boxing.EXTRA_PLACEHOLDER_RES, 0);
        cropUri = getIntent().getParcelableExtra(Boxing.EXTRA_CROP_URI);
        if (cameraRes != 0) {
            paths.add(null);   // the camera cell
        }
        paths.addAll(loadImages());

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(BoxingActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = paths.get(position);
                if (path == null) {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    iv.setImageResource(cameraRes);
                } else {
                    Glide.with(BoxingActivity.this).load(new File(path)).placeholder(placeholderRes).centerCrop().into(iv);
                }
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (path != null) {
                    deliver(path);
                    return;
                }
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } catch (ActivityNotFoundException e) {
                    // no camera app: the grid stays
                }
            }
        });
        setContentView(grid);
    }

    /** Paths of the images in MediaStore, newest first; empty without read permission. */
    private List<String> loadImages() {
        List<String> list = new ArrayList<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    list.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no permission or no provider: nothing to list
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");   // the camera app's preview-size photo
        String dir = BoxingFileHelper.getCacheDir(this);
        if (!(photo instanceof Bitmap) || dir == null) {
            return;
        }
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        deliver(file.getPath());
    }

    private void deliver(String path) {
        if (cropUri != null && cropUri.getPath() != null) {
            path = cropSquare(path, new File(cropUri.getPath()));
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, result));
        finish();
    }

    /** Writes the centre square of the image to dest (a plain copy if it can't be decoded); returns the path used. */
    private static String cropSquare(String src, File dest) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, opts);
        int sample = 1;
        while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= 1024) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(src, opts);
        try (OutputStream out = new FileOutputStream(dest)) {
            if (bm != null && bm.getWidth() > 0 && bm.getHeight() > 0) {
                int side = Math.min(bm.getWidth(), bm.getHeight());
                Bitmap square = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2, side, side);
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                try (InputStream in = new FileInputStream(src)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return dest.getPath();
        } catch (IOException e) {
            return src;
        }
    }
}
