/*
 * Backend stand-in (stub). Replaces the app's real HTTP backend, which cannot be reached here: it
 * serves every path of com.calratra.network.common.HttpApiService on 127.0.0.1 with the JDK's
 * com.sun.net.httpserver and Gson. Settings (findConfig's resultMap, the login's map and config,
 * products per application, seed users) come from a plain JSON file (default
 * stubs/backend-data.json, relative to the project root); users, tokens, SMS codes, orders and
 * uploaded files live in memory. Answers are {"code": 9999 | error, "message": "...", "data": {...}};
 * 20001 when the request's "authentication" token names no (or a deleted) user.
 * Orders start unpaid; only a payment notice (POST /webapi/pay/notify, form
 * out_trade_no=<id>&trade_status=TRADE_SUCCESS, as a payment provider would send) marks one paid
 * and extends the buyer's membership by the product's "days".
 * Run alone: java -cp <classes>:<gson.jar> com.calratra.backend.BackendServer [port=8096] [data file]
 */
package com.calratra.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int SUC = 9999, NO_USER = 20001, FAIL = 10001;
    public static final String PREFIX = "/webapi/", NOTIFY = "/webapi/pay/notify", ADMIN = "hcadmin";

    private final Gson gson = new Gson();
    private final JsonObject settings;
    private final Map<String, JsonObject> users = new HashMap<>();   // name -> password, userid, expireTime
    private final Map<String, String> tokens = new HashMap<>();      // token -> user name
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1000;
    private String lastSmsCode, lastOrderId;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() throws IOException {
        this("stubs/backend-data.json");
    }

    public BackendServer(String dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            settings = gson.fromJson(r, JsonObject.class);
        }
        for (JsonElement u : settings.getAsJsonArray("users")) {
            addUser(str(u.getAsJsonObject(), "username"), str(u.getAsJsonObject(), "password"));
        }
    }

    /** Port 0 takes any free port; returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Changes a setting: section "resultMap", "map", "config" or "products"; e.g. ("map", "isQQ", "1"). */
    public synchronized void set(String section, String key, Object value) {
        settings.getAsJsonObject(section).add(key, gson.toJsonTree(value));
    }

    public synchronized String getLastSmsCode() {
        return lastSmsCode;
    }

    public synchronized String getLastOrderId() {
        return lastOrderId;
    }

    /** Sends the payment provider's notice for the order over HTTP; returns "success" or "fail". */
    public String sendPaymentNotice(String orderId) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(getUrl() + NOTIFY).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + orderId + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 1 ? args[1] : "stubs/backend-data.json");
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8096);
        System.out.println("Backend stand-in at " + s.getUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8";
        byte[] body = readAll(ex.getRequestBody()), out;
        int status = 200;
        try {
            synchronized (this) {
                if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                    out = files.get(path.substring(7));
                    type = "application/octet-stream";
                } else if (path.equals(NOTIFY)) {
                    out = notice(params(new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else {
                    JsonObject res = path.startsWith(PREFIX) ? api(path.substring(PREFIX.length()), ex, body) : null;
                    status = res == null ? 404 : 200;
                    out = gson.toJson(res == null ? result(FAIL, "接口不存在", null) : res).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject api(String path, HttpExchange ex, byte[] body) {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject req = contentType.contains("json") && body.length > 0
                ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : new JsonObject();
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        switch (path) {
            case "config/findConfig":
                return ok(obj("resultMap", settings.get("resultMap")));
            case "config/findConfigAddress":
                return ok(new JsonObject());
            case "product/queryProduct": {
                JsonElement list = settings.getAsJsonObject("products").get(query.getOrDefault("application", "member"));
                return ok(obj("list", list == null ? new JsonArray() : list));
            }
            case "user/login":
                return login(str(req, "username"), str(req, "password"));
            case "user/register":
                return register(req);
            case "user/sendMessageCode": {
                String name = str(req, "username");
                if (name == null || name.isEmpty()) return fail("请输入手机号");
                lastSmsCode = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(name, lastSmsCode);
                return ok(new JsonObject());
            }
        }
        if (!path.startsWith("order/") && !path.equals("user/logoutUser")) return null;
        String user = tokens.get(ex.getRequestHeaders().getFirst("authentication"));
        if (user == null || !users.containsKey(user)) {
            return result(NO_USER, "用户名不存在！", null);
        }
        switch (path) {
            case "user/logoutUser":
                users.remove(user);
                return ok(new JsonObject());
            case "order/createOrder": {
                JsonObject product = product(str(req, "productId"));
                if (product == null) return fail("商品不存在");
                return ok(orderVo(newOrder(user, req, product)));
            }
            case "order/createPhotoRepairOrder": {
                boolean charge = num(req, "isChargeXf") == 1;
                JsonObject product = charge ? product(str(req, "productId")) : null;
                if (charge && product == null) return fail("商品不存在");
                JsonObject o = newOrder(user, req, product);
                for (String k : new String[]{"imageUrlOne", "remark", "photoImageId"}) o.add(k, req.get(k));
                o.addProperty("imageUrlTwo", "");
                o.addProperty("orderType", charge ? 1 : 2);
                o.addProperty("dealStatus", 1);
                o.addProperty("dealStatusName", "修复中");
                if (!charge) paid(o);
                return ok(orderVo(o));
            }
            case "order/orderStatus": {
                JsonObject o = orders.get(query.get("orderId"));
                if (o == null) return fail("订单不存在");
                JsonObject order = obj("id", o.get("id"));
                order.add("status", o.get("payStatus"));
                return ok(obj("order", order));
            }
            case "order/image": {
                String name = upload(contentType, body);
                if (name == null) return fail("没有上传文件");
                return ok(obj("imgUrl", gson.toJsonTree("http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + name)));
            }
            case "order/queryPhotoRepairOrder":
                return ok(obj("pageInfo", page(user, num(req, "payStatus"), Math.max(1, num(req, "pageNum")), Math.max(1, num(req, "pageSize")))));
            case "order/updatePhotoRepairOrder": {
                JsonObject o = orders.get(str(req, "id"));
                if (!ADMIN.equals(user)) return fail("无权限");
                if (o == null || !o.has("dealStatus")) return fail("订单不存在");
                o.addProperty("dealStatus", num(req, "dealStatus"));
                o.addProperty("dealStatusName", num(req, "dealStatus") == 2 ? "已完成" : "修复中");
                o.add("imageUrlTwo", req.get("imageUrl"));
                if (req.has("photoImageId")) o.add("photoImageId", req.get("photoImageId"));
                o.addProperty("updateTime", now());
                return ok(new JsonObject());
            }
        }
        return null;
    }

    private JsonObject login(String name, String password) {
        JsonObject u = users.get(name);
        if (u == null || !str(u, "password").equals(password)) return fail("用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        JsonObject feature = obj("expireTime", u.get("expireTime"));
        feature.add("userid", u.get("userid"));
        JsonObject vo = obj("token", gson.toJsonTree(token));
        vo.add("map", settings.get("map"));
        vo.add("config", settings.get("config"));
        vo.add("productFeature", feature);
        return ok(obj("userVo", vo));
    }

    /** With resultMap isVerification "1" (or the request's isVerification "1") the SMS code must match. */
    private JsonObject register(JsonObject req) {
        String name = str(req, "username"), password = str(req, "password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) return fail("请输入账号和密码");
        if (users.containsKey(name)) return fail("用户名已存在");
        boolean verify = "1".equals(str(settings.getAsJsonObject("resultMap"), "isVerification")) || "1".equals(str(req, "isVerification"));
        if (verify && (smsCodes.get(name) == null || !smsCodes.get(name).equals(str(req, "verifyCode")))) return fail("验证码错误");
        smsCodes.remove(name);
        addUser(name, password);
        return ok(new JsonObject());
    }

    private void addUser(String name, String password) {
        JsonObject u = obj("password", gson.toJsonTree(password));
        u.addProperty("userid", String.valueOf(++nextId));
        u.addProperty("expireTime", 0L);
        users.put(name, u);
    }

    private JsonObject product(String id) {
        for (Map.Entry<String, JsonElement> list : settings.getAsJsonObject("products").entrySet()) {
            for (JsonElement p : list.getValue().getAsJsonArray()) {
                if (str(p.getAsJsonObject(), "id").equals(id)) return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** An unpaid order with OrderDetail's field names; price and name from the product, if any. */
    private JsonObject newOrder(String user, JsonObject req, JsonObject product) {
        JsonObject o = new JsonObject();
        String id = String.valueOf(++nextId);
        o.addProperty("id", id);
        for (String k : new String[]{"application", "appPackage", "appMarket", "appName", "agencyChannel", "appVersion", "payType", "payDesc", "productId", "productName"}) {
            o.add(k, req.get(k));
        }
        if (product != null) {
            o.add("productName", product.get("productName"));
            o.add("days", product.get("days"));
        }
        double price = product == null ? 0 : product.get("price").getAsDouble();
        o.addProperty("price", price);
        o.add("userid", users.get(user).get("userid"));
        o.addProperty("username", user);
        o.addProperty("payStatus", 1);
        o.addProperty("payStatusName", "未支付");
        o.addProperty("createTime", now());
        o.addProperty("updateTime", now());
        if (num(req, "payType") == 1) {
            JsonObject wx = obj("appid", settings.getAsJsonObject("config").get("wxAppid"));
            wx.addProperty("partnerid", "1900000000");
            wx.addProperty("prepayid", "wx" + id);
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "stub");
            o.addProperty("paymentData", wx.toString());
        } else {
            o.addProperty("paymentData", "out_trade_no=" + id + "&total_amount=" + price + "&subject=" + str(o, "productName"));
        }
        orders.put(id, o);
        lastOrderId = id;
        return o;
    }

    private JsonObject orderVo(JsonObject o) {
        JsonObject vo = obj("id", o.get("id"));
        vo.add("paymentData", o.get("paymentData"));
        return obj("orderVo", vo);
    }

    private String notice(Map<String, String> form) {
        JsonObject o = orders.get(form.get("out_trade_no"));
        if (o == null || !"TRADE_SUCCESS".equals(form.get("trade_status"))) return "fail";
        if (num(o, "payStatus") != 2) paid(o);
        return "success";
    }

    /** Marks the order paid; a product with "days" extends the buyer's membership from now or its end. */
    private void paid(JsonObject o) {
        o.addProperty("payStatus", 2);
        o.addProperty("payStatusName", "已支付");
        o.addProperty("paymentTime", now());
        JsonObject u = users.get(str(o, "username"));
        if (u != null && num(o, "days") > 0) {
            long from = Math.max(System.currentTimeMillis(), u.get("expireTime").getAsLong());
            u.addProperty("expireTime", from + num(o, "days") * 86400000L);
        }
    }

    /** Repair orders, newest first: the admin sees everyone's, others their own. */
    private JsonObject page(String user, int payStatus, int pageNum, int pageSize) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.has("dealStatus") && (ADMIN.equals(user) || user.equals(str(o, "username")))
                    && (payStatus == 0 || payStatus == num(o, "payStatus"))) {
                hits.add(0, o);
            }
        }
        int from = Math.min((pageNum - 1) * pageSize, hits.size()), to = Math.min(from + pageSize, hits.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(hits.get(i));
        JsonObject page = obj("list", list);
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("size", to - from);
        page.addProperty("startRow", to > from ? from + 1 : 0);
        page.addProperty("endRow", to);
        page.addProperty("total", hits.size());
        page.addProperty("pages", (hits.size() + pageSize - 1) / pageSize);
        return page;
    }

    /** Stores the multipart part named "file"; returns its name under /files/, or null. */
    private String upload(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(part.substring(0, head));
            String name = (++nextId) + (m.find() && m.group(1) != null ? m.group(1) : "");
            files.put(name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return name;
        }
        return null;
    }

    private JsonObject ok(JsonObject data) {
        return result(SUC, "成功", data);
    }

    private JsonObject fail(String message) {
        return result(FAIL, message, null);
    }

    private JsonObject result(int code, String message, JsonObject data) {
        JsonObject r = obj("code", gson.toJsonTree(code));
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
