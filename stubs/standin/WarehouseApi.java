// Stand-in server, warehouse part: answers the warehouse RF module's API (hosts of
// com.zenterix.wms.rf.provider.Url) from the "warehouse" section of the stand-in's state: users
// and their tokens, warehouses, menus, sowing tasks and direct-shipment tasks. Every answer is the envelope the module's
// parsers read: {"ret":0,"msg":"success.","timestamp":seconds,"content":{...}}; ret 7 = bad token,
// 5 = bad parameters, 4 = unknown path.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WarehouseApi implements HttpHandler {
    final JsonObject state;

    /** Answers the warehouse hosts' paths from the stand-in's "warehouse" section. */
    public static void register() {
        WarehouseApi api = new WarehouseApi(StandInServer.state("warehouse"));
        for (String prefix : new String[]{"/user/", "/sorting/", "/weight-task/", "/fsd/", "/api/"}) {
            StandInServer.route(prefix, api);
        }
    }

    /** @param state the "warehouse" section: users, warehouses, menus, sowTasks (and tokens, kept here) */
    public WarehouseApi(JsonObject state) {
        this.state = state;
        if (!state.has("tokens")) {
            state.add("tokens", new JsonObject());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject answer;
        synchronized (state) {
            answer = answer(exchange.getRequestURI().getPath(), exchange, params);
        }
        answer.addProperty("timestamp", System.currentTimeMillis() / 1000);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        switch (path) {
            case "/user/login":
                return login(findUser("userName", params.get("userName")), "passwd", params.get("passwd"));
            case "/user/appLogin":
                return login(findUser("userNo", params.get("userNo")), "token", params.get("token"));
            case "/user/getEnvListOs":
                return ok(state.getAsJsonObject("warehouses"));
            default:
        }
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return error(7, "token非法");
        }
        switch (path) {
            case "/user/logout": {
                state.getAsJsonObject("tokens").remove(exchange.getRequestHeaders().getFirst("utoken"));
                JsonObject content = new JsonObject();
                content.addProperty("response", true);
                return ok(content);
            }
            case "/user/getMenuList": {
                JsonObject content = new JsonObject();
                content.add("menuList", state.getAsJsonArray("menus"));
                return ok(content);
            }
            case "/sorting/sow/directDoneSowTask":
                return directDone(params.get("taskId"), exchange.getRequestHeaders().getFirst("warehouseCode"));
            case "/sorting/sow/restoreSowTask":
                return ok(restoreSowTask(user, exchange.getRequestHeaders().getFirst("warehouseCode")));
            default:
                return error(4, "接口不存在: " + path);
        }
    }

    /** Confirms a direct-shipment task of the request's warehouse done, once. */
    private JsonObject directDone(String taskId, String warehouseCode) {
        for (JsonElement e : state.getAsJsonArray("directTasks")) {
            JsonObject task = e.getAsJsonObject();
            if (str(task, "taskId").equals(taskId) && str(task, "warehouseCode").equals(warehouseCode)) {
                if (task.get("done").getAsBoolean()) {
                    return error(5, "任务已完成");
                }
                task.addProperty("done", true);
                JsonObject content = new JsonObject();
                content.addProperty("response", true);
                return ok(content);
            }
        }
        return error(5, "任务不存在");
    }

    /** The user's first unfinished sowing task in the request's warehouse, or sowDone. */
    private JsonObject restoreSowTask(JsonObject user, String warehouseCode) {
        for (JsonElement e : state.getAsJsonArray("sowTasks")) {
            JsonObject task = e.getAsJsonObject();
            if (str(user, "uid").equals(str(task, "uid")) && str(task, "warehouseCode").equals(warehouseCode)
                    && !task.get("done").getAsBoolean()) {
                JsonObject content = task.deepCopy();
                content.addProperty("sowDone", false);
                return content;
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("sowDone", true);
        return content;
    }

    private JsonObject login(JsonObject user, String secretKey, String secret) {
        if (user == null || secret == null) {
            return error(5, "用户不存在");
        }
        boolean valid = secret.equals(str(user, secretKey))
                || ("token".equals(secretKey) && str(user, "uid").equals(str(state.getAsJsonObject("tokens"), secret)));
        if (!valid) {
            return error(5, "token".equals(secretKey) ? "token非法" : "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.getAsJsonObject("tokens").addProperty(token, str(user, "uid"));
        JsonObject content = user.deepCopy();
        content.remove("passwd");
        content.remove("token");
        content.addProperty("utoken", token);
        content.addProperty("warehouseName", str(state.getAsJsonObject("warehouses"), str(user, "warehouseCode")));
        content.addProperty("validTime", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        return ok(content);
    }

    /** The user of the uid/utoken headers: a token issued by a login, or the user's own (the platform's). */
    JsonObject signedIn(HttpExchange exchange) {
        String uid = exchange.getRequestHeaders().getFirst("uid");
        String token = exchange.getRequestHeaders().getFirst("utoken");
        JsonObject user = findUser("uid", uid);
        if (user == null || token == null) {
            return null;
        }
        boolean valid = token.equals(str(user, "token")) || uid.equals(str(state.getAsJsonObject("tokens"), token));
        return valid ? user : null;
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject ok(JsonElement content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "success.");
        answer.add("content", content);
        return answer;
    }

    static JsonObject error(int ret, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** Query and body parameters; the body is a form or a JSON object. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
