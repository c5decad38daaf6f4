// Stand-in server, warehouse PSI part for vendor returns and purchase receiving: answers /api/rf/* from
// the "warehouse" section: vendors (a vendor's returnable stock per goods, in EA), returnOrders (the
// returns made, with their lines) and purchaseOrders (goods still to receive, in EA, with the EA per
// box). A return takes its lines off the stock and is recorded; a receipt takes boxes and EA off
// what is pending; more than is there is refused. Sign-in as WarehouseApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class WarehousePsiApi extends WarehouseApi {

    public static void register() {
        StandInServer.route("/api/rf/", new WarehousePsiApi(StandInServer.state("warehouse")));
    }

    WarehousePsiApi(JsonObject state) {
        super(state);
    }

    @Override
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> p) {
        if (signedIn(exchange) == null) {
            return error(7, "token非法");
        }
        String wh = p.get("warehouse_code");
        switch (path) {
            case "/api/rf/getGoodsStock":
                return stock(find("vendors", "vender_id", p.get("vender_id"), wh));
            case "/api/rf/rpoCreateAndReceive":
                return createReturn(find("vendors", "vender_id", p.get("vender_id"), wh), p);
            case "/api/rf/getRpoList":
                return returns(find("vendors", "vender_id", p.get("vender_id"), wh));
            case "/api/rf/getRpoDetail":
                return returnDetail(find("returnOrders", "r_po_id", p.get("r_po_id"), wh));
            case "/api/rf/getGoodsInfo":
                return goodsInfo(find("purchaseOrders", "po_id", p.get("po_id"), wh), p.get("bar_code"));
            case "/api/rf/poReceive":
                // the screen's body names a fixed warehouse; the header carries the user's
                return receive(find("purchaseOrders", "po_id", p.get("po_id"), exchange.getRequestHeaders().getFirst("warehouseCode")), p);
            default:
                return super.answer(path, exchange, p);
        }
    }

    private JsonObject find(String section, String key, String id, String wh) {
        for (JsonElement e : state.getAsJsonArray(section)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equals(id) && str(o, "warehouse_code").equals(wh)) return o;
        }
        return null;
    }

    private static JsonObject line(JsonObject order, String key, String value) {
        for (JsonElement e : order.getAsJsonArray("goods")) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject head(JsonObject vendor) {
        JsonObject head = new JsonObject();
        for (String key : new String[]{"vender_id", "vender_name", "owner_id", "warehouse_code"}) {
            head.addProperty(key, str(vendor, key));
        }
        head.addProperty("warehouse_name", str(state.getAsJsonObject("warehouses"), str(vendor, "warehouse_code")));
        head.addProperty("query_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return head;
    }

    private static JsonObject result(JsonObject head, JsonArray list) {
        JsonObject content = new JsonObject();
        content.add("head", head);
        content.add("list", list);
        return ok(content);
    }

    /** The goods the vendor still has in stock, as "N箱M EA" too. */
    private JsonObject stock(JsonObject vendor) {
        if (vendor == null) {
            return error(5, "供应商不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : vendor.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            int qty = g.get("stock_qty").getAsInt(), perBox = g.get("pack_unit_num").getAsInt();
            if (qty <= 0) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"goods_id", "goods_id_num", "goods_name", "pack_unit"}) {
                item.addProperty(key, str(g, key));
            }
            item.addProperty("total_qty", String.valueOf(qty));
            item.addProperty("pack_unit_format", qty / perBox + str(g, "pack_unit") + qty % perBox + "EA");
            list.add(item);
        }
        return result(head(vendor), list);
    }

    /** One return of all the lines: each is checked against the stock before any is taken off. */
    private JsonObject createReturn(JsonObject vendor, Map<String, String> p) {
        if (vendor == null || !str(vendor, "owner_id").equals(p.get("owner_id"))) {
            return error(5, "供应商不存在");
        }
        JsonArray lines = JsonParser.parseString(p.getOrDefault("rpo_goods_list", "[]")).getAsJsonArray();
        if (lines.isEmpty()) {
            return error(5, "没有可退商品");
        }
        for (JsonElement e : lines) {
            JsonObject g = line(vendor, "goods_id", str(e.getAsJsonObject(), "goods_id"));
            double qty = e.getAsJsonObject().get("ea_qty").getAsDouble();
            if (g == null) {
                return error(5, "商品不存在");
            }
            if (qty <= 0 || qty > g.get("stock_qty").getAsDouble()) {
                return error(5, "退货数量大于库存数量");
            }
        }
        JsonArray goods = new JsonArray();
        int total = 0;
        for (JsonElement e : lines) {
            JsonObject g = line(vendor, "goods_id", str(e.getAsJsonObject(), "goods_id"));
            int qty = e.getAsJsonObject().get("ea_qty").getAsInt();
            g.addProperty("stock_qty", g.get("stock_qty").getAsInt() - qty);
            JsonObject returned = new JsonObject();
            returned.addProperty("goods_id_num", str(g, "goods_id_num"));
            returned.addProperty("goods_name", str(g, "goods_name"));
            returned.addProperty("real_ea_qty", String.valueOf(qty));
            goods.add(returned);
            total += qty;
        }
        JsonArray orders = state.getAsJsonArray("returnOrders");
        JsonObject order = new JsonObject();
        order.addProperty("r_po_id", "RPO" + (1001 + orders.size()));
        order.addProperty("vender_id", str(vendor, "vender_id"));
        order.addProperty("warehouse_code", str(vendor, "warehouse_code"));
        order.addProperty("create_name", p.get("create_name"));
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("count_total", String.valueOf(total));
        order.add("goods", goods);
        orders.add(order);
        return ok(new JsonObject());
    }

    /** The vendor's returns, newest first. */
    private JsonObject returns(JsonObject vendor) {
        if (vendor == null) {
            return error(5, "供应商不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("returnOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "vender_id").equals(str(vendor, "vender_id")) || !str(o, "warehouse_code").equals(str(vendor, "warehouse_code"))) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"r_po_id", "created_at", "count_total"}) {
                row.addProperty(key, str(o, key));
            }
            list.add(row);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        return result(head(vendor), newestFirst);
    }

    private static JsonObject returnDetail(JsonObject order) {
        if (order == null) {
            return error(5, "退货单不存在");
        }
        JsonObject head = new JsonObject();
        head.addProperty("r_po_id", str(order, "r_po_id"));
        head.addProperty("created_at", str(order, "created_at"));
        return result(head, order.getAsJsonArray("goods").deepCopy());
    }

    /** The order's line for a bar code, with what is still to receive in boxes and EA. */
    private static JsonObject goodsInfo(JsonObject order, String barCode) {
        if (order == null) {
            return error(5, "单号不存在");
        }
        JsonObject g = line(order, "bar_code", barCode);
        if (g == null) {
            return error(5, "该单中没有此商品");
        }
        int pending = g.get("to_receive_qty").getAsInt(), perBox = g.get("pack_unit_num").getAsInt();
        JsonObject content = new JsonObject();
        content.addProperty("po_id", str(order, "po_id"));
        for (String key : new String[]{"goods_id", "goods_name", "bar_code", "purchase_unit"}) {
            content.addProperty(key, str(g, key));
        }
        content.addProperty("qty", String.valueOf(pending));
        content.addProperty("purchase_unit_new", "EA");
        content.addProperty("qty_new", String.valueOf(pending / perBox));
        content.addProperty("ea_qty_new", String.valueOf(pending % perBox));
        return ok(content);
    }

    /** Takes qty boxes and ea_qty EA off what is still to receive. */
    private static JsonObject receive(JsonObject order, Map<String, String> p) {
        JsonObject g = order == null ? null : line(order, "goods_id", p.get("goods_id"));
        if (g == null) {
            return error(5, "该单中没有此商品");
        }
        double amount = Double.parseDouble(p.get("qty")) * g.get("pack_unit_num").getAsInt() + Double.parseDouble(p.get("ea_qty"));
        int pending = g.get("to_receive_qty").getAsInt();
        if (amount <= 0 || amount > pending) {
            return error(5, "收货数量大于待收数量");
        }
        g.addProperty("to_receive_qty", pending - amount);
        return ok(new JsonObject());
    }
}
