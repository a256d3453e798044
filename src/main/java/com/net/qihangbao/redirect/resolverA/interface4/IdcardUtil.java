package com.net.qihangbao.redirect.resolverA.interface4;

import com.net.qihangbao.redirect.resolverA.util.IDcard;

import java.text.ParseException;

/**
 * 实名认证输入校验
 */
public class IdcardUtil {

    /** 是否全为汉字（少数民族姓名可用 "·" 分隔） */
    public static boolean isChinese(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /** 身份证号是否有效（长度、出生日期、地区码和 18 位校验码） */
    public static boolean isIdcard(String id) {
        try {
            return "OK".equals(new IDcard().IDCardValidate(id));
        } catch (ParseException e) {
            return false;
        }
    }
}
