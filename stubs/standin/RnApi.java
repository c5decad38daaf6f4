/*
 * Stand-in for the lighthouse, the server of the React Native bundles (part of the stand-in server, see
 * StandInServer): POST /lighthouse/charts answers the charts of the resources in data.json's "rn" section
 * (all, or the one whose url the request names), GET /lighthouse/bundle/<id>_<version>.zip builds that
 * resource's zip from its seeded files (404 when it has none), and POST /lighthouse/post keeps what the
 * device reports as unzipped under rn.reports.
 */
package standin;

import static standin.StandInServer.params;
import static standin.StandInServer.reply;
import static standin.StandInServer.state;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class RnApi {

    static final HttpHandler HANDLER = RnApi::handle;

    private RnApi() {
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/lighthouse/charts")) {
            reply(ex, charts(ex, str(params(ex), "url")));
        } else if (path.equals("/lighthouse/post")) {
            JsonObject p = params(ex);
            synchronized (StandInServer.class) {
                state("rn").getAsJsonArray("reports").add(p);
            }
            reply(ex, StandInServer.ok(null));
        } else if (path.startsWith("/lighthouse/bundle/")) {
            byte[] zip = zip(path.substring("/lighthouse/bundle/".length()));
            if (zip == null) {
                reply(ex, 404, StandInServer.fail("404", "no bundle " + path));
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            ex.sendResponseHeaders(200, zip.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(zip);
            }
        } else {
            reply(ex, 404, StandInServer.fail("404", "no stand-in for " + path));
        }
    }

    /** {sources: {list: [...]}} with a download link on the host that was asked. */
    private static JsonObject charts(HttpExchange ex, String url) {
        JsonArray list = new JsonArray();
        synchronized (StandInServer.class) {
            for (JsonElement e : state("rn").getAsJsonArray("sources")) {
                JsonObject s = e.getAsJsonObject();
                if (!url.isEmpty() && !url.equals(str(s, "url"))) continue;
                JsonObject m = s.deepCopy();
                m.remove("files");
                m.addProperty("link", "https://" + StandInServer.header(ex, "Host") + "/lighthouse/bundle/"
                    + str(s, "id") + "_" + str(s, "version") + ".zip");
                m.addProperty("isDownload", false);
                JsonObject unzip = new JsonObject();
                unzip.addProperty("isUnzip", false);
                unzip.addProperty("time", "0");
                unzip.addProperty("unzipMethod", 1);
                JsonObject setting = new JsonObject();
                setting.add("unzip", unzip);
                setting.add("update", new JsonObject());
                m.add("setting", setting);
                list.add(m);
            }
        }
        JsonObject sources = new JsonObject();
        sources.add("list", list);
        JsonObject answer = new JsonObject();
        answer.add("sources", sources);
        return answer;
    }

    /** The zip of the seeded resource "<id>_<version>.zip", or null when it has no files. */
    private static byte[] zip(String name) throws IOException {
        JsonObject files = null;
        synchronized (StandInServer.class) {
            for (JsonElement e : state("rn").getAsJsonArray("sources")) {
                JsonObject s = e.getAsJsonObject();
                if (name.equals(str(s, "id") + "_" + str(s, "version") + ".zip") && s.has("files")) {
                    files = s.getAsJsonObject("files").deepCopy();
                }
            }
        }
        if (files == null) return null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return buf.toByteArray();
    }
}
