/*
 * Part of the stand-in for the app's back end: the state (seeded from stubs/server/data.json) and the work of each
 * endpoint the app calls. Parameter names are those the app's handlers send; replies carry the fields of the app's
 * domain classes. Codes of the fund websites: 208101 wrong password, 501009 account not registered.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Backend {

    static final int UNKNOWN_API = 404;
    static final int SESSION_INVALID = 10002;
    static final int PASSWORD_ERROR = 208101;
    static final int ACCOUNT_UNREGISTER = 501009;
    private static final int FAIL = 1, CAPTCHA_ERROR = 208102, SMS_ERROR = 208103, INFO_MISMATCH = 208104,
            FIELD_EMPTY = 208105, ALREADY_REGISTERED = 208106;
    /** Polls of checkcrawlerstatus / funddetail after which a crawl is complete. */
    private static final int CRAWL_POLLS = 2;

    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final class Call {
        final Map<String, String> params;
        final Map<String, String> form;
        final Map<String, byte[]> files;
        User user;

        Call(Map<String, String> params, Map<String, String> form, Map<String, byte[]> files) {
            this.params = params;
            this.form = form;
            this.files = files;
        }

        String p(String key) {
            String value = params.get(key);
            return value == null ? null : value.trim();
        }

        String need(String key, String what) throws ApiError {
            String value = p(key);
            if (value == null || value.isEmpty()) throw new ApiError(FAIL, "请提供" + what);
            return value;
        }

        User user() throws ApiError {
            if (user == null) throw new ApiError(SESSION_INVALID, "请先登录");
            return user;
        }
    }

    static final class Resource {
        final String type;
        final byte[] bytes;

        Resource(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class User {
        String id, mobile, username, push = "1";
        final LinkedHashMap<String, Binding> bindings = new LinkedHashMap<>();
        boolean loanApplied;
    }

    /** A fund account bound to a user, with its crawl. */
    static final class Binding {
        int polls;
        long updated = System.currentTimeMillis();
        String statusId;

        boolean complete() {
            return polls >= CRAWL_POLLS;
        }
    }

    static final class Question {
        String id, type, content, pubdate, status;
        User user;
        boolean unread;
        long submitted;
    }

    /** One fund-website form as served: its site, rule, kind, and the codes sent for it. */
    static final class Form {
        String id, kind, captcha, sms;
        JsonObject website, rule, account;
    }

    private final JsonObject seed;
    private final String host;
    private final Random random = new Random();
    volatile String lastFormCode;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tickets = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> devicePush = new HashMap<>();
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final Map<String, JsonObject> websites = new LinkedHashMap<>();
    private final Map<String, JsonObject> rules = new HashMap<>();
    private final Map<String, JsonObject> ruleSite = new HashMap<>();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private final Map<String, Form> forms = new HashMap<>();
    private final List<Question> questions = new ArrayList<>();
    private final List<JsonObject> knowledge = new ArrayList<>();
    private final Map<String, Integer> searchCounts = new HashMap<>();
    private final List<JsonObject> monitorRecords = new ArrayList<>();
    private final List<JsonObject> logUploads = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextUserId = 10001, nextQuestionId = 1, nextFormId = 1, nextStatusId = 1;

    Backend(String dataJson, String host) {
        this.seed = JsonParser.parseString(dataJson).getAsJsonObject();
        this.host = host;
        for (JsonObject city : objects(seed.getAsJsonArray("cities"))) cities.put(s(city, "id"), city);
        for (JsonObject site : objects(seed.getAsJsonArray("websites"))) {
            websites.put(s(site, "id"), site);
            for (JsonObject rule : objects(a(site, "rules"))) {
                rules.put(s(rule, "id"), rule);
                ruleSite.put(s(rule, "id"), site);
            }
        }
        for (JsonObject account : objects(seed.getAsJsonArray("accounts"))) accounts.put(s(account, "id"), account.deepCopy());
        for (JsonObject card : objects(seed.getAsJsonArray("cards"))) cards.put(StubServer.md5(utf8(s(card, "id"))), card);
        for (JsonObject question : objects(seed.getAsJsonArray("knowledge"))) {
            JsonObject copy = question.deepCopy();
            copy.addProperty("id", String.valueOf(knowledge.size() + 1));
            knowledge.add(copy);
        }
        for (JsonObject seedUser : objects(seed.getAsJsonArray("users"))) {
            User user = newUser(s(seedUser, "mobile"));
            user.username = s(seedUser, "username");
            user.push = s(seedUser, "push");
            for (JsonElement id : a(seedUser, "accounts")) {
                Binding binding = new Binding();
                binding.polls = CRAWL_POLLS;
                binding.statusId = String.valueOf(nextStatusId++);
                user.bindings.put(id.getAsString(), binding);
            }
        }
        for (JsonObject q : objects(seed.getAsJsonArray("my_questions"))) {
            Question question = new Question();
            question.id = String.valueOf(nextQuestionId++);
            question.user = users.get(s(q, "mobile"));
            question.type = s(q, "type");
            question.content = s(q, "content");
            question.pubdate = s(q, "pubdate");
            question.status = s(q, "status");
            question.unread = q.get("unread").getAsBoolean();
            question.submitted = System.currentTimeMillis();
            questions.add(question);
        }
    }

    /** The card-apply monitor records (user, card, source, time) received so far. */
    synchronized List<JsonObject> monitorRecords() {
        return new ArrayList<>(monitorRecords);
    }

    /** The log uploads (appv30/log: device, bytes, lines, events text) received so far. */
    synchronized List<JsonObject> logUploads() {
        return new ArrayList<>(logUploads);
    }

    String smsCode(String mobile) {
        synchronized (this) {
            String[] code = smsCodes.get(mobile);
            return code == null ? null : code[0];
        }
    }

    synchronized JsonElement call(String endpoint, Call c) throws ApiError {
        String ticket = c.form.get("ticket");
        if (ticket != null && !ticket.isEmpty()) {
            c.user = tickets.get(ticket);
            String uid = c.form.get("uid");
            if (c.user == null || uid != null && !uid.isEmpty() && !"0".equals(uid) && !uid.equals(c.user.id)) {
                throw new ApiError(SESSION_INVALID, "登录已失效，请重新登录");
            }
        }
        switch (endpoint) {
            case "appv10/start": return start(c);
            case "appv10/smsvcode": return smsVcode(c);
            case "appv10/loginByVcode": return loginByVcode(c);
            case "appv10/sync": return sync(c);
            case "appv10/logout": return logout(c);
            case "appv14/logininfo": return obj("agreement", host + "/page/agreement.html");
            case "appv16/uc": return userCenter(c);
            case "androidv10/plugininfo": return pluginInfo(c);
            case "appv10/setting": return obj("pushStatus", push(c), "about_us_link", host + "/page/about.html");
            case "appv10/changepush": return changePush(c);
            case "appv20/index": return index(c);
            case "appv10/location": return location(c);
            case "appv10/cities": return cities();
            case "appv10/proxy": return proxy(c);
            case "appv10/checkcrawlerstatus": return crawlerStatus(c);
            case "appv18/funddetail": return fundDetail(c);
            case "appv20/creditright": return creditRight(c);
            case "appv14/getTjyLoan": return tjyLoan(c);
            case "appv18/loanztcentry": return ztcEntry(c);
            case "appv14/carddetail": return cardDetail(c);
            case "appv16/saveinmonitor": return saveInMonitor(c);
            case "appv20/screen": return screen();
            case "appv12/questionlist": return questionList(c);
            case "appv12/searchAsk": return searchAsk(c);
            case "appv16/myquestionlist": return myQuestions(c);
            case "appv16/myquestionsubmit": return submitQuestion(c);
            case "appv16/questioncategory": return seed.get("question_types");
            case "appv20/delquestion": return deleteQuestion(c);
            case "appv16/accountlist": return accountList(c);
            case "appv16/unbind": return unbind(c);
            case "androidv10/upinfo": return upgradeInfo(c);
            case "userv11/logconfig": return seed.get("log_config");
            case "appv30/log": return logUpload(c);
            default: throw new ApiError(UNKNOWN_API, "未知接口 " + endpoint);
        }
    }

    // ---- account, session, settings ----------------------------------------------------------------------------

    private JsonElement start(Call c) {
        if ("1".equals(c.p("new_user_open"))) {
            System.out.println("[stub-server] first open of version " + c.p("app_version") + " on device " + c.p("device_id"));
        }
        return obj("pushStatus", push(c), "is_question_red", unreadReplies(c.user) > 0 ? "1" : "0");
    }

    private String push(Call c) {
        return c.user != null ? c.user.push : devicePush.getOrDefault(String.valueOf(c.p("device_id")), "1");
    }

    private JsonElement changePush(Call c) throws ApiError {
        String state = c.need("pushStatus", "推送开关");
        if (!"1".equals(state) && !"2".equals(state)) throw new ApiError(FAIL, "推送开关取值错误");
        if (c.user != null) c.user.push = state;
        else devicePush.put(String.valueOf(c.p("device_id")), state);
        return obj("pushStatus", state);
    }

    private JsonElement smsVcode(Call c) throws ApiError {
        String mobile = c.need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(FAIL, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 300000)});
        // The login code is only printed to this server's console. A real SMS login texts it to
        // the phone.
        System.out.println("[stub-server] SMS to " + mobile + ": login code " + code);
        return new JsonPrimitive("验证码已发送至" + mask(mobile));
    }

    private JsonElement loginByVcode(Call c) throws ApiError {
        String mobile = c.need("mobile", "手机号");
        String vcode = c.need("vcode", "验证码");
        String[] sent = smsCodes.get(mobile);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new ApiError(FAIL, "验证码已过期，请重新获取");
        if (!sent[0].equals(vcode)) throw new ApiError(FAIL, "验证码错误");
        smsCodes.remove(mobile);
        boolean isNew = !users.containsKey(mobile);
        User user = isNew ? newUser(mobile) : users.get(mobile);
        String ticket = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tickets.put(ticket, user);
        return obj("ticket", ticket, "userid", user.id, "is_new_user", isNew ? "1" : "0");
    }

    private User newUser(String mobile) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.mobile = mobile;
        user.username = mask(mobile);
        users.put(mobile, user);
        return user;
    }

    private JsonElement sync(Call c) throws ApiError {
        User user = c.user();
        return obj("mobile", user.mobile, "username", user.username, "gjj_account_id", latestAccount(user));
    }

    private JsonElement logout(Call c) throws ApiError {
        c.user();
        tickets.remove(c.form.get("ticket"));
        return new JsonPrimitive("已退出登录");
    }

    private JsonElement userCenter(Call c) {
        return obj("question_red_num", String.valueOf(unreadReplies(c.user)),
                "show_mine_loan", c.user != null && c.user.loanApplied ? "1" : "0",
                "mine_loan_h5_url", host + "/page/my_loan.html", "help_center_url", host + "/page/help.html",
                "mobile", c.user == null ? "" : mask(c.user.mobile));
    }

    // ---- versions, hotfix, ad ----------------------------------------------------------------------------------

    private JsonElement upgradeInfo(Call c) throws ApiError {
        JsonObject version = seed.getAsJsonObject("app_version");
        String current = c.need("app_version", "版本号");
        boolean update = compareVersions(current, s(version, "latest")) < 0;
        return obj("update", update ? "1" : "0", "mandatory", compareVersions(current, s(version, "min")) < 0 ? "1" : "0",
                "url", update ? host + "/file/" + s(version, "file") : "", "md5", update ? md5Of("/file/" + s(version, "file")) : "",
                "desc", update ? "新版本 " + s(version, "latest") + "\\n" + s(version, "desc") : "");
    }

    private JsonElement pluginInfo(Call c) {
        JsonObject fix = seed.getAsJsonObject("hotfix");
        if (fix == null || !s(fix, "app_version").equals(c.p("app_version"))) return new JsonObject();
        return obj("path", host + "/file/" + s(fix, "file"), "plugins", obj("name", s(fix, "name"), "version", s(fix, "version"),
                "md5", md5Of("/file/" + s(fix, "file")), "is_force", s(fix, "is_force"), "update_text", s(fix, "update_text"),
                "loop_interval", s(fix, "loop_interval")));
    }

    private JsonElement screen() {
        JsonObject ad = seed.getAsJsonObject("ad");
        if (ad == null || resource("/img/" + s(ad, "image")) == null) return new JsonObject();
        long expire = System.currentTimeMillis() / 1000 + 86400L * ad.get("days").getAsLong();
        return obj("screen_url", host + "/img/" + s(ad, "image"), "screen_expire_time", String.valueOf(expire),
                "screen_sec", s(ad, "seconds"), "screen_type", s(ad, "type"), "screen_md5", md5Of("/img/" + s(ad, "image")),
                "use_wifi", s(ad, "use_wifi"));
    }

    private JsonElement logUpload(Call c) throws ApiError {
        byte[] events = c.files.get("events");
        if (events == null) throw new ApiError(FAIL, "缺少日志文件");
        int lines = 0;
        for (String line : new String(events, StandardCharsets.UTF_8).split("\n")) if (!line.trim().isEmpty()) lines++;
        logUploads.add(obj("device", c.p("device_id"), "bytes", String.valueOf(events.length), "lines", String.valueOf(lines),
                "events", new String(events, StandardCharsets.UTF_8)));
        System.out.println("[stub-server] log upload from device " + c.p("device_id") + ": " + lines + " events, "
                + logUploads.size() + " uploads kept");
        return obj("received", String.valueOf(lines));
    }

    // ---- cities, home ------------------------------------------------------------------------------------------

    private JsonElement cities() {
        JsonArray hot = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("hot_cities")) hot.add(cityRef(cities.get(id.getAsString())));
        TreeMap<String, JsonArray> byLetter = new TreeMap<>(Comparator.comparing(l -> "#".equals(l) ? "~" : l));
        for (JsonObject city : cities.values()) {
            String letter = s(city, "letter").toUpperCase(Locale.ROOT);
            byLetter.computeIfAbsent(letter.matches("[A-Z]") ? letter : "#", k -> new JsonArray()).add(cityRef(city));
        }
        JsonObject citys = new JsonObject();
        byLetter.forEach(citys::add);
        return obj("hot", hot, "citys", citys);
    }

    private JsonElement location(Call c) throws ApiError {
        double lat, lng;
        try {
            lat = Double.parseDouble(c.need("lat", "纬度"));
            lng = Double.parseDouble(c.p("lng") == null ? c.need("lon", "经度") : c.need("lng", "经度"));
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "定位信息有误");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject city : cities.values()) {
            double dLat = Math.toRadians(city.get("lat").getAsDouble() - lat), dLng = Math.toRadians(city.get("lng").getAsDouble() - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(city.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
            if (h < best) {
                best = h;
                nearest = city;
            }
        }
        if (nearest == null) throw new ApiError(FAIL, "定位失败");
        return obj("city_info", cityRef(nearest));
    }

    private JsonElement index(Call c) throws ApiError {
        JsonObject city = city(c.p("city_id"));
        JsonObject home = seed.getAsJsonObject("home");
        JsonArray activities = new JsonArray();
        for (JsonObject item : objects(a(home, "activity_list"))) {
            if (!item.has("cities") || a(item, "cities").contains(new JsonPrimitive(s(city, "id")))) {
                activities.add(obj("img_url", s(item, "img_url"), "url", s(item, "url")));
            }
        }
        String accountId = c.user == null ? "" : latestAccount(c.user);
        JsonObject account = accounts.get(accountId);
        boolean done = account != null && c.user.bindings.get(accountId).complete();
        JsonArray recommend = new JsonArray();
        for (JsonObject card : cards.values()) {
            if (!card.get("hot").getAsBoolean()) continue;
            recommend.add(obj("img_url", image(card), "desc", s(card, "desc"), "card_id_md5", md5Id(card), "card_name", s(card, "name"),
                    "card_property", card.get("property"), "estimate_title", "预估额度",
                    "estimate_content", done ? estimate(account, 20) : s(card, "limit"),
                    "speed_title", "审批速度", "speed_content", s(card, "speed"), "query_title", "立即申请"));
        }
        JsonObject tjy = loan("tjy");
        return obj("head_title", s(city, "name") + "公积金", "login_status", c.user == null ? "0" : "1",
                "query_status", account == null ? "0" : "1", "account_id", accountId,
                "fund_balance", done ? money(detail(account).balance) : "",
                "button_title", account == null ? "查询公积金" : done ? "查看详情" : "查询中", "is_question_red", unreadReplies(c.user) > 0 ? "1" : "0",
                "activity_list", activities, "activity_zone_title", s(home, "activity_zone_title"),
                "special_list", home.get("special_list"), "ask_zone_title", s(home, "ask_zone_title"), "nav_list", home.get("nav_list"),
                "recommend_credit_title", s(home, "recommend_credit_title"), "recommend_credit_list", recommend,
                "tjy_loan_list", obj("loan_title", s(tjy, "loan_name"), "is_need_phone_list", s(tjy, "is_need_phone_list"),
                        "limit_title", "最高额度", "rate_title", "利率", "speed_title", "放款速度",
                        "limit", done ? estimate(account, 100) : s(tjy, "limit"), "rate_content", s(tjy, "rate"),
                        "speed_content", s(tjy, "speed"), "tips1", s(tjy, "tips1"), "tips2", s(tjy, "tips2"), "tips3", s(tjy, "tips3"),
                        "query_title", "立即申请"));
    }

    // ---- fund websites (appv10/proxy) --------------------------------------------------------------------------

    private JsonElement proxy(Call c) throws ApiError {
        if (!"fund".equals(c.p("_type"))) throw new ApiError(FAIL, "不支持的业务类型");
        String action = c.need("_action", "操作");
        switch (action) {
            case "getWebsites": return websitesOf(c);
            case "getLoginInfoV2": return loginInfo(c);
            case "getRegisterInfo": return sideForm(c, "register_form", "register");
            case "getPasswordInfo": return sideForm(c, "password_form", "password");
            case "getImageCode": return imageCode(c);
            case "sendSmsCode": return sendFormSms(c);
            case "login": return login(c);
            case "loginStep2": return loginStep2(c);
            case "register": return register(c, false);
            case "resetPassword": return register(c, true);
            case "updateAccount": return updateAccount(c);
            default: throw new ApiError(FAIL, "不支持的操作 " + action);
        }
    }

    private JsonElement websitesOf(Call c) throws ApiError {
        String cityId = c.p("crawler_city_id");
        JsonObject city = city(cityId == null || cityId.isEmpty() ? c.p("city_id") : cityId);
        JsonArray list = new JsonArray();
        for (JsonObject site : websites.values()) {
            if (s(site, "city").equals(s(city, "id"))) {
                list.add(obj("id", s(site, "id"), "title", s(site, "title"), "description", s(site, "description")));
            }
        }
        return obj("can_login", list.size() == 0 ? "0" : "1",
                "not_support_msg", list.size() == 0 ? s(city, "name") + "暂不支持公积金查询，敬请期待" : "", "websites", list);
    }

    private JsonElement loginInfo(Call c) throws ApiError {
        JsonObject site = websites.get(c.need("website_id", "公积金网站"));
        if (site == null) throw new ApiError(FAIL, "公积金网站不存在");
        String cityId = c.p("crawler_city_id");
        if (cityId != null && !cityId.isEmpty() && !cityId.equals(s(site, "city"))) throw new ApiError(FAIL, "该网站不属于所选城市");
        JsonArray list = new JsonArray();
        for (JsonObject rule : objects(a(site, "rules"))) list.add(loginRule(site, rule));
        return obj("multi_login_remark", list.size() > 1 ? "支持" + list.size() + "种登录方式，任选其一" : "", "can_login", "1", "rules", list);
    }

    /** A login rule as the app draws it, with a new form behind it. */
    private JsonObject loginRule(JsonObject site, JsonObject rule) {
        Form form = newForm("login", site, rule);
        return ruleJson(rule, s(rule, "title"), s(rule, "top_msg"), site, form, "login", a(rule, "fields"));
    }

    private JsonObject ruleJson(JsonObject rule, String title, String topMsg, JsonObject site, Form form, String method, JsonArray fields) {
        JsonArray params = new JsonArray();
        for (JsonObject field : objects(fields)) {
            JsonObject view = field.deepCopy();
            String type = s(field, "type");
            if ("8".equals(type) || "9".equals(type)) {
                view.addProperty("refresh_method", "8".equals(type) ? "getImageCode" : "sendSmsCode");
                view.add("refresh_param", kv("form_id", form.id));
            }
            params.add(view);
        }
        String notice = site.has("notice") ? s(site, "notice") : "agreement.html";
        return obj("id", s(rule, "id"), "title", title, "top_msg", topMsg, "remark", "", "account_id", "", "status_id", "",
                "can_register", "1", "original_register_url", "", "can_find_password", "1", "original_password_url", "",
                "notice_url", host + "/page/" + notice, "display_find_password", "1", "display_register", "1", "is_extra", "0",
                "next", obj("method", method, "hidden", kv("form_id", form.id), "param", params));
    }

    private Form newForm(String kind, JsonObject site, JsonObject rule) {
        Form form = new Form();
        form.id = "f" + nextFormId++;
        form.kind = kind;
        form.website = site;
        form.rule = rule;
        forms.put(form.id, form);
        return form;
    }

    private Form form(Call c, String kind) throws ApiError {
        Form form = forms.get(String.valueOf(c.p("form_id")));
        if (form == null || kind != null && !kind.equals(form.kind)) throw new ApiError(FAIL, "页面已过期，请返回重新登录");
        return form;
    }

    /** getRegisterInfo / getPasswordInfo: the form of data.json for the site of rule_id. */
    private JsonElement sideForm(Call c, String seedKey, String kind) throws ApiError {
        String ruleId = c.p("rule_id");
        JsonObject site = websites.get(String.valueOf(c.p("website_id")));
        JsonObject rule = ruleId != null && !ruleId.isEmpty() ? rules.get(ruleId) : site == null ? null : objects(a(site, "rules")).get(0);
        if (rule == null) throw new ApiError(FAIL, "登录方式不存在");
        JsonObject spec = seed.getAsJsonObject(seedKey);
        Form form = newForm(kind, ruleSite.get(s(rule, "id")), rule);
        JsonObject json = ruleJson(rule, s(spec, "title"), s(form.website, "title"), form.website, form, s(spec, "method"), a(spec, "fields"));
        return obj("multi_login_remark", "", "can_login", "1", "rules", array(json));
    }

    private JsonElement imageCode(Call c) throws ApiError {
        Form form = form(c, null);
        form.captcha = String.format("%04d", random.nextInt(10000));
        lastFormCode = form.captcha;
        System.out.println("[stub-server] captcha of form " + form.id + ": " + form.captcha);
        return obj("job_name", form.id, "pic_code", Base64.getEncoder().encodeToString(Png.captcha(form.captcha, random)));
    }

    private JsonElement sendFormSms(Call c) throws ApiError {
        Form form = form(c, null);
        sendFormSms(form);
        return obj("job_name", form.id, "pic_code", "");
    }

    private void sendFormSms(Form form) {
        form.sms = String.format("%06d", random.nextInt(1000000));
        lastFormCode = form.sms;
        String phone = form.account == null ? "the phone entered" : s(form.account.getAsJsonObject("login"), "phone");
        // The code is only printed here. A fund website would text it to the phone on the account.
        System.out.println("[stub-server] SMS of " + s(form.website, "title") + " to " + phone + " (form " + form.id + "): " + form.sms);
    }

    /** Step one: the fields of the rule checked against the seed accounts of the site. */
    private JsonElement login(Call c) throws ApiError {
        User user = c.user();
        Form form = form(c, "login");
        JsonObject rule = form.rule;
        Map<String, String> values = checkFields(c, form, a(rule, "fields"));
        JsonObject account = findAccount(form.website, s(rule, "id_key"), values.get(s(rule, "id_key")));
        JsonObject login = account.getAsJsonObject("login");
        if (!login.has("password")) throw new ApiError(ACCOUNT_UNREGISTER, "该账号尚未在公积金网站注册");
        if (!s(login, "password").equals(values.get("password"))) throw new ApiError(PASSWORD_ERROR, "密码错误，请重新输入");
        for (JsonObject field : objects(a(rule, "fields"))) {
            String key = s(field, "key");
            if (!"password".equals(key) && login.has(key) && !s(login, key).equalsIgnoreCase(values.get(key))) {
                throw new ApiError(INFO_MISMATCH, s(field, "title") + "与账户信息不符");
            }
        }
        forms.remove(form.id);
        if (rule.has("step2")) {
            JsonObject step = rule.getAsJsonObject("step2");
            Form next = newForm("step2", form.website, rule);
            next.account = account;
            sendFormSms(next);
            return ruleJson(rule, s(step, "title"), "验证码已发送至" + mask(s(login, "phone")), form.website, next, "loginStep2", a(step, "fields"));
        }
        return bind(user, account, rule);
    }

    private JsonElement loginStep2(Call c) throws ApiError {
        User user = c.user();
        Form form = form(c, "step2");
        checkFields(c, form, a(form.rule.getAsJsonObject("step2"), "fields"));
        forms.remove(form.id);
        return bind(user, form.account, form.rule);
    }

    /** Every field filled, the image captcha and SMS code as sent for this form, options as their values. */
    private Map<String, String> checkFields(Call c, Form form, JsonArray fields) throws ApiError {
        Map<String, String> values = new HashMap<>();
        for (JsonObject field : objects(fields)) {
            String key = s(field, "key"), type = s(field, "type"), value = c.p(key);
            if (value == null || value.isEmpty()) throw new ApiError(FIELD_EMPTY, "请输入" + s(field, "title"));
            if ("8".equals(type) && (form.captcha == null || !form.captcha.equalsIgnoreCase(value))) {
                form.captcha = null;
                throw new ApiError(CAPTCHA_ERROR, "验证码错误，请刷新后重试");
            }
            if ("9".equals(type) && (form.sms == null || !form.sms.equals(value))) throw new ApiError(SMS_ERROR, "短信验证码错误");
            for (JsonObject option : objects(a(field, "options"))) {
                if (s(option, "title").equals(value)) value = s(option, "value");
            }
            values.put(key, value);
        }
        return values;
    }

    private JsonObject findAccount(JsonObject site, String key, String value) throws ApiError {
        for (JsonObject account : accounts.values()) {
            if (s(account, "website").equals(s(site, "id")) && s(account.getAsJsonObject("login"), key).equalsIgnoreCase(value)) {
                return account;
            }
        }
        throw new ApiError(ACCOUNT_UNREGISTER, "该账号尚未注册");
    }

    /** Login done: the account is bound to the user and its crawl starts. */
    private JsonElement bind(User user, JsonObject account, JsonObject rule) {
        Binding binding = new Binding();
        binding.statusId = String.valueOf(nextStatusId++);
        user.bindings.remove(s(account, "id"));
        user.bindings.put(s(account, "id"), binding);
        return obj("id", s(rule, "id"), "title", s(rule, "title"), "account_id", s(account, "id"), "status_id", binding.statusId);
    }

    /** register / resetPassword: sets the site password, then hands back the login form. */
    private JsonElement register(Call c, boolean reset) throws ApiError {
        Form form = form(c, reset ? "password" : "register");
        JsonObject spec = seed.getAsJsonObject(reset ? "password_form" : "register_form");
        Map<String, String> values = checkFields(c, form, a(spec, "fields"));
        JsonObject account = findAccount(form.website, "id_card", values.get("id_card"));
        JsonObject login = account.getAsJsonObject("login");
        if (!reset && login.has("password")) throw new ApiError(ALREADY_REGISTERED, "该账号已注册，请直接登录");
        if (reset && !login.has("password")) throw new ApiError(ACCOUNT_UNREGISTER, "该账号尚未注册");
        if (!s(login, "phone").equals(values.get("phone"))) throw new ApiError(INFO_MISMATCH, "手机号与预留手机号不符");
        if (values.get("password").length() < 6) throw new ApiError(FAIL, "密码至少6位");
        login.addProperty("password", values.get("password"));
        forms.remove(form.id);
        Form next = newForm("login", form.website, form.rule);
        return ruleJson(form.rule, s(form.rule, "title"), reset ? "密码已重置，请登录" : "注册成功，请登录", form.website, next, "login",
                a(form.rule, "fields"));
    }

    private JsonElement updateAccount(Call c) throws ApiError {
        User user = c.user();
        String accountId = c.need("account_id", "公积金账户");
        Binding binding = user.bindings.get(accountId);
        if (binding == null) throw new ApiError(FAIL, "未找到该公积金账户");
        JsonObject account = accounts.get(accountId);
        JsonObject site = websites.get(s(account, "website"));
        JsonObject rule = objects(a(site, "rules")).get(0);
        if (rule.has("step2")) {
            // Sites that ask for an SMS code each time need the user to log in again.
            JsonObject relogin = loginRule(site, rule);
            relogin.addProperty("top_msg", "该网站需要重新验证，请重新登录");
            return relogin;
        }
        binding.polls = 0;
        binding.updated = System.currentTimeMillis();
        return obj("updatecode", "200", "account_id", accountId);
    }

    // ---- crawl and fund detail ---------------------------------------------------------------------------------

    private JsonElement crawlerStatus(Call c) throws ApiError {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Binding> entry : c.user().bindings.entrySet()) {
            Binding binding = entry.getValue();
            // No fund website is fetched. A crawl here counts as done after CRAWL_POLLS polls of
            // this endpoint or funddetail, whereas a real crawl ends once the site's data has been
            // read.
            if (!binding.complete()) binding.polls++;
            list.add(obj("account_id", entry.getKey(), "desc", binding.complete() ? "查询完成" : "正在查询公积金数据…",
                    "complete", binding.complete() ? "1" : "0"));
        }
        return obj("list", list);
    }

    private JsonElement fundDetail(Call c) throws ApiError {
        User owner = c.user();
        String accountId = c.need("account_id", "公积金账户");
        Binding binding = owner.bindings.get(accountId);
        if (binding == null) throw new ApiError(FAIL, "未找到该公积金账户，请重新查询");
        if (!binding.complete()) binding.polls++;
        if (!binding.complete()) return obj("crawler_status", "1");
        JsonObject account = accounts.get(accountId);
        Detail detail = detail(account);
        JsonObject login = account.getAsJsonObject("login");
        String idCard = s(login, "id_card");
        if (idCard.length() > 8) idCard = idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
        JsonObject user = obj("com_name", s(account, "com_name"), "update_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(binding.updated)),
                "real_name", s(account, "real_name"), "id_card", idCard, "fund_status", s(account, "fund_status"),
                "balance", money(detail.balance));
        // Monthly deposits of the last 24 months up to the last one, from the first month that has one.
        YearMonth last = YearMonth.parse(s(account.getAsJsonObject("deposit"), "to"));
        List<YearMonth> months = new ArrayList<>();
        for (int i = 23; i >= 0; i--) months.add(last.minusMonths(i));
        while (!months.isEmpty() && detail.deposits.getOrDefault(months.get(0), BigDecimal.ZERO).signum() == 0) months.remove(0);
        JsonArray points = new JsonArray();
        JsonArray leaks = new JsonArray();
        for (YearMonth month : months) {
            BigDecimal amount = detail.deposits.getOrDefault(month, BigDecimal.ZERO);
            points.add(obj("year", String.valueOf(month.getYear()), "month", String.valueOf(month.getMonthValue()), "amount", money(amount)));
            if (amount.signum() == 0) leaks.add(month.getYear() + "年" + month.getMonthValue() + "月");
        }
        TreeMap<Integer, JsonArray> byYear = new TreeMap<>(Comparator.reverseOrder());
        for (int i = detail.records.size() - 1; i >= 0; i--) {
            Record r = detail.records.get(i);
            byYear.computeIfAbsent(r.date.getYear(), y -> new JsonArray()).add(obj("display_date",
                    String.format("%02d-%02d", r.date.getMonthValue(), r.date.getDayOfMonth()), "amount", money(r.amount),
                    "type", r.type, "summary", r.summary));
        }
        JsonArray flows = new JsonArray();
        byYear.forEach((year, items) -> flows.add(obj("name", year + "年", "list", items)));
        return obj("crawler_status", "0", "user", user,
                "fundSummary", obj("title", "缴存概况", "income", money(detail.income), "cost", money(detail.cost)),
                "fundAnalyze", obj("title", "近" + points.size() + "个月缴存趋势", "points", points,
                        "leak_title", leaks.size() == 0 ? "连续缴存，无断缴" : "断缴" + leaks.size() + "个月", "leak_list", leaks),
                "all_flow_title", "缴存明细（" + detail.records.size() + "笔）", "all_flow", flows);
    }

    static final class Record {
        LocalDate date;
        String type, summary;
        BigDecimal amount;

        Record(LocalDate date, String type, BigDecimal amount, String summary) {
            this.date = date;
            this.type = type;
            this.amount = amount;
            this.summary = summary;
        }
    }

    static final class Detail {
        final List<Record> records = new ArrayList<>();
        final Map<YearMonth, BigDecimal> deposits = new HashMap<>();
        BigDecimal balance = BigDecimal.ZERO, income = BigDecimal.ZERO, cost = BigDecimal.ZERO;
    }

    /**
     * The account's flows: a deposit each month of its range but the missed ones, its own records, and 1.5% interest
     * on the balance each 30 June; balance, income (types 2-4) and cost (type 1) summed over them.
     */
    private Detail detail(JsonObject account) {
        // The flows are built from the seed's deposit plan and records instead of being read from
        // the fund website.
        JsonObject deposit = account.getAsJsonObject("deposit");
        List<Record> base = new ArrayList<>();
        YearMonth from = YearMonth.parse(s(deposit, "from")), to = YearMonth.parse(s(deposit, "to"));
        for (YearMonth m = from; !m.isAfter(to); m = m.plusMonths(1)) {
            if (a(deposit, "missed").contains(new JsonPrimitive(m.toString()))) continue;
            base.add(new Record(m.atDay(Math.min(deposit.get("day").getAsInt(), m.lengthOfMonth())), "2",
                    new BigDecimal(s(deposit, "amount")), "汇缴" + m.getYear() + "年" + m.getMonthValue() + "月"));
        }
        for (JsonObject r : objects(a(account, "records"))) {
            base.add(new Record(LocalDate.parse(s(r, "date")), s(r, "type"), new BigDecimal(s(r, "amount")), s(r, "summary")));
        }
        base.sort(Comparator.comparing(r -> r.date));
        Detail detail = new Detail();
        detail.balance = new BigDecimal(s(account, "opening"));
        LocalDate end = to.atEndOfMonth();
        LocalDate interest = LocalDate.of(from.getYear(), 6, 30);
        if (interest.isBefore(from.atDay(1))) interest = interest.plusYears(1);
        Iterator<Record> it = base.iterator();
        Record next = it.hasNext() ? it.next() : null;
        while (next != null || !interest.isAfter(end)) {
            Record r;
            if (next != null && (interest.isAfter(end) || !next.date.isAfter(interest))) {
                r = next;
                next = it.hasNext() ? it.next() : null;
            } else {
                r = new Record(interest, "4", detail.balance.multiply(new BigDecimal("0.015")).setScale(2, RoundingMode.HALF_UP),
                        interest.getYear() + "年度结息");
                interest = interest.plusYears(1);
                if (r.amount.signum() == 0) continue;
            }
            detail.records.add(r);
            if ("1".equals(r.type)) {
                detail.balance = detail.balance.subtract(r.amount);
                detail.cost = detail.cost.add(r.amount);
            } else {
                detail.balance = detail.balance.add(r.amount);
                detail.income = detail.income.add(r.amount);
            }
            if ("2".equals(r.type)) detail.deposits.merge(YearMonth.from(r.date), r.amount, BigDecimal::add);
        }
        return detail;
    }

    // ---- bound accounts ----------------------------------------------------------------------------------------

    private JsonElement accountList(Call c) throws ApiError {
        JsonArray list = new JsonArray();
        for (String id : c.user().bindings.keySet()) {
            JsonObject account = accounts.get(id);
            JsonObject site = websites.get(s(account, "website"));
            list.add(obj("desc", s(cities.get(s(site, "city")), "name") + " · " + s(site, "title"), "account_id", id,
                    "real_name", s(account, "real_name")));
        }
        return obj("account", list, "tips", seed.get("account_tips"));
    }

    private JsonElement unbind(Call c) throws ApiError {
        User user = c.user();
        String accountId = c.need("account_id", "公积金账户");
        if (user.bindings.remove(accountId) == null) throw new ApiError(FAIL, "未找到该公积金账户");
        return new JsonPrimitive("已解除绑定");
    }

    private String latestAccount(User user) {
        String last = "";
        for (String id : user.bindings.keySet()) last = id;
        return last;
    }

    // ---- knowledge and questions -------------------------------------------------------------------------------

    private JsonElement questionList(Call c) throws ApiError {
        List<String> types = new ArrayList<>();
        for (JsonObject q : knowledge) if (!types.contains(s(q, "type"))) types.add(s(q, "type"));
        String type = c.p("type");
        if (type == null || !types.contains(type)) {
            if (type != null && !type.isEmpty()) throw new ApiError(FAIL, "没有该分类的问题");
            type = types.get(0);
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject q : knowledge) if (s(q, "type").equals(type)) matches.add(question(q, null));
        JsonObject page = page(matches, c.p("page"), "list");
        JsonArray typeList = new JsonArray();
        types.forEach(typeList::add);
        String tel = s(seed, "service_tel");
        page.add("typeList", typeList);
        page.addProperty("currentType", type);
        page.addProperty("tips", "没找到答案？拨打" + tel + "咨询");
        page.add("tips_tel", array(new JsonPrimitive(tel)));
        return page;
    }

    private JsonElement searchAsk(Call c) throws ApiError {
        String keyword = c.p("keyword") == null ? c.need("key_word", "关键词") : c.need("keyword", "关键词");
        String page = c.p("page");
        if (page == null || "1".equals(page)) searchCounts.merge(keyword, 1, Integer::sum);
        List<JsonObject> matches = new ArrayList<>();
        String lower = keyword.toLowerCase(Locale.ROOT);
        for (JsonObject q : knowledge) {
            if ((s(q, "title") + s(q, "content") + s(q, "tags")).toLowerCase(Locale.ROOT).contains(lower)) matches.add(question(q, keyword));
        }
        JsonObject result = page(matches, page, "ask_list");
        String tel = s(seed, "service_tel");
        result.addProperty("tips_title", "没有找到“" + keyword + "”相关的问题");
        result.addProperty("tips_content", "换个关键词试试，或拨打" + tel + "咨询");
        result.add("tips_tel", array(new JsonPrimitive(tel)));
        List<String> hot = new ArrayList<>();
        for (JsonElement k : seed.getAsJsonArray("hot_keywords")) hot.add(k.getAsString());
        searchCounts.keySet().stream().filter(k -> !hot.contains(k)).forEach(hot::add);
        hot.sort(Comparator.comparing((String k) -> -searchCounts.getOrDefault(k, 0)));
        JsonArray keywords = new JsonArray();
        hot.stream().limit(6).forEach(keywords::add);
        result.add("keyword_list", keywords);
        return result;
    }

    /** A knowledge entry as Question, with the keyword marked by em tags when given. */
    private static JsonObject question(JsonObject q, String keyword) {
        return obj("id", s(q, "id"), "title", mark(s(q, "title"), keyword), "reply_num", s(q, "reply_num"),
                "page_view_count", s(q, "views"), "tags", s(q, "tags"), "content", mark(s(q, "content"), keyword));
    }

    private static String mark(String text, String keyword) {
        if (keyword == null) return text;
        return text.replaceAll("(?i)(" + java.util.regex.Pattern.quote(keyword) + ")", "<em>$1</em>");
    }

    /** The given page (from 1) of the items under listKey, with page, rn and is_last_page. */
    private JsonObject page(List<JsonObject> items, String pageText, String listKey) throws ApiError {
        int size = seed.get("knowledge_page_size").getAsInt(), page;
        try {
            page = pageText == null || pageText.isEmpty() ? 1 : Integer.parseInt(pageText);
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "页码错误");
        }
        if (page < 1) throw new ApiError(FAIL, "页码错误");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) list.add(items.get(i));
        return obj("page", String.valueOf(page), "rn", String.valueOf(size), "is_last_page", page * size >= items.size() ? "1" : "0",
                listKey, list);
    }

    private JsonElement myQuestions(Call c) throws ApiError {
        User user = c.user();
        List<JsonObject> mine = new ArrayList<>();
        List<Question> shown = new ArrayList<>();
        for (int i = questions.size() - 1; i >= 0; i--) {
            Question q = questions.get(i);
            if (q.user != user) continue;
            answerIfDue(q);
            shown.add(q);
            mine.add(obj("id", q.id, "title", q.type, "content", q.content, "pubdate", q.pubdate, "status", q.status));
        }
        JsonObject page = page(mine, c.p("page"), "list");
        for (Question q : shown) q.unread = false;
        return page;
    }

    /** A question is answered once reply_after_seconds have passed since it was asked. */
    private void answerIfDue(Question q) {
        if ("0".equals(q.status) && System.currentTimeMillis() - q.submitted >= 1000L * seed.get("reply_after_seconds").getAsLong()) {
            q.status = "1";
            q.unread = true;
        }
    }

    private int unreadReplies(User user) {
        int count = 0;
        for (Question q : questions) {
            if (q.user == user && user != null) {
                answerIfDue(q);
                if (q.unread) count++;
            }
        }
        return count;
    }

    private JsonElement submitQuestion(Call c) throws ApiError {
        User user = c.user();
        String content = c.need("content", "问题内容");
        if (content.length() > 500) throw new ApiError(FAIL, "问题内容不能超过500字");
        String type = c.p("type");
        boolean known = false;
        for (JsonObject t : objects(seed.getAsJsonObject("question_types").getAsJsonArray("list"))) known |= s(t, "title").equals(type);
        Question q = new Question();
        q.id = String.valueOf(nextQuestionId++);
        q.user = user;
        q.type = known ? type : "其他";
        q.content = content;
        q.pubdate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        q.status = "0";
        q.submitted = System.currentTimeMillis();
        questions.add(q);
        return obj("id", q.id);
    }

    private JsonElement deleteQuestion(Call c) throws ApiError {
        User user = c.user();
        String id = c.p("question_id") == null ? c.need("id", "问题") : c.need("question_id", "问题");
        boolean removed = questions.removeIf(q -> q.user == user && q.id.equals(id));
        return obj("is_delete", removed ? "1" : "0", "msg", removed ? "删除成功" : "问题不存在或已删除");
    }

    // ---- rights, cards, loans ----------------------------------------------------------------------------------

    private JsonElement creditRight(Call c) {
        JsonObject rights = seed.getAsJsonObject("rights");
        String accountId = c.user == null ? "" : latestAccount(c.user);
        JsonObject account = accountId.isEmpty() || !c.user.bindings.get(accountId).complete() ? null : accounts.get(accountId);
        JsonArray top = new JsonArray();
        LinkedHashMap<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject card : cards.values()) {
            if (card.get("hot").getAsBoolean()) {
                top.add(obj("type", "card", "img_url", image(card), "card_name", s(card, "name"), "card_id_md5", md5Id(card),
                        "desc1", s(card, "desc"), "desc2", account == null ? "额度" + s(card, "limit") : "预估额度" + estimate(account, 20),
                        "tips1", s(card, "speed"), "tips2", s(card, "newer"), "tips3", String.join(" ", strings(card, "property"))));
            }
            JsonObject category = categories.computeIfAbsent(s(card, "category"), k -> obj("category", k,
                    "category_desc", s(card, "category_desc"), "list", new JsonArray()));
            category.getAsJsonArray("list").add(obj("img_url", image(card), "card_name", s(card, "name"), "card_id_md5", md5Id(card),
                    "desc1", s(card, "desc"), "card_property", card.get("property")));
        }
        JsonObject ztc = loan("ztc");
        top.add(obj("type", "ztc", "loan_name", s(ztc, "loan_name"), "loan_title", s(ztc, "loan_title"),
                "limit", account == null ? s(ztc, "limit") : estimate(account, 80), "loan_tips", s(ztc, "loan_tips"),
                "loan_desc", s(ztc, "tips2"), "tips1", s(ztc, "tips1"), "tips2", s(ztc, "tips2"), "tips3", s(ztc, "tips3")));
        JsonArray choiceLoans = new JsonArray(), specLoans = new JsonArray();
        JsonObject tjyJson = null;
        for (JsonObject loan : objects(seed.getAsJsonArray("loans"))) {
            if ("list".equals(s(loan, "type"))) {
                choiceLoans.add(obj("limit", s(loan, "limit"), "loan_title", s(loan, "loan_title"),
                        "loan_h5_link", host + "/page/" + s(loan, "page"), "loan_desc", loan.get("desc")));
            } else {
                JsonObject spec = obj("type", s(loan, "type"), "tips1", s(loan, "tips1"), "tips2", s(loan, "tips2"), "tips3", s(loan, "tips3"),
                        "is_need_phone_list", s(loan, "is_need_phone_list"), "loan_name", s(loan, "loan_name"),
                        "loan_title", s(loan, "loan_title"), "limit", account == null ? s(loan, "limit") : estimate(account, 100),
                        "loan_tips", s(loan, "loan_tips"), "loan_desc", s(loan, "tips2"), "view_title", s(loan, "view_title"));
                specLoans.add(spec);
                if ("tjy".equals(s(loan, "type"))) tjyJson = spec;
            }
        }
        JsonObject licai = seed.getAsJsonObject("licai");
        JsonObject result = obj("query_status", account == null ? "0" : "1",
                "top_title", account == null ? "" : "公积金月缴存" + s(account.getAsJsonObject("deposit"), "amount") + "元",
                "top_content", account == null ? "" : "为您匹配" + top.size() + "项专属权益",
                "top_recmd_list", top, "choice_credit_list", new JsonArray(), "choice_loan_list", choiceLoans,
                "spec_loan_list", specLoans, "tjy_loan_list", tjyJson,
                "licai", obj("title", s(licai, "title"), "product", obj("company_logo", s(licai, "company_logo"),
                        "company_name", s(licai, "company_name"), "rate_range", s(licai, "rate_range"), "invest_title",
                        s(licai, "invest_title"), "bank_title", s(licai, "bank_title"), "company_link", s(licai, "company_link"))));
        categories.values().forEach(result.getAsJsonArray("choice_credit_list")::add);
        for (Map.Entry<String, JsonElement> entry : rights.entrySet()) result.add(entry.getKey(), entry.getValue());
        return result;
    }

    private JsonElement tjyLoan(Call c) throws ApiError {
        User user = c.user();
        int contacts = 0;
        String phones = c.p("phone_list");
        if (phones != null && !phones.isEmpty()) {
            try {
                contacts = JsonParser.parseString(phones).getAsJsonArray().size();
            } catch (RuntimeException e) {
                throw new ApiError(FAIL, "通讯录格式错误");
            }
        }
        user.loanApplied = true;
        System.out.println("[stub-server] loan application of user " + user.id + " with " + contacts + " contacts");
        return obj("loan_url", host + "/page/" + s(loan("tjy"), "page") + "?uid=" + user.id + "&contacts=" + contacts);
    }

    private JsonElement ztcEntry(Call c) throws ApiError {
        String name = c.need("name", "姓名");
        if (c.user != null) c.user.loanApplied = true;
        return obj("url", host + "/page/" + s(loan("ztc"), "page") + "?name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
    }

    private JsonElement cardDetail(Call c) throws ApiError {
        JsonObject card = card(c);
        JsonArray offers = new JsonArray();
        int i = 0;
        for (JsonObject offer : objects(a(card, "offers"))) {
            JsonObject copy = offer.deepCopy();
            copy.addProperty("img_url", host + "/img/feature.png");
            copy.addProperty("id_md5", StubServer.md5(utf8(s(card, "id") + ":" + i++)));
            offers.add(copy);
        }
        JsonArray little = new JsonArray(), more = new JsonArray();
        for (JsonElement row : a(card, "basic")) {
            JsonArray pair = row.getAsJsonArray();
            JsonObject entry = obj("title", pair.get(0).getAsString(), "value", pair.get(1).getAsString());
            if (little.size() < 2) little.add(entry);
            more.add(entry);
        }
        JsonArray recommend = new JsonArray();
        for (JsonObject other : cards.values()) {
            boolean sameCategory = s(other, "category").equals(s(card, "category"));
            if (other != card && (sameCategory || s(other, "bank").equals(s(card, "bank")))) {
                recommend.add(obj("card_id_md5", md5Id(other), "card_name", s(other, "name"), "card_image", image(other),
                        "rec_desc", s(other, "desc"), "rec_type", sameCategory ? "同类卡片" : "同行卡片"));
            }
        }
        String id = s(card, "id");
        return obj("card", obj("card_id", id, "card_id_md5", md5Id(card), "card_name", s(card, "name"), "card_image", image(card),
                        "card_property", card.get("property"), "apply_url", host + "/page/apply.html?card=" + id,
                        "process_url", host + "/page/apply_done.html?card=" + id),
                "monitor_url_list", array(new JsonPrimitive("apply_done.html")), "is_monitor", "1",
                "xinhutequan", s(card, "newer").isEmpty() ? null : obj("title", "新户特权", "value", s(card, "newer")),
                "card_feature", obj("title", "卡片特色", "list", card.get("features"), "more_title", "查看全部"),
                "card_basic", obj("little", little, "more", more),
                "card_tags", obj("title", "卡片标签", "list", card.get("tags")),
                "card_offer", obj("title", "优惠活动", "list", offers, "more_title", "更多优惠"),
                "card_know_title", "办卡须知", "help_url", host + "/page/card_help.html", "help_title", "办卡帮助",
                "recmd_card_title", "为您推荐", "recmd_card_list", recommend);
    }

    private JsonElement saveInMonitor(Call c) throws ApiError {
        JsonObject card = card(c);
        String source = c.need("source", "来源");
        monitorRecords.add(obj("user", c.user == null ? "" : c.user.id, "card", s(card, "id"), "source", source,
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
        long count = monitorRecords.stream().filter(r -> s(r, "card").equals(s(card, "id"))).count();
        System.out.println("[stub-server] card-apply monitor: card " + s(card, "id") + " source " + source + " (" + count + " records)");
        return obj("records", String.valueOf(count));
    }

    private JsonObject card(Call c) throws ApiError {
        JsonObject card = cards.get(c.need("card_id_md5", "信用卡"));
        if (card == null) throw new ApiError(FAIL, "该信用卡已下架");
        return card;
    }

    private JsonObject loan(String id) {
        for (JsonObject loan : objects(seed.getAsJsonArray("loans"))) if (id.equals(s(loan, "id"))) return loan;
        return new JsonObject();
    }

    /** An amount from the account's monthly deposit times the factor, in units of 10 000 yuan. */
    private static String estimate(JsonObject account, int factor) {
        BigDecimal amount = new BigDecimal(s(account.getAsJsonObject("deposit"), "amount")).multiply(BigDecimal.valueOf(factor));
        return amount.divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "万";
    }

    // ---- pages, images, files ----------------------------------------------------------------------------------

    synchronized Resource resource(String path) {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.startsWith("/img/")) {
            JsonArray spec = seed.getAsJsonObject("images").has(name) ? seed.getAsJsonObject("images").getAsJsonArray(name) : null;
            if (spec == null) return null;
            byte[] png = images.computeIfAbsent(name, n -> Png.solid(spec.get(0).getAsInt(), spec.get(1).getAsInt(),
                    Integer.parseInt(spec.get(2).getAsString().substring(1), 16)));
            return new Resource("image/png", png);
        }
        String key = path.startsWith("/page/") ? "pages" : "files";
        JsonObject texts = seed.getAsJsonObject(key);
        if (!texts.has(name)) return null;
        return new Resource("pages".equals(key) ? "text/html; charset=utf-8" : "application/vnd.android.package-archive",
                utf8(s(texts, name)));
    }

    private String md5Of(String path) {
        Resource resource = resource(path);
        return resource == null ? "" : StubServer.md5(resource.bytes);
    }

    private String image(JsonObject card) {
        return host + "/img/" + s(card, "image");
    }

    private static String md5Id(JsonObject card) {
        return StubServer.md5(utf8(s(card, "id")));
    }

    // ---- helpers -----------------------------------------------------------------------------------------------

    private JsonObject city(String id) throws ApiError {
        if (id == null || id.isEmpty()) id = seed.getAsJsonArray("hot_cities").get(0).getAsString();
        JsonObject city = cities.get(id);
        if (city == null) throw new ApiError(FAIL, "暂不支持该城市");
        return city;
    }

    private static JsonObject cityRef(JsonObject city) {
        return obj("id", s(city, "id"), "name", s(city, "name"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : String.valueOf(mobile);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static JsonArray kv(String key, String value) {
        return array(obj("key", key, "value", value));
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) array.add(item);
        return array;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a(o, key)) list.add(e.getAsString());
        return list;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray a(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    /** A JSON object of key/value pairs; values are JSON, strings, or null (left out). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }
}
