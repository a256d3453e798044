package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack;

/**
 * Base64 of file contents carried in message bodies (voice, images), on android.util.Base64.
 */
public class Base64 {

    /**
     * One line, no line breaks.
     */
    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Null when the text is not Base64.
     */
    public static byte[] decode(String s) {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
