/*
 * Stand-in for the platform tools' servers (part of the stand-in server, see StandInServer): the tracking
 * collector (bury batches, gzip+Base64 or plain), the app version check (answers by the version sent) and the
 * APK download, the survey rules and answers, the environment list and the APM log upload. Seeds come from
 * data.json's "tools" section; what the program sends is kept there too (tools.bury, tools.answers, tools.logs).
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

    private ToolsApi() {
    }

    static void register() {
        // The bury collector is the logman host's root (NetMethod.getBuryConfigUrl has no path).
        StandInServer.route("/", ex -> {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            if (host.contains("logman.")) reply(ex, bury(params(ex)));
            else reply(ex, 404, fail("404", "no stand-in for " + ex.getRequestURI().getPath()));
        });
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

    private static String gunzip(byte[] bytes) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
