// Stand-in for the app's backend, config file and time source (the real ones can't be had here).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replaces the app's backend, its config file and its time source: one HTTP server on a free loopback
 * port, answering from state loaded from stubs/server/seed.json.
 */
public class BackendServer {
    private static final Path DIR = Paths.get("stubs/server");
    private static final String KEY_PREFIX = "cdncdn22";
    private static final String[] ORDER_STATUS = {"", "已付款", "已收货", "已结算", "已失效"};
    private static final String[] LIVE_ORDER_STATUS = {"待付款", "待发货", "待收货", "已完成", "退款/售后"};
    private static final BigDecimal TAX_FREE = new BigDecimal("800"), TAX_RATE = new BigDecimal("0.2");

    private final String base;
    private JSONObject s;

    private BackendServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        reset();
        http.createContext("/", this::exchange);
        http.start();
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public String configUrl() {
        return base + "app/conf/1.txt";
    }

    public String timeUrl() {
        return base + "time";
    }

    /** Reloads the state from the seed; day offsets become dates counted back from today. */
    public synchronized void reset() {
        try {
            s = JSON.parseObject(new String(Files.readAllBytes(DIR.resolve("seed.json")), UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalDate today = LocalDate.now();
        for (JSONObject u : list("users")) {
            JSONArray dates = new JSONArray();
            for (Object d : u.getJSONArray("signs")) {
                dates.add(today.minusDays(((Number) d).longValue()).toString());
            }
            u.put("signs", dates);
        }
        List<JSONObject> orders = list("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.get(i);
            o.put("date", today.minusDays(o.getLongValue("d")).toString());
            o.put("no", o.getString("p").toUpperCase(Locale.ROOT) + o.getString("date").replace("-", "") + String.format("%04d", i + 1));
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                type = "image/png";
                out = Files.readAllBytes(DIR.resolve("img").resolve(path.substring(5)));
            } else if (path.startsWith("/page/")) {
                type = "text/html; charset=utf-8";
                out = page(path.substring(6)).getBytes(UTF_8);
            } else if (path.equals("/time")) {
                // the JDK's server puts the Date header, this machine's time, on every answer
                out = JSON.toJSONString(ok("ok", System.currentTimeMillis())).getBytes(UTF_8);
            } else if (path.equals("/app/conf/1.txt")) {
                out = config().getBytes(UTF_8);
            } else {
                out = JSON.toJSONString(api(ex.getRequestHeaders(), path, ex.getRequestURI().getRawQuery(), body)).getBytes(UTF_8);
            }
        } catch (NoSuchFileException e) {
            status = 404;
            out = new byte[0];
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = e.toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized String page(String name) throws NoSuchFileException {
        String text = s.getJSONObject("pages").getString(name);
        if (text == null) {
            throw new NoSuchFileException(name);
        }
        String title = text.substring(0, text.indexOf('：'));
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text.substring(title.length() + 1) + "</p></body></html>";
    }

    private synchronized String config() throws Exception {
        String conf = obj("Url", base, "HacSecret", s.getString("hacSecret")).toJSONString();
        String addKey = s.getString("addKey");
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((KEY_PREFIX + addKey).getBytes(UTF_8), "AES"));
        return obj("Content", b64(c.doFinal(conf.getBytes(UTF_8))), "AddKey", addKey).toJSONString();
    }

    private synchronized JSONObject api(Headers h, String path, String query, byte[] raw) throws Exception {
        String signed = query == null ? path : path + "?" + query;
        String md5 = b64(MessageDigest.getInstance("MD5").digest(signed.getBytes(UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s.getString("hacSecret").getBytes(UTF_8), "HmacSHA256"));
        String hmac = b64(mac.doFinal((h.getFirst("gmtStr") + "\n" + md5 + "\n" + signed).getBytes(UTF_8)));
        if (!md5.equals(h.getFirst("contentMD5")) || !hmac.equals(h.getFirst("hmacCode"))) {
            return fail("签名错误");
        }
        Map<String, String> q = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JSONObject b = raw.length == 0 ? new JSONObject() : JSON.parseObject(new String(raw, UTF_8));
        JSONObject u = user("access_token", h.getFirst("access_token"));
        if (u == null) {
            // a refresh keeps the access token it replaces valid, for the requests already sent with it
            u = user("prev_access_token", h.getFirst("access_token"));
        }
        LocalDate today = LocalDate.now();
        switch (path) {
            case "/api/User/Login": {
                JSONObject v = user("phone", b.getString("userPhone"));
                if (v == null || !v.getString("password").equals(b.getString("password"))) {
                    return fail("账号或密码错误");
                }
                return session(v, "登录成功");
            }
            case "/api/User/RefeshToken": {
                JSONObject v = user("refresh_token", b.getString("refresh_token"));
                return v == null ? fail("登录已失效，请重新登录") : session(v, "刷新成功");
            }
            case "/api/ShopNew/WebviewConfigure":
                return ok("成功", s.getJSONObject("webview"));
            case "/api/Banner/GetBannerList":
            case "/api/Icon/GetIconList": {
                boolean banner = path.contains("Banner");
                int slot = Integer.parseInt(q.get(banner ? "BannerIndex" : "IconIndex"));
                JSONArray data = new JSONArray();
                for (JSONObject o : list(banner ? "banners" : "icons")) {
                    if (o.getIntValue("slot") == slot) {
                        JSONObject d = obj(banner ? "url" : "icon", img(o.getString("img")), "jumpType", o.getIntValue("jumpType"),
                                "jumpUrl", (o.getIntValue("jumpType") == 1 ? base : "") + o.getString("jumpUrl"));
                        d.put(banner ? "title" : "name", o.getString(banner ? "title" : "name"));
                        if (banner) {
                            d.put("backGroundColor", o.getString("color"));
                        }
                        data.add(d);
                    }
                }
                return ok("成功", data);
            }
            case "/api/LiveShop/GetCategories":
                return ok("成功", s.getJSONArray("categories"));
            case "/api/LiveShopV1/SearchProducts": {
                int cat = b.getIntValue("category");
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject p : list("products")) {
                    if (cat == 0 || p.getIntValue("cat") == cat) {
                        JSONObject d = item(p, "id", p.get("id"));
                        d.put("isFavorited", u != null && u.getJSONArray("favorites").contains(p.get("id")));
                        all.add(d);
                    }
                }
                return paged(all, b.getIntValue("pageIndex"), b.getIntValue("pageSize"));
            }
            case "/api/LiveChat/AnchorList": {
                int tab = Integer.parseInt(q.get("tabIndex"));
                JSONArray data = new JSONArray();
                for (JSONObject a : list("anchors")) {
                    if (a.getJSONArray("tabs").contains(tab)) {
                        data.add(obj("id", a.getIntValue("id"), "nickName", a.getString("nickName"), "userPic", img(a.getString("img")),
                                "fans", a.getIntValue("fans"), "title", a.getString("title")));
                    }
                }
                return ok("成功", data);
            }
            default:
                break;
        }
        if (u == null) {
            return fail("请先登录");
        }
        JSONArray bal = u.getJSONArray("balance");
        switch (path) {
            case "/api/Relation/GetUserLevelRelationInfo": {
                JSONObject d = obj("isNew", u.getIntValue("isNew"), "pageType", u.getIntValue("pageType"));
                d.putAll(u.getJSONObject("relation"));
                return ok("成功", d);
            }
            case "/api/Relation/GetUseLevel":
                return ok("成功", obj("userCode", u.getString("userCode"), "userLevel", u.getString("userLevel"),
                        "levelid", u.getString("levelid"), "isNew", u.getIntValue("isNew"), "pageType", u.getIntValue("pageType"),
                        "acEndTime", u.containsKey("acEndDays") ? today.plusDays(u.getLongValue("acEndDays")).toString() : ""));
            case "/api/User/GetUserBalance": {
                String total = yuan(bal.getBigDecimal(0).add(bal.getBigDecimal(1)));
                return ok("成功", obj("userPhone", u.getString("phone"), "nickName", u.getString("nickName"),
                        "realName", u.getString("realName"), "userAlipay", u.getString("alipay"), "freeBalance", yuan(bal.getBigDecimal(0)),
                        "balanceRequest", yuan(u.getBigDecimal("pending")), "rechargeBalance", yuan(u.getBigDecimal("recharge")),
                        "totalBalance", total, "totalBalanceRequest", yuan(u.getBigDecimal("withdrawn").add(u.getBigDecimal("pending"))),
                        "status", u.getString("alipay").isEmpty() ? 0 : 1, "headUrl", img(u.getString("head")),
                        "signInStatus", u.getJSONArray("signs").contains(today.toString()) ? 1 : 0, "balance", total,
                        "userScores", u.getIntValue("points")));
            }
            case "/api/User/BalanceRequestMsg": {
                int type = Integer.parseInt(q.get("currentExtractType"));
                BigDecimal have = bal.getBigDecimal(type);
                String name = type == 1 ? "团队" : "佣金";
                boolean can = have.signum() > 0;
                return ok("成功", obj("status", can ? 0 : 1, "userBalance", yuan(have), "showMsg", !can ? name + "余额为0，暂不可提现"
                        : name + "余额¥" + yuan(have) + "可提现，" + (type == 1 ? "超过" + TAX_FREE + "元的部分按"
                        + TAX_RATE.movePointRight(2).intValue() + "%扣税" : "1-3个工作日到账")));
            }
            case "/api/User/GetUserAccounts":
                return ok("成功", accounts(u));
            case "/api/User/BindUserAccount": {
                String name = b.getString("realName"), account = b.getString("userAliPay");
                if (name == null || name.trim().isEmpty() || account == null || account.trim().isEmpty()) {
                    return fail("请填写真实姓名和支付宝账号");
                }
                u.put("realName", name.trim());
                u.put("alipay", account.trim());
                return ok("绑定成功", accounts(u));
            }
            case "/api/User/HhjUserWithdrawTest":
            case "/api/User/UserWithdraw": {
                boolean test = path.endsWith("Test");
                int type = b.getIntValue(test ? "accountType" : "AccountType");
                BigDecimal amount = new BigDecimal(b.getString("requestMoney")).movePointLeft(2);
                BigDecimal have = bal.getBigDecimal(type);
                if (amount.signum() <= 0) {
                    return fail("请输入正确的提现金额");
                }
                if (amount.compareTo(have) > 0) {
                    return fail("余额不足，当前余额¥" + yuan(have));
                }
                if (u.getString("alipay").isEmpty()) {
                    return fail("请先绑定支付宝");
                }
                BigDecimal tax = type == 1 && amount.compareTo(TAX_FREE) > 0
                        ? amount.subtract(TAX_FREE).multiply(TAX_RATE).setScale(0, RoundingMode.UP) : BigDecimal.ZERO;
                String incomes = yuan(amount.subtract(tax));
                if (test) {
                    return ok("", obj("message", tax.signum() > 0 ? "提现¥" + yuan(amount) + "需扣税¥" + yuan(tax) + "，实际到账¥"
                            + incomes + "，确认提现？" : "无需扣税，实际到账¥" + incomes, "success", true, "tax", tax.intValue(), "incomes", incomes));
                }
                bal.set(type, have.subtract(amount));
                u.put("pending", u.getBigDecimal("pending").add(amount));
                return ok("提现申请已提交，实际到账¥" + incomes + (tax.signum() > 0 ? "（扣税¥" + yuan(tax) + "）" : ""),
                        yuan(have.subtract(amount)));
            }
            case "/api/User/GetUserSignDays": {
                String month = q.get("SignYearMonth") + "-";
                TreeSet<Integer> days = new TreeSet<>();
                for (Object d : u.getJSONArray("signs")) {
                    if (((String) d).startsWith(month)) {
                        days.add(Integer.parseInt(((String) d).substring(month.length())));
                    }
                }
                return ok("成功", days.stream().map(String::valueOf).collect(Collectors.joining(",")));
            }
            case "/api/User/SetUserSignIn": {
                JSONArray signs = u.getJSONArray("signs");
                if (signs.contains(today.toString())) {
                    return fail("今天已经签到过了，明天再来吧");
                }
                signs.add(today.toString());
                int streak = 0;
                while (signs.contains(today.minusDays(streak).toString())) {
                    streak++;
                }
                int award = 10 + 5 * Math.min(streak - 1, 4);
                u.put("points", u.getIntValue("points") + award);
                return ok("签到成功", obj("messageTitle", "签到成功 +" + award + "积分",
                        "messageContent", "已连续签到" + streak + "天，当前积分" + u.getIntValue("points")));
            }
            case "/api/TbOrderStatistical/TbEstimateInfo":
            case "/api/JDOrderStatistical/JDEstimateInfo":
            case "/api/PddOrderStatistical/PDDCountStatistical":
            case "/api/LiveOrderStatistical/LiveEstimateInfo":
                return ok("成功", estimate(u, path.substring(5, path.indexOf("Order")).toLowerCase(Locale.ROOT), today));
            case "/api/Other/GetMessageCount":
                return ok("成功", u.getIntValue("unread") > 0);
            case "/api/LiveChat/UserInfo": {
                JSONObject d = obj("nickName", u.getString("nickName"), "phone", u.getString("phone"), "userId", u.getIntValue("id"),
                        "userPic", img(u.getString("head")));
                d.putAll(u.getJSONObject("live"));
                return ok("成功", d);
            }
            case "/api/LiveChat/PlayerCollections": {
                String keyword = b.getString("keyword"), source = b.getString("source");
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject c : list("collections")) {
                    if (c.getIntValue("u") == u.getIntValue("id") && (source == null || source.isEmpty() || source.equals(c.getString("src")))
                            && (keyword == null || c.getString("name").contains(keyword))) {
                        JSONObject d = item(c, "shopId", c.getString("id"));
                        d.put("checked", false);
                        all.add(d);
                    }
                }
                return paged(all, b.getIntValue("page"), b.getIntValue("size"));
            }
            case "/api/LiveOrder/GetUserOrderStatusCountApp": {
                JSONArray data = new JSONArray();
                for (int i = 0; i < LIVE_ORDER_STATUS.length; i++) {
                    int count = 0;
                    for (Object st : u.getJSONArray("liveOrders")) {
                        count += ((Number) st).intValue() == i ? 1 : 0;
                    }
                    data.add(obj("count", count, "icoUrl", "", "icoTitle", LIVE_ORDER_STATUS[i]));
                }
                return ok("成功", data);
            }
            case "/api/LiveShopV1/SetFavorite": {
                Integer id = b.getInteger("productId");
                boolean on = b.getBooleanValue("isFavorited");
                if (list("products").stream().noneMatch(p -> p.getInteger("id").equals(id))) {
                    return fail("商品不存在");
                }
                JSONArray favorites = u.getJSONArray("favorites");
                favorites.remove(id);
                if (on) {
                    favorites.add(id);
                }
                return ok(on ? "已收藏" : "已取消收藏", on);
            }
            case "/api/Order/GetOrderList": {
                int type = Integer.parseInt(q.get("orderType"));
                List<JSONObject> orders = list("orders");
                orders.sort((x, y) -> x.getIntValue("d") - y.getIntValue("d"));
                JSONArray data = new JSONArray();
                for (JSONObject o : orders) {
                    if (o.getIntValue("u") == u.getIntValue("id") && (type == 0 || o.getIntValue("st") == type)) {
                        data.add(obj("orderNo", o.getString("no"), "title", o.getString("t"), "picture", img(o.getString("img")),
                                "amount", o.getString("a"), "status", ORDER_STATUS[o.getIntValue("st")], "createTime", o.getString("date")));
                    }
                }
                return ok("成功", data);
            }
            default:
                return fail("接口不存在");
        }
    }

    /** Sums the user's orders of one platform (failed ones left out) by their date against today. */
    private JSONObject estimate(JSONObject u, String platform, LocalDate today) {
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        int[] num = new int[2];
        YearMonth month = YearMonth.from(today);
        for (JSONObject o : list("orders")) {
            if (o.getIntValue("u") != u.getIntValue("id") || !o.getString("p").equals(platform) || o.getIntValue("st") == 4) {
                continue;
            }
            LocalDate day = LocalDate.parse(o.getString("date"));
            BigDecimal a = o.getBigDecimal("a");
            boolean settled = o.getIntValue("st") == 3;
            for (int i = 0; i < 2; i++) {
                if (day.equals(today.minusDays(i))) {
                    sum[i] = sum[i].add(a);
                    num[i]++;
                }
                if (YearMonth.from(day).equals(month.minusMonths(i))) {
                    sum[2 + 2 * i] = sum[2 + 2 * i].add(a);
                    sum[3 + 2 * i] = settled ? sum[3 + 2 * i].add(a) : sum[3 + 2 * i];
                }
            }
        }
        return obj("todayEstimate", obj("estimate", yuan(sum[0]), "orderNum", num[0]),
                "yesterdayEstimate", obj("estimate", yuan(sum[1]), "orderNum", num[1]), "monthEstimate", yuan(sum[2]),
                "monthSettlement", yuan(sum[3]), "lastMonthEstimate", yuan(sum[4]), "lastMonthSettlement", yuan(sum[5]));
    }

    private JSONObject session(JSONObject u, String msg) {
        u.put("prev_access_token", u.getString("access_token"));
        u.put("access_token", "at-" + UUID.randomUUID());
        u.put("refresh_token", "rt-" + UUID.randomUUID());
        return ok(msg, obj("companyId", s.getIntValue("companyId"), "userPhone", u.getString("phone"),
                "realName", u.getString("realName"), "nickName", u.getString("nickName"), "headUrl", img(u.getString("head")),
                "access_token", u.getString("access_token"), "refresh_token", u.getString("refresh_token"),
                "expires_in", 7200, "token_type", "bearer", "data", u.getString("data")));
    }

    private static JSONObject accounts(JSONObject u) {
        return obj("weixinAccount", u.getString("weixin"), "realName", u.getString("realName"), "userAliPay", u.getString("alipay"));
    }

    private JSONObject item(JSONObject o, String idName, Object id) {
        return obj(idName, id, "name", o.getString("name"), "picture", img(o.getString("img")), "price", o.getString("price"));
    }

    private JSONObject user(String key, String value) {
        for (JSONObject u : list("users")) {
            if (value != null && value.equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : s.getJSONArray(name)) {
            r.add((JSONObject) o);
        }
        return r;
    }

    private String img(String name) {
        return name == null || name.isEmpty() ? "" : base + "img/" + name + ".png";
    }

    private static JSONObject paged(List<JSONObject> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject r = ok("成功", new JSONArray(new ArrayList<>(all.subList(from, to))));
        r.put("hasMore", to < all.size());
        return r;
    }

    private static String yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A JSON object of the given name, value pairs, in that order. */
    private static JSONObject obj(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    private static JSONObject ok(String msg, Object data) {
        return obj("code", 1, "msg", msg, "data", data);
    }

    private static JSONObject fail(String msg) {
        return obj("code", 0, "msg", msg);
    }
}
