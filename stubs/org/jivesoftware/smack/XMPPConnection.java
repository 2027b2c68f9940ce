/*
 * Stand-in for the app's customised Smack 3 XMPPConnection (served by no registry): a plain TCP
 * XMPP client stream (no TLS, no SASL, no compression), non-SASL login (jabber:iq:auth), packets
 * read by a reader thread and handed to the listeners whose filters accept them. The customised
 * parts the app calls are the (configuration, owner) constructor and sendHeartBeat(username).
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class XMPPConnection {

    /** The object that owns this connection (the customised constructor's second argument). */
    public interface Owner {
    }

    private static final int REPLY_TIMEOUT_SECONDS = 5;

    private final ConnectionConfiguration config;
    private final Map<PacketListener, PacketFilter> listeners = new ConcurrentHashMap<PacketListener, PacketFilter>();
    private Socket socket;
    private Writer writer;
    private XmlPullParser parser;
    private String serviceName;
    private volatile boolean connected;
    private volatile boolean authenticated;
    private volatile boolean done;

    public XMPPConnection(ConnectionConfiguration config, Owner owner) {
        this.config = config;
    }

    public void connect() throws XMPPException {
        if (config.securityMode != ConnectionConfiguration.SecurityMode.disabled
                || config.saslAuthenticationEnabled || config.compressionEnabled) {
            throw new XMPPException("Only plain streams with non-SASL login are spoken here");
        }
        try {
            socket = new Socket(config.host, config.port);
            writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            write("<stream:stream to=\"" + Packet.escape(config.host) + "\" xmlns=\"jabber:client\""
                    + " xmlns:stream=\"http://etherx.jabber.org/streams\" version=\"1.0\">");
            int event;
            do {
                event = parser.next();
            } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT);
            if (event != XmlPullParser.START_TAG || !"stream".equals(parser.getName())
                    || parser.getAttributeValue(null, "id") == null) {
                throw new XMPPException("The server opened no XMPP stream");
            }
            serviceName = parser.getAttributeValue(null, "from");
            connected = true;
        } catch (XMPPException e) {
            close();
            throw e;
        } catch (Exception e) {
            close();
            throw new XMPPException("XMPPError connecting to " + config.host + ":" + config.port, e);
        }
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readPackets();
            }
        }, "Smack Packet Reader");
        reader.setDaemon(true);
        reader.start();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /** Non-SASL login (XEP-0078, plain password), then available presence. */
    public void login(String username, String password, String resource) throws XMPPException {
        if (!connected) {
            throw new IllegalStateException("Not connected to server.");
        }
        if (authenticated) {
            throw new IllegalStateException("Already logged in to server.");
        }
        String user = "<username>" + Packet.escape(username) + "</username>";
        request(new Query(IQ.Type.GET, "<query xmlns=\"jabber:iq:auth\">" + user + "</query>"));
        request(new Query(IQ.Type.SET, "<query xmlns=\"jabber:iq:auth\">" + user
                + "<password>" + Packet.escape(password) + "</password>"
                + "<resource>" + Packet.escape(resource) + "</resource></query>"));
        authenticated = true;
        write("<presence/>");
    }

    public void sendPacket(Packet packet) {
        if (!connected) {
            throw new IllegalStateException("Not connected to server.");
        }
        write(packet.toXML());
    }

    /** The keep-alive of the customised Smack: an XEP-0199 ping from the user's bare JID. */
    public void sendHeartBeat(String username) {
        if (!connected) {
            throw new IllegalStateException("Not connected to server.");
        }
        write("<iq from=\"" + Packet.escape(username + "@" + serviceName) + "\" id=\"" + Packet.nextID()
                + "\" type=\"get\"><ping xmlns=\"urn:xmpp:ping\"/></iq>");
    }

    public void addPacketListener(PacketListener packetListener, PacketFilter packetFilter) {
        listeners.put(packetListener, packetFilter);
    }

    public void removePacketListener(PacketListener packetListener) {
        listeners.remove(packetListener);
    }

    public void disconnect() {
        if (connected) {
            write("<presence type=\"unavailable\"/></stream:stream>");
        }
        close();
    }

    // Sends an IQ and waits for its reply; an error reply or none at all throws.
    private void request(IQ iq) throws XMPPException {
        final BlockingQueue<Packet> replies = new LinkedBlockingQueue<Packet>();
        PacketListener collector = new PacketListener() {
            public void processPacket(Packet packet) {
                replies.add(packet);
            }
        };
        addPacketListener(collector, new PacketIDFilter(iq.getPacketID()));
        try {
            sendPacket(iq);
            IQ reply = (IQ) replies.poll(REPLY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (reply == null) {
                throw new XMPPException("No response from the server.");
            }
            if (reply.getType() == IQ.Type.ERROR) {
                throw new XMPPException(String.valueOf(reply.getError()));
            }
        } catch (InterruptedException e) {
            throw new XMPPException("Interrupted while waiting for the server", e);
        } finally {
            removePacketListener(collector);
        }
    }

    private synchronized void write(String xml) {
        try {
            writer.write(xml);
            writer.flush();
        } catch (IOException e) {
            close();
        }
    }

    private void close() {
        done = true;
        connected = false;
        authenticated = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void readPackets() {
        try {
            int event = parser.next();
            while (!done && event != XmlPullParser.END_DOCUMENT
                    && !(event == XmlPullParser.END_TAG && "stream".equals(parser.getName()))) {
                if (event == XmlPullParser.START_TAG) {
                    if ("iq".equals(parser.getName())) {
                        dispatch(parseIQ());
                    } else {
                        skipElement();     // stream features, presence, message
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            if (!done) {
                e.printStackTrace();
            }
        }
        close();
    }

    private IQ parseIQ() throws Exception {
        String id = parser.getAttributeValue(null, "id");
        String type = parser.getAttributeValue(null, "type");
        IQ iq = null;
        XMPPError error = null;
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && "iq".equals(parser.getName()))) {
            if (event == XmlPullParser.START_TAG) {
                IQProvider provider = ProviderManager.getInstance()
                        .getIQProvider(parser.getName(), parser.getNamespace());
                if ("error".equals(parser.getName())) {
                    error = parseError();
                } else if (provider != null) {
                    iq = provider.parseIQ(parser);
                } else {
                    skipElement();
                }
            }
            event = parser.next();
        }
        if (iq == null) {
            iq = new Query(null, null);
        }
        iq.setPacketID(id);
        iq.setType(IQ.Type.fromString(type));
        iq.setError(error);
        return iq;
    }

    private XMPPError parseError() throws Exception {
        String code = parser.getAttributeValue(null, "code");
        String condition = null;
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && "error".equals(parser.getName()))) {
            if (event == XmlPullParser.START_TAG) {
                if (condition == null) {
                    condition = parser.getName();
                }
                skipElement();
            }
            event = parser.next();
        }
        return new XMPPError(code == null ? 0 : Integer.parseInt(code), condition);
    }

    // From a start tag to its end tag.
    private void skipElement() throws Exception {
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
        }
    }

    private void dispatch(Packet packet) {
        for (Map.Entry<PacketListener, PacketFilter> entry : listeners.entrySet()) {
            if (entry.getValue().accept(packet)) {
                try {
                    entry.getKey().processPacket(packet);
                } catch (RuntimeException e) {
                    e.printStackTrace();    // a failing listener does not stop the reader
                }
            }
        }
    }

    // An IQ with a given child element: the login queries, and the IQs read without a provider.
    private static class Query extends IQ {
        private final String childXML;

        Query(IQ.Type type, String childXML) {
            setType(type);
            this.childXML = childXML;
        }

        @Override
        public String getChildElementXML() {
            return childXML;
        }
    }
}
