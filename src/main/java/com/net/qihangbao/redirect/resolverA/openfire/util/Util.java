package com.net.qihangbao.redirect.resolverA.openfire.util;

import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;

/**
 * 消息监听里按全名读取的会话状态。继承 openfire.core.Utils，所以 Util.currentfrom 就是
 * Utils.currentfrom 这同一个静态字段（当前打开的聊天对象），不是第二份拷贝。
 */
public class Util extends Utils {
}
