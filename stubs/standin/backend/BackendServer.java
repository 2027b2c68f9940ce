/*
 * Stand-in for the app's backend server (it can't be had): a small HTTP server on 127.0.0.1 that keeps its
 * state in memory. Serves /mobile/ (Retrofit API), /legacy/<name> (data_config.xml URLs), /download/,
 * the uploaded /files/, /pay/<charge> (what a payment QR code points at), and an admin surface for what
 * comes from outside the app: the Java methods below for in-process tests, and /admin/<action> over HTTP.
 *
 * Alone: mvn -q exec:java -Dexec.mainClass=standin.backend.BackendServer [-Dexec.args=18080]
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer implements HttpHandler {

    private final State state = new State();
    private final MobileApi mobile = new MobileApi(state);
    private final LegacyApi legacy = new LegacyApi(state);
    private HttpServer server;
    private ExecutorService executor;

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.state.baseUrl = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        backend.server.createContext("/", backend);
        backend.executor = Executors.newFixedThreadPool(4);
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[backend] listening on " + backend.state.baseUrl);
        for (String name : LegacyApi.NAMES) {
            System.out.println("[backend] data_config " + name + " -> " + LegacyApi.url(backend.state.baseUrl, name));
        }
    }

    // ---- admin surface (Java) ----

    public State state() {
        return state;
    }

    /** A dispatcher's order for a locksmith (empNo) or, with empNo empty, for the pool; gives its sheetNo. */
    public String dispatch(String empNo, Map<String, String> fields) {
        return state.dispatch(empNo, fields).sheetNo;
    }

    public void paySheet(String sheetNo, String channel) {
        state.paySheet(sheetNo, channel);
    }

    public void payCharge(String chargeId) {
        state.payCharge(chargeId);
    }

    public void reviewProfile(String no, boolean approved, String remark) {
        state.reviewProfile(no, approved, remark);
    }

    public void reviewEnterprise(String id, boolean approved, String remark, String unit) {
        state.reviewEnterprise(id, approved, remark, unit);
    }

    public void wxBind(String no, String openId, String nickName, String sex, String provinceCity, String headimgurl) {
        state.wxBind(no, openId, nickName, sex, provinceCity, headimgurl);
    }

    public void setAppVersion(String versionCode, String versionName) {
        setAppVersion(versionCode, versionName, "", "0");
    }

    /** isForceUpdate "1": the app lets no one put the update off. */
    public void setAppVersion(String versionCode, String versionName, String description, String isForceUpdate) {
        synchronized (state) {
            state.versionCode = versionCode;
            state.versionName = versionName;
            state.versionDescription = description;
            state.versionIsForceUpdate = isForceUpdate;
        }
    }

    public String lastSmsCode(String no) {
        return state.lastSmsCode(no);
    }

    public void createAccount(String no, String password) {
        state.createAccount(no, password);
    }

    /** The locksmith's last reported fix, "longitude,latitude" as the app sends them (degrees x 3600000). */
    public String location(String no) {
        synchronized (state) {
            return state.account(no).location;
        }
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Req r = new Req(exchange);
            Object reply;
            synchronized (state) {
                try {
                    reply = route(r);
                } catch (State.Fail e) {
                    reply = MobileApi.fail(e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = MobileApi.fail("服务器内部错误：" + e);
                }
            }
            if (reply == null) {
                r.send(404, "text/plain;charset=UTF-8", ("not found: " + r.path).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                r.send(200, contentType(r.path), (byte[]) reply);
            } else if (reply instanceof String) {
                r.text((String) reply);
            } else {
                r.json(reply);
            }
        } finally {
            exchange.close();
        }
    }

    private Object route(Req r) {
        String path = r.path;
        if (path.startsWith("/mobile/")) {
            return mobile.handle(path.substring("/mobile/".length()), r);
        }
        if (path.startsWith("/legacy/")) {
            return legacy.handle(path.substring("/legacy/".length()), r);
        }
        if (path.startsWith("/admin/")) {
            return admin(path.substring("/admin/".length()), r);
        }
        if (path.startsWith("/files/")) {
            return state.files.get(path.substring(1));
        }
        if (path.startsWith("/fileResource/photo/")) {
            // the legacy screens' photo paths are relative to AppConfig.IMG_URL
            return state.files.get("files/" + path.substring("/fileResource/photo/".length()));
        }
        if (path.startsWith("/pay/")) {
            State.Charge c = state.charges.get(path.substring("/pay/".length()));
            return c == null ? null : MobileApi.charge(c);
        }
        if (path.equals("/download/file/litterofguarantee.pdf")) {
            return guaranteeLetter();
        }
        if (path.equals("/download/apk/SJ_Android.apk")) {
            return apk(state.versionName);
        }
        return null;
    }

    private Object admin(String action, Req r) {
        Map<String, Object> m = MobileApi.ok("");
        switch (action) {
            case "dispatch":
                m.put("sheetNo", dispatch(r.get("empNo"), r.params));
                return m;
            case "paySheet":
                paySheet(r.get("sheetNo"), r.get("channel"));
                return m;
            case "payCharge":
                payCharge(r.get("id"));
                return m;
            case "reviewProfile":
                reviewProfile(r.get("no"), "1".equals(r.get("approved")), r.get("remark"));
                return m;
            case "reviewEnterprise":
                reviewEnterprise(r.get("id"), "1".equals(r.get("approved")), r.get("remark"), r.get("unit"));
                return m;
            case "wxBind":
                wxBind(r.get("no"), r.get("openId"), r.get("nickName"), r.get("sex"), r.get("provinceCity"), r.get("headimgurl"));
                return m;
            case "appVersion":
                setAppVersion(r.get("versionCode"), r.get("versionName"), r.get("description"), r.get("isForceUpdate"));
                return m;
            case "smsCode":
                m.put("code", lastSmsCode(r.get("no")) == null ? "" : lastSmsCode(r.get("no")));
                return m;
            case "account":
                createAccount(r.get("no"), r.opt("password"));
                return m;
            case "policeStation":
                state.addPoliceStation(r.get("district"), r.get("name"), r.get("code"));
                return m;
            case "sheet": {
                State.Sheet s = state.sheet(r.get("sheetNo"));
                m.put("data", s);
                m.put("declarationNo", s.declarationNo);
                m.put("history", s.history);
                return m;
            }
            default:
                return null;
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".amr") || p.endsWith(".mp3") || p.endsWith(".aac") || p.endsWith(".m4a")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** A one-page PDF with a correct cross-reference table. */
    static byte[] guaranteeLetter() {
        String text = "BT /F1 20 Tf 72 760 Td (Letter of Guarantee) Tj 0 -30 Td /F1 12 Tf "
                + "(Locksmith filing: guarantor's undertaking, to be signed and uploaded.) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small zip-format placeholder in place of the app's APK. */
    static byte[] apk(String versionName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write("Manifest-Version: 1.0\nCreated-By: backend stand-in\n".getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(("versionName=" + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
