package com.net.qihangbao.redirect.resolverA.interface4;

import java.util.ArrayList;

/**
 * 可放进 Intent 传递的列表（好友选择结果、禁止选择的好友 id）
 */
public class SerializableList<T> extends ArrayList<T> {
}
