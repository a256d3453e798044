package com.net.qihangbao.redirect.resolverB.interface4;

/**
 * 数据绑定
 * @param <T> 数据类型
 */
public interface IDataBindingSpan<T> {
    /**
     * 显示的文本
     */
    CharSequence spannedText();

    /**
     * 绑定的数据
     */
    T bindingData();
}
