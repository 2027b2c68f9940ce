/*
 * Stand-in for the app's backend server (it can't be had): the Retrofit API under /mobile/.
 * Every reply is HTTP 200 with {"result":"success"|"fail","resultInfo":...} and the bean's keys beside them,
 * computed from State.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MobileApi {

    private final State state;

    MobileApi(State state) {
        this.state = state;
    }

    static Map<String, Object> ok(String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("resultInfo", info);
        return m;
    }

    static Map<String, Object> fail(String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "fail");
        m.put("resultInfo", info == null ? "" : info);
        return m;
    }

    /** The reply for one endpoint, or null when there is none of that name. */
    Map<String, Object> handle(String name, Req r) {
        Map<String, Object> m;
        switch (name) {
            // ---- account / login ----
            case "ping/user": {
                State.Account a = state.account(r.get("no"));
                m = ok("");
                m.put("name", a.name);
                m.put("imageUrl", a.imageUrl);
                m.put("balance", State.money(state.balance(a.no)));
                m.put("applyAccount", a.applyAccount);
                m.put("bankAccount", a.bankAccount);
                m.put("openId", a.openId);
                m.put("nickName", a.nickName);
                return m;
            }
            case "regLogin":
                return token(state.codeLogin(r.get("no"), r.get("valcode")));
            case "login":
                return token(state.passwordLogin(r.get("username"), r.get("password")));
            case "newEmployee": {
                boolean exists = state.accounts.containsKey(r.get("employeeno"));
                m = ok(exists ? "已注册用户" : "新用户");
                m.put("statusCode", exists ? "200" : "404");
                return m;
            }
            case "sendValidateCode":
                state.sendCode(r.get("no"), false);
                return ok("验证码已发送");
            case "bindValidateCode":
                state.account(r.get("no"));
                m = ok("验证码已发送");
                m.put("valcode", state.sendCode(r.get("no"), true));
                return m;
            case "employee":
                m = ok("");
                m.put("employee", Collections.singletonList(state.account(r.get("no"))));
                return m;
            case "org":
                m = ok("");
                m.put("list", state.companies());
                return m;

            // ---- personal filing and images ----
            case "saveemployee":
                try {
                    state.saveProfile(r.get("no"), r.params);
                    m = ok("提交成功");
                    m.put("statusCode", "200");
                } catch (State.Reject e) {
                    m = ok(e.getMessage());
                    m.put("statusCode", "40001");
                }
                return m;
            case "employeeImage":
                state.setEmployeeImage(r.get("no"), r.get("type"), upload(r, "image"));
                return ok("上传成功");
            case "ping/uploadheadimg": {
                String url = upload(r, "image");
                state.account(r.get("no")).imageUrl = url;
                return ok("上传成功");
            }
            case "queryGxPolice":
                m = ok("");
                m.put("statusCode", "200");
                m.put("object", state.policeStations(r.get("cityCode")));
                return m;

            // ---- enterprise filing ----
            case "queryEnterprises":
                m = ok("");
                m.put("statusCode", 200);
                m.put("serviceTime", State.now("yyyy-MM-dd HH:mm:ss"));
                m.put("object", state.enterprisesOf(r.get("no")));
                return m;
            case "enterpriseNew":
                return enterprise(ok(""), state.enterprise(r.get("id")), "200");
            case "uploadImage":
                if (r.get("type").isEmpty()) {
                    throw new State.Fail("图片类型不能为空");
                }
                m = ok("上传成功");
                m.put("object", upload(r, "image"));
                return m;
            case "saveenterpriseImage": {
                State.Account a = state.account(r.get("no"));
                state.checkToken(a.no, r.get("tokenCode"));
                try {
                    List<String> images = new ArrayList<>();
                    for (Req.Part part : r.files) {
                        images.add(state.store(part.filename, part.content));
                    }
                    State.Enterprise e = state.saveEnterprise(a.no, r.params, images);
                    return enterprise(ok("2".equals(e.approveResult) ? "提交成功，等待审核" : "保存成功"), e, "200");
                } catch (State.Reject e) {
                    m = ok(e.getMessage());
                    m.put("statusCode", "40011");
                    return m;
                }
            }

            // ---- sheets ----
            case "queryMySheetPage":
                return page(ok(""), state.sheetsOf(r.get("no"), false), r, "sheets");
            case "queryMyShareSheetPage":
                return page(ok(""), state.sheetsOf(r.get("no"), true), r, "sheets");
            case "sheet":
                m = ok("");
                m.put("data", state.sheet(r.get("sheetNo")));
                return m;
            case "sheetProcess":
                state.process(r.get("no"), r.get("sheetNo"), r.get("status"), r.get("remark"));
                return ok("操作成功");
            case "snatchSheet":
                state.snatch(r.get("no"), r.get("sheetno"));
                return ok("抢单成功");
            case "sheetComplete":
                state.complete(r.get("no"), r.get("sheetNo"), r.get("serviceFee"), r.get("addedFee"), r.get("lockFee"), r.get("remark"));
                return ok("提交成功");
            case "offlinePay":
                if (!"8".equals(r.get("status"))) {
                    throw new State.Fail("结单状态不正确");
                }
                state.offlinePay(r.get("no"), r.get("sheetNo"));
                return ok("结单成功");
            case "paidSheet":
            case "paidSheetNew":
                m = ok("支付成功");
                m.put("declarationNo", state.declarationNo(r.get("sheetNo")));
                return m;
            case "sheetQrcode": {
                State.Charge c = state.sheetCharge(r.get("no"), r.get("sheetNo"), r.get("account"), r.get("channel"));
                m = ok("");
                m.put("qrcode", state.baseUrl + "pay/" + c.id);
                return m;
            }
            case "sheetPaidByEmp": {
                String channel = "wx".equals(r.get("channel")) ? "wx" : "alipay";
                m = charge(state.sheetCharge(r.get("no"), r.get("sheetNo"), r.get("amount"), channel));
                m.put("result", "success");
                m.put("resultInfo", "");
                return m;
            }
            case "querySheetByNoPaid": {
                List<State.Sheet> unpaid = state.sheetsIn(r.get("no"), "13");
                m = ok("");
                m.put("sheet", unpaid.isEmpty() ? "" : unpaid.get(0));
                m.put("count", String.valueOf(unpaid.size()));
                return m;
            }
            case "shareSheetByRate":
                state.share(r.get("no"), r.params);
                return ok("订单分享成功");
            case "shareAudio":
                m = ok("上传成功");
                m.put("url", upload(r, "audio"));
                return m;
            case "shareSheetAgainByRate":
                state.reshare(r.get("no"), r.get("sheetNo"), r.get("empTel"), r.get("shareRate"), r.get("shareAudioUrl"));
                return ok("改派成功");
            case "invoice":
                state.invoice(r.get("sheetNo"), r.params);
                return ok("发票申请已提交");
            case "sheetCallPolice":
                state.callPolice(r.get("sheetNo"));
                return ok("已通知辖区派出所");
            case "updateSheetPoliceInfo":
                state.sheetPolice(r.get("sheetNo"), r.get("idcardNo"), r.get("policeCode"), r.get("policeName"));
                return ok("提交成功");
            case "locate":
                state.log("locate", r.params);
                return ok("");
            case "report":
            case "reportImage": {
                List<String> images = new ArrayList<>();
                if ("reportImage".equals(name)) {
                    state.checkToken(r.get("no"), r.get("tokenCode"));
                    for (Req.Part part : r.files) {
                        images.add(state.store(part.filename, part.content));
                    }
                } else if (!r.get("declarationImage").isEmpty()) {
                    images.add(r.get("declarationImage"));
                }
                m = ok("报备成功");
                m.put("serialNo", state.report(r.get("no"), r.params, images).serialNo);
                return m;
            }

            // ---- money ----
            case "ping/bindalipayPaid":
                m = ok("");
                m.put("order", charge(state.bindCharge(r.get("no"), r.get("alipayaccount"), r.get("name"), r.get("channel"))));
                return m;
            case "ping/bindalipay":
                state.bindAlipay(r.get("no"), r.get("alipayaccount"), r.get("name"));
                return ok("支付宝账号绑定成功");
            case "ping/bindbank":
                state.bindBank(r.get("no"), r.get("valcode"), r.get("bankaccount"), r.get("idcard"), r.get("name"));
                return ok("银行卡绑定成功");
            case "queryMyMoneyDetailPage": {
                State.Account a = state.account(r.get("no"));
                long in = 0, out = 0;
                List<State.Money> rows = new ArrayList<>();
                for (State.Money row : a.ledger) {
                    if ("out".equals(row.inout)) out += row.cents;
                    else in += row.cents;
                    rows.add(0, row);
                }
                m = ok("");
                m.put("insum", State.money(in));
                m.put("outsum", State.money(out));
                return page(m, rows, r, "employeeMoneyDetails");
            }
            case "ping/withdrawal": {
                State.Withdrawal w = state.withdraw(r.get("no"), r.get("amount"), r.get("type"));
                m = ok("提现申请成功");
                m.put("withdrawalId", w.withdrawalId);
                m.put("amount", w.amount);
                m.put("status", w.status);
                return m;
            }
            case "appVersion":
                m = ok("");
                m.put("versionCode", state.versionCode);
                m.put("versionName", state.versionName);
                m.put("downloadUrl", state.baseUrl + "download/apk/SJ_Android.apk");
                m.put("description", state.versionDescription);
                m.put("isForceUpdate", state.versionIsForceUpdate);
                return m;
            default:
                return null;
        }
    }

    private Map<String, Object> token(State.Account a) {
        Map<String, Object> m = ok("登录成功");
        m.put("tokenCode", a.token);
        return m;
    }

    /** Stores the uploaded file of an account whose tokenCode holds, and gives its URL. */
    private String upload(Req r, String partName) {
        state.checkToken(r.get("no"), r.get("tokenCode"));
        Req.Part part = r.file(partName);
        if (part == null || part.content.length == 0) {
            throw new State.Fail("没有收到上传的文件");
        }
        return state.store(part.filename, part.content);
    }

    private static Map<String, Object> enterprise(Map<String, Object> m, State.Enterprise e, String statusCode) {
        m.put("statusCode", statusCode);
        m.put("serviceTime", State.now("yyyy-MM-dd HH:mm:ss"));
        m.put("object", e);
        if ("0".equals(e.approveResult)) {
            m.put("resultInfo", e.remark);
        }
        return m;
    }

    private static Map<String, Object> page(Map<String, Object> m, List<?> all, Req r, String key) {
        int size = Math.max(1, number(r.get("page.pageSize"), 20));
        int pageNo = Math.max(1, number(r.get("page.pageNo"), 1));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        m.put("pageNo", String.valueOf(pageNo));
        m.put("pageSize", String.valueOf(size));
        m.put("totalCount", String.valueOf(all.size()));
        m.put("pages", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        m.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A Ping++-style charge object for the Ping++ stand-in; it is paid only through the admin surface. */
    static Map<String, Object> charge(State.Charge c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("object", "charge");
        m.put("created", System.currentTimeMillis() / 1000);
        m.put("livemode", false);
        m.put("paid", c.paid);
        m.put("app", "app_standin");
        m.put("channel", c.channel);
        m.put("order_no", c.sheetNo.isEmpty() ? c.id : c.sheetNo);
        m.put("client_ip", "127.0.0.1");
        m.put("amount", c.cents);
        m.put("currency", "cny");
        m.put("subject", "sheet".equals(c.kind) ? "工单" + c.sheetNo + "费用" : "账号验证");
        m.put("body", "sheet".equals(c.kind) ? "开锁服务费" : c.account);
        m.put("credential", new LinkedHashMap<String, Object>());
        return m;
    }
}
