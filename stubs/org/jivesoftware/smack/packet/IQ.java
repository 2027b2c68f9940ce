/* Stand-in for Smack 3's IQ (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack.packet;

import java.util.Locale;

public abstract class IQ extends Packet {

    public enum Type {
        GET, SET, RESULT, ERROR;

        public static Type fromString(String type) {
            return type == null ? null : valueOf(type.toUpperCase(Locale.ROOT));
        }

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private Type type = Type.GET;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The child element as XML, or null when there is none. */
    public abstract String getChildElementXML();

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<iq id=\"").append(escape(getPacketID())).append("\" type=\"").append(type).append("\">");
        String child = getChildElementXML();
        if (child != null) {
            buf.append(child);
        }
        return buf.append("</iq>").toString();
    }
}
