/*
 * Converts a string to lowercase pinyin by passing each character to the Pinyin library and
 * joining the results, and checks whether a string is made only of ASCII letters.
 */
package cn.calvafen.indexlist.helper;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.regex.Pattern;

public class PinYinHelper {

    private static final String PATTERN_LETTER = "^[a-zA-Z]+$";

    /**
     * 获取字符串对应的拼音,且统一小写
     */
    public static String getPingYin(final String key) {
        // A null key throws NullPointerException here.
        char[] chars = key.trim().toCharArray();
        String pingYin = "";
        for(int i = 0; i < chars.length; i ++) {
            pingYin += Pinyin.toPinyin(chars[i]);
        }
        return pingYin.toLowerCase();
    }

    /**
     * 字符串是否是字母
     */
    public static boolean isLetter(final String keyword) {
        // An empty string returns false, because the pattern needs at least one letter.
        return Pattern.matches(PATTERN_LETTER, keyword);
    }

}
