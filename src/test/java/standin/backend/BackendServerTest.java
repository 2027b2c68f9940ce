/* Tests of the backend stand-in's rules that the app's jobs rest on, over real HTTP on loopback. */
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class BackendServerTest {

    private static final String SMITH = "13800000001", SHARER = "13800000002";
    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonObject call(String method, String path, String... form) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        String url = "http://127.0.0.1:" + backend.port() + path + ("GET".equals(method) ? "?" + query : "");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(Req.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String login(String no) throws IOException {
        call("POST", "/mobile/sendValidateCode", "no", no);
        return call("POST", "/mobile/regLogin", "no", no, "valcode", backend.lastSmsCode(no)).get("tokenCode").getAsString();
    }

    private String sheetFor(String no) {
        Map<String, String> fields = new HashMap<>();
        fields.put("custName", "王先生");
        fields.put("custTel", "13900000000");
        fields.put("custAddr", "南宁市青秀区民族大道1号");
        return backend.dispatch(no, fields);
    }

    private static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    @Test
    public void codeLoginNeedsTheSentCodeOnceAndRegistersTheNumber() throws IOException {
        assertEquals("404", text(call("POST", "/mobile/newEmployee", "employeeno", SMITH), "statusCode"));
        call("POST", "/mobile/sendValidateCode", "no", SMITH);
        String code = backend.lastSmsCode(SMITH);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", text(call("POST", "/mobile/regLogin", "no", SMITH, "valcode", wrong), "resultInfo"));
        assertEquals("success", text(call("POST", "/mobile/regLogin", "no", SMITH, "valcode", code), "result"));
        assertEquals("fail", text(call("POST", "/mobile/regLogin", "no", SMITH, "valcode", code), "result"));
        assertEquals("200", text(call("POST", "/mobile/newEmployee", "employeeno", SMITH), "statusCode"));
    }

    @Test
    public void sheetMovesFromDispatchThroughPauseToOfflineSettlement() throws IOException {
        login(SMITH);
        String sheetNo = sheetFor(SMITH);
        assertEquals("fail", text(call("POST", "/mobile/sheetProcess", "no", SMITH, "sheetNo", sheetNo, "status", "6", "time", "1", "remark", "x"), "result"));
        call("POST", "/mobile/sheetProcess", "no", SMITH, "sheetNo", sheetNo, "status", "4", "time", "1", "remark", "接单");
        JsonObject paused = call("GET", "/legacy/sheetProcess", "no", SMITH, "sheetNo", sheetNo, "status", "6", "time", "1", "remark", "等配件,30分钟");
        assertEquals("success", text(paused, "result"));
        call("POST", "/mobile/sheetProcess", "no", SMITH, "sheetNo", sheetNo, "status", "61", "time", "1", "remark", "继续");
        assertEquals("4", text(call("POST", "/mobile/sheet", "sheetNo", sheetNo).getAsJsonObject("data"), "status"));
        call("POST", "/mobile/sheetComplete", "no", SMITH, "sheetNo", sheetNo, "serviceFee", "100", "addedFee", "20", "lockFee", "0", "time", "1", "remark", "换锁芯");
        assertEquals("1", text(call("POST", "/mobile/querySheetByNoPaid", "no", SMITH), "count"));
        assertEquals("工单暂未支付", text(call("POST", "/mobile/paidSheetNew", "sheetNo", sheetNo), "resultInfo"));
        call("GET", "/mobile/offlinePay", "no", SMITH, "sheetNo", sheetNo, "status", "8", "time", "1", "remark", "改版结单");
        JsonObject paid = call("POST", "/mobile/paidSheetNew", "sheetNo", sheetNo);
        assertEquals("success", text(paid, "result"));
        assertEquals("8", text(call("POST", "/mobile/sheet", "sheetNo", sheetNo).getAsJsonObject("data"), "status"));
        assertEquals("0.00", text(call("GET", "/mobile/ping/user", "no", SMITH), "balance"));
    }

    @Test
    public void onlinePaymentOfASharedSheetSplitsTheMoneyByShareRate() throws IOException {
        login(SMITH);
        login(SHARER);
        call("POST", "/mobile/shareSheetByRate", "no", SHARER, "remark", "门锁坏了", "ctel", "13900000000", "cadress", "江南区",
                "clat", "22.8", "clng", "108.3", "areaname", "南宁市", "shareRate", "30", "cityCode", "450100", "empTel", SMITH, "areaCode", "450105");
        String sheetNo = text(call("POST", "/mobile/queryMySheetPage", "no", SMITH, "page.pageNo", "1", "page.pageSize", "20")
                .getAsJsonArray("sheets").get(0).getAsJsonObject(), "sheetNo");
        call("POST", "/mobile/sheetProcess", "no", SMITH, "sheetNo", sheetNo, "status", "4", "time", "1", "remark", "接单");
        call("POST", "/mobile/sheetComplete", "no", SMITH, "sheetNo", sheetNo, "serviceFee", "80", "addedFee", "20", "lockFee", "0", "time", "1", "remark", "");
        String qr = text(call("POST", "/mobile/sheetQrcode", "sheetNo", sheetNo, "no", SMITH, "account", "100", "channel", "wx_pub_qr"), "qrcode");
        assertEquals("fail", text(call("POST", "/mobile/paidSheet", "sheetNo", sheetNo), "result"));
        backend.payCharge(qr.substring(qr.lastIndexOf('/') + 1));
        assertEquals("success", text(call("POST", "/mobile/paidSheet", "sheetNo", sheetNo), "result"));
        assertEquals("70.00", text(call("GET", "/mobile/ping/user", "no", SMITH), "balance"));
        assertEquals("30.00", text(call("GET", "/mobile/ping/user", "no", SHARER), "balance"));
    }

    @Test
    public void bankWithdrawalNeedsTheBindCodeAndTakesTheFourYuanFee() throws IOException {
        login(SMITH);
        String sheetNo = sheetFor(SMITH);
        call("POST", "/mobile/sheetProcess", "no", SMITH, "sheetNo", sheetNo, "status", "4", "time", "1", "remark", "接单");
        call("POST", "/mobile/sheetComplete", "no", SMITH, "sheetNo", sheetNo, "serviceFee", "100", "addedFee", "0", "lockFee", "0", "time", "1", "remark", "");
        backend.paySheet(sheetNo, "alipay");
        String[] card = {"bankaccount", "6222020200112233445", "idcard", "450103199001011234", "name", "李四"};
        assertEquals("fail", text(call("GET", "/mobile/ping/bindbank", "no", SMITH, "valcode", "123", card[0], card[1], card[2], card[3], card[4], card[5]), "result"));
        String valcode = text(call("GET", "/mobile/bindValidateCode", "no", SMITH), "valcode");
        assertEquals("success", text(call("GET", "/mobile/ping/bindbank", "no", SMITH, "valcode", valcode, card[0], card[1], card[2], card[3], card[4], card[5]), "result"));
        assertEquals("余额不足", text(call("POST", "/mobile/ping/withdrawal", "no", SMITH, "amount", "97", "type", "allinpay"), "resultInfo"));
        assertEquals("success", text(call("POST", "/mobile/ping/withdrawal", "no", SMITH, "amount", "96", "type", "allinpay"), "result"));
        assertEquals("0.00", text(call("GET", "/mobile/ping/user", "no", SMITH), "balance"));
        JsonObject detail = call("POST", "/mobile/queryMyMoneyDetailPage", "no", SMITH, "page.pageNo", "1", "page.pageSize", "20");
        assertEquals("100.00", text(detail, "outsum"));
        assertEquals("usefee", text(detail.getAsJsonArray("employeeMoneyDetails").get(0).getAsJsonObject(), "type"));
    }

    @Test
    public void aPoolSheetGoesToTheFirstLocksmithWhoSnatchesIt() throws IOException {
        login(SMITH);
        login(SHARER);
        String sheetNo = sheetFor("");
        assertEquals("success", text(call("POST", "/mobile/snatchSheet", "no", SMITH, "sheetno", sheetNo), "result"));
        assertEquals("该工单已被抢", text(call("POST", "/mobile/snatchSheet", "no", SHARER, "sheetno", sheetNo), "resultInfo"));
        JsonObject data = call("POST", "/mobile/sheet", "sheetNo", sheetNo).getAsJsonObject("data");
        assertEquals(SMITH, text(data, "empTel"));
        assertEquals("4", text(data, "status"));
    }
}
