/*
 * Stand-in for the platform's home API (part of the stand-in server, see StandInServer): the user's module
 * list (group headers and apps, among them the warehouse module opened with the signed-in user's warehouse
 * identity and the point-of-sale home), the home banner, the to-do counts, the unread messages and their
 * read marks, the data board (code 0002 for users without it), the user's stores of a vendor and the college
 * link. Seeded from data.json's "home" section; the user is the session of the request's token header.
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
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class HomeApi {
    private static final String PROXY = "/app/proxy/";

    private HomeApi() {
    }

    static void register() {
        StandInServer.route(PROXY + "priberix-lighthouse-partner-PartnerAppModulesClient-queryModulesByUserIdAndStoreIdNewWithoutSys",
            ex -> reply(ex, signedIn(ex, HomeApi::modules)));
        StandInServer.route(PROXY + "message-hub-AppMsgDubboService-getWithoutUserMsgList", ex -> reply(ex, signedIn(ex, u -> {
            return ok(home().getAsJsonArray("banners").deepCopy());
        })));
        StandInServer.route(PROXY + "priberix-task-app-WorkBeachService-getInitialTemplateParam", ex -> reply(ex, signedIn(ex, HomeApi::tasks)));
        StandInServer.route(PROXY + "message-hub-AppMsgDubboService-getMsgPageInfo", ex -> {
            JsonObject p = params(ex);
            reply(ex, signedIn(ex, u -> messages(u, p)));
        });
        StandInServer.route(PROXY + "message-hub-AppMsgDubboService-batchMarkReadUserMsg", ex -> {
            JsonObject p = params(ex);
            reply(ex, signedIn(ex, u -> markRead(u, p)));
        });
        StandInServer.route(PROXY + "priberix-cockpit-center-OSAppDataApiService-overview", ex -> reply(ex, signedIn(ex, HomeApi::board)));
        StandInServer.route(PROXY + "/osApp/v1/getAuthStores", ex -> {
            JsonObject p = params(ex);
            reply(ex, signedIn(ex, u -> stores(u, str(p, "venderId"))));
        });
        StandInServer.route("/osApp/v1/learnUrl", ex -> reply(ex, signedIn(ex, u -> {
            JsonObject o = new JsonObject();
            o.addProperty("learnUrl", "https://static.platform.example/college?userId=" + str(u, "userId"));
            o.addProperty("whitelistStatus", true);
            return ok(o);
        })));
    }

    private interface Answer {
        JsonObject answer(JsonObject user) throws IOException;
    }

    /** The answer for the session's user, or the signed-out answer. */
    private static JsonObject signedIn(HttpExchange ex, Answer a) throws IOException {
        params(ex);
        JsonObject s = state("account").has("sessions") ? state("account").getAsJsonObject("sessions").getAsJsonObject(header(ex, "token")) : null;
        if (s == null) return fail("GW1001", "登录已失效，请重新登录");
        for (JsonElement e : state("account").getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == s.get("userId").getAsLong()) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                u.add("venderId", s.get("venderId"));
                synchronized (HomeApi.class) {
                    return a.answer(u);
                }
            }
        }
        return fail("GW1001", "登录已失效，请重新登录");
    }

    private static JsonObject home() {
        return state("home");
    }

    /** Headers and apps; the warehouse module only for a user with a warehouse identity, opened with it. */
    private static JsonObject modules(JsonObject user) throws IOException {
        JsonArray list = new JsonArray();
        JsonObject wmsUser = warehouseUser(str(user, "userId"));
        for (JsonElement e : home().getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (m.has("warehouse")) {
                if (wmsUser == null) continue;
                String path = str(m, "modulePath");
                for (String k : new String[] {"uid", "token", "warehouseCode", "userName"}) {
                    path = path.replace("{" + k + "}", str(wmsUser, k));
                }
                m.addProperty("modulePath", path);
                m.remove("warehouse");
            }
            list.add(m);
        }
        return ok(list);
    }

    private static JsonObject warehouseUser(String userId) throws IOException {
        JsonObject links = home().getAsJsonObject("warehouseUsers");
        if (links == null || !links.has(userId)) return null;
        JsonObject seed = state("warehouse");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "uid").equals(str(links, userId))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean mine(JsonObject item, JsonObject user) {
        return str(item, "userId").equals(str(user, "userId"));
    }

    /** The user's open tasks counted by template. */
    private static JsonObject tasks(JsonObject user) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : home().getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (mine(t, user) && !t.get("done").getAsBoolean()) counts.merge(str(t, "templateName"), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        counts.forEach((name, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("templateName", name);
            o.addProperty("count", n);
            list.add(o);
        });
        return ok(list);
    }

    /** One page (pageNum from 1, pageSize) of the user's unread messages, newest first as seeded. */
    private static JsonObject messages(JsonObject user, JsonObject p) {
        int pageNum = p.has("pageNum") ? p.get("pageNum").getAsInt() : 1;
        int pageSize = p.has("pageSize") ? p.get("pageSize").getAsInt() : 20;
        JsonArray unread = new JsonArray();
        for (JsonElement e : home().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (mine(m, user) && !m.get("read").getAsBoolean()) unread.add(m);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < unread.size() && i < pageNum * pageSize; i++) page.add(unread.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", unread.size());
        o.add("data", page);
        return ok(o);
    }

    private static JsonObject markRead(JsonObject user, JsonObject p) {
        int marked = 0;
        for (JsonElement id : p.getAsJsonArray("msgDataIds")) {
            for (JsonElement e : home().getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (mine(m, user) && str(m, "msgDataId").equals(id.getAsString())) {
                    m.addProperty("read", true);
                    marked++;
                }
            }
        }
        return marked == 0 ? fail("4004", "消息不存在") : ok(new JsonPrimitive(true));
    }

    /** The board for users allowed to see it, with the user's vendor as its group. */
    private static JsonObject board(JsonObject user) {
        boolean allowed = false;
        for (JsonElement e : home().getAsJsonArray("boardUsers")) allowed |= e.getAsString().equals(str(user, "userId"));
        if (!allowed) return fail("0002", "当前账号没有商策权限");
        JsonObject b = home().getAsJsonObject("board").deepCopy();
        for (JsonElement e : state("account").getAsJsonArray("vendors")) {
            if (str(e.getAsJsonObject(), "venderId").equals(str(user, "venderId"))) {
                b.getAsJsonObject("options").addProperty("groupExt", str(e.getAsJsonObject(), "venderName"));
            }
        }
        return ok(b);
    }

    /** The user's stores of the vendor (the session's when none is given). */
    private static JsonObject stores(JsonObject user, String venderId) {
        String vid = venderId.isEmpty() || "null".equals(venderId) ? str(user, "venderId") : venderId;
        JsonArray list = new JsonArray();
        for (JsonElement e : state("account").getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            boolean own = false;
            for (JsonElement id : user.getAsJsonArray("storeIds")) own |= id.getAsLong() == s.get("id").getAsLong();
            if (own && str(s, "venderId").equals(vid)) list.add(s.deepCopy());
        }
        return ok(list);
    }
}
