// Stand-in server, warehouse sowing part: answers the sorting centre's sowing, query and outer-box
// code paths (/sorting/sow/*, /sorting/search/*) from the "warehouse" section: sowLocations (shelves
// and the sites on them), sowOrders (one task a goods line of a customer's order at a site, held by
// the picker who claimed it until done or released) and skuGoods (one row a goods and owner, with its
// outer-box pack code). Same envelope and sign-in as WarehouseApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarehouseSowApi extends WarehouseApi {

    public static void register() {
        WarehouseSowApi api = new WarehouseSowApi(StandInServer.state("warehouse"));
        for (String prefix : new String[]{"/sorting/sow/", "/sorting/search/"}) {
            StandInServer.route(prefix, api);
        }
    }

    WarehouseSowApi(JsonObject state) {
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
        switch (path) {
            case "/sorting/search/getSowCollectInfo":
                return collectInfo(wh, p.getOrDefault("locationId", ""));
            case "/sorting/search/getSowCategoryInfo":
                return categoryInfo(wh, uid, p.get("locationId"), p.get("query"));
            case "/sorting/sow/getSowInfoByBinLocation":
            case "/sorting/sow/getSowInfoByLocation":
                return claimByLocation(wh, uid, p.get("locationId"), p.get("itemIds"), p.get("isSplitPack"));
            case "/sorting/sow/doneSowByLocation":
                return doneByLocation(uid, p.get("items"), p.get("taskIds"));
            case "/sorting/sow/releaseSowTask":
                return release(wh, uid);
            case "/sorting/sow/getSowIdCodeInfo":
                return idCodeInfo(wh, p.get("idCode"));
            case "/sorting/sow/getSowInfoByItemCode":
                return claimByGoods(wh, uid, p.get("sortType"), p.get("items"));
            case "/sorting/sow/doneSowByIdCode":
                return doneByIdCode(uid, p);
            case "/sorting/search/scanLocationSowInfo":
                return query(wh, p.get("locationId"));
            case "/sorting/search/getItemInfo":
                return itemInfo(p.get("query"));
            case "/sorting/search/updateItemPackCode":
                return updatePackCode(p.get("items"));
            default:
                return super.answer(path, exchange, p);
        }
    }

    /** Shelves (no locationId) or the sites of one shelf, with their task counts. */
    private JsonObject collectInfo(String wh, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject loc : locations(wh)) {
            if (str(loc, "parentId").equals(parentId)) {
                JsonObject row = loc.deepCopy();
                int undone = 0;
                int done = 0;
                for (JsonObject t : tasksAt(wh, str(loc, "locationId"))) {
                    if (t.get("done").getAsBoolean()) done++; else undone++;
                }
                row.addProperty("undoneTaskQty", undone);
                row.addProperty("doneTaskQty", done);
                row.addProperty("status", undone > 0 ? "1" : "2");
                list.add(row);
            }
        }
        JsonObject content = new JsonObject();
        content.add("locationList", list);
        return ok(content);
    }

    /** The categories of the open tasks at a location given by id, or by code (query): "全部" first. */
    private JsonObject categoryInfo(String wh, String uid, String locationId, String query) {
        JsonObject loc = location(wh, isEmpty(locationId) ? query : locationId);
        if (loc == null) {
            return error(5, "库位不存在");
        }
        Map<String, JsonObject> cats = new LinkedHashMap<>();
        JsonObject all = category("0", "全部");
        for (JsonObject t : tasksAt(wh, str(loc, "locationId"))) {
            if (open(t, uid)) {
                all.getAsJsonArray("itemIds").add(str(t, "itemId"));
                cats.computeIfAbsent(str(t, "catId"), id -> category(id, str(t, "catName")))
                        .getAsJsonArray("itemIds").add(str(t, "itemId"));
            }
        }
        JsonArray catList = new JsonArray();
        if (!cats.isEmpty()) {
            catList.add(all);
            cats.values().forEach(catList::add);
        }
        JsonObject content = new JsonObject();
        content.addProperty("locationId", str(loc, "locationId"));
        content.add("catList", catList);
        return ok(content);
    }

    /** Claims the open tasks of the chosen goods at a site or shelf; isSplitPack "1" loose EA, "0" whole packs. */
    private JsonObject claimByLocation(String wh, String uid, String locationId, String itemIds, String split) {
        Set<String> items = strings(itemIds);
        List<JsonObject> claimed = new ArrayList<>();
        for (JsonObject t : tasksAt(wh, locationId)) {
            int unit = goods(str(t, "itemId")).get("packUnit").getAsInt();
            boolean loose = t.get("orderQty").getAsInt() % unit != 0;
            if (open(t, uid) && items.contains(str(t, "itemId"))
                    && (isEmpty(split) || loose == "1".equals(split))) {
                claimed.add(t);
            }
        }
        if (claimed.isEmpty()) {
            return error(5, "没有可播种的任务");
        }
        JsonObject first = claimed.get(0);
        JsonObject content = new JsonObject();
        for (String k : new String[]{"driverName", "deliveryNum", "deliveryName", "collectCodeId", "collectCode"}) {
            content.addProperty(k, str(first, k));
        }
        Set<String> orders = new LinkedHashSet<>();
        Set<String> catNames = new LinkedHashSet<>();
        JsonArray taskIds = new JsonArray();
        JsonArray lines = new JsonArray();
        for (JsonObject t : claimed) {
            t.addProperty("holder", uid);
            orders.add(str(t, "orderId"));
            catNames.add(str(t, "catName"));
            taskIds.add(str(t, "taskId"));
            JsonObject g = goods(str(t, "itemId"));
            int qty = t.get("orderQty").getAsInt();
            int unit = g.get("packUnit").getAsInt();
            JsonObject line = new JsonObject();
            line.addProperty("itemId", str(t, "itemId"));
            line.addProperty("skuName", str(g, "skuName"));
            line.addProperty("orderQty", String.valueOf(qty));
            line.addProperty("orderQtyStr", qtyStr(qty, unit, str(g, "packName")));
            line.addProperty("eaQty", qty % unit);
            line.addProperty("packQty", qty / unit);
            line.addProperty("packUnit", unit);
            line.addProperty("packName", str(g, "packName"));
            lines.add(line);
        }
        content.addProperty("orderIds", orders.toString());
        content.addProperty("catName", String.join(",", catNames));
        content.addProperty("goodsLineNum", String.valueOf(lines.size()));
        content.add("taskIds", taskIds);
        content.add("items", lines);
        return ok(content);
    }

    /** Finishes the user's claimed tasks with the quantities sown (items: the goods lines with sowQty). */
    private JsonObject doneByLocation(String uid, String items, String taskIds) {
        List<JsonObject> tasks = new ArrayList<>();
        for (String id : strings(taskIds)) {
            JsonObject t = task(id);
            if (t == null || t.get("done").getAsBoolean() || !uid.equals(str(t, "holder"))) {
                return error(5, "任务已释放或已完成");
            }
            tasks.add(t);
        }
        Map<String, String> sown = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(items == null ? "[]" : items).getAsJsonArray()) {
            sown.put(str(e.getAsJsonObject(), "itemId"), str(e.getAsJsonObject(), "sowQty"));
        }
        for (JsonObject t : tasks) {
            String qty = sown.getOrDefault(str(t, "itemId"), "");
            finish(t, isEmpty(qty) ? 0 : (int) Double.parseDouble(qty));
        }
        for (JsonElement e : state.getAsJsonArray("sowTasks")) {
            if (e.getAsJsonObject().has("taskIds") && tasks.stream().anyMatch(t -> e.getAsJsonObject()
                    .getAsJsonArray("taskIds").toString().contains(str(t, "taskId")))) {
                e.getAsJsonObject().addProperty("done", true);
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("sowDone", true);
        content.addProperty("collectLocation", tasks.isEmpty() ? "" : str(tasks.get(0), "collectCode"));
        return ok(content);
    }

    /** Gives the user's unfinished claims back to the pool; the restored task is no longer offered. */
    private JsonObject release(String wh, String uid) {
        for (JsonObject t : tasksAt(wh, null)) {
            if (!t.get("done").getAsBoolean() && uid.equals(str(t, "holder"))) {
                t.addProperty("holder", "");
            }
        }
        for (JsonElement e : state.getAsJsonArray("sowTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (uid.equals(str(t, "uid")) && str(t, "warehouseCode").equals(wh)) {
                t.addProperty("uid", "");
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("response", true);
        return ok(content);
    }

    /** What is still to be sown of the goods with this code (barcode or item id). */
    private JsonObject idCodeInfo(String wh, String idCode) {
        JsonObject g = goodsByCode(idCode);
        if (g == null) {
            return error(5, "商品不存在");
        }
        int need = 0;
        for (JsonObject t : tasksOf(wh, str(g, "idCode"), null)) {
            need += t.get("orderQty").getAsInt();
        }
        if (need == 0) {
            return error(5, "该商品没有待播种任务");
        }
        JsonObject content = new JsonObject();
        content.addProperty("code", str(g, "itemId"));
        content.addProperty("idCode", str(g, "idCode"));
        content.addProperty("idCodeType", "1");
        content.addProperty("name", str(g, "skuName"));
        content.addProperty("packName", str(g, "packName"));
        content.addProperty("wareWeightStr", str(g, "wareWeightStr"));
        content.addProperty("needQty", String.valueOf(need));
        content.addProperty("needQtyStr", qtyStr(need, g.get("packUnit").getAsInt(), str(g, "packName")));
        return ok(content);
    }

    /** Claims the open tasks of the added goods, one a site, in site order (sortType "2": reversed). */
    private JsonObject claimByGoods(String wh, String uid, String sortType, String items) {
        List<JsonObject> claimed = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(items == null ? "[]" : items).getAsJsonArray()) {
            claimed.addAll(tasksOf(wh, str(e.getAsJsonObject(), "idCode"), uid));
        }
        claimed.sort((a, b) -> code(a).compareTo(code(b)) * ("2".equals(sortType) ? -1 : 1));
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonObject t : claimed) {
            t.addProperty("holder", uid);
            JsonObject g = goods(str(t, "itemId"));
            int qty = t.get("orderQty").getAsInt();
            int unit = g.get("packUnit").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("taskId", str(t, "taskId"));
            row.addProperty("name", str(g, "skuName"));
            row.addProperty("deliveryName", str(t, "deliveryName"));
            row.addProperty("needQty", String.valueOf(qty));
            row.addProperty("needeaQty", String.valueOf(qty % unit));
            row.addProperty("needpackQty", String.valueOf(qty / unit));
            row.addProperty("needQtyStr", qtyStr(qty, unit, str(g, "packName")));
            row.addProperty("taskOrder", String.valueOf(order++));
            row.addProperty("sowLocationId", str(t, "locationId"));
            row.addProperty("sowLocationCode", code(t));
            row.addProperty("idCode", str(g, "idCode"));
            row.addProperty("idCodeType", "1");
            row.addProperty("wareWeightStr", str(g, "wareWeightStr"));
            list.add(row);
        }
        JsonObject content = new JsonObject();
        if (list.size() > 0) {
            content.add("taskList", list);
        }
        return ok(content);
    }

    /** Sows one claimed task into its site: the site code and goods code must be the task's. */
    private JsonObject doneByIdCode(String uid, Map<String, String> p) {
        JsonObject t = task(p.get("taskId"));
        if (t == null || t.get("done").getAsBoolean() || !uid.equals(str(t, "holder"))) {
            return error(5, "任务已释放或已完成");
        }
        JsonObject g = goods(str(t, "itemId"));
        if (!code(t).equals(p.get("locationCode")) || !str(g, "idCode").equals(p.get("idCode"))) {
            return error(5, "库位或商品与任务不符");
        }
        finish(t, number(p.get("eaQty")) + number(p.get("packQty")) * g.get("packUnit").getAsInt());
        JsonObject content = new JsonObject();
        content.addProperty("response", true);
        return ok(content);
    }

    /** What was sown at a shelf or site (by id or code): done lines, and those sown short. */
    private JsonObject query(String wh, String key) {
        JsonObject loc = location(wh, key);
        if (loc == null) {
            return error(5, "库位不存在");
        }
        JsonArray doneList = new JsonArray();
        JsonArray lackList = new JsonArray();
        Set<String> orders = new LinkedHashSet<>();
        JsonObject content = new JsonObject();
        for (JsonObject t : tasksAt(wh, str(loc, "locationId"))) {
            orders.add(str(t, "orderId"));
            content.addProperty("deliveryName", str(t, "deliveryName"));
            content.addProperty("deliveryNum", str(t, "deliveryNum"));
            if (!t.get("done").getAsBoolean()) {
                continue;
            }
            JsonObject g = goods(str(t, "itemId"));
            int qty = t.get("orderQty").getAsInt();
            int sown = t.get("sowQty").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("skuName", str(g, "skuName"));
            row.addProperty("packName", str(g, "packName"));
            row.addProperty("orderQty", String.valueOf(qty));
            row.addProperty("sowQty", String.valueOf(sown));
            row.addProperty("orderQtyStr", qtyStr(qty, g.get("packUnit").getAsInt(), str(g, "packName")));
            row.addProperty("sowQtyStr", qtyStr(sown, g.get("packUnit").getAsInt(), str(g, "packName")));
            row.addProperty("lackQtyStr", qtyStr(qty - sown, g.get("packUnit").getAsInt(), str(g, "packName")));
            (sown < qty ? lackList : doneList).add(row);
        }
        content.addProperty("orderIds", orders.toString());
        content.addProperty("locationCode", str(loc, "locationCode"));
        content.addProperty("goodsLineNum", String.valueOf(doneList.size() + lackList.size()));
        content.add("doneList", doneList);
        content.add("lackList", lackList);
        return ok(content);
    }

    /** One row an owner of the goods with this barcode, item id or pack code. */
    private JsonObject itemInfo(String query) {
        JsonObject match = goodsByCode(query);
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("skuGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (match != null && str(g, "idCode").equals(str(match, "idCode"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"itemId", "ownerName", "packCode", "skuName", "packName"}) {
                    row.addProperty(k, str(g, k));
                }
                list.add(row);
            }
        }
        JsonObject content = new JsonObject();
        content.add("itemList", list);
        return ok(content);
    }

    /** Sets the new pack codes (rows with none are left as they are); a code another goods has is refused. */
    private JsonObject updatePackCode(String items) {
        if (isEmpty(items)) {
            return error(5, "参数错误");
        }
        JsonArray rows = JsonParser.parseString(items).getAsJsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject g = goods(str(row, "itemId"));
            JsonObject other = goodsByCode(str(row, "packCode"));
            if (g == null) {
                return error(5, "商品不存在");
            }
            if (other != null && !str(other, "idCode").equals(str(g, "idCode"))) {
                return error(5, "外箱码" + str(row, "packCode") + "已被" + str(other, "skuName") + "使用");
            }
        }
        for (JsonElement e : rows) {
            if (!isEmpty(str(e.getAsJsonObject(), "packCode"))) {
                goods(str(e.getAsJsonObject(), "itemId")).addProperty("packCode", str(e.getAsJsonObject(), "packCode"));
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("response", true);
        return ok(content);
    }

    // --- the state ---

    private List<JsonObject> locations(String wh) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("sowLocations")) {
            if (str(e.getAsJsonObject(), "warehouseCode").equals(wh)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A location of the warehouse by id or code. */
    private JsonObject location(String wh, String key) {
        for (JsonObject loc : locations(wh)) {
            if (!isEmpty(key) && (key.equals(str(loc, "locationId")) || key.equals(str(loc, "locationCode")))) return loc;
        }
        return null;
    }

    /** The warehouse's tasks at a site, or at the sites of a shelf; all of them for null. */
    private List<JsonObject> tasksAt(String wh, String locationId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("sowOrders")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject site = location(wh, str(t, "locationId"));
            if (site != null && (locationId == null || locationId.equals(str(site, "locationId"))
                    || locationId.equals(str(site, "parentId")))) {
                list.add(t);
            }
        }
        return list;
    }

    /** The open tasks of the goods with this barcode (claimable by uid; by no one for null). */
    private List<JsonObject> tasksOf(String wh, String idCode, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tasksAt(wh, null)) {
            if (open(t, uid) && str(goods(str(t, "itemId")), "idCode").equals(idCode)) list.add(t);
        }
        return list;
    }

    private JsonObject task(String taskId) {
        for (JsonElement e : state.getAsJsonArray("sowOrders")) {
            if (str(e.getAsJsonObject(), "taskId").equals(taskId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject goods(String itemId) {
        for (JsonElement e : state.getAsJsonArray("skuGoods")) {
            if (str(e.getAsJsonObject(), "itemId").equals(itemId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Goods by barcode, item id or outer-box code. */
    private JsonObject goodsByCode(String code) {
        for (JsonElement e : state.getAsJsonArray("skuGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!isEmpty(code) && (code.equals(str(g, "idCode")) || code.equals(str(g, "itemId")) || code.equals(str(g, "packCode")))) {
                return g;
            }
        }
        return null;
    }

    /** Not done, and held by no one or by uid. */
    private static boolean open(JsonObject t, String uid) {
        String holder = str(t, "holder");
        return !t.get("done").getAsBoolean() && (holder.isEmpty() || holder.equals(uid));
    }

    private static void finish(JsonObject t, int sowQty) {
        t.addProperty("done", true);
        t.addProperty("sowQty", sowQty);
        t.addProperty("holder", "");
    }

    /** The site code of a task. */
    private String code(JsonObject t) {
        for (JsonElement e : state.getAsJsonArray("sowLocations")) {
            if (str(e.getAsJsonObject(), "locationId").equals(str(t, "locationId"))) return str(e.getAsJsonObject(), "locationCode");
        }
        return "";
    }

    private static String qtyStr(int qty, int unit, String packName) {
        return unit > 1 && qty >= unit ? qty / unit + packName + (qty % unit > 0 ? qty % unit + "个" : "") : qty + "个";
    }

    private static Set<String> strings(String jsonArray) {
        Set<String> set = new LinkedHashSet<>();
        if (!isEmpty(jsonArray)) {
            for (JsonElement e : JsonParser.parseString(jsonArray).getAsJsonArray()) set.add(e.getAsString());
        }
        return set;
    }

    private static int number(String s) {
        return isEmpty(s) ? 0 : (int) Double.parseDouble(s);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject category(String id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("catId", id);
        c.addProperty("catName", name);
        c.addProperty("status", "1");
        c.add("itemIds", new JsonArray());
        return c;
    }
}
