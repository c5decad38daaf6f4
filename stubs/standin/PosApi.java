/*
 * Stand-in for the point-of-sale module's server (part of the stand-in server, see StandInServer): wares
 * (cart/minigo/wares/get), checkout (cart/outergo/add, cart/priberix/add), the payment query
 * (cart/pay/result), login, the device query, the speech API (text2audio) and the APK download. Wares,
 * users and devices come from data.json's "pos" section; carts and orders are kept there too. The pay
 * service is outside: a cart stays unpaid until pay(cartId, payType) is called (by a test). Speech is a
 * plain stand-in: a tone as long as the text, not a voice.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.header;
import static standin.StandInServer.ok;
import static standin.StandInServer.params;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PosApi implements HttpHandler {

    /** The paths this handler answers (StandInServer routes each to it). */
    static final String[] PATHS = {"/cart/", "/login", "/device/query", "/text2audio", "/apk/"};
    /** The login data's key, as the app's SecurityUtil encrypts it. */
    private static final byte[] LOGIN_KEY = "outergopos-login".getBytes(StandardCharsets.UTF_8);

    private static JsonObject pos;

    PosApi(JsonObject state) {
        pos = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject p = params(ex);
        synchronized (PosApi.class) {
            switch (path) {
                case "/cart/minigo/wares/get":
                    JsonArray rows = rows(p);
                    reply(ex, rows == null ? unknownWare(p) : ok(group(rows)));
                    return;
                case "/cart/outergo/add":
                case "/cart/priberix/add":
                    reply(ex, checkout(p, path.contains("outergo") ? "outergo" : "priberix"));
                    return;
                case "/cart/pay/result":
                    reply(ex, payResult(str(p, "cartId")));
                    return;
                case "/login":
                    reply(ex, login(str(p, "data")));
                    return;
                case "/device/query":
                    JsonObject device = find(list("devices"), "serial", header(ex, "deviceSerial"));
                    JsonObject data = new JsonObject();
                    data.add("deviceVo", device);
                    reply(ex, device == null ? fail("2001", "设备未登记") : ok(data));
                    return;
                case "/text2audio":
                    bytes(ex, "audio/wav", tone(str(p, "text").length()));
                    return;
                default:
                    if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                        bytes(ex, "application/vnd.android.package-archive", apk(path));
                    } else {
                        reply(ex, 404, fail("404", "no stand-in for " + path));
                    }
            }
        }
    }

    /** Marks a cart paid (the outside pay service's part) and makes its order; false for an unknown or paid cart. */
    public static synchronized boolean pay(String cartId, String payType) {
        JsonObject cart = find(list("carts"), "cartId", cartId);
        if (cart == null || cart.has("orderId")) return false;
        long orderId = 100000 + list("orders").size() + 1;
        cart.addProperty("orderId", orderId);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("cartId", cartId);
        order.addProperty("payType", payType);
        order.addProperty("wareAmtDeductVenderPromotion", cart.get("payAmount").getAsLong());
        JsonArray lines = new JsonArray();
        for (JsonElement w : cart.getAsJsonArray("wares")) {
            JsonObject line = new JsonObject();
            line.addProperty("wareCode", str(w.getAsJsonObject(), "wareCode"));
            line.addProperty("wareNum", w.getAsJsonObject().get("count").getAsInt());
            lines.add(line);
        }
        order.add("orderWareList", lines);
        list("orders").add(order);
        return true;
    }

    /** The answered rows for the request's wareInputsStr, or null when a code is unknown. */
    private static JsonArray rows(JsonObject p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : inputs(p)) {
            JsonObject in = e.getAsJsonObject();
            JsonObject ware = find(list("wares"), "wareCode", str(in, "wareCode"));
            if (ware == null) return null;
            int count = in.has("count") ? in.get("count").getAsInt() : 1;
            if (count <= 0) continue;
            long unit = ware.get("price").getAsLong();
            long unitPromo = ware.has("promotionPrice") ? ware.get("promotionPrice").getAsLong() : unit;
            JsonObject row = new JsonObject();
            row.addProperty("uuid", in.has("uuid") ? str(in, "uuid") : UUID.randomUUID().toString());
            row.addProperty("wareCode", str(ware, "wareCode"));
            row.addProperty("matnr", str(ware, "matnr"));
            row.addProperty("name", str(ware, "name"));
            row.addProperty("count", count);
            row.addProperty("originPrice", unit * count);
            row.addProperty("unitOriginPrice", unit);
            row.addProperty("unitSingleDiscountPrice", unitPromo);
            row.addProperty("singleVendorDivstradeDiscountPirce", (unit - unitPromo) * count);
            row.addProperty("calcDiscountPrice", unitPromo * count);
            for (String k : new String[] {"separateRow", "hasScaleWeight", "weight", "bag"}) {
                if (ware.has(k)) row.add(k, ware.get(k));
            }
            JsonArray rewards = new JsonArray();
            if (unitPromo < unit) rewards.add("特价");
            row.add("rewardTypeDescList", rewards);
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray inputs(JsonObject p) {
        String s = str(p, "wareInputsStr");
        return s.isEmpty() ? new JsonArray() : JsonParser.parseString(s).getAsJsonArray();
    }

    private static JsonObject unknownWare(JsonObject p) {
        for (JsonElement e : inputs(p)) {
            String code = str(e.getAsJsonObject(), "wareCode");
            if (find(list("wares"), "wareCode", code) == null) return fail("3001", "商品不存在：" + code);
        }
        return fail("3001", "商品不存在");
    }

    private static JsonArray group(JsonArray rows) {
        JsonObject group = new JsonObject();
        group.add("wareList", rows);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private static JsonObject checkout(JsonObject p, String channel) {
        JsonArray rows = rows(p);
        if (rows == null) return unknownWare(p);
        if (rows.size() == 0) return fail("3002", "购物车为空");
        long amount = 0;
        for (JsonElement r : rows) amount += r.getAsJsonObject().get("calcDiscountPrice").getAsLong();
        String cartId = "C" + (list("carts").size() + 1);
        JsonObject cart = new JsonObject();
        cart.addProperty("cartId", cartId);
        cart.addProperty("channel", channel);
        cart.addProperty("cashierId", str(p, "cashierId"));
        cart.addProperty("deskNum", str(p, "deskNum"));
        cart.addProperty("payCode", "PAY-" + cartId + "-" + UUID.randomUUID());
        cart.addProperty("payAmount", amount);
        cart.add("wares", rows);
        list("carts").add(cart);
        JsonObject answer = cart.deepCopy();
        answer.remove("wares");
        return ok(answer);
    }

    private static JsonObject payResult(String cartId) {
        JsonObject cart = find(list("carts"), "cartId", cartId);
        if (cart == null) return fail("3003", "购物车不存在");
        JsonObject data = new JsonObject();
        JsonObject order = cart.has("orderId") ? find(list("orders"), "cartId", cartId) : null;
        data.addProperty("payStatus", order == null ? 0 : 1);
        if (order != null) data.add("orderVo", order);
        return ok(data);
    }

    private static JsonObject login(String data) {
        JsonObject in;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOGIN_KEY, "AES"));
            in = JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(data)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return fail("1002", "登录数据无法解密");
        }
        JsonObject user = find(list("users"), "mobile", str(in, "mobile"));
        if (user == null || !str(user, "pwd").equals(str(in, "pwd"))) return fail("1001", "手机号或密码错误");
        JsonObject info = new JsonObject();
        info.addProperty("userId", str(user, "userId"));
        info.addProperty("userName", str(user, "userName"));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", "pos-" + UUID.randomUUID());
        answer.add("userInfo", info);
        return ok(answer);
    }

    private static JsonArray list(String name) {
        if (!pos.has(name)) pos.add(name, new JsonArray());
        return pos.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A 16-bit mono 8 kHz WAV: a 440 Hz tone, 0.1 s a character. */
    private static byte[] tone(int chars) {
        int samples = 800 * Math.max(1, chars);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /** The module's APK as the update service would serve it: here a zip holding only the name asked for. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Name: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void bytes(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
