package standin.xmpp;

import com.kk.studio.locksmith.entity.MessageIQ;
import com.kk.studio.locksmith.entity.ReplyIQ;
import com.kk.studio.locksmith.xmpp.provider.MessageIQProvider;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.After;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The push path over loopback: register, log in, get an attendance IQ, and the server records the reply. */
public class XmppPushTest {

    private final XmppServer server = new XmppServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pushedMessageIsParsedAndAcknowledged() throws Exception {
        server.start(15222);
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 15222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(false);
        config.setCompressionEnabled(false);
        final XMPPConnection connection = new XMPPConnection(config, new XMPPConnection.Owner() { });
        connection.connect();
        ProviderManager.getInstance().addIQProvider("message", "attendance:iq:message", new MessageIQProvider());

        Registration registration = new Registration();
        registration.setType(IQ.Type.SET);
        registration.addAttribute("username", "13800000001");
        registration.addAttribute("password", "123456");
        registration.addAttribute("version", "2.25.0");
        connection.sendPacket(registration);
        connection.login("13800000001", "123456", "AndroidpnClient");
        assertTrue(connection.isAuthenticated());
        assertEquals("2.25.0", server.accounts().get("13800000001").get("version"));

        final BlockingQueue<MessageIQ> received = new LinkedBlockingQueue<MessageIQ>();
        connection.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                MessageIQ messageIQ = (MessageIQ) packet;
                received.add(messageIQ);
                ReplyIQ replyIQ = new ReplyIQ();
                replyIQ.setId(messageIQ.getId());
                replyIQ.setMessage("123321");
                connection.sendPacket(replyIQ);
            }
        }, new PacketTypeFilter(MessageIQ.class));
        String id = server.push("13800000001", "83", "settings");

        MessageIQ messageIQ = received.poll(5, TimeUnit.SECONDS);
        assertEquals(id, messageIQ.getId());
        assertEquals("83", messageIQ.getMessageType());
        assertTrue(messageIQ.getChildElementXML().contains("attendance:iq:message"));
        long end = System.currentTimeMillis() + 5000;
        while (server.acks().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, server.acks().size());
        assertEquals(id, server.acks().get(0).id);
        assertEquals("13800000001", server.acks().get(0).user);
        connection.disconnect();
    }
}
