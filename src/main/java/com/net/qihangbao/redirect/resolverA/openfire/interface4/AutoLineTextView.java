/*
 * Shows text with inline emoticon images and breaks lines at a fixed measured width. setText1
 * strips line breaks and replaces each bracketed token with an animated GIF span from the app
 * assets, or with a static bitmap span if that fails. It then walks the text summing glyph widths
 * and inserts a newline whenever the sum passes the width of fifteen sample characters. The
 * wrapped, spanned text is finally set through the normal setText.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.net.qihangbao.redirect.resolverA.openfire.infocenter.gif.AnimatedGifDrawable;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.gif.AnimatedImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLineTextView extends AppCompatTextView {

    private CharSequence content = "";
    private float tvWidth = 0;
    private float spanWidth = 0;

    public AutoLineTextView(Context context) {
        this(context, null);
    }

    public AutoLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The wrap width depends on the paint's text size at construction, not on the view's
        // measured width: fourteen wide CJK characters plus one letter, while each recorded GIF
        // span counts as two such characters.
        tvWidth = getPaint().measureText("好好好好好好好好好好好好好好h");
        spanWidth = getPaint().measureText("好好");
    }

    public void setText1(String content) {
        content = content.replaceAll("\r","").replaceAll("\n","");
        this.content = content;
        ArrayList<HashMap<String, Integer>> spanInfo = new ArrayList<>();
        Paint paint = getPaint();
        SpannableStringBuilder textSpanned = new SpannableStringBuilder(this.content);
        // 查找表情
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]");
        Matcher matcher = pattern.matcher(this.content);
        while (matcher.find()) {
            String key = matcher.group();
            try {
                // Drops the first four and last five characters of the token to form the GIF asset
                // name; a token shorter than nine characters makes substring throw, which leads
                // into the fallback.
                String gif = "g/" + key.substring(4, key.length() - 5) + ".gif";
                InputStream is = getContext().getAssets().open(gif);
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
                    @Override
                    public void update() {
                        // postInvalidate lets GIF frame updates request a redraw from any thread.
                        postInvalidate();
                    }
                }));
                textSpanned.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                is.close();
                // Only GIF spans are recorded here, so the wrapping pass measures fallback spans
                // character by character.
                HashMap<String, Integer> imgInfo = new HashMap<>();
                imgInfo.put("start", matcher.start());
                imgInfo.put("end", matcher.end());
                spanInfo.add(imgInfo);
            } catch (Exception e) {
                // Fallback: the text between the brackets is used directly as an asset path for a
                // static bitmap, and if that asset is missing the token stays plain text.
                String img = key.substring(1, key.length() - 1);
                try {
                    InputStream imgIs = getContext().getAssets().open(img);
                    ImageSpan imageSpan = new ImageSpan(getContext(), BitmapFactory.decodeStream(imgIs));
                    imgIs.close();
                    textSpanned.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        float line = 0;
        int i = 0;
        while (i < textSpanned.length()) {
            // 如果是表情
            int spanIndex = inSpan(spanInfo, i, 0);
            if (spanIndex != -1) {
                line += spanWidth;
                i = spanInfo.get(spanIndex).get("end");
            } else {
                line += paint.measureText(String.valueOf(textSpanned.charAt(i)));
                i++;
            }
            // When the sum passes tvWidth it restarts at 0; e.g. with 10 px characters and tvWidth
            // 145, the fifteenth character reaches 150 and the newline goes right after it.
            if (line > tvWidth) {
                line = 0;
                if (spanIndex == -1) {
                    // The inserted newline shifts later span offsets by one, and stepping i back
                    // makes the loop measure the overflowing character and the newline again as
                    // the start of the new line; after a span no newline is inserted, so the
                    // TextView breaks that line itself.
                    textSpanned.insert(i, "\n");
                    for (HashMap<String, Integer> img : spanInfo) {
                        if (img.get("start") >= i) {
                            img.put("start", img.get("start") + 1);
                            img.put("end", img.get("end") + 1);
                        }
                    }
                    i--;
                }
            }
        }
        setText(textSpanned);
    }

    /**
     * Returns the index of the first recorded span with start <= position - offset < end, or -1;
     * with offset 0 as called here, the position itself is tested.
     */
    private int inSpan(ArrayList<HashMap<String, Integer>> spanInfo, int position, int offset) {
        int spanIndex = -1;
        for (int i = 0; i < spanInfo.size(); i++) {
            HashMap<String, Integer> img = spanInfo.get(i);
            int start = img.get("start");
            int end = img.get("end");
            if (start <= position - offset && end > position - offset) {
                spanIndex = i;
                break;
            }
        }
        return spanIndex;
    }
}
