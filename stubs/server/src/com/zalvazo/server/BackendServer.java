package com.zalvazo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend stand-in: a plain JDK HTTP server on 127.0.0.1 answering
 * /api/NAME.php (JSON), /pages/NAME.php (HTML) and /uploads/FILE, its state in a Store seeded from seed.json.
 */
public class BackendServer {

    /** 一个接口：读 Req，改 Store，返回 ok(...) / okFields(...) / fail(...) 之一。 */
    public interface Endpoint {
        JsonObject handle(Req r) throws Exception;
    }

    /** 一个网页：返回 HTML，null 表示 404。 */
    public interface Page {
        String html(Req r) throws Exception;
    }

    /** 接口里随处可抛，回答 {"state":state,"message":message}（例如 Req.user() 的 token 过期）。 */
    public static class Fail extends RuntimeException {
        final int state;

        public Fail(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private Store store;

    /** 在 127.0.0.1 上启动（port 0 = 任一空闲端口），返回端口。 */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int p = http.getAddress().getPort();
        store = new Store("http://127.0.0.1:" + p);
        Pages.register(this);
        Area[] areas = {new HomeArea(), new AccountArea(), new CarArea(), new ShopArea(), new BrandArea(),
                new OrderArea(), new ClubArea(), new FriendArea(), new ChatArea(), new NewsArea(), new MerchantArea()};
        for (Area a : areas) {
            a.register(this);
        }
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return p;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** 最近发到这个手机号的短信验证码（测试用）。 */
    public String lastSms(String tell) {
        return store.lastSms(tell);
    }

    /** 登记接口 NAME（/api/NAME.php），重名即报错。 */
    public void on(String name, Endpoint e) {
        if (endpoints.put(name, e) != null) {
            throw new IllegalStateException("endpoint registered twice: " + name);
        }
    }

    /** 登记网页 NAME（/pages/NAME.php）；可替换 Pages 里的默认页。 */
    public void page(String name, Page p) {
        pages.put(name, p);
    }

    /* 回答 ********************************************************/

    /** {"state":1,"message":""} */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("state", 1);
        o.addProperty("message", "");
        return o;
    }

    /** {"state":1,"message":"","result":result}：Msg<T> 的回答（createByMsgWithList）。 */
    public static JsonObject ok(Object result) {
        JsonObject o = ok();
        o.add("result", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
        return o;
    }

    /** state 1 加上 bean 自己的字段：Status 子类的回答（createBySimpleModel）。 */
    public static JsonObject okFields(Object bean) {
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
            if (!o.has(e.getKey())) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    public static JsonObject fail(int state, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        return o;
    }

    /* HTTP ********************************************************/

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/") && path.endsWith(".php")) {
                api(ex, path.substring(5, path.length() - 4));
            } else if (path.startsWith("/pages/") && path.endsWith(".php")) {
                Page p = pages.get(path.substring(7, path.length() - 4));
                String html;
                synchronized (store) {
                    html = p == null ? null : p.html(new Req(store, ex));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
            } else if (path.startsWith("/uploads/") && !path.contains("..") && new File(store.uploads, path.substring(9)).isFile()) {
                File f = new File(store.uploads, path.substring(9));
                send(ex, 200, f.getName().endsWith(".png") ? "image/png" : "image/jpeg", readAll(new FileInputStream(f)));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws Exception {
        Endpoint e = endpoints.get(name);
        if (e == null) {
            System.out.println("[server] 404 /api/" + name + ".php");
            send(ex, 404, "text/plain", "no such endpoint: " + name);
            return;
        }
        Req r = new Req(store, ex);
        JsonObject reply;
        synchronized (store) {
            try {
                reply = e.handle(r);
            } catch (Fail f) {
                reply = fail(f.state, f.getMessage());
            }
        }
        System.out.println("[server] " + name + " " + r + " -> " + reply.get("state") + " " + reply.get("message"));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(publicView(reply)));
    }

    /** 名字以 "_" 开头的字段（如 _password）只属于服务器，回答里去掉。 */
    static JsonElement publicView(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!f.getKey().startsWith("_")) {
                    o.add(f.getKey(), publicView(f.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(publicView(x));
            }
            return a;
        }
        return e;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** 启动命令：BackendServer [port]（默认 8380），一直运行。 */
    public static void main(String[] args) throws Exception {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8380);
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
