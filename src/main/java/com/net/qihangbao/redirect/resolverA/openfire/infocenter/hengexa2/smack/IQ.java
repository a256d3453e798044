package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack;

/**
 * An info/query stanza of the app's own stanza objects; PacketWriter never keeps these offline.
 */
public abstract class IQ extends Packet {
}
