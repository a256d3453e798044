/*
 * Limits typed text to a money amount: digits with at most one point and at most two decimals, no
 * point as the first character, no digit after a lone "0", and a value not above
 * Integer.MAX_VALUE. Returning "" drops the inserted text, returning dest's replaced span keeps
 * the old content, and returning source accepts the edit.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    Pattern mPattern;

    private static final int MAX_VALUE = Integer.MAX_VALUE;//限制最大输入

    private static final int POINTER_LENGTH = 2;//小数点后限制输入长度

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    public CashierInputFilter() {
        //允许输入 数字和 . ，限制输入 特殊字符、汉字
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String etStr = source.toString();
        String amountStr = dest.toString();
        // A deletion arrives as an empty source, and returning "" lets it go through.
        if (TextUtils.isEmpty(etStr)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        //已经存在小数点的情况下，只能输入数字
        if (amountStr.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                //只能输入一个小数点
                if (POINTER.equals(source.toString())) {
                    return "";
                }
                //小数点后最多输入两位
                int index = amountStr.indexOf(POINTER);
                // For "12.34" the point is at index 2, so an edit ending at 5 gives 3 > 2. The
                // replaced span is empty there, so nothing is inserted.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                //只允许输入数字和小数点
                return "";
            } else {
                //未输入小数点的情况下，可以输入小数点
                if (POINTER.equals(source.toString())) {
                    if (TextUtils.isEmpty(amountStr)) {
                        return "";
                    }
                } else {
                    if (ZERO.equals(amountStr)) {
                        return "";
                    }
                }
            }
        }
        //输入总数
        try {
            // The total is estimated by appending the new text to the current content, so "12"
            // plus "3" is parsed as 123.
            if (Double.parseDouble(amountStr + etStr) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as a number leaves the content unchanged.
            return dest.subSequence(dstart, dend);
        }

        return etStr;
    }
}
