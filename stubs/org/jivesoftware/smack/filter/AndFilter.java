/* Stand-in for Smack 3's AndFilter (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public class AndFilter implements PacketFilter {

    private final PacketFilter filter1;
    private final PacketFilter filter2;

    public AndFilter(PacketFilter filter1, PacketFilter filter2) {
        this.filter1 = filter1;
        this.filter2 = filter2;
    }

    public boolean accept(Packet packet) {
        return filter1.accept(packet) && filter2.accept(packet);
    }
}
