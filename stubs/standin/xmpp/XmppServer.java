/*
 * Stand-in for the app's XMPP push server (not available): plain XMPP streams on 127.0.0.1,
 * jabber:iq:register accounts, non-SASL jabber:iq:auth login, an empty roster, presence, pushes of
 * attendance:iq:message IQs to logged-in users, and the attendance:iq:reply acks they send back.
 * Tests drive it through start/push/acks; main runs it from the command line.
 */
package standin.xmpp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class XmppServer {

    public static final String DOMAIN = "127.0.0.1";
    public static final String API_KEY = "1234567890";

    /** An attendance:iq:reply received from a user. */
    public static class Ack {
        public final String user;
        public final String id;
        public final String message;

        Ack(String user, String id, String message) {
            this.user = user;
            this.id = id;
            this.message = message;
        }

        @Override
        public String toString() {
            return user + " acked " + id + " (" + message + ")";
        }
    }

    private final List<ServerSocket> serverSockets = new CopyOnWriteArrayList<ServerSocket>();
    private final List<Thread> acceptThreads = new CopyOnWriteArrayList<Thread>();
    private final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<String, Map<String, String>>();
    private final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
    private final Map<String, Long> heartBeats = new ConcurrentHashMap<String, Long>();
    private final List<Ack> acks = new CopyOnWriteArrayList<Ack>();
    private final AtomicLong counter = new AtomicLong();

    /** Listens on 127.0.0.1 at each port (the app's main port is 5222, its backup 8887). */
    public XmppServer start(int... ports) throws IOException {
        for (int port : ports) {
            final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getByName(DOMAIN));
            serverSockets.add(serverSocket);
            acceptThreads.add(daemon("xmpp-accept-" + port, new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            final Session session = new Session(serverSocket.accept());
                            daemon("xmpp-session", session);
                        }
                    } catch (IOException closed) {
                        // stopped
                    }
                }
            }));
        }
        return this;
    }

    public void stop() {
        for (ServerSocket serverSocket : serverSockets) {
            closeQuietly(serverSocket);
        }
        serverSockets.clear();
        // A port is free again once its accept thread has left accept().
        for (Thread accept : acceptThreads) {
            try {
                accept.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        acceptThreads.clear();
        for (Session session : online.values()) {
            session.close();
        }
    }

    /**
     * Pushes an attendance:iq:message to the user's live session and answers its message id; the
     * user's attendance:iq:reply for that id later shows in acks().
     */
    public String push(String user, String messageType, String content) {
        Session session = online.get(user);
        if (session == null) {
            throw new IllegalStateException(user + " is not logged in");
        }
        String id = "MSG" + counter.incrementAndGet();
        session.send("<iq type=\"set\" id=\"push-" + id + "\" to=\"" + escape(session.jid) + "\">"
                + "<message xmlns=\"attendance:iq:message\">"
                + "<id>" + id + "</id>"
                + "<apiKey>" + API_KEY + "</apiKey>"
                + "<content>" + escape(content) + "</content>"
                + "<messageType>" + escape(messageType) + "</messageType>"
                + "<creator>" + DOMAIN + "</creator>"
                + "<createTime>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</createTime>"
                + "</message></iq>");
        return id;
    }

    /** The registered accounts: username to the fields of its last registration (password, cpu, os, model ...). */
    public Map<String, Map<String, String>> accounts() {
        return new LinkedHashMap<String, Map<String, String>>(accounts);
    }

    public boolean isOnline(String user) {
        return online.containsKey(user);
    }

    /** Waits until the user is logged in; false on timeout. */
    public boolean awaitOnline(String user, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!isOnline(user) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return isOnline(user);
    }

    public List<Ack> acks() {
        return new ArrayList<Ack>(acks);
    }

    /** When each user's last heartbeat (a ping) arrived, in ms. */
    public Map<String, Long> heartBeats() {
        return new LinkedHashMap<String, Long>(heartBeats);
    }

    // One client stream.
    private class Session implements Runnable {
        private final Socket socket;
        private final String streamId = "s" + counter.incrementAndGet();
        private Writer writer;
        private XmlPullParser parser;
        private String user;
        private String jid;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                parser = factory.newPullParser();
                parser.setInput(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getDepth() == 1) {
                        send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><stream:stream xmlns=\"jabber:client\""
                                + " xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"" + streamId
                                + "\" from=\"" + DOMAIN + "\" version=\"1.0\"><stream:features>"
                                + "<auth xmlns=\"http://jabber.org/features/iq-auth\"/>"
                                + "<register xmlns=\"http://jabber.org/features/iq-register\"/>"
                                + "</stream:features>");
                    } else if (event == XmlPullParser.START_TAG && "iq".equals(parser.getName())) {
                        iq();
                    } else if (event == XmlPullParser.START_TAG) {
                        skip();     // presence, message
                    } else if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // the client went away
            }
            close();
        }

        private void iq() throws Exception {
            String id = parser.getAttributeValue(null, "id");
            String type = parser.getAttributeValue(null, "type");
            String namespace = null;
            Map<String, String> fields = new LinkedHashMap<String, String>();
            for (int event = parser.next(); !(event == XmlPullParser.END_TAG && "iq".equals(parser.getName()));
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && namespace == null) {
                    namespace = parser.getNamespace();
                } else if (event == XmlPullParser.START_TAG) {
                    fields.put(parser.getName(), parser.nextText());
                }
            }
            if (!"get".equals(type) && !"set".equals(type)) {
                return;     // results and errors need no answer
            }
            String result = "<iq type=\"result\" id=\"" + escape(id) + "\"/>";
            if ("jabber:iq:register".equals(namespace) && "set".equals(type)) {
                if (fields.get("username") == null || fields.get("password") == null) {
                    send(error(id, 406, "modify", "not-acceptable"));
                } else {
                    accounts.put(fields.get("username"), fields);
                    send(result);
                }
            } else if ("jabber:iq:auth".equals(namespace) && "get".equals(type)) {
                send("<iq type=\"result\" id=\"" + escape(id) + "\"><query xmlns=\"jabber:iq:auth\"><username>"
                        + escape(fields.get("username")) + "</username><password/><resource/></query></iq>");
            } else if ("jabber:iq:auth".equals(namespace)) {
                Map<String, String> account = accounts.get(fields.get("username"));
                if (account == null || !account.get("password").equals(fields.get("password"))
                        || fields.get("resource") == null) {
                    send(error(id, 401, "auth", "not-authorized"));
                } else {
                    user = fields.get("username");
                    jid = user + "@" + DOMAIN + "/" + fields.get("resource");
                    Session old = online.put(user, this);
                    if (old != null && old != this) {
                        old.close();
                    }
                    send(result);
                }
            } else if (user == null) {
                send(error(id, 401, "auth", "not-authorized"));
            } else if ("jabber:iq:roster".equals(namespace) && "get".equals(type)) {
                send("<iq type=\"result\" id=\"" + escape(id) + "\"><query xmlns=\"jabber:iq:roster\"/></iq>");
            } else if ("attendance:iq:reply".equals(namespace)) {
                acks.add(new Ack(user, fields.get("id"), fields.get("message")));
                send(result);
            } else if ("urn:xmpp:ping".equals(namespace)) {
                heartBeats.put(user, System.currentTimeMillis());
                send(result);
            } else {
                send(error(id, 503, "cancel", "service-unavailable"));
            }
        }

        private String error(String id, int code, String type, String condition) {
            return "<iq type=\"error\" id=\"" + escape(id) + "\"><error code=\"" + code + "\" type=\"" + type
                    + "\"><" + condition + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>";
        }

        private void skip() throws Exception {
            int depth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            }
        }

        synchronized void send(String xml) {
            try {
                writer.write(xml);
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (user != null) {
                online.remove(user, this);
            }
            closeQuietly(socket);
        }
    }

    private static Thread daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Runs the server: {@code XmppServer [port ...]} (default 5222 and 8887), then reads commands:
     * {@code push <user> <messageType> [content]}, {@code accounts}, {@code acks}, {@code quit}.
     */
    public static void main(String[] args) throws Exception {
        int[] ports = args.length == 0 ? new int[] {5222, 8887} : new int[args.length];
        for (int i = 0; i < args.length; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        XmppServer server = new XmppServer().start(ports);
        System.out.println("XMPP stand-in on " + DOMAIN + " ports " + java.util.Arrays.toString(ports));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 4);
            try {
                if (words[0].equals("push") && words.length >= 3) {
                    System.out.println("pushed " + server.push(words[1], words[2], words.length > 3 ? words[3] : ""));
                } else if (words[0].equals("accounts")) {
                    System.out.println(server.accounts());
                } else if (words[0].equals("acks")) {
                    System.out.println(server.acks());
                } else if (!words[0].isEmpty()) {
                    System.out.println("push <user> <messageType> [content] | accounts | acks | quit");
                }
            } catch (IllegalStateException e) {
                System.out.println(e.getMessage());
            }
        }
        server.stop();
    }
}
