/*
 * Stand-in for the app's backend server (it can't be had): the in-memory state it keeps
 * (accounts, codes, sheets, money, filings, uploads, invoices, reports) and the rules that move it.
 * Field names of the model classes are the JSON names the app reads; transient fields stay inside.
 */
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {

    /** A refused request: its message goes to the app as resultInfo of a "fail" reply. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A filing the office refuses outright: a success reply carrying a rejecting statusCode. */
    public static class Reject extends Fail {
        public Reject(String message) {
            super(message);
        }
    }

    static final long CODE_TTL_MS = 5 * 60 * 1000;
    static final long BANK_FEE_CENTS = 400;
    static final long BANK_MAX_CENTS = 500000;
    static final long BIND_CHARGE_CENTS = 1;
    static final List<String> EMPLOYEE_IMAGES = Arrays.asList("idcardFrontImg", "idcardOppositeImg", "businessImage", "warrantorImg");

    public static class Account {
        String no, name = "", sex = "", idcardNo = "", skillType = "", orgId = "", orgName = "", entpriseName = "",
                businessLicense = "", provinceCity = "", provinceCityCode = "", beianCode = "", sysBeianCode = "",
                validDate = "", certOrg = "", warrantorEmp = "", zaEmployeeId = "", policeName = "", policeCode = "",
                approveResult = "3", remark = "", idcardFrontImg = "", idcardOppositeImg = "", businessImage = "",
                imageUrl = "", warrantorImg = "", nickName = "", wxSex = "", wxProvinceCity = "", wxHeadimgurl = "";
        transient String password, token, openId = "", applyAccount = "", aliName = "",
                bankAccount = "", bankIdcard = "", bankName = "", location = "";
        transient final List<Money> ledger = new ArrayList<>();
        transient final List<Withdrawal> withdrawals = new ArrayList<>();

        public String token() {
            return token;
        }
    }

    public static class Money {
        String createdate, description, inout, amount, type;
        transient long cents;
    }

    public static class Withdrawal {
        String withdrawalId, type, amount, status;
    }

    public static class Sheet {
        String sheetNo, sheetTime, status, manualResult = "", remark = "", latlng = "", custName = "", custTel = "",
                custAddr = "", imageUrls = "", visitTime = "", servType = "", servPrice = "0", serviceFee = "0",
                addedFee = "0", lockFee = "0", servCode = "", moreServ = "", lockInfo = "", empName = "", empTel = "",
                statusDesc = "", source = "1", shareEmpName = "", shareEmpTel = "", shareRate = "0", shareAudiourl = "",
                isInvoice = "0", custAreaCode = "", custCityCode = "";
        List<Map<String, String>> sceneImageurl = new ArrayList<>();
        transient String declarationNo = "", payChannel = "", idcardNo = "", policeCode = "", policeName = "";
        transient boolean paid, policeCalled;
        transient long createdAt;
        transient final List<String> history = new ArrayList<>();
        transient Map<String, String> invoice, auth;

        long amountCents() {
            return 100L * (Integer.parseInt(serviceFee) + Integer.parseInt(addedFee));
        }
    }

    public static class Enterprise {
        String id, approveResult = "3", businessAddr = "", businessLicense = "", businessScope = "", checkStatus = "",
                cityCode = "", createTime = "", gslicenceEffDate = "", gslicenceExpDate = "", idCardFrontImg = "",
                idCardOppImg = "", isNew = "1", name = "", provinceCity = "", registPerson = "", relationPerson = "",
                relationTel = "", scale = "", valid = "", recordDate = "", recordRegistNO = "", recordUnit = "",
                provinceCityCode = "";
        List<Map<String, String>> businessImgArray = new ArrayList<>();
        transient String owner, remark = "";
    }

    /** A payment asked of Ping++: for a sheet, or the small charge that verifies an Alipay/WeChat account. */
    public static class Charge {
        String id, kind, no, sheetNo = "", account = "", name = "", channel;
        long cents;
        boolean paid;
    }

    public static class Report {
        String serialNo, no, cust_addr, begin_time;
        transient Map<String, String> fields;
        transient List<String> images;
    }

    static class Code {
        String value;
        long at;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Sheet> sheets = new LinkedHashMap<>();
    final Map<String, Enterprise> enterprises = new LinkedHashMap<>();
    final Map<String, Charge> charges = new LinkedHashMap<>();
    final Map<String, List<Map<String, String>>> police = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Map<String, String>> logs = new ArrayList<>();
    final Map<String, String> sms = new HashMap<>();
    String versionCode = "2000153", versionName = "2.25.0", versionDescription = "", versionIsForceUpdate = "0";
    String baseUrl = "http://127.0.0.1:18080/";
    private int seq;
    private final Random random = new Random();

    public State() {
        // an office's own data: the police stations of Nanning's districts
        String[][] districts = {{"450102", "兴宁区"}, {"450103", "青秀区"}, {"450105", "江南区"},
                {"450107", "西乡塘区"}, {"450108", "良庆区"}, {"450109", "邕宁区"}};
        String[] stations = {"城区派出所", "城东派出所", "城西派出所"};
        for (String[] d : districts) {
            for (int i = 0; i < stations.length; i++) {
                addPoliceStation(d[0], d[1] + stations[i], d[0] + "0" + (i + 1));
            }
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static long cents(String amount) {
        try {
            return Math.round(Double.parseDouble(amount.trim()) * 100);
        } catch (RuntimeException e) {
            throw new Fail("金额格式不正确");
        }
    }

    static int fee(String value) {
        try {
            int fee = Integer.parseInt(value == null || value.trim().isEmpty() ? "0" : value.trim());
            if (fee < 0) {
                throw new Fail("费用不能为负数");
            }
            return fee;
        } catch (NumberFormatException e) {
            throw new Fail("费用须为整数");
        }
    }

    static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    synchronized String serial(String prefix) {
        return prefix + now("yyyyMMddHHmmss") + String.format("%04d", ++seq % 10000);
    }

    // ---- accounts and codes ----

    public synchronized String sendCode(String no, boolean bind) {
        if (no == null || !no.matches("1\\d{10}")) {
            throw new Fail("手机号码格式不正确");
        }
        Code code = new Code();
        code.value = String.format("%06d", random.nextInt(1000000));
        code.at = System.currentTimeMillis();
        codes.put((bind ? "bind:" : "login:") + no, code);
        sms.put(no, code.value);
        System.out.println("[backend] SMS to " + no + ": 验证码 " + code.value + (bind ? " (bind)" : " (login)"));
        return code.value;
    }

    public synchronized String lastSmsCode(String no) {
        return sms.get(no);
    }

    synchronized void checkCode(String no, String value, boolean bind) {
        Code code = codes.get((bind ? "bind:" : "login:") + no);
        if (code == null || value == null || !code.value.equals(value.trim())) {
            throw new Fail("验证码错误");
        }
        if (System.currentTimeMillis() - code.at > CODE_TTL_MS) {
            throw new Fail("验证码已过期，请重新获取");
        }
        codes.remove((bind ? "bind:" : "login:") + no);
    }

    public synchronized Account codeLogin(String no, String value) {
        checkCode(no, value, false);
        Account account = accounts.get(no);
        if (account == null) {
            account = newAccount(no);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account;
    }

    public synchronized Account passwordLogin(String no, String password) {
        Account account = accounts.get(no);
        if (account == null) {
            throw new Fail("账号不存在");
        }
        if (account.password == null) {
            throw new Fail("该账号未设置密码，请使用验证码登录");
        }
        if (!account.password.equals(password)) {
            throw new Fail("账号或密码错误");
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account;
    }

    private Account newAccount(String no) {
        Account account = new Account();
        account.no = no;
        accounts.put(no, account);
        return account;
    }

    public synchronized Account createAccount(String no, String password) {
        if (no == null || !no.matches("1\\d{10}")) {
            throw new Fail("手机号码格式不正确");
        }
        Account account = accounts.containsKey(no) ? accounts.get(no) : newAccount(no);
        account.password = password;
        return account;
    }

    public synchronized Account account(String no) {
        Account account = no == null ? null : accounts.get(no.trim());
        if (account == null) {
            throw new Fail("用户不存在");
        }
        return account;
    }

    synchronized void checkToken(String no, String token) {
        Account account = account(no);
        if (account.token == null || !account.token.equals(token)) {
            throw new Fail("用户权限过期请重新登录");
        }
    }

    synchronized void setPassword(String no, String password) {
        if (password == null || password.isEmpty()) {
            throw new Fail("新密码不能为空");
        }
        account(no).password = password;
    }

    // ---- personal filing ----

    synchronized void saveProfile(String no, Map<String, String> p) {
        Account a = account(no);
        if ("2".equals(a.approveResult)) {
            throw new Reject("备案资料审核中，请勿重复提交");
        }
        if (val(p, "name").isEmpty()) {
            throw new Reject("姓名不能为空");
        }
        if (!val(p, "idcardNo").matches("\\d{15}|\\d{17}[0-9Xx]")) {
            throw new Reject("身份证号码格式不正确");
        }
        a.name = val(p, "name");
        a.sex = val(p, "sex");
        a.idcardNo = val(p, "idcardNo");
        a.skillType = val(p, "skillType");
        a.entpriseName = val(p, "entpriseName");
        a.provinceCity = val(p, "provinceCity");
        a.beianCode = val(p, "beianCode");
        a.validDate = val(p, "validDate");
        a.certOrg = val(p, "certOrg");
        a.warrantorEmp = val(p, "warrantorEmp");
        a.businessLicense = val(p, "businessLicense");
        a.provinceCityCode = val(p, "provinceCityCode");
        a.policeCode = val(p, "policeCode");
        a.policeName = val(p, "policeName");
        for (Enterprise e : enterprises.values()) {
            if (e.name.equals(a.entpriseName) && "1".equals(e.approveResult)) {
                a.orgId = e.id;
                a.orgName = e.name;
            }
        }
        a.approveResult = "2";
        a.remark = "";
    }

    synchronized void setEmployeeImage(String no, String type, String url) {
        if (!EMPLOYEE_IMAGES.contains(type)) {
            throw new Fail("图片类型错误");
        }
        Account a = account(no);
        if ("idcardFrontImg".equals(type)) a.idcardFrontImg = url;
        if ("idcardOppositeImg".equals(type)) a.idcardOppositeImg = url;
        if ("businessImage".equals(type)) a.businessImage = url;
        if ("warrantorImg".equals(type)) a.warrantorImg = url;
    }

    public synchronized void reviewProfile(String no, boolean approved, String remark) {
        Account a = account(no);
        if (!"2".equals(a.approveResult)) {
            throw new Fail("该备案不在审核中");
        }
        a.approveResult = approved ? "1" : "0";
        a.remark = remark == null ? "" : remark;
        if (approved) {
            a.sysBeianCode = serial("BA");
        }
    }

    synchronized List<Map<String, String>> companies() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Enterprise e : enterprises.values()) {
            if ("1".equals(e.approveResult)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", e.id);
                m.put("name", e.name);
                list.add(m);
            }
        }
        return list;
    }

    public synchronized void addPoliceStation(String district, String name, String code) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("policeName", name);
        m.put("policeCode", code);
        if (!police.containsKey(district)) {
            police.put(district, new ArrayList<Map<String, String>>());
        }
        police.get(district).add(m);
    }

    synchronized List<Map<String, String>> policeStations(String district) {
        List<Map<String, String>> list = police.get(district == null ? "" : district.trim());
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    // ---- enterprise filing ----

    static String label(String approveResult) {
        switch (approveResult) {
            case "0": return "审核未通过";
            case "1": return "审核通过";
            case "2": return "审核中";
            default: return "待提交";
        }
    }

    synchronized List<Map<String, Object>> enterprisesOf(String no) {
        account(no);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Enterprise e : enterprises.values()) {
            if (e.owner.equals(no)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(e.id));
                m.put("name", e.name);
                m.put("approveResult", label(e.approveResult));
                list.add(m);
            }
        }
        return list;
    }

    synchronized Enterprise enterprise(String id) {
        Enterprise e = id == null ? null : enterprises.get(id.trim());
        if (e == null) {
            throw new Fail("企业不存在");
        }
        return e;
    }

    /** approveResult "3" saves a draft, anything else submits it for review. */
    synchronized Enterprise saveEnterprise(String no, Map<String, String> p, List<String> images) {
        account(no);
        boolean submit = !"3".equals(val(p, "approveResult"));
        Enterprise e;
        if (val(p, "id").isEmpty()) {
            e = new Enterprise();
            e.id = String.valueOf(enterprises.size() + 1);
            e.owner = no;
            e.createTime = now("yyyy-MM-dd HH:mm:ss");
        } else {
            e = enterprise(val(p, "id"));
            if (!e.owner.equals(no)) {
                throw new Reject("无权修改该企业备案");
            }
            if ("1".equals(e.approveResult) || "2".equals(e.approveResult)) {
                throw new Reject("企业备案" + label(e.approveResult) + "，不能修改");
            }
        }
        if (val(p, "name").isEmpty()) {
            throw new Reject("企业名称不能为空");
        }
        if (submit && !val(p, "businessLicense").matches("[0-9A-Za-z]{15,18}")) {
            throw new Reject("营业执照号码应为15-18位");
        }
        enterprises.put(e.id, e);
        e.name = val(p, "name");
        e.provinceCity = val(p, "provinceCity");
        e.provinceCityCode = val(p, "provinceCityCode");
        String[] codes = e.provinceCityCode.split("/");
        e.cityCode = codes[codes.length - 1];
        e.registPerson = val(p, "registPerson");
        e.businessLicense = val(p, "businessLicense");
        e.businessAddr = val(p, "businessAddr");
        String scale = val(p, "scale");
        e.scale = "1".equals(scale) ? "1-5人" : "2".equals(scale) ? "6-10人" : "3".equals(scale) ? "10人以上" : scale;
        e.gslicenceEffDate = val(p, "gslicenceEffDate");
        e.gslicenceExpDate = val(p, "gslicenceExpDate");
        e.relationPerson = val(p, "relationPerson");
        e.relationTel = val(p, "relationTel");
        e.businessScope = val(p, "businessScope");
        e.idCardFrontImg = val(p, "idcardFrontImg");
        e.idCardOppImg = val(p, "idcardOppositeImg");
        if (!images.isEmpty()) {
            e.businessImgArray.clear();
            for (String url : images) {
                Map<String, String> img = new LinkedHashMap<>();
                img.put("path", url);
                e.businessImgArray.add(img);
            }
        }
        e.approveResult = submit ? "2" : "3";
        e.checkStatus = label(e.approveResult);
        return e;
    }

    public synchronized void reviewEnterprise(String id, boolean approved, String remark, String unit) {
        Enterprise e = enterprise(id);
        if (!"2".equals(e.approveResult)) {
            throw new Fail("该企业备案不在审核中");
        }
        e.approveResult = approved ? "1" : "0";
        e.checkStatus = label(e.approveResult);
        e.remark = remark == null ? "" : remark;
        e.valid = approved ? "1" : "0";
        if (approved) {
            e.recordRegistNO = serial("QY");
            e.recordDate = now("yyyy-MM-dd");
            e.recordUnit = unit == null ? "" : unit;
        }
    }

    // ---- sheets ----

    synchronized Sheet sheet(String sheetNo) {
        Sheet s = sheetNo == null ? null : sheets.get(sheetNo.trim());
        if (s == null) {
            throw new Fail("工单不存在");
        }
        return s;
    }

    private Sheet newSheet(String source) {
        Sheet s = new Sheet();
        s.sheetNo = serial("GD");
        s.createdAt = System.currentTimeMillis();
        s.sheetTime = now("yyyy-MM-dd HH:mm:ss");
        s.status = "2";
        s.source = source;
        sheets.put(s.sheetNo, s);
        return s;
    }

    private void assign(Sheet s, String empNo) {
        if (empNo == null || empNo.trim().isEmpty()) {
            s.empTel = "";
            s.empName = "";
        } else {
            Account a = accounts.get(empNo.trim());
            if (a == null) {
                throw new Fail("该锁匠不存在");
            }
            s.empTel = a.no;
            s.empName = a.name;
        }
    }

    /** A dispatcher's order, for a locksmith or (empNo empty) for the pool. */
    public synchronized Sheet dispatch(String empNo, Map<String, String> p) {
        Sheet s = newSheet("1");
        try {
            assign(s, empNo);
        } catch (Fail f) {
            sheets.remove(s.sheetNo);
            throw f;
        }
        s.custName = val(p, "custName");
        s.custTel = val(p, "custTel");
        s.custAddr = val(p, "custAddr");
        s.latlng = val(p, "latlng");
        s.servType = val(p, "servType");
        s.servPrice = val(p, "servPrice").isEmpty() ? "0" : val(p, "servPrice");
        s.visitTime = val(p, "visitTime");
        s.remark = val(p, "remark");
        s.lockInfo = val(p, "lockInfo");
        s.custCityCode = val(p, "cityCode");
        s.custAreaCode = val(p, "areaCode");
        s.history.add("2 派单");
        return s;
    }

    synchronized Sheet share(String no, Map<String, String> p) {
        Account sharer = account(no);
        String empTel = val(p, "empTel");
        if (empTel.equals(no)) {
            throw new Fail("不能分享给自己");
        }
        int rate = fee(val(p, "shareRate"));
        if (rate > 100) {
            throw new Fail("分成比例不正确");
        }
        if (!accounts.containsKey(empTel) && !empTel.isEmpty()) {
            throw new Fail("该锁匠不存在");
        }
        Sheet s = newSheet("3");
        assign(s, empTel);
        s.shareEmpTel = no;
        s.shareEmpName = sharer.name;
        s.shareRate = String.valueOf(rate);
        s.shareAudiourl = val(p, "shareAudioUrl");
        s.remark = val(p, "remark");
        s.custTel = val(p, "ctel");
        s.custAddr = val(p, "cadress");
        s.latlng = val(p, "clat") + "," + val(p, "clng");
        s.custCityCode = val(p, "cityCode");
        s.custAreaCode = val(p, "areaCode");
        s.history.add("2 分享 " + no);
        return s;
    }

    synchronized void reshare(String no, String sheetNo, String empTel, String shareRate, String audioUrl) {
        Sheet s = sheet(sheetNo);
        if (!no.equals(s.shareEmpTel)) {
            throw new Fail("只能改派自己分享的工单");
        }
        if (!"3".equals(s.status)) {
            throw new Fail("只有已拒单的工单可以改派");
        }
        if (no.equals(empTel)) {
            throw new Fail("不能分享给自己");
        }
        int rate = fee(shareRate);
        if (rate > 100) {
            throw new Fail("分成比例不正确");
        }
        assign(s, empTel);
        s.shareRate = String.valueOf(rate);
        s.shareAudiourl = audioUrl == null ? "" : audioUrl;
        s.status = "2";
        s.history.add("2 改派 " + s.empTel);
    }

    private Sheet own(String no, String sheetNo) {
        Sheet s = sheet(sheetNo);
        if (no == null || !no.trim().equals(s.empTel)) {
            throw new Fail("该工单不属于您");
        }
        return s;
    }

    private void move(Sheet s, String to, String remark, String... from) {
        if (!Arrays.asList(from).contains(s.status)) {
            throw new Fail("工单当前状态（" + s.status + "）不能进行此操作");
        }
        s.status = to;
        s.history.add(to + " " + (remark == null ? "" : remark));
    }

    /** The locksmith's status moves: 4 accept/restart, 61 resume, 3 refuse, 6 pause, 5 arrive, 11 cancel, 9 fail. */
    public synchronized void process(String no, String sheetNo, String status, String remark) {
        Sheet s = own(no, sheetNo);
        if ("12".equals(s.status)) {
            throw new Fail("当前订单已走人工");
        }
        switch (status == null ? "" : status) {
            case "4": move(s, "4", remark, "2", "11"); break;
            case "61": move(s, "4", remark, "6"); break;
            case "3": move(s, "3", remark, "2", "4", "6"); break;
            case "6": move(s, "6", remark, "4"); break;
            case "5": move(s, "5", remark, "4"); break;
            case "11": move(s, "11", remark, "4", "5", "6", "13"); break;
            case "9": move(s, "9", remark, "4", "5", "6"); break;
            default: throw new Fail("不支持的工单状态：" + status);
        }
    }

    public synchronized void snatch(String no, String sheetNo) {
        Account a = account(no);
        Sheet s = sheet(sheetNo);
        if (!"2".equals(s.status) || !s.empTel.isEmpty()) {
            throw new Fail("该工单已被抢");
        }
        if (no.equals(s.shareEmpTel)) {
            throw new Fail("不能抢自己分享的工单");
        }
        s.empTel = a.no;
        s.empName = a.name;
        move(s, "4", "抢单", "2");
    }

    /** Completion with fees: to 13 待支付; repeating it in 13 edits the fees. */
    public synchronized void complete(String no, String sheetNo, String serviceFee, String addedFee, String lockFee, String remark) {
        Sheet s = own(no, sheetNo);
        int service = fee(serviceFee), added = fee(addedFee), lock = lockFee == null ? fee(s.lockFee) : fee(lockFee);
        move(s, "13", remark, "4", "5", "6", "13");
        s.serviceFee = String.valueOf(service);
        s.addedFee = String.valueOf(added);
        s.lockFee = String.valueOf(lock);
        s.statusDesc = remark == null ? "" : remark;
    }

    /** Cash paid to the locksmith on the spot: the sheet is settled, no money passes through the platform. */
    public synchronized void offlinePay(String no, String sheetNo) {
        Sheet s = own(no, sheetNo);
        settle(s, "offline");
    }

    private void settle(Sheet s, String channel) {
        move(s, "8", "支付 " + channel, "13");
        s.paid = true;
        s.payChannel = channel;
        s.declarationNo = serial("SB");
        if ("offline".equals(channel)) {
            return;
        }
        long amount = s.amountCents();
        long share = "3".equals(s.source) && !s.shareEmpTel.isEmpty() ? amount * Integer.parseInt(s.shareRate) / 100 : 0;
        credit(accounts.get(s.empTel), amount - share, "工单" + s.sheetNo + "收入", channel);
        if (share > 0) {
            credit(accounts.get(s.shareEmpTel), share, "分享工单" + s.sheetNo + "分成", "share");
        }
    }

    private void credit(Account a, long cents, String description, String type) {
        if (a != null && cents > 0) {
            a.ledger.add(row(cents, "in", description, type));
        }
    }

    private static Money row(long cents, String inout, String description, String type) {
        Money m = new Money();
        m.createdate = now("yyyy-MM-dd HH:mm:ss");
        m.description = description;
        m.inout = inout;
        m.cents = cents;
        m.amount = money(cents);
        m.type = type;
        return m;
    }

    synchronized String declarationNo(String sheetNo) {
        Sheet s = sheet(sheetNo);
        if (!s.paid) {
            throw new Fail("工单暂未支付");
        }
        return s.declarationNo;
    }

    synchronized Charge sheetCharge(String no, String sheetNo, String amount, String channel) {
        Sheet s = own(no, sheetNo);
        if (!"13".equals(s.status)) {
            throw new Fail("工单不是待支付状态");
        }
        if (cents(amount) != s.amountCents()) {
            throw new Fail("支付金额与工单费用不符");
        }
        Charge c = charge("sheet", no, channel, s.amountCents());
        c.sheetNo = s.sheetNo;
        return c;
    }

    synchronized Charge bindCharge(String no, String account, String name, String channel) {
        account(no);
        if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            throw new Fail("账号和姓名不能为空");
        }
        Charge c = charge("bind", no, channel, BIND_CHARGE_CENTS);
        c.account = account.trim();
        c.name = name.trim();
        return c;
    }

    private Charge charge(String kind, String no, String channel, long cents) {
        Charge c = new Charge();
        c.id = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        c.kind = kind;
        c.no = no;
        c.channel = channel == null ? "" : channel;
        c.cents = cents;
        charges.put(c.id, c);
        return c;
    }

    /** The customer (or the account holder) pays a charge; a sheet charge settles its sheet. */
    public synchronized void payCharge(String chargeId) {
        Charge c = charges.get(chargeId);
        if (c == null) {
            throw new Fail("支付单不存在");
        }
        if ("sheet".equals(c.kind)) {
            settle(sheet(c.sheetNo), c.channel.startsWith("wx") ? "wx_pub" : "alipay");
        }
        c.paid = true;
    }

    /** A customer's online payment of a sheet in 13 (channel "wx_pub" or "alipay"). */
    public synchronized void paySheet(String sheetNo, String channel) {
        settle(sheet(sheetNo), channel == null || channel.isEmpty() ? "wx_pub" : channel);
    }

    synchronized List<Sheet> sheetsOf(String no, boolean shared) {
        List<Sheet> list = new ArrayList<>();
        for (Sheet s : sheets.values()) {
            if ((shared ? s.shareEmpTel : s.empTel).equals(no)) {
                list.add(0, s);
            }
        }
        return list;
    }

    synchronized List<Sheet> sheetsIn(String no, String status) {
        List<Sheet> list = new ArrayList<>();
        for (Sheet s : sheetsOf(no, false)) {
            if (s.status.equals(status)) {
                list.add(s);
            }
        }
        return list;
    }

    synchronized void invoice(String sheetNo, Map<String, String> p) {
        Sheet s = sheet(sheetNo);
        if (!s.paid) {
            throw new Fail("工单未支付，不能开具发票");
        }
        if ("1".equals(s.isInvoice)) {
            throw new Fail("该工单已开具发票");
        }
        s.invoice = new LinkedHashMap<>(p);
        s.isInvoice = "1";
    }

    synchronized void callPolice(String sheetNo) {
        sheet(sheetNo).policeCalled = true;
    }

    synchronized void sheetPolice(String sheetNo, String idcardNo, String policeCode, String policeName) {
        Sheet s = sheet(sheetNo);
        s.idcardNo = idcardNo == null ? "" : idcardNo;
        s.policeCode = policeCode == null ? "" : policeCode;
        s.policeName = policeName == null ? "" : policeName;
    }

    synchronized void sceneImage(String sheetNo, String url) {
        Sheet s = sheet(sheetNo);
        Map<String, String> img = new LinkedHashMap<>();
        img.put("index", String.valueOf(s.sceneImageurl.size()));
        img.put("path", url);
        s.sceneImageurl.add(img);
    }

    synchronized void auth(String sheetNo, Map<String, String> p) {
        sheet(sheetNo).auth = new LinkedHashMap<>(p);
    }

    /** Sheets of the locksmith created last month, this month and today. */
    synchronized int[] stats(String no) {
        account(no);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_YEAR);
        int[] counts = new int[3];
        for (Sheet s : sheetsOf(no, false)) {
            c.setTimeInMillis(s.createdAt);
            int months = (year - c.get(Calendar.YEAR)) * 12 + month - c.get(Calendar.MONTH);
            if (months == 1) counts[0]++;
            if (months == 0) counts[1]++;
            if (months == 0 && c.get(Calendar.DAY_OF_YEAR) == day) counts[2]++;
        }
        return counts;
    }

    // ---- money ----

    public synchronized long balance(String no) {
        long cents = 0;
        for (Money m : account(no).ledger) {
            cents += "out".equals(m.inout) ? -m.cents : m.cents;
        }
        return cents;
    }

    synchronized void bindAlipay(String no, String alipayAccount, String name) {
        Account a = account(no);
        for (Charge c : charges.values()) {
            if ("bind".equals(c.kind) && c.paid && c.no.equals(no) && c.account.equals(alipayAccount)) {
                a.applyAccount = c.account;
                a.aliName = c.name;
                return;
            }
        }
        throw new Fail("支付宝账号尚未验证");
    }

    synchronized void bindBank(String no, String valcode, String bankAccount, String idcard, String name) {
        Account a = account(no);
        checkCode(no, valcode, true);
        if (bankAccount == null || !bankAccount.matches("\\d{12,19}")) {
            throw new Fail("银行卡号格式不正确");
        }
        if (idcard == null || !idcard.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            throw new Fail("身份证号码格式不正确");
        }
        if (name == null || name.trim().isEmpty()) {
            throw new Fail("姓名不能为空");
        }
        a.bankAccount = bankAccount;
        a.bankIdcard = idcard;
        a.bankName = name.trim();
    }

    /** The WeChat OAuth callback binding an openId to the account. */
    public synchronized void wxBind(String no, String openId, String nickName, String sex, String provinceCity, String headimgurl) {
        Account a = account(no);
        a.openId = openId == null ? "" : openId;
        a.nickName = nickName == null ? "" : nickName;
        a.wxSex = sex == null ? "" : sex;
        a.wxProvinceCity = provinceCity == null ? "" : provinceCity;
        a.wxHeadimgurl = headimgurl == null ? "" : headimgurl;
    }

    /** A withdrawal: amount ≥ 1 and within the balance; to a bank card ("allinpay") at most 5000 and a 4-yuan fee on top. */
    public synchronized Withdrawal withdraw(String no, String amount, String type) {
        Account a = account(no);
        long cents = cents(amount);
        boolean bank = "allinpay".equals(type);
        String target = "alipay".equals(type) ? a.applyAccount : "wx_pub".equals(type) ? a.openId : bank ? a.bankAccount : null;
        if (target == null) {
            throw new Fail("不支持的提现方式");
        }
        if (target.isEmpty()) {
            throw new Fail("未绑定提现账户");
        }
        if (cents < 100) {
            throw new Fail("提现金额不能少于1元");
        }
        if (bank && cents > BANK_MAX_CENTS) {
            throw new Fail("单笔提现不能超过5000元");
        }
        if (cents + (bank ? BANK_FEE_CENTS : 0) > balance(no)) {
            throw new Fail("余额不足");
        }
        a.ledger.add(row(cents, "out", "提现", type));
        if (bank) {
            a.ledger.add(row(BANK_FEE_CENTS, "out", "提现手续费", "usefee"));
        }
        Withdrawal w = new Withdrawal();
        w.withdrawalId = serial("TX");
        w.type = type;
        w.amount = money(cents);
        w.status = "处理中";
        a.withdrawals.add(w);
        return w;
    }

    // ---- reports, uploads, logs ----

    synchronized Report report(String no, Map<String, String> p, List<String> images) {
        if (val(p, "custName").isEmpty() || val(p, "custTel").isEmpty() || val(p, "custAddr").isEmpty()) {
            throw new Fail("客户姓名、电话和地址不能为空");
        }
        Report r = new Report();
        r.serialNo = serial("BB");
        r.no = no == null || no.isEmpty() ? val(p, "employeeTel") : no;
        r.cust_addr = val(p, "custAddr");
        r.begin_time = val(p, "beginTime");
        r.fields = new LinkedHashMap<>(p);
        r.images = images;
        reports.add(r);
        return r;
    }

    synchronized List<Report> reportsOf(String no) {
        List<Report> list = new ArrayList<>();
        for (Report r : reports) {
            if (r.no.equals(no)) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** Stores an uploaded file and gives its absolute URL. */
    synchronized String store(String filename, byte[] content) {
        String name = (filename == null || filename.isEmpty() ? "file" : filename).replaceAll("[^0-9A-Za-z._-]", "_");
        String path = "files/" + (files.size() + 1) + "-" + name;
        files.put(path, content);
        return baseUrl + path;
    }

    /** What the app reported under one kind ("locate", "advice", "logs"), oldest first. */
    public synchronized List<Map<String, String>> logged(String kind) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> entry : logs) {
            if (kind.equals(entry.get("kind"))) {
                list.add(entry);
            }
        }
        return list;
    }

    synchronized void log(String kind, Map<String, String> p) {
        Map<String, String> entry = new LinkedHashMap<>(p);
        entry.put("kind", kind);
        entry.put("at", now("yyyy-MM-dd HH:mm:ss"));
        logs.add(entry);
        Account a = accounts.get(val(p, "no"));
        if ("locate".equals(kind) && a != null) {
            a.location = val(p, "longitude") + "," + val(p, "latitude");
        }
    }
}
