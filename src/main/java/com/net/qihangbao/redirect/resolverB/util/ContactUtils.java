package com.net.qihangbao.redirect.resolverB.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.net.qihangbao.redirect.resolverB.getset.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取手机通讯录 through the ContentResolver (needs READ_CONTACTS). Numbers are kept as digits only,
 * without a leading 86 country code, so they compare equal to the phone numbers the server stores.
 */
public class ContactUtils {

    /** The numbers of the last getContactList call, comma-separated (sent to the server for matching). */
    public static String contactStr = "";

    private Context context;

    public ContactUtils(Context context) {
        this.context = context;
    }

    /**
     * All contacts that have a number, one ContactInfo per contact (with all its numbers), sorted by
     * pinyin; also sets contactStr.
     */
    public static ArrayList<ContactInfo> getContactList(Context context) {
        Map<Integer, ContactInfo> contacts = new LinkedHashMap<>();
        StringBuilder phones = new StringBuilder();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = normalize(cursor.getString(2));
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    int contactId = cursor.getInt(0);
                    ContactInfo info = contacts.get(contactId);
                    if (info == null) {
                        info = new ContactInfo();
                        info.setRecordId(contactId);
                        String name = cursor.getString(1);
                        info.setName(name == null ? number : name);
                        contacts.put(contactId, info);
                    }
                    info.setPhone(number);
                    if (phones.length() > 0) {
                        phones.append(",");
                    }
                    phones.append(number);
                }
            } finally {
                cursor.close();
            }
        }
        contactStr = phones.toString();
        ArrayList<ContactInfo> list = new ArrayList<>(contacts.values());
        Collections.sort(list);
        return list;
    }

    /**
     * The address book's numbers, comma-separated. The argument (the caller's second parameter) is not
     * needed to read the address book.
     */
    public String getAllContactsStr(String unused) {
        getContactList(context);
        return contactStr;
    }

    /**
     * The address book as a sorted list. The argument is not needed to read the address book.
     */
    public ArrayList<ContactInfo> getAllContacts(String unused) {
        return getContactList(context);
    }

    /** "+86 138-0013 8000" → "13800138000" */
    private static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }
}
