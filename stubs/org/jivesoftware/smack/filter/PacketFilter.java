/* Stand-in for Smack 3's PacketFilter (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {

    boolean accept(Packet packet);
}
