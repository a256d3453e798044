package com.net.qihangbao.redirect.resolverA.util;

import com.google.gson.Gson;

/**
 * JSON 转实体
 */
public class GsonUtils {

    private static final GsonUtils instance = new GsonUtils();
    private final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        return instance;
    }

    public <T> T getEntityByGson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
