package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析: every "[asset path]" in a message (e.g. "[p/f001.png]", as the face panel inserts it)
 * is drawn as that face image, sized to the TextView's text; the text itself is left unchanged, so
 * toString() gives the original message.
 */
public class ExpressionUtil {

    private static final Pattern FACE = Pattern.compile("\\[[^\\]]+\\]");

    public static SpannableStringBuilder prase(Context context, TextView textView, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        if (content == null) {
            return builder;
        }
        int size = (int) (textView != null ? textView.getTextSize() * 1.3f : 40);
        Matcher matcher = FACE.matcher(content);
        while (matcher.find()) {
            String asset = matcher.group().substring(1, matcher.group().length() - 1);
            try (InputStream in = context.getAssets().open(asset)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    continue;
                }
                BitmapDrawable face = new BitmapDrawable(context.getResources(), bitmap);
                face.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // not a face: keep the text as written
            }
        }
        return builder;
    }
}
