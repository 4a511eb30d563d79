package com.zalvazo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in's whole state, in memory: the tables of seed.json ({HOST} replaced by the server's
 * address) plus the tokens and the SMS codes sent. Endpoints run one at a time while holding this
 * object's lock.
 */
public class Store {
    /** 验证码有效期 */
    static final long SMS_VALID_MS = 10 * 60 * 1000;

    /** 服务器地址，如 http://127.0.0.1:8380 */
    public final String host;
    /** 上传与种子图片所在目录（/uploads/*） */
    public final File uploads;
    /** seed.json 的全部内容：表（数组）与单个对象 */
    public JsonObject data;

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> shopTokens = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final Random random = new Random();

    Store(String host) throws IOException {
        this.host = host;
        this.uploads = Files.createTempDirectory("zalvazo-uploads").toFile();
        reset();
    }

    /** 回到 seed.json 的状态：重读数据，清空 token 与验证码。 */
    public synchronized void reset() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/data/seed.json");
        }
        String text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{HOST\\}/uploads/([\\w.-]+\\.png)").matcher(text);
        while (m.find()) {
            seedImage(new File(uploads, m.group(1)));
        }
        data = JsonParser.parseString(text.replace("{HOST}", host)).getAsJsonObject();
        tokens.clear();
        shopTokens.clear();
        sms.clear();
        lastSms.clear();
    }

    /* 表 ********************************************************/

    /** 表 name（seed.json 里的数组），没有则新建空表。不要在 register 时缓存它：reset 会换掉。 */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** 单个对象 name（seed.json 里的对象，如 cover）。 */
    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** 表中 field 等于 value 的各行 */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** 表中 field 等于 value 的第一行，没有则 null */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** 加一行；没有 id 时给它下一个 id（最大数字 id + 1，字符串）。 */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonElement e : table(table)) {
                try {
                    max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
                } catch (NumberFormatException ignored) {
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    /** 删掉 id 这一行，返回是否有这一行 */
    public boolean delete(String table, String id) {
        return table(table).remove(byId(table, id));
    }

    /** 行的列表作为 JSON 数组 */
    public static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    /** 字段的字符串值，没有或为 null 则 "" */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 现在的时间，yyyy-MM-dd HH:mm:ss */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 服务器上的地址：url("/pages/x.php") -> http://127.0.0.1:PORT/pages/x.php */
    public String url(String path) {
        return host + path;
    }

    /* 账户 ********************************************************/

    /** 小写十六进制 MD5（app 发来的密码已是 MD5，库里 _password 也是） */
    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 账户（users 或 shopusers 的一行）的 _password 是否就是发来的 MD5 */
    public static boolean passwordIs(JsonObject account, String md5) {
        return !md5.isEmpty() && str(account, "_password").equalsIgnoreCase(md5);
    }

    /** 给顾客开一个新 token */
    public String login(JsonObject user) {
        return newToken(tokens, user);
    }

    public JsonObject userByToken(String token) {
        return byToken(tokens, "users", token);
    }

    /** 给商家账户开一个新 token */
    public String shopLogin(JsonObject shopUser) {
        return newToken(shopTokens, shopUser);
    }

    public JsonObject shopUserByToken(String token) {
        return byToken(shopTokens, "shopusers", token);
    }

    /** 在 map（tokens 或 shopTokens）里给账户开一个新 token */
    private static String newToken(Map<String, String> map, JsonObject account) {
        String t = UUID.randomUUID().toString().replace("-", "");
        map.put(t, str(account, "id"));
        return t;
    }

    /** map 里 token 对应的 table 的那一行，没有则 null */
    private JsonObject byToken(Map<String, String> map, String table, String token) {
        String id = map.get(token);
        return id == null ? null : byId(table, id);
    }

    /** 使 token 失效（测试 -1 的分支用） */
    public void expire(String token) {
        tokens.remove(token);
        shopTokens.remove(token);
    }

    /* 短信 ********************************************************/

    /** 短信网关替身：生成 6 位验证码，打印到 stdout 并记下。type 0 注册，1 找回密码。 */
    public String sendSms(String tell, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(type + ":" + tell, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastSms.put(tell, code);
        System.out.println("[SMS] to " + tell + ": 验证码 " + code + "（type " + type + "）");
        return code;
    }

    /** 核对验证码：0 正确（用掉它），3 没有发过或已过期，4 不对。 */
    public int checkSms(String tell, String type, String code) {
        String[] s = sms.get(type + ":" + tell);
        if (s == null || System.currentTimeMillis() - Long.parseLong(s[1]) > SMS_VALID_MS) {
            return 3;
        }
        if (!s[0].equals(code)) {
            return 4;
        }
        sms.remove(type + ":" + tell);
        return 0;
    }

    /** 最近发到 tell 的验证码，没有则 null */
    public String lastSms(String tell) {
        return lastSms.get(tell);
    }

    /* 订单 ********************************************************/

    /**
     * 订单表 "orders"，一行一个订单：OrderDetailModel.OrderInfo 的字段 id, number（订单号，也是商家扫的码）,
     * shopid, shopname, addtime, usetime（核销时间，未用为 ""）, payamount, url；加上 uid（顾客 id）,
     * type（业务：1 洗车 2 美容 4 脚垫 5 精品 6 贴膜 7 保养）, state（0 待付款 1 待使用 2 已使用待评价 3 已评价）,
     * iszhibao（1 质保订单）, 核销时记下的 cheliangid, chexing, chepai, realname, zhibao；products 是 ProductModel
     * 字段的数组（id, productname, imgpath, price, count）。
     */
    public JsonObject orderByNumber(String number) {
        return find("orders", "number", number);
    }

    /*
     * 订单的评价（order_pingjia）记在订单行上：huanjing, taidu, biaozhun（1-5 分）, pingjiatime，state 3；
     * 门店的评分由这些已评价订单算出（ShopArea.rating）。下单时用的优惠券 id 记为 yhid。
     * 顾客的优惠券表 "usercoupons"：id, uid, title, content, bgcolor, jine（抵用金额）, endtime（有效期至
     * yyyy-MM-dd）, usetime（未用为 ""）, orderid（用在哪个订单）。
     */

    /**
     * 新订单：state 0 待付款；实付 payamount 为 0 时直接 1 待使用（payOrder）。订单号 = 下单时间
     * yyyyMMddHHmmss + 4 位 id。返回这一行。
     */
    public JsonObject addOrder(JsonObject user, JsonObject shop, int type, JsonArray products, double payamount) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(user, "id"));
        o.addProperty("shopid", str(shop, "id"));
        o.addProperty("shopname", str(shop, "shopname"));
        o.addProperty("type", type);
        o.add("products", products);
        o.addProperty("payamount", String.format("%.2f", payamount));
        o.addProperty("state", 0);
        o.addProperty("addtime", now());
        o.addProperty("usetime", "");
        insert("orders", o);
        o.addProperty("number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", Integer.parseInt(str(o, "id"))));
        o.addProperty("url", url("/pages/order.php?number=" + str(o, "number")));
        if (payamount == 0) {
            payOrder(o);
        }
        return o;
    }

    /** 订单已付款（微信支付的到账通知，或 0 元订单）：state 0 -> 1，记 paytime，门店已售加 1。 */
    public void payOrder(JsonObject order) {
        order.addProperty("state", 1);
        order.addProperty("paytime", now());
        JsonObject shop = byId("shops", str(order, "shopid"));
        shop.addProperty("yishou", (shop.has("yishou") ? shop.get("yishou").getAsInt() : 0) + 1);
    }

    /* 文件 ********************************************************/

    /** 存一个上传的文件，返回它的 URL（host/uploads/N_name） */
    public String saveUpload(String filename, byte[] content) throws IOException {
        String name = uploadCount.incrementAndGet() + "_" + filename.replaceAll("[^\\w.-]", "_");
        FileOutputStream out = new FileOutputStream(new File(uploads, name));
        out.write(content);
        out.close();
        return url("/uploads/" + name);
    }

    /** 种子数据提到的图片：一张 64x64 的单色 PNG，颜色由名字定 */
    private static void seedImage(File f) throws IOException {
        if (f.exists()) {
            return;
        }
        int rgb = 0x606060 | (f.getName().hashCode() & 0x9f9f9f);
        byte[] row = new byte[1 + 64 * 3];
        for (int x = 0; x < 64; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < 64; y++) {
            z.write(row);
        }
        z.close();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        out.close();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
