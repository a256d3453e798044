/*
 * Callback contract with three events raised by a password entry box.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

public interface OnPasswordInputFinish {
	// 输入完毕
	void inputFinish();

	// 忘记密码
	void forgetPwd();

	// 关闭输入框
	void outfo();
}
