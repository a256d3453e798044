package com.net.qihangbao.redirect.resolverA.util;

import com.net.qihangbao.redirect.resolverA.getset.SortModel_01168;

import java.util.Comparator;

/**
 * 通讯录排序：按首字母 A-Z，"#" 排在最后；首字母相同时按名字拼音
 */
public class PinyinComparator implements Comparator<SortModel_01168> {

    @Override
    public int compare(SortModel_01168 o1, SortModel_01168 o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int c = String.valueOf(o1.getSortLetters()).compareTo(String.valueOf(o2.getSortLetters()));
        if (c != 0) {
            return c;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getUser_name()).compareTo(parser.getSelling(o2.getUser_name()));
    }
}
