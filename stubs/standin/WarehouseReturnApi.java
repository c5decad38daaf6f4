// Stand-in server, warehouse PSI part for sales return and receipt: answers /api/rpurchaseorder/* and
// /api/handover/* from the "warehouse" section: deliveries (a delivery number, its owner and goods with
// the quantity still to return) and handovers (a handover number, its owner and goods with the
// quantity still to receive). Adding a quantity lowers what is pending; more than pending is refused.
// A success without content answers msg "success" (the screens finish on it). Sign-in as WarehouseApi.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

public class WarehouseReturnApi extends WarehouseApi {

    public static void register() {
        WarehouseReturnApi api = new WarehouseReturnApi(StandInServer.state("warehouse"));
        for (String prefix : new String[]{"/api/rpurchaseorder/", "/api/handover/"}) {
            StandInServer.route(prefix, api);
        }
    }

    WarehouseReturnApi(JsonObject state) {
        super(state);
    }

    @Override
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> p) {
        if (signedIn(exchange) == null) {
            return error(7, "token非法");
        }
        String wh = p.get("warehouse_code");
        switch (path) {
            case "/api/rpurchaseorder/getDeliveryInfo":
                return head(order("deliveries", "do_id", p.get("do_id"), wh), "do_id");
            case "/api/rpurchaseorder/getDeliveryByGoods":
                return goods(order("deliveries", "do_id", p.get("do_id"), wh), p.get("bar_code"));
            case "/api/rpurchaseorder/addDeliveryReturnQty":
                return add(order("deliveries", "do_id", p.get("do_id"), wh), p.get("bar_code"), p.get("return_qty"), "to_return_qty");
            case "/api/handover/getReceiptHandoverInfo":
                return head(order("handovers", "handover_id", p.get("handover_id"), wh), "handover_id");
            case "/api/handover/getReceiptHandoverByGoods":
                return goods(order("handovers", "handover_id", p.get("handover_id"), wh), p.get("bar_code"));
            case "/api/handover/addReceiptHandoverQty":
                return add(order("handovers", "handover_id", p.get("handover_id"), wh), p.get("bar_code"), p.get("receipt_qty"), "to_handover_qty");
            default:
                return super.answer(path, exchange, p);
        }
    }

    private JsonObject order(String section, String key, String id, String wh) {
        for (JsonElement e : state.getAsJsonArray(section)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equals(id) && str(o, "warehouse_code").equals(wh)) return o;
        }
        return null;
    }

    private static JsonObject head(JsonObject order, String key) {
        if (order == null) {
            return error(5, "单号不存在");
        }
        JsonObject content = new JsonObject();
        content.addProperty(key, str(order, key));
        content.addProperty("owner_name", str(order, "owner_name"));
        return ok(content);
    }

    private static JsonObject line(JsonObject order, String barCode) {
        for (JsonElement e : order.getAsJsonArray("goods")) {
            if (str(e.getAsJsonObject(), "bar_code").equals(barCode)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject goods(JsonObject order, String barCode) {
        if (order == null) {
            return error(5, "单号不存在");
        }
        JsonObject line = line(order, barCode);
        return line == null ? error(5, "该单中没有此商品") : ok(line.deepCopy());
    }

    /** Takes qty off the line's pending quantity (pendingKey). */
    private static JsonObject add(JsonObject order, String barCode, String qty, String pendingKey) {
        JsonObject line = order == null ? null : line(order, barCode);
        if (line == null) {
            return error(5, "该单中没有此商品");
        }
        double amount = qty == null || qty.isEmpty() ? 0 : Double.parseDouble(qty);
        double pending = line.get(pendingKey).getAsDouble();
        if (amount <= 0 || amount > pending) {
            return error(5, "数量大于待处理数量");
        }
        line.addProperty(pendingKey, pending - amount);
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "success");
        return answer;
    }
}
