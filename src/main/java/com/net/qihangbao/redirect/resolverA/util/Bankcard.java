package com.net.qihangbao.redirect.resolverA.util;

/**
 * 银行卡号识别
 */
public class Bankcard {

    /**
     * 卡号（16-19 位数字，Luhn 校验通过）所属的卡组织名称；不是有效卡号时返回空串。
     * 只按卡号前缀区分卡组织，不查具体发卡行。
     */
    public static String getDetailNameOfBank(String cardNo) {
        String no = cardNo == null ? "" : cardNo.replace(" ", "");
        if (!no.matches("\\d{16,19}") || !luhn(no)) {
            return "";
        }
        if (no.startsWith("62")) {
            return "银联卡";
        }
        if (no.startsWith("4")) {
            return "VISA卡";
        }
        if (no.matches("5[1-5]\\d*")) {
            return "MasterCard";
        }
        return "银行卡";
    }

    private static boolean luhn(String no) {
        int sum = 0;
        boolean twice = false;
        for (int i = no.length() - 1; i >= 0; i--) {
            int d = no.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
