/*
 * Receives a click on a text banner entry with its text and index.
 */
package com.net.qihangbao.redirect.resolverC.util;

public interface ITextBannerItemClickListener {
	public abstract void onItemClick(String text, int index_);
}
