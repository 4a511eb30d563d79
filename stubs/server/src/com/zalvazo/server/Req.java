package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its parameters from the query string and the body (form, multipart or JSON), the
 * uploaded files (saved under /uploads, kept as their URLs) and the logged-in user of its token.
 */
public class Req {
    public final Store store;
    public final String method;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, List<String>> files = new LinkedHashMap<>();
    /** JSON 请求体（OkHttpUtil.postSync(url, json)），否则 null；其顶层简单值也进了参数。 */
    public JsonObject json;

    Req(Store store, HttpExchange ex) throws Exception {
        this.store = store;
        this.method = ex.getRequestMethod();
        form(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = BackendServer.readAll(ex.getRequestBody());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/json") && body.length > 0) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    /** 参数值，没有则为 ""。 */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 上传的第一个文件（多部分表单里名为 part 的文件部分）的 URL，没有则 null。 */
    public String file(String part) {
        List<String> l = files.get(part);
        return l == null ? null : l.get(0);
    }

    /** 上传的全部文件的 URL（如 "files[]"）。 */
    public List<String> files(String part) {
        List<String> l = files.get(part);
        return l == null ? Collections.<String>emptyList() : l;
    }

    /** token 对应的顾客（users 表的一行），token 无效则回答 -1 "token过期"。 */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new BackendServer.Fail(-1, "token过期");
        }
        return u;
    }

    /** token 对应的顾客，未登录则 null（登录与否都可用的接口）。 */
    public JsonObject userOrNull() {
        return store.userByToken(get("token"));
    }

    /** token 对应的商家账户（shopusers 表的一行），token 无效则回答 -1 "token过期"。 */
    public JsonObject shopUser() {
        JsonObject u = store.shopUserByToken(get("token"));
        if (u == null) {
            throw new BackendServer.Fail(-1, "token过期");
        }
        return u;
    }

    /** 登录商家的门店（shops 表中 id = 商家账户的 shopid）。 */
    public JsonObject shop() {
        return store.byId("shops", Store.str(shopUser(), "shopid"));
    }

    /** 按参数 page（从 1 起）与 pagesize（默认 10）取一页。 */
    public JsonArray page(Iterable<? extends JsonElement> rows) {
        int size = Math.max(getInt("pagesize", 10), 1);
        int from = (Math.max(getInt("page", 1), 1) - 1) * size;
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : rows) {
            if (i >= from && i < from + size) {
                out.add(e);
            }
            i++;
        }
        return out;
    }

    private void form(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) throws Exception {
        // ISO-8859-1 keeps one char per byte, so indexes in s are indexes in body.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length() + 2;
            int headEnd = s.indexOf("\r\n\r\n", start);
            int end = s.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || end < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                List<String> l = files.get(name);
                if (l == null) {
                    files.put(name, l = new ArrayList<>());
                }
                l.add(store.saveUpload(filename, content));
            }
            pos = end + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    @Override
    public String toString() {
        return params + (files.isEmpty() ? "" : " files " + files);
    }
}
