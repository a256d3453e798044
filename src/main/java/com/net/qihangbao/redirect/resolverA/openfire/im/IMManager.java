package com.net.qihangbao.redirect.resolverA.openfire.im;

/**
 * Type of Util.imManager, the app-wide handle of the chat session. The session itself is
 * SmackManager's; LoginHelper.login starts it.
 */
public class IMManager {
}
