/* Stand-in for Smack 3's Packet (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack.packet;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Packet {

    private static final String ID_PREFIX = Integer.toString(new Random().nextInt(0x100000), 36) + "-";
    private static final AtomicLong ID_COUNTER = new AtomicLong();

    private String packetID = nextID();
    private XMPPError error;

    /** A new stanza id, unique within this process. */
    public static String nextID() {
        return ID_PREFIX + ID_COUNTER.getAndIncrement();
    }

    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public XMPPError getError() {
        return error;
    }

    public void setError(XMPPError error) {
        this.error = error;
    }

    public abstract String toXML();

    /** Escapes text for XML content and attribute values. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
