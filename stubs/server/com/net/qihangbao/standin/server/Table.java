package com.net.qihangbao.standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One in-memory table of the stand-in server: rows of string columns, numbered ids, equality filters. */
final class Table {

    final List<Map<String, String>> rows = new ArrayList<>();
    private long next;

    Table(long firstId) {
        next = firstId;
    }

    /** Inserts a row from key/value pairs; "id" is numbered unless given. */
    Map<String, String> add(String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(next++));
        for (int i = 0; i + 1 < kv.length; i += 2) row.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        rows.add(row);
        return row;
    }

    /** Rows whose columns equal every given key/value pair, in insertion order. */
    List<Map<String, String>> all(String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) if (matches(row, kv)) out.add(row);
        return out;
    }

    Map<String, String> one(String... kv) {
        for (Map<String, String> row : rows) if (matches(row, kv)) return row;
        return null;
    }

    int remove(String... kv) {
        int before = rows.size();
        rows.removeIf(row -> matches(row, kv));
        return before - rows.size();
    }

    private static boolean matches(Map<String, String> row, String[] kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (!String.valueOf(kv[i + 1]).equals(row.get(kv[i]))) return false;
        }
        return true;
    }
}
