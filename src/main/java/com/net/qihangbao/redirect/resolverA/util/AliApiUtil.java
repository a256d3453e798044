/*
 * Builds the request address for VOD API calls as a plain string; nothing is sent over the network
 * here. getAliApiURL passes the caller's parameters, plus any public parameters, to getAllParams,
 * which percent-encodes each entry into a "key=value" string. getCQS then sorts those strings and
 * joins them with "&". The result is appended to the app server base address after "/vod?".
 */
package com.net.qihangbao.redirect.resolverA.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Helpers for building query strings for the VOD API; the public parameter set is a stub here.
 */
public class AliApiUtil {

    public static final String VOD_DOMAIN = "http://vod.cn-shanghai.aliyuncs.com";
	
    private static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String UTF_8 = "UTF-8";
    private static final String HTTP_GET_METHOD = "GET";
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    private static String security_token = "";
    
    /**
     * The VOD API request for these parameters: a GET to the app's server (Util.url, the one server
     * setting), which answers the VOD API; the query is the parameters sorted by name.
     */
    public static String getAliApiURL(Context context, Map<String,String> param) throws UnsupportedEncodingException {
        return com.net.qihangbao.classroot.util.Util.url + "/vod?" + getCQS(getAllParams(param, generatePublicParamters(context)));
    }

    private static String generateRandom() {
        String randomStr = UUID.randomUUID().toString();
        return randomStr;
    }

    private static byte[] hmacSHA1Signature(String accessKeySecret, String stringToSign) {
        String keyString = accessKeySecret + "&";  //用于计算签名的密钥
        try {
            //生成一个HMAC-SHA1加密实例
            SecretKeySpec signingKey = new SecretKeySpec(keyString.getBytes(), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            return mac.doFinal(stringToSign.getBytes());
        } catch (Exception e) {
            try {
                throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
            } catch (SignatureException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    private static String newStringByBase64(byte[] bytes) throws UnsupportedEncodingException {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT).trim(); // 76-char lines, no trailing newline, as BASE64Encoder
    }

    private static String generateTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(ISO8601_DATE_FORMAT);
        format.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return format.format(date);
    }
    /**
     * 将请求参数（包括API参数、公共参数）的key和value进行url编码，组成 key=value 列表
     */
    private static List<String> getAllParams(Map<String,String> paramValues, Map<String,String> publicParamValues) {
        List<String> strList = new ArrayList<String>();
        if (null != paramValues) {
            for (String key : paramValues.keySet()) {
                String value = paramValues.get(key);
                strList.add(percentEncode(key) + "=" + percentEncode(value));
            }
        }
        if (null != publicParamValues) {
            for (String key : publicParamValues.keySet()) {
                String value = publicParamValues.get(key);
                strList.add(percentEncode(key) + "=" + percentEncode(value));
            }
        }
        return strList;
    }

    /**
     * 将参数按字典升序排序，然后用&符号连接起来
     */
    private static String getCQS(List<String> strList) {
        // The list passed in is sorted in place. The sort compares whole encoded pairs, not keys
        // alone, so when one key is a prefix of another, "=" (0x3D) sorts after digits and "A1=2"
        // comes before "A=1".
        Collections.sort(strList,new ParamsComparator());
        String cqs = "";
        // The "&" goes only between items, so ["b=2","a=1"] becomes "a=1&b=2" and an empty list
        // gives "".
        for (int i = 0; i < strList.size(); i++) {
            cqs += strList.get(i);
            if (i != strList.size() - 1) {
                cqs += "&";
            }
        }
        return cqs;
    }

    /**
     * 使用 UTF-8 编码
     */
    private static String percentEncode(String value) {
        String result = value;
        try {
            // URLEncoder writes a space as "+", leaves "*" as it is and encodes "~", so these
            // three replacements give RFC 3986 style output. For example, "a b*~" becomes
            // "a+b*%7E" and then "a%20b%2A~". A literal "+" in the input is already "%2B" before
            // the replace runs, so the replace does not touch it.
            result = URLEncoder.encode(value, UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The catch handles only UnsupportedEncodingException; in that case the value is returned
        // unencoded.
        return result;
    }

    private static Map<String, String> generatePublicParamters(Context cn) {
        return null;
    }

    /**
     * 自定义字符串比较器
     */
    private static class ParamsComparator implements Comparator<String> {
        @Override
        public int compare(String s1, String s2) {
            return s1.compareTo(s2);
        }
    }
}
