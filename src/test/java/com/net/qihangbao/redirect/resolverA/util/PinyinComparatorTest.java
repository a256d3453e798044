package com.net.qihangbao.redirect.resolverA.util;

import static org.junit.Assert.assertEquals;

import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.SortModel_01168;
import com.net.qihangbao.redirect.resolverA.getset.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contact lists group names by the first letter of their pinyin (A-Z, anything else "#", which goes
 * last) and order names within a letter by their full pinyin.
 */
public class PinyinComparatorTest {

    private static final String[] NAMES = {"张三", "123", "王五", "bob", "李四", "阿里", "李明"};
    private static final String EXPECTED = "[阿里, bob, 李明, 李四, 王五, 张三, 123]";

    @Test
    public void friendListSortsByPinyinWithHashLast() {
        List<Member_01168> friends = new ArrayList<>();
        for (String name : NAMES) {
            Member_01168 m = new Member_01168();
            m.setNickname(name);
            friends.add(m);
        }
        Collections.sort(friends);
        List<String> order = new ArrayList<>();
        for (Member_01168 m : friends) {
            order.add(m.getNickname());
        }
        assertEquals(EXPECTED, order.toString());
        assertEquals("Z", friends.get(5).getFirstLetter());
        assertEquals("#", friends.get(6).getFirstLetter());
    }

    @Test
    public void phoneContactsSortTheSameWay() {
        // the letters are set as MyContacts_01168.filledList sets them
        List<SortModel_01168> contacts = new ArrayList<>();
        for (String name : NAMES) {
            SortModel_01168 m = new SortModel_01168();
            m.setUser_name(name);
            String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
            m.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            contacts.add(m);
        }
        Collections.sort(contacts, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (SortModel_01168 m : contacts) {
            order.add(m.getUser_name());
        }
        assertEquals(EXPECTED, order.toString());
    }

    @Test
    public void firstLetterOfAName() {
        User user = new User("1", "", "");
        user.setUserName("陈六");
        assertEquals("C", user.getFirstLetter());
        assertEquals('C', Utils.getHeadChar("陈六"));
        assertEquals('#', Utils.getHeadChar("123"));
        assertEquals('#', Utils.getHeadChar(""));
    }
}
