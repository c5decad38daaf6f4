/*
 * Stand-in for the platform tools' servers (part of the stand-in server, see StandInServer): the tracking
 * collector (bury batches, gzip+Base64 or plain), the app version check (answers by the version sent) and the
 * APK download, the survey rules and answers, the environment list, the APM log upload and the avatar upload. Seeds
 * come from data.json's "tools" section; what the program sends is kept there too (tools.bury, tools.answers,
 * tools.logs, tools.pictures).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.params;
import static standin.StandInServer.reply;
import static standin.StandInServer.state;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

final class ToolsApi {

    private static final String PROXY = "/app/proxy/";

    private ToolsApi() {
    }

    static void register() {
        // The bury collector is the logman host's root (NetMethod.getBuryConfigUrl has no path).
        StandInServer.route("/", ex -> {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            if (host.contains("logman.")) reply(ex, bury(params(ex)));
            else if (host.contains("aladdinlog.")) reply(ex, logUpload(ex));
            else reply(ex, 404, fail("404", "no stand-in for " + ex.getRequestURI().getPath()));
        });
        StandInServer.route("/appInfo/isNeedUpdate", ex -> reply(ex, versionCheck(params(ex))));
        StandInServer.route("/apk/", ToolsApi::apk);
        StandInServer.route("/api/layer/deploy_config/getEnvGroup", ex -> reply(ex, envGroups()));
        StandInServer.route("/file/commonAppPicture", ex -> reply(ex, picture(ex)));
        StandInServer.route(PROXY + "diaoyan_surveyService-SonarSurveyApi-getOSSurveyByRule", ex -> reply(ex, survey(params(ex))));
        StandInServer.route(PROXY + "diaoyan_surveyService-SurveyManagerService-saveAnswerDetail", ex -> reply(ex, answer(params(ex))));
    }

    static JsonObject tools() {
        return state("tools");
    }

    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    // ---- tracking

    private static synchronized JsonObject bury(JsonObject p) throws IOException {
        String data = str(p, "data");
        if ("1".equals(str(p, "gzip"))) data = gunzip(Base64.getDecoder().decode(data));
        JsonElement events;
        try {
            events = JsonParser.parseString(data);
        } catch (RuntimeException e) {
            return fail("4001", "data is not JSON");
        }
        if (!events.isJsonArray()) return fail("4001", "data is not a list");
        JsonArray batch = events.getAsJsonArray();
        list(tools(), "bury").add(batch);
        JsonObject answer = ok(null);
        answer.addProperty("result", "received " + batch.size());
        return answer;
    }

    // ---- environment switcher

    /** The environment groups, each its environments ({label, name}); a group without any is left out. */
    private static synchronized JsonObject envGroups() {
        JsonObject groups = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : tools().getAsJsonObject("envGroups").entrySet()) {
            if (e.getValue().getAsJsonArray().size() > 0) groups.add(e.getKey(), e.getValue());
        }
        return ok(groups);
    }

    // ---- APM log upload

    /** Keeps a multipart "file" part with the uploader named in the headers; no file or no user is refused. */
    private static JsonObject logUpload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String user = String.valueOf(ex.getRequestHeaders().getFirst("userId"));
        byte[] body = ex.getRequestBody().readAllBytes();
        int b = type.indexOf("boundary=");
        if (b < 0 || user.equals("null") || user.isEmpty()) return fail("4001", "no file or no user");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = "--" + type.substring(b + 9);
        for (String part : text.split(java.util.regex.Pattern.quote(mark))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !m.find()) continue;
            // Only the file name, its size and the uploader's headers are kept; the log's content
            // is dropped, so nothing uploaded can be read back, unlike a real log collector, which
            // stores what it receives.
            JsonObject log = new JsonObject();
            log.addProperty("file", m.group(1));
            log.addProperty("size", part.length() - head - 6);
            log.addProperty("userId", user);
            log.addProperty("appId", String.valueOf(ex.getRequestHeaders().getFirst("appId")));
            synchronized (ToolsApi.class) {
                list(tools(), "logs").add(log);
            }
            return ok(null);
        }
        return fail("4001", "no file or no user");
    }

    /** The avatar upload: keeps the multipart "img" part's size under tools.pictures and answers its url. */
    private static JsonObject picture(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int head = text.indexOf("\r\n\r\n", text.indexOf("name=\"img\""));
        if (!text.contains("name=\"img\"") || head < 0) return fail("4001", "no picture");
        JsonObject pic = new JsonObject();
        synchronized (ToolsApi.class) {
            JsonArray pictures = list(tools(), "pictures");
            // The image bytes are never stored; only the part's size is kept. The url is numbered
            // by how many pictures came before (the third upload gets 3.png) and sits under the
            // reserved .example domain, so fetching it returns nothing, whereas a real avatar
            // upload answers a url that serves the image.
            pic.addProperty("url", "https://static.platform.example/pictures/" + (pictures.size() + 1) + ".png");
            pic.addProperty("size", text.lastIndexOf("\r\n--") - head - 4);
            pictures.add(pic);
        }
        return ok(pic);
    }

    // ---- survey (answers carry code "200")

    /** The seeded survey for the trigger (app going out = 4) when this user has none open or answered. */
    private static synchronized JsonObject survey(JsonObject p) {
        JsonObject nps = tools().getAsJsonObject("nps");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        answer.addProperty("success", true);
        answer.addProperty("message", "");
        String user = str(p, "userId");
        JsonObject issued = nps.has("issued") ? nps.getAsJsonObject("issued") : new JsonObject();
        nps.add("issued", issued);
        JsonObject s = nps.getAsJsonObject("survey");
        if (!String.valueOf(s.get("triggerTime")).equals(str(p, "triggerTime")) || issued.has(user)) {
            answer.add("data", com.google.gson.JsonNull.INSTANCE);
            return answer;
        }
        JsonObject data = s.deepCopy();
        int answerId = 1000 + issued.size() + 1;
        data.addProperty("surveyAnswerId", answerId);
        data.addProperty("label", str(p, "triggerApp"));
        issued.addProperty(user, answerId);
        answer.add("data", data);
        return answer;
    }

    /** Keeps the answers of an issued survey; any other survey or answer id is refused. */
    private static synchronized JsonObject answer(JsonObject p) {
        JsonObject nps = tools().getAsJsonObject("nps");
        JsonObject issued = nps.has("issued") ? nps.getAsJsonObject("issued") : new JsonObject();
        boolean known = false;
        for (java.util.Map.Entry<String, JsonElement> e : issued.entrySet()) {
            known |= e.getValue().getAsString().equals(str(p, "answerId"));
        }
        JsonObject answer = new JsonObject();
        if (!known || !str(nps.getAsJsonObject("survey"), "id").equals(str(p, "surveyId"))) {
            answer.addProperty("code", "500");
            answer.addProperty("message", "问卷不存在");
            return answer;
        }
        list(tools(), "answers").add(p);
        answer.addProperty("code", "200");
        answer.addProperty("success", true);
        return answer;
    }

    // ---- app update

    /** needUpdate when the version sent is older than the latest; forced (1) below minVersion, else suggested (2). */
    private static synchronized JsonObject versionCheck(JsonObject p) {
        JsonObject latest = tools().getAsJsonObject("update");
        String sent = str(p, "versionCode");
        JsonObject vo = new JsonObject();
        vo.addProperty("platform", p.has("platform") ? p.get("platform").getAsInt() : 0);
        vo.addProperty("needUpdate", compareVersions(sent, str(latest, "versionName")) < 0);
        vo.addProperty("updateType", compareVersions(sent, str(latest, "minVersion")) < 0 ? 1 : 2);
        vo.addProperty("versionName", str(latest, "versionName"));
        vo.addProperty("updateText", str(latest, "versionName") + " 更新内容");
        vo.addProperty("updateExplain", str(latest, "explain"));
        vo.addProperty("downloadPath", str(latest, "downloadPath"));
        return ok(vo);
    }

    /** Compares dotted versions number by number; an empty version is older than any other. */
    static int compareVersions(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : -1;
            int v = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : -1;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    /** The latest version's APK (its bytes name the version); any other file on its host is 404. */
    private static void apk(HttpExchange ex) throws IOException {
        JsonObject latest;
        synchronized (ToolsApi.class) {
            latest = tools().getAsJsonObject("update");
        }
        String path = ex.getRequestURI().getPath();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        if (!host.startsWith(java.net.URI.create(str(latest, "downloadPath")).getHost())) {
            // APKs under /apk/ on other hosts are the point-of-sale module's.
            new PosApi(StandInServer.state("pos")).handle(ex);
            return;
        }
        if (!str(latest, "downloadPath").endsWith(path)) {
            reply(ex, 404, fail("404", "no such file " + path));
            return;
        }
        // The body only repeats one text line naming the latest version, 2048 times, so it is not
        // a working package: a real APK is a ZIP archive that Android can install, while this one
        // matches a download only in its content type and size.
        byte[] line = ("stand-in apk " + str(latest, "versionName") + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[line.length * 2048];
        for (int i = 0; i < body.length; i++) body[i] = line[i % line.length];
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String gunzip(byte[] bytes) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
