/*
 * Stand-in for the platform's account API (part of the stand-in server, see StandInServer): login config
 * (sso), /osApp/v2/login with its password, code, MFA and vendor-choice answers, login and reset codes, code
 * check, reset password, account status, user info, logout, the tenant route query and the captcha switch.
 * Users, vendors and stores come from data.json's "account" section; sessions, codes and pending MFA or vendor
 * choices are kept there too, picture codes under account.picCodes; account.external maps the external staff app's tokens to login names. No SMS is sent: an issued code is stored under account.codes.<phone>.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.header;
import static standin.StandInServer.ok;
import static standin.StandInServer.params;
import static standin.StandInServer.reply;
import static standin.StandInServer.state;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

final class AccountApi {

    private static final String PROXY = "/app/proxy/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register() {
        StandInServer.route("/common/query/element/config", ex -> {
            JsonObject data = new JsonObject();
            data.add("appConfig", sso().has("appConfig") ? sso().get("appConfig").deepCopy() : new JsonObject());
            reply(ex, ok(data));
        });
        StandInServer.route(PROXY + "priberix-sso-BaseDubboService-getTencentDegradedStatus",
            ex -> reply(ex, ok(new JsonPrimitive(sso().has("tencentCaptcha") && sso().get("tencentCaptcha").getAsBoolean()))));
        StandInServer.route("/osApp/v2/login", ex -> reply(ex, login(ex)));
        StandInServer.route("/osApp/getLoginIdentifyCode", ex -> reply(ex, sendCode(params(ex), "login")));
        StandInServer.route("/osApp/getResetPwdIdentifyCode", ex -> reply(ex, sendCode(params(ex), "reset")));
        StandInServer.route("/osApp/checkIdentifyCode", ex -> {
            JsonObject p = params(ex);
            reply(ex, codeMatches(str(p, "phone"), "reset", str(p, "identifyCode"))
                ? ok(new JsonPrimitive(true)) : fail("3003", "验证码错误"));
        });
        StandInServer.route("/osApp/resetPwd", ex -> reply(ex, resetPwd(params(ex))));
        StandInServer.route("/osApp/v1/getAccountStatus", ex -> {
            params(ex);
            JsonObject u = session(ex);
            reply(ex, u == null ? fail("GW1001", "登录已失效，请重新登录") : statusAnswer(u, ok(null)));
        });
        StandInServer.route("/osApp/v1/getUser", ex -> {
            params(ex);
            JsonObject u = session(ex);
            reply(ex, u == null ? fail("GW1001", "登录已失效，请重新登录")
                : ok(userInfo(u, header(ex, "token"), Long.parseLong(str(sessions().getAsJsonObject(header(ex, "token")), "venderId")))));
        });
        StandInServer.route("/osApp/v1/loginOut", ex -> {
            params(ex);
            sessions().remove(header(ex, "token"));
            reply(ex, ok(new JsonPrimitive(true)));
        });
        StandInServer.route(PROXY + "priberix-sso-UserRouteInfoService-queryUserRouteInfo", ex -> reply(ex, route(params(ex))));
        StandInServer.route("/osApp/v1/external/login", ex -> reply(ex, externalLogin(params(ex))));
        StandInServer.route("/v1/getRandomVerifyCode", AccountApi::picCode);
    }

    /** A picture code: 4 letters or digits kept under the request's key (account.picCodes), drawn as a PNG. */
    private static void picCode(HttpExchange ex) throws java.io.IOException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code = "";
        for (int i = 0; i < 4; i++) code += chars.charAt(RANDOM.nextInt(chars.length()));
        synchronized (AccountApi.class) {
            section("picCodes").addProperty(str(params(ex), "randomVerifyKey"), code);
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 28));
        g.drawString(code, 14, 34);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }

    /** Login with a token the external staff app handed over (account.external: token -> login name). */
    private static synchronized JsonObject externalLogin(JsonObject p) {
        String account = str(section("external"), str(p, "externalToken"));
        JsonObject user = account.isEmpty() ? null : userByAccount(account);
        if (user == null) return fail("3001", "外部登录凭证无效");
        JsonObject status = statusAnswer(user, null);
        if (status != null) return status;
        long venderId = user.getAsJsonArray("venderIds").get(0).getAsLong();
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("userId", user.get("userId").getAsLong());
        session.addProperty("venderId", venderId);
        sessions().add(token, session);
        // NetApis.LhLogin reads its listener's data as an answer of its own (code "0000", data: the user)
        return ok(ok(userInfo(user, token, venderId)));
    }

    // ---- login

    private static synchronized JsonObject login(HttpExchange ex) throws java.io.IOException {
        JsonObject p = params(ex);
        String identifyType = header(ex, "identifyType");
        String secret = str(p, "password");
        JsonObject mfaInfo = p.has("mfaInfo") && p.get("mfaInfo").isJsonObject() ? p.getAsJsonObject("mfaInfo") : null;
        JsonObject codeInfo = p.has("codeInfo") && p.get("codeInfo").isJsonObject() ? p.getAsJsonObject("codeInfo") : null;
        if (codeInfo != null && codeInfo.has("isPic") && codeInfo.get("isPic").getAsBoolean()) {
            // a picture code is good for one try
            JsonElement want = section("picCodes").remove(str(codeInfo, "key"));
            if (want == null || !want.getAsString().equalsIgnoreCase(str(codeInfo, "code"))) return fail("B0012", "图形验证码错误");
        }
        JsonObject user;
        if (mfaInfo != null && !str(mfaInfo, "confirmKey").isEmpty()) {
            // the second factor of an MFA login: the pending key names the user and what is asked for
            JsonObject pending = pending().getAsJsonObject(str(mfaInfo, "confirmKey"));
            if (pending == null) return fail("4002", "设备验证已过期，请重新登录");
            user = userById(pending.get("userId").getAsLong());
            boolean passed = "code".equals(str(pending, "need"))
                ? codeMatches(str(user, "phoneNo"), "login", secret) : pwdMd5(user).equalsIgnoreCase(secret);
            if (!passed) return fail("3001", "code".equals(str(pending, "need")) ? "验证码错误" : "账号或密码错误");
            pending().remove(str(mfaInfo, "confirmKey"));
        } else {
            user = userByAccount(str(p, "userName"));
            if ("2".equals(identifyType)) {
                if (user == null || !codeMatches(str(user, "phoneNo"), "login", secret)) return fail("3003", "验证码错误");
            } else if (user == null || !pwdMd5(user).equalsIgnoreCase(secret)) {
                return fail("3001", "账号或密码错误");
            }
            JsonObject status = statusAnswer(user, null);
            if (status != null) return status;
            if ("sms".equals(str(user, "loginMode")) && !"2".equals(identifyType)) {
                // this account signs in by SMS code only
                JsonObject data = new JsonObject();
                data.add("loginNo", user.get("loginNo"));
                data.add("userName", user.get("userName"));
                data.add("mobile", user.get("phoneNo"));
                JsonObject a = fail("3510021", "该账号需使用短信验证码登录");
                a.add("data", data);
                return a;
            }
            String mfa = str(user, "mfa");
            // a code login asks for the password, a password login for a code
            if (mfa.equals("code") && !"2".equals(identifyType) || mfa.equals("password") && "2".equals(identifyType)) {
                String key = UUID.randomUUID().toString();
                JsonObject pend = new JsonObject();
                pend.addProperty("userId", user.get("userId").getAsLong());
                pend.addProperty("need", mfa);
                pending().add(key, pend);
                JsonObject data = new JsonObject();
                data.addProperty("confirmKey", key);
                data.addProperty("mfaUserSecretInfo", masked(str(user, "phoneNo")));
                JsonObject a = fail(mfa.equals("code") ? "4000" : "4001", "需要二次验证");
                a.add("data", data);
                return a;
            }
        }
        if (codeMatches(str(user, "phoneNo"), "login", secret)) codes().remove(str(user, "phoneNo"));
        JsonArray vendorIds = user.getAsJsonArray("venderIds");
        long venderId;
        String chosen = str(p, "venderId");
        if (!chosen.isEmpty() && vendorIds.contains(new JsonPrimitive(Long.parseLong(chosen)))) {
            venderId = Long.parseLong(chosen);
        } else if (vendorIds.size() == 1) {
            venderId = vendorIds.get(0).getAsLong();
        } else {
            String token = UUID.randomUUID().toString();
            JsonObject data = new JsonObject();
            data.addProperty("confirmToken", token);
            JsonArray list = new JsonArray();
            for (JsonElement id : vendorIds) {
                JsonObject v = vendor(id.getAsLong());
                v.addProperty("venderId", id.getAsString()); // a string, as the app's VendorBean holds it
                list.add(v);
            }
            data.add("venderList", list);
            JsonObject a = fail("B0016", "请选择商家");
            a.add("data", data);
            return a;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("userId", user.get("userId").getAsLong());
        session.addProperty("venderId", venderId);
        sessions().add(token, session);
        return ok(userInfo(user, token, venderId));
    }

    /** The frozen and expired-password answers, or otherwise. */
    private static JsonObject statusAnswer(JsonObject user, JsonObject otherwise) {
        switch (str(user, "status")) {
            case "frozen":
                return fail("3015", "账号已被冻结，请联系管理员");
            case "expired":
                return fail("3021", "密码已过期，请修改密码");
            default:
                return otherwise;
        }
    }

    private static JsonObject userInfo(JsonObject user, String token, long venderId) {
        JsonObject inner = new JsonObject();
        inner.add("userId", user.get("userId"));
        inner.addProperty("venderId", venderId);
        inner.addProperty("venderName", str(vendor(venderId), "venderName"));
        inner.add("userName", user.get("userName"));
        inner.add("phoneNo", user.get("phoneNo"));
        inner.addProperty("userAvatar", str(user, "userAvatar"));
        JsonArray roles = new JsonArray();
        for (JsonElement s : user.getAsJsonArray("storeIds")) {
            JsonObject store = store(s.getAsLong());
            if (store == null || store.get("venderId").getAsLong() != venderId) continue;
            JsonObject r = new JsonObject();
            r.add("storeId", s);
            roles.add(r);
        }
        inner.add("userStationRoleList", roles);
        JsonObject o = new JsonObject();
        o.add("userInfo", inner);
        o.addProperty("token", token);
        JsonObject cookies = new JsonObject();
        cookies.addProperty("ticketToken", token);
        o.add("cookieInfos", cookies);
        return o;
    }

    // ---- codes and reset

    private static synchronized JsonObject sendCode(JsonObject p, String purpose) {
        JsonObject user = userByAccount(str(p, "phone"));
        if (user == null) return fail("3004", "手机号未注册");
        String phone = str(user, "phoneNo"); // the code goes to the user's phone, whichever name was typed
        JsonObject c = new JsonObject();
        c.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        c.addProperty("purpose", purpose);
        c.addProperty("time", System.currentTimeMillis());
        codes().add(phone, c);
        return ok(new JsonPrimitive(true));
    }

    private static synchronized boolean codeMatches(String phone, String purpose, String code) {
        JsonObject c = codes().getAsJsonObject(phone);
        return c != null && str(c, "purpose").equals(purpose) && str(c, "code").equals(code)
            && System.currentTimeMillis() - c.get("time").getAsLong() < 5 * 60_000L;
    }

    private static synchronized JsonObject resetPwd(JsonObject p) {
        String phone = str(p, "phone");
        JsonObject user = userByAccount(phone);
        if (user == null || !codeMatches(phone, "reset", str(p, "verification"))) return fail("3003", "验证码错误");
        // the app sends the new password's MD5; keep it as the stored password's MD5
        user.remove("password");
        user.addProperty("passwordMd5", str(p, "newPwd"));
        if (str(user, "status").equals("expired")) user.addProperty("status", "normal");
        codes().remove(phone);
        JsonObject a = ok(new JsonPrimitive(true));
        a.addProperty("message", "密码重置成功");
        return a;
    }

    // ---- tenant route

    private static JsonObject route(JsonObject p) {
        JsonObject req = p.has("userRouteReq") ? p.getAsJsonObject("userRouteReq") : p;
        JsonObject user = userByAccount(str(req, "mobile").isEmpty() ? str(req, "loginNo") : str(req, "mobile"));
        JsonArray list = new JsonArray();
        if (user != null && (str(req, "pwd").isEmpty() || pwdMd5(user).equalsIgnoreCase(str(req, "pwd")))) {
            for (JsonElement id : user.getAsJsonArray("venderIds")) list.add(vendor(id.getAsLong()));
        }
        return ok(list);
    }

    // ---- state

    private static JsonObject sso() {
        return state("sso");
    }

    private static JsonObject section(String name) {
        JsonObject a = state("account");
        if (!a.has(name)) a.add(name, new JsonObject());
        return a.getAsJsonObject(name);
    }

    private static JsonObject sessions() {
        return section("sessions");
    }

    private static JsonObject codes() {
        return section("codes");
    }

    private static JsonObject pending() {
        return section("pending");
    }

    private static JsonObject session(HttpExchange ex) {
        JsonObject s = sessions().getAsJsonObject(header(ex, "token"));
        return s == null ? null : userById(s.get("userId").getAsLong());
    }

    private static JsonObject userByAccount(String account) {
        for (JsonElement e : state("account").getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!account.isEmpty() && (account.equals(str(u, "loginNo")) || account.equals(str(u, "phoneNo")))) return u;
        }
        return null;
    }

    private static JsonObject userById(long id) {
        for (JsonElement e : state("account").getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject vendor(long id) {
        for (JsonElement e : state("account").getAsJsonArray("vendors")) {
            if (e.getAsJsonObject().get("venderId").getAsLong() == id) return e.getAsJsonObject().deepCopy();
        }
        return new JsonObject();
    }

    private static JsonObject store(long id) {
        for (JsonElement e : state("account").getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static String masked(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String pwdMd5(JsonObject user) {
        return user.has("passwordMd5") ? str(user, "passwordMd5") : md5(str(user, "password"));
    }

    /** MD5 of a stored plain password (lower-case hex), as the app sends it. */
    private static String md5(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
