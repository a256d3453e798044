package com.net.qihangbao.redirect.resolverA.util;

import com.net.qihangbao.redirect.resolverA.pinyin.Cn2Spell;

/**
 * 把联系人名字转成拼音，用于取首字母与排序
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /** 名字的拼音，例如 "张三" → "zhangsan" */
    public String getSelling(String chs) {
        return Cn2Spell.getPinYin(chs);
    }
}
