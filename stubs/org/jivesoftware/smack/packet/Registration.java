/*
 * Stand-in for Smack 3's Registration as customised for the app (the customised Smack is served by
 * no registry): a jabber:iq:register query whose fields the caller adds one by one.
 */
package org.jivesoftware.smack.packet;

import java.util.HashMap;
import java.util.Map;

public class Registration extends IQ {

    private final Map<String, String> attributes = new HashMap<String, String>();

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"jabber:iq:register\">");
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            buf.append('<').append(attribute.getKey()).append('>')
                    .append(escape(attribute.getValue()))
                    .append("</").append(attribute.getKey()).append('>');
        }
        return buf.append("</query>").toString();
    }
}
