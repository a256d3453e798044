/*
 * Builds a GroupIQ from a custom IQ, mapping each child element's name to its text. Reading stops
 * at the closing query tag.
 */
package com.net.qihangbao.redirect.resolverA.im.smack;

import com.net.qihangbao.redirect.resolverA.im.bean.GroupIQ;

import java.io.IOException;
import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyIQProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int arg1) throws XmlPullParserException, IOException, SmackException {
        GroupIQ iq = null;
        iq = new GroupIQ(parser.getName(), parser.getNamespace());
        HashMap<String, String> map = new HashMap<>();
        while (true) {
            int eventype = parser.next();
            if (eventype == XmlPullParser.START_TAG) {
                String s = parser.getName();
                // nextText reads the text and moves past the end tag, so children must be
                // text-only. A repeated child name overwrites the earlier entry.
                String text = parser.nextText();
                map.put(s, text);
            } else if (eventype == XmlPullParser.END_TAG &&
                    "query".equals(parser.getName()))
                break;
        }
        iq.setMap(map);
        return iq;
    }
}
