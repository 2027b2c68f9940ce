/* Stand-in for Smack 3's PacketListener (the app's customised Smack is served by no registry). */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {

    void processPacket(Packet packet);
}
