// Stand-in server, check/print/dispatch, exceptions and performance part: answers the warehouse module's
// /sorting/dmallship/, /sorting/ship/, /sorting/exception/ and /sorting/performance/ requests from the
// "warehouse" section's shipOrders (lanes, order lines, print and ship marks), exceptions and workRecords.
// Same envelope and token check as WarehouseApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WarehouseShipApi extends WarehouseApi {
    private static final long DAY = 24 * 3600;

    /** Answers the check, ship, exception and performance paths. */
    public static void register() {
        WarehouseShipApi api = new WarehouseShipApi(StandInServer.state("warehouse"));
        for (String prefix : new String[]{"/sorting/dmallship/", "/sorting/ship/", "/sorting/exception/", "/sorting/performance/"}) {
            StandInServer.route(prefix, api);
        }
    }

    public WarehouseShipApi(JsonObject state) {
        super(state);
    }

    @Override
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> p) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return error(7, "token非法");
        }
        String uid = str(user, "uid");
        String wh = exchange.getRequestHeaders().getFirst("warehouseCode");
        List<JsonObject> orders = WarehousePickApi.select(state.getAsJsonArray("shipOrders"), o -> str(o, "warehouseCode").equals(wh));
        JsonObject content = new JsonObject();
        switch (path) {
            case "/sorting/dmallship/getCollectStatusList": {
                Map<String, JsonObject> lanes = new LinkedHashMap<>();
                for (JsonObject o : orders) {
                    JsonObject lane = lanes.computeIfAbsent(str(o, "laneId"), id -> {
                        JsonObject l = new JsonObject();
                        l.addProperty("locationId", id);
                        l.addProperty("locationCode", str(o, "laneCode"));
                        l.addProperty("transPlanId", str(o, "transPlanId"));
                        l.addProperty("transPlanName", str(o, "transPlanName"));
                        l.add("orderIds", new JsonArray());
                        l.addProperty("doneTaskQty", 0);
                        l.addProperty("undoneTaskQty", 0);
                        l.addProperty("hadPrint", true);
                        return l;
                    });
                    lane.getAsJsonArray("orderIds").add(str(o, "orderId"));
                    for (JsonElement e : o.getAsJsonArray("items")) {
                        boolean done = sown(e.getAsJsonObject());
                        String key = done ? "doneTaskQty" : "undoneTaskQty";
                        lane.addProperty(key, lane.get(key).getAsInt() + 1);
                    }
                    lane.addProperty("hadPrint", lane.get("hadPrint").getAsBoolean() && o.get("isPrint").getAsInt() == 1);
                }
                for (JsonObject lane : lanes.values()) {
                    int done = lane.get("doneTaskQty").getAsInt();
                    int all = done + lane.get("undoneTaskQty").getAsInt();
                    lane.addProperty("rate", all == 0 ? "0" : String.valueOf((double) done / all));
                    lane.addProperty("status", done == all ? "2" : "1");
                    lane.addProperty("canBeRelease", done == all);
                    lane.addProperty("orderIds", lane.get("orderIds").toString());
                }
                content.add("catList", WarehousePickApi.list(lanes.values().toArray(new JsonObject[0])));
                return ok(content);
            }
            case "/sorting/dmallship/getCollectList": {
                JsonArray rows = new JsonArray();
                for (JsonObject o : WarehousePickApi.select(orders, o -> p.getOrDefault("roadCode", "").isEmpty()
                        || str(o, "laneCode").equals(p.get("roadCode")))) {
                    rows.add(orderRow(o));
                }
                content.add("catList", rows);
                return ok(content);
            }
            case "/sorting/dmallship/searchOrder": {
                String query = p.getOrDefault("query", "");
                for (JsonObject o : orders) {
                    if (query.equals(str(o, "orderId")) || query.equals(str(o, "pickupCode"))) {
                        return ok(orderRow(o));
                    }
                }
                return error(5, "订单不存在");
            }
            case "/sorting/dmallship/shipOrders": {
                // the orders given, or with no orders a whole lane by its transport plan's name
                List<String> ids = WarehousePickApi.split(p.get("orderIds"));
                String plan = p.getOrDefault("transPlanName", "");
                List<JsonObject> chosen = WarehousePickApi.select(orders, o -> ids.isEmpty()
                        ? !plan.isEmpty() && plan.equals(str(o, "transPlanName")) : ids.contains(str(o, "orderId")));
                chosen.forEach(o -> o.addProperty("isPrint", 1));
                return ok(labels(chosen, p.get("devId")));
            }
            case "/sorting/dmallship/getCollectDetail":
            case "/sorting/dmallship/getCollectStatusItemList": {
                JsonArray rows = new JsonArray();
                for (JsonObject o : WarehousePickApi.select(orders, o -> str(o, "laneCode").equals(p.get("locationCode")))) {
                    for (JsonElement e : o.getAsJsonArray("items")) {
                        JsonObject item = e.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"taskId", "taskDetailId", "sowQty", "hadSowQty"}) {
                            row.add(key, item.get(key));
                        }
                        row.addProperty("skuName", str(item, "skuname"));
                        row.addProperty("waitSowQty", item.get("sowQty").getAsInt() - item.get("hadSowQty").getAsInt());
                        row.addProperty("waitPickQty", 0);
                        row.addProperty("isLack", sown(item) ? "0" : "1");
                        rows.add(row);
                    }
                }
                content.add("catList", rows);
                return ok(content);
            }
            case "/sorting/dmallship/changeSowQty": {
                for (JsonObject item : items(orders)) {
                    if (str(item, "taskId").equals(p.get("taskId")) && str(item, "taskDetailId").equals(p.get("taskDetailId"))) {
                        int qty = Integer.parseInt(p.getOrDefault("sowQty", "-1"));
                        if (qty < 0 || qty > item.get("sowQty").getAsInt()) {
                            return error(5, "数量不合理");
                        }
                        item.addProperty("hadSowQty", qty);
                        return ok(null); // the screen takes a success without content
                    }
                }
                return error(5, "任务不存在");
            }
            case "/sorting/dmallship/autoDoneSowTaskByCollection": {
                // the lane's short lines are closed as lack: what was sown is what ships
                for (JsonObject o : WarehousePickApi.select(orders, o -> str(o, "laneCode").equals(p.get("locationCode")))) {
                    for (JsonElement e : o.getAsJsonArray("items")) {
                        e.getAsJsonObject().addProperty("sowQty", e.getAsJsonObject().get("hadSowQty").getAsInt());
                    }
                }
                return ok(null);
            }
            case "/sorting/ship/sortingShip": {
                // the screen takes a success without content
                JsonObject shipped = ship(WarehousePickApi.select(orders, o -> str(o, "transPlanId").equals(p.get("transPlanId"))), "", 0);
                return shipped.get("ret").getAsInt() == 0 ? ok(null) : shipped;
            }
            case "/sorting/ship/getDeviceGoodsCount": {
                String code = p.getOrDefault("code", p.getOrDefault("devId", ""));
                int count = 0;
                for (JsonObject o : WarehousePickApi.select(orders, o -> str(o, "devCode").equals(code) && !o.get("shipped").getAsBoolean())) {
                    count += o.getAsJsonArray("items").size();
                }
                content.addProperty("count", String.valueOf(count));
                return ok(content);
            }
            case "/sorting/ship/rfSortingShip":
                return ship(WarehousePickApi.select(orders, o -> str(o, "devCode").equals(p.get("code"))),
                        p.getOrDefault("boxCodes", ""), Integer.parseInt(p.getOrDefault("boxCount", "").isEmpty() ? "0" : p.get("boxCount")));
            case "/sorting/ship/printResult":
                return ok(labels(WarehousePickApi.select(orders, o -> str(o, "devCode").equals(p.get("code")) && o.get("shipped").getAsBoolean()), ""));
            case "/sorting/exception/getSortingExceptionList": {
                List<JsonObject> open = WarehousePickApi.select(state.getAsJsonArray("exceptions"),
                        e -> str(e, "warehouseCode").equals(wh) && "0".equals(str(e, "status")));
                int from = Integer.parseInt(p.getOrDefault("pn", "0"));
                int to = Math.min(open.size(), from + Integer.parseInt(p.getOrDefault("rn", "20")));
                content.addProperty("total", open.size());
                content.add("list", WarehousePickApi.list(open.subList(Math.min(from, to), to).toArray(new JsonObject[0])));
                return ok(content);
            }
            case "/sorting/exception/getSortingExceptionInfo":
            case "/sorting/exception/closeSortingException": {
                for (JsonObject e : WarehousePickApi.select(state.getAsJsonArray("exceptions"), e -> str(e, "warehouseCode").equals(wh)
                        && str(e, "exceptionId").equals(p.get("exceptionId")))) {
                    if (path.endsWith("Info")) {
                        return ok(e);
                    }
                    if ("1".equals(str(e, "status"))) {
                        return error(5, "异常已关闭");
                    }
                    e.addProperty("status", "1");
                    e.addProperty("finishOperator", str(user, "userName"));
                    return ok(content);
                }
                return error(5, "异常不存在");
            }
            case "/sorting/performance/getUserPerformanceCountInfo": {
                long now = System.currentTimeMillis() / 1000;
                String[][] keys = {{"125", "pickWorkTotalByDay", "pickWorkTotalByByWeek", "pickWorkTotalByMonth"},
                        {"122", "sowWorkTotalByDay", "sowWorkTotalByWeek", "sowWorkTotalByMonth"},
                        {"1251", "outTimePickCountToday", "outTimePickCountWeek", "outTimePickCountMonth"}};
                for (String[] k : keys) {
                    long[] days = {1, 7, 30};
                    for (int i = 0; i < 3; i++) {
                        long since = now - days[i] * DAY;
                        content.addProperty(k[i + 1], String.valueOf(total(work(uid, k[0], since, now), k[0])));
                    }
                }
                return ok(content);
            }
            case "/sorting/performance/getWorkList": {
                String type = p.getOrDefault("type", "125");
                List<JsonObject> rows = work(uid, type, Long.parseLong(p.get("startDate")), Long.parseLong(p.get("endDate")) + DAY);
                int from = Math.min(rows.size(), Integer.parseInt(p.getOrDefault("pn", "0")));
                int to = Math.min(rows.size(), from + Integer.parseInt(p.getOrDefault("rn", "20")));
                JsonArray list = new JsonArray();
                for (JsonObject r : rows.subList(from, to)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("trans_plan", str(r, "transPlan"));
                    row.addProperty("createDate", date(r));
                    row.addProperty("worktotal", String.valueOf(total(List.of(r), "125")));
                    list.add(row);
                }
                content.add("list", list);
                content.addProperty("listtotal", String.valueOf(rows.size()));
                content.addProperty("worktotal", String.valueOf(total(rows, "125")));
                content.addProperty("outTimePickCount", String.valueOf(total(rows, "1251")));
                return ok(content);
            }
            case "/sorting/performance/getPickWorkDetailList": {
                // the plan's pick records as one card: its goods and their count
                List<JsonObject> picks = details(uid, "125", p.get("transPlan"));
                content.addProperty("transPlan", p.get("transPlan"));
                content.addProperty("createDate", picks.isEmpty() ? "" : date(picks.get(0)));
                content.addProperty("itemNum", String.valueOf(total(picks, "125")));
                content.add("list", goods(picks));
                return ok(content);
            }
            case "/sorting/performance/getSowWorkDetailList": {
                // one card per packing record of the plan, titled by its orders
                JsonArray cards = new JsonArray();
                for (JsonObject r : details(uid, "122", p.get("transPlan"))) {
                    JsonObject card = new JsonObject();
                    card.addProperty("orderIds", str(r, "orderIds"));
                    card.addProperty("createDate", date(r));
                    card.addProperty("itemNum", String.valueOf(total(List.of(r), "122")));
                    card.add("list", goods(List.of(r)));
                    cards.add(card);
                }
                content.add("catList", cards);
                return ok(content);
            }
            default:
                return super.answer(path, exchange, p);
        }
    }

    /** Ships the orders (once) and answers their labels with the box count and codes. */
    private static JsonObject ship(List<JsonObject> orders, String boxCodes, int boxCount) {
        List<JsonObject> open = WarehousePickApi.select(orders, o -> !o.get("shipped").getAsBoolean());
        if (open.isEmpty()) {
            return error(5, "没有可发车的订单");
        }
        open.forEach(o -> {
            o.addProperty("shipped", true);
            o.addProperty("boxCodes", boxCodes);
            o.addProperty("boxCount", boxCount);
        });
        return ok(labels(open, ""));
    }

    /** The print result: one label per order, with its lines. */
    private static JsonObject labels(List<JsonObject> orders, String device) {
        JsonArray labels = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject label = new JsonObject();
            label.addProperty("priberixOrderId", str(o, "orderId"));
            label.addProperty("locationCode", str(o, "laneCode"));
            label.addProperty("transPlan", str(o, "transPlanName"));
            label.addProperty("pickupCode", str(o, "pickupCode"));
            label.addProperty("pribeRixUser", str(o, "customer"));
            label.addProperty("pribeRixUserTel", str(o, "tel"));
            label.addProperty("pribeRixUserAddress", str(o, "address"));
            label.addProperty("pribeRixRemarks", str(o, "remarks"));
            label.addProperty("deviceName", device == null ? "" : device);
            label.addProperty("boxCount", o.has("boxCount") ? o.get("boxCount").getAsInt() : 0);
            label.addProperty("orderCount", String.valueOf(orders.size()));
            label.addProperty("skuNum", String.valueOf(o.getAsJsonArray("items").size()));
            int qty = 0;
            JsonArray lines = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject line = new JsonObject();
                for (String key : new String[]{"itemId", "skuname", "storageType", "barcode"}) {
                    line.addProperty(key, str(item, key));
                }
                line.addProperty("qty", item.get("hadSowQty").getAsString());
                qty += item.get("hadSowQty").getAsInt();
                lines.add(line);
            }
            label.addProperty("totalQty", String.valueOf(qty));
            label.add("itemInfoList", lines);
            labels.add(label);
        }
        JsonObject content = new JsonObject();
        content.add("catList", labels);
        return content;
    }

    private static JsonObject orderRow(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("locationId", str(o, "laneId"));
        row.addProperty("locationCode", str(o, "laneCode"));
        row.add("orderIds", WarehousePickApi.list(o.get("orderId")));
        row.addProperty("isPrint", o.get("isPrint").getAsInt());
        return row;
    }

    private static boolean sown(JsonObject item) {
        return item.get("hadSowQty").getAsInt() >= item.get("sowQty").getAsInt();
    }

    private static List<JsonObject> items(List<JsonObject> orders) {
        List<JsonObject> out = new java.util.ArrayList<>();
        orders.forEach(o -> o.getAsJsonArray("items").forEach(e -> out.add(e.getAsJsonObject())));
        return out;
    }

    /** The user's work records of a type ("1251": overdue picks) made between the two times (seconds). */
    private List<JsonObject> work(String uid, String type, long from, long to) {
        return WarehousePickApi.select(state.getAsJsonArray("workRecords"), r -> uid.equals(str(r, "uid"))
                && ("1251".equals(type) ? "125".equals(str(r, "type")) && r.get("outTime").getAsBoolean() : type.equals(str(r, "type")))
                && createDate(r) >= from && createDate(r) <= to);
    }

    /** Goods picked (or orders packed), or for "1251" the number of overdue records. */
    private static int total(List<JsonObject> records, String type) {
        int total = 0;
        for (JsonObject r : records) {
            for (JsonElement e : r.getAsJsonArray("items")) {
                total += "1251".equals(type) ? 0 : e.getAsJsonObject().get("itemNum").getAsInt();
            }
            total += "1251".equals(type) && r.get("outTime").getAsBoolean() ? 1 : 0;
        }
        return total;
    }

    private List<JsonObject> details(String uid, String type, String plan) {
        return WarehousePickApi.select(state.getAsJsonArray("workRecords"),
                r -> uid.equals(str(r, "uid")) && type.equals(str(r, "type")) && str(r, "transPlan").equals(plan));
    }

    private static JsonArray goods(List<JsonObject> records) {
        JsonArray list = new JsonArray();
        records.forEach(r -> r.getAsJsonArray("items").forEach(e -> list.add(e.deepCopy())));
        return list;
    }

    /** The record's creation time as the screens show it. */
    private static String date(JsonObject record) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(createDate(record) * 1000));
    }

    /** Records are seeded relative to now: daysAgo. */
    private static long createDate(JsonObject record) {
        return System.currentTimeMillis() / 1000 - record.get("daysAgo").getAsLong() * DAY;
    }
}
