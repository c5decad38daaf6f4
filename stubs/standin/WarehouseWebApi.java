// Stand-in server, warehouse web and upgrade part: the FSD pages' question whether the user holds
// assembled items (/fsd/query-assembled-item, from the "fsdItems" of the "warehouse" state), the
// module's update check (/appversion/version/rfversioncheck: the "upgrade" entry against the
// VERSION header) and the upgrade package itself (/appversion/apk/<version>.apk, made of
// "apkSize" bytes, with Range requests answered from the asked offset so a broken download resumes).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class WarehouseWebApi extends WarehouseApi {
    private static final String APK = "/appversion/apk/";

    public static void register() {
        WarehouseWebApi api = new WarehouseWebApi(StandInServer.state("warehouse"));
        for (String prefix : new String[]{"/fsd/", "/appversion/"}) {
            StandInServer.route(prefix, api);
        }
    }

    public WarehouseWebApi(JsonObject state) {
        super(state);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(APK)) {
            download(exchange, path.substring(APK.length()));
        } else {
            super.handle(exchange);
        }
    }

    @Override
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        if ("/appversion/version/rfversioncheck".equals(path)) {
            return ok(check(exchange.getRequestHeaders().getFirst("VERSION"), exchange.getRequestHeaders().getFirst("Host")));
        }
        JsonObject user = signedIn(exchange);
        if (!"/fsd/query-assembled-item".equals(path) || user == null) {
            return super.answer(path, exchange, params);
        }
        JsonArray catList = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("fsdItems")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "uid").equals(str(user, "uid")) && str(item, "status").equals(params.get("status"))
                    && str(item, "warehouseCode").equals(exchange.getRequestHeaders().getFirst("warehouseCode"))) {
                catList.add(item);
            }
        }
        JsonObject content = new JsonObject();
        content.add("catList", catList);
        return ok(content);
    }

    /** The newest version, offered (isUpgrade) when it is above the asking client's. */
    private JsonObject check(String clientVersion, String host) {
        JsonObject latest = state.getAsJsonObject("upgrade");
        String version = str(latest, "versionId");
        JsonObject content = new JsonObject();
        content.addProperty("isUpgrade", clientVersion != null && compare(version, clientVersion) > 0);
        content.addProperty("versionId", version);
        content.addProperty("description", str(latest, "description"));
        content.addProperty("type", str(latest, "type"));
        content.addProperty("url", "http://" + host + APK + version + ".apk");
        return content;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The package of the newest version, whole or from the Range's first byte; other versions are not kept. */
    private void download(HttpExchange exchange, String name) throws IOException {
        JsonObject latest;
        synchronized (state) {
            latest = state.getAsJsonObject("upgrade").deepCopy();
        }
        if (!name.equals(str(latest, "versionId") + ".apk")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        int size = latest.get("apkSize").getAsInt();
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, size - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < size; i++) {
                out.write(i % 251);
            }
        }
    }
}
