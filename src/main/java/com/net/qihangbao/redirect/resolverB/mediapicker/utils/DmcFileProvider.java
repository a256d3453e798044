/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.net.qihangbao.redirect.resolverB.mediapicker.utils;

import android.support.v4.content.FileProvider;

public class DmcFileProvider extends FileProvider {
}
