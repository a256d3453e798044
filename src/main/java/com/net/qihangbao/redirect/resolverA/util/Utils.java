package com.net.qihangbao.redirect.resolverA.util;

import com.net.qihangbao.redirect.resolverA.pinyin.Cn2Spell;

public class Utils {

    /** 名字拼音的大写首字母，不是字母时为 '#'。例如 "陈六" → 'C' */
    public static char getHeadChar(String name) {
        String spell = Cn2Spell.getPinYin(name).trim();
        if (spell.isEmpty()) {
            return '#';
        }
        char c = Character.toUpperCase(spell.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }
}
