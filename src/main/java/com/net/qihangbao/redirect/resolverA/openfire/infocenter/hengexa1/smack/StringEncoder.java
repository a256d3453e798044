/*
 * Declares paired methods that encode a string and decode it back.
 */
package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack;

public abstract interface StringEncoder
{
    public abstract String decode(String data);
      
    public abstract String encode(String data);
}
