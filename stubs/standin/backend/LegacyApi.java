/*
 * Stand-in for the app's backend server (it can't be had): the legacy URLs that assets/data_config.xml
 * names, served under /legacy/<name>. Replies are {"result":...,"resultInfo":...} (never a bare number),
 * except "advice", which answers the plain word success.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LegacyApi {

    /** The data_config.xml names, each served at /legacy/<name>; the last three take the phone number appended. */
    static final String[] NAMES = {"sheetProcess", "sheetComplete", "auth", "invoice", "report", "statSheet",
            "modifyPwd", "findPwd", "binduser", "image", "advice", "locate", "uploadLogs",
            "querySheet", "requestSheet", "reportlist"};

    private final State state;

    LegacyApi(State state) {
        this.state = state;
    }

    static String url(String base, String name) {
        boolean appendsNo = "querySheet".equals(name) || "requestSheet".equals(name) || "reportlist".equals(name);
        return base + "legacy/" + name + (appendsNo ? "?no=" : "");
    }

    /** The reply for one name: a JSON map, a plain string, or null when there is none. */
    Object handle(String name, Req r) {
        Map<String, Object> m;
        switch (name) {
            case "sheetProcess":
                state.process(r.get("no"), r.get("sheetNo"), r.get("status"), r.get("remark"));
                if ("5".equals(r.get("status"))) {
                    state.log("locate", r.params);
                }
                return MobileApi.ok("提交成功");
            case "sheetComplete":
                state.complete(r.get("no"), r.get("sheetNo"), r.get("serviceFee"), r.get("addedFee"), null, r.get("remark"));
                m = MobileApi.ok("结单成功");
                m.put("serialNo", r.get("sheetNo"));
                return m;
            case "auth":
                state.auth(r.get("sheetNo"), r.params);
                return MobileApi.ok("验证信息已提交");
            case "invoice":
                state.invoice(r.get("sheetNo"), r.params);
                return MobileApi.ok("发票申请已提交");
            case "report":
                m = MobileApi.ok("报备成功");
                m.put("serialNo", state.report(r.get("no"), r.params, new ArrayList<String>()).serialNo);
                return m;
            case "statSheet": {
                int[] counts = state.stats(r.get("no"));
                m = MobileApi.ok("");
                m.put("lastMonth", counts[0]);
                m.put("currMonth", counts[1]);
                m.put("currDay", counts[2]);
                return m;
            }
            case "modifyPwd":
                state.setPassword(r.get("no"), r.opt("newPwd"));
                return MobileApi.ok("密码修改成功");
            case "findPwd":
                state.account(r.get("no"));
                state.sendCode(r.get("no"), false);
                return MobileApi.ok("验证码已发送，请使用验证码登录");
            case "binduser":
                state.passwordLogin(r.get("username"), r.get("password"));
                return MobileApi.ok("绑定成功");
            case "image": {
                Req.Part part = r.file("image");
                state.account(r.get("no"));
                if (part == null || part.content.length == 0) {
                    throw new State.Fail("没有收到上传的图片");
                }
                state.sceneImage(r.get("sheetNo"), state.store(part.filename, part.content));
                return MobileApi.ok("上传成功");
            }
            case "advice":
                state.log("advice", r.params);
                return "success";
            case "locate":
                state.log("locate", r.params);
                return MobileApi.ok("");
            case "uploadLogs":
                state.log("logs", r.params);
                return MobileApi.ok("");
            case "querySheet":
                m = MobileApi.ok("");
                m.put("list", state.sheetsOf(r.get("no"), false));
                return m;
            case "requestSheet":
                m = MobileApi.ok("");
                m.put("list", state.sheetsIn(r.get("no"), "2"));
                return m;
            case "reportlist": {
                List<Map<String, String>> list = new ArrayList<>();
                for (State.Report report : state.reportsOf(r.get("no"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("serialNo", report.serialNo);
                    row.put("cust_addr", report.cust_addr);
                    row.put("begin_time", report.begin_time);
                    list.add(row);
                }
                m = MobileApi.ok("");
                m.put("list", list);
                return m;
            }
            default:
                return null;
        }
    }
}
