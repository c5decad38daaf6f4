// Stand-in server, pick (提总) part: answers the warehouse module's pick, weighing, device and group
// requests from the "warehouse" section's pickTasks, pickGroups, pickDevices, universalCodes and
// weightConfig. A task's status is "1" open, "3" claimed (assignee = uid) or "2" done; claims, finishes,
// lacks, weights, releases and confirmations change it. Same envelope and token check as WarehouseApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class WarehousePickApi extends WarehouseApi {

    /** Answers the pick paths, more specific than WarehouseApi's "/sorting/" and "/weight-task/". */
    public static void register() {
        WarehousePickApi api = new WarehousePickApi(StandInServer.state("warehouse"));
        for (String prefix : new String[]{"/sorting/pick/", "/weight-task/", "/sorting/search/getOrderItemInfo",
                "/sorting/search/getPickOutTimeCount", "/sorting/search/pickAllDoneConfirm",
                "/sorting/search/getItemStorageInfo", "/sorting/ship/getDevicePickGoodsCount"}) {
            StandInServer.route(prefix, api);
        }
    }

    public WarehousePickApi(JsonObject state) {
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
        List<JsonObject> tasks = select(state.getAsJsonArray("pickTasks"), t -> str(t, "warehouseCode").equals(wh));
        List<JsonObject> devices = select(state.getAsJsonArray("pickDevices"), d -> str(d, "warehouseCode").equals(wh));
        JsonObject content = new JsonObject();
        switch (path) {
            case "/sorting/pick/getPickCategoryInfo": {
                Map<String, JsonObject> cats = new LinkedHashMap<>();
                for (JsonObject t : query(tasks, uid, p)) {
                    JsonObject cat = cats.computeIfAbsent(str(t, "catId"), id -> category(id, str(t, "catName")));
                    cat.getAsJsonArray("itemIds").add(str(t, "itemId"));
                }
                if (cats.isEmpty()) {
                    return ok(content);
                }
                content.add("catList", list(category("0", "全部")));
                cats.values().forEach(c -> content.getAsJsonArray("catList").add(stringify(c, "itemIds")));
                return ok(content);
            }
            case "/sorting/search/getOrderItemInfo":
                return ok(items(tasks, uid, p));
            case "/sorting/pick/getSowPickCollectInfo": {
                // lanes, or the locations of the lane given as locationId
                String lane = p.getOrDefault("locationId", "");
                Map<String, JsonObject> rows = new LinkedHashMap<>();
                List<String> groups = split(p.get("groupIdList"));
                List<String> cats = split(p.get("catIdList"));
                for (JsonObject t : select(tasks, t -> (lane.isEmpty() || str(t, "collectionId").equals(lane)) && (groups.isEmpty()
                        && cats.isEmpty() || groups.contains(str(t, "groupId")) || cats.contains(str(t, "catId"))))) {
                    String id = str(t, lane.isEmpty() ? "collectionId" : "locationId");
                    JsonObject row = rows.computeIfAbsent(id, k -> shelf(k, str(t, lane.isEmpty() ? "collectionCode" : "locationCode")));
                    String count = "2".equals(str(t, "status")) ? "doneTaskQty" : "undoneTaskQty";
                    row.addProperty(count, row.get(count).getAsInt() + 1);
                }
                content.add("locationList", list(rows.values().toArray(new JsonObject[0])));
                return ok(content);
            }
            case "/sorting/pick/assignTask":
                return claim(byIds(tasks, p.get("taskIdList")), uid, null);
            case "/sorting/pick/lackPickTask": {
                List<JsonObject> chosen = byIds(tasks, p.get("taskIdList"));
                for (JsonObject t : chosen) {
                    if (Arrays.asList("5", "6").contains(str(t, "orderType"))) {
                        return error(2061107, "外卖平台订单不允许拣缺");
                    }
                }
                chosen.forEach(t -> finish(t, uid, 0, true));
                return ok(null);
            }
            case "/sorting/pick/donePickTask": {
                List<JsonObject> chosen = byIds(tasks, p.get("taskIdList"));
                if (chosen.isEmpty() || chosen.stream().anyMatch(t -> !uid.equals(str(t, "assignee")))) {
                    return error(5, "任务未领取");
                }
                // the picked quantity fills the tasks in order; a task left short is marked lack
                int left = (int) Double.parseDouble(p.getOrDefault("pickQty", "0"));
                for (JsonObject t : chosen) {
                    int qty = Math.min(left, t.get("itemQty").getAsInt());
                    left -= qty;
                    finish(t, uid, qty, qty < t.get("itemQty").getAsInt());
                }
                content.add("tasks", ids(select(tasks, t -> uid.equals(str(t, "assignee")))));
                return ok(content);
            }
            case "/sorting/pick/releaseTask":
                for (JsonObject t : select(tasks, t -> uid.equals(str(t, "assignee")) && "3".equals(str(t, "status")))) {
                    // the weighing station the claim took is offered again
                    select(devices, d -> str(d, "devId").equals(str(t, "devId"))).forEach(d -> d.addProperty("user", ""));
                    t.addProperty("status", "1");
                    t.addProperty("assignee", "");
                    t.addProperty("devId", "");
                }
                return ok(null);
            case "/sorting/pick/checkUniversalCode": {
                JsonArray codes = state.getAsJsonArray("universalCodes");
                return codes.remove(new com.google.gson.JsonPrimitive(p.getOrDefault("universalCode", "")))
                        ? ok(null) : error(5, "万能码无效");
            }
            case "/sorting/search/getPickOutTimeCount":
                content.addProperty("count", select(tasks, t -> uid.equals(str(t, "assignee")) && "3".equals(str(t, "status"))).size());
                return ok(content);
            case "/sorting/pick/getSortingRemark": {
                JsonArray remarks = new JsonArray();
                for (JsonObject t : select(tasks, t -> uid.equals(str(t, "assignee")) && "3".equals(str(t, "status")))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("customerKindName", str(t, "customerKind"));
                    r.addProperty("pribeRixRemarks", str(t, "remarks"));
                    r.addProperty("pribeRixUser", str(t, "customer"));
                    r.addProperty("pribeRixOrderType", str(t, "orderType"));
                    remarks.add(r);
                }
                content.add("catList", remarks);
                return ok(content);
            }
            case "/sorting/pick/getRemainPickDevNum":
                content.addProperty("devNum", select(devices, d -> str(d, "user").isEmpty()).size());
                return ok(content);
            case "/weight-task/getWeightTaskConfig":
                return ok(state.getAsJsonObject("weightConfig"));
            case "/weight-task/getTaskInfos": {
                List<String> only = split(p.get("taskIds"));
                JsonArray rows = new JsonArray();
                for (JsonObject t : select(tasks, t -> t.get("isWeightGood").getAsBoolean() && !"2".equals(str(t, "status"))
                        && str(t, "itemId").equals(p.get("itemId")) && (only.isEmpty() || only.contains(str(t, "taskId"))))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("taskId", str(t, "taskId"));
                    row.addProperty("priberixUser", str(t, "customer"));
                    row.addProperty("packUnit", "kg");
                    row.addProperty("orderQty", str(t, "itemQty"));
                    row.add("remarks", list(new com.google.gson.JsonPrimitive(str(t, "remarks"))));
                    row.addProperty("isGoodCustomer", "0");
                    rows.add(row);
                }
                content.add("catList", rows);
                return ok(content);
            }
            case "/weight-task/submitWeightTask": {
                if (p.containsKey("taskIds")) {
                    List<JsonObject> chosen = byIds(tasks, p.get("taskIds"));
                    chosen.forEach(t -> finish(t, uid, 0, true));
                    content.addProperty("lackTaskIds", String.join(",", split(p.get("taskIds"))));
                    return chosen.isEmpty() ? error(5, "任务不存在") : ok(content);
                }
                List<JsonObject> chosen = byIds(tasks, p.get("taskId"));
                if (chosen.isEmpty() || "2".equals(str(chosen.get(0), "status"))) {
                    return error(5, "任务不存在或已完成");
                }
                finish(chosen.get(0), uid, 1, false);
                chosen.get(0).addProperty("weight", Double.parseDouble(p.get("weight")));
                content.addProperty("taskId", str(chosen.get(0), "taskId"));
                return ok(content);
            }
            case "/sorting/ship/getDevicePickGoodsCount": {
                String dev = p.getOrDefault("devId", "");
                int count = 0;
                for (JsonObject t : unconfirmed(tasks, uid)) {
                    count += dev.isEmpty() || dev.equals(str(t, "devId")) ? t.get("pickQty").getAsInt() : 0;
                }
                content.addProperty("count", String.valueOf(count));
                return ok(content);
            }
            case "/sorting/search/pickAllDoneConfirm": {
                // the packing table's code is the lane code of the user's finished tasks
                List<JsonObject> done = select(unconfirmed(tasks, uid), t -> str(t, "collectionCode").equals(p.get("code")));
                done.forEach(t -> t.addProperty("confirmed", true));
                return done.isEmpty() ? error(5, "条码不匹配") : ok(null);
            }
            case "/sorting/search/getItemStorageInfo": {
                List<JsonObject> chosen = scope(tasks, p);
                JsonObject groups = new JsonObject();
                for (JsonObject t : chosen) {
                    if (!groups.has(str(t, "storageType"))) {
                        groups.add(str(t, "storageType"), new JsonArray());
                    }
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"storageType", "storageTypeName", "skuName"}) {
                        row.addProperty(key, str(t, key));
                    }
                    row.addProperty("orderQty", str(t, "itemQty"));
                    groups.getAsJsonArray(str(t, "storageType")).add(row);
                }
                content.addProperty("isAllDone", chosen.stream().allMatch(t -> "2".equals(str(t, "status"))));
                content.add("itemInfoList", groups);
                return ok(content);
            }
            case "/sorting/pick/restorePickTask":
                return ok(batch(select(tasks, t -> uid.equals(str(t, "assignee")) && "3".equals(str(t, "status"))), devices));
            case "/sorting/pick/getPickGroupInfo": {
                JsonArray rows = new JsonArray();
                List<JsonObject> open = select(tasks, t -> "1".equals(str(t, "status")));
                for (JsonElement e : state.getAsJsonArray("pickGroups")) {
                    JsonObject g = e.getAsJsonObject();
                    List<JsonObject> mine = select(open, t -> str(t, "groupId").equals(str(g, "id")));
                    if (!mine.isEmpty()) {
                        JsonObject row = g.deepCopy();
                        row.addProperty("type", "1");
                        row.addProperty("tasks", ids(mine).toString());
                        rows.add(row);
                    }
                }
                content.add("catList", rows);
                return ok(content);
            }
            case "/sorting/pick/getPickDevInfo": {
                JsonArray rows = new JsonArray();
                select(devices, d -> str(d, "user").isEmpty()).forEach(rows::add);
                content.add("catList", rows);
                return ok(content);
            }
            case "/sorting/pick/assignTaskByDev": {
                List<JsonObject> dev = select(devices, d -> str(d, "transPlanId").equals(p.get("transPlanId")) && str(d, "user").isEmpty());
                List<String> groups = split(p.get("groupIdList"));
                List<String> cats = split(p.get("catIdList"));
                List<JsonObject> chosen = select(tasks, t -> "1".equals(str(t, "status"))
                        && (groups.contains(str(t, "groupId")) || cats.contains(str(t, "catId"))));
                return dev.isEmpty() ? error(5, "称重台已被占用") : claim(chosen, uid, dev.get(0));
            }
            case "/sorting/pick/autoAssignTaskByDev": {
                List<JsonObject> free = select(devices, d -> str(d, "user").isEmpty());
                List<JsonObject> chosen = select(byIds(tasks, p.get("tasks")), t -> "1".equals(str(t, "status")));
                if (free.isEmpty()) {
                    return error(5, "暂无空闲称重台");
                }
                JsonObject answer = claim(chosen, uid, free.get(0));
                return answer.has("content") ? ok(free.get(0)) : answer;
            }
            case "/sorting/pick/doIHaveTask":
                content.addProperty("response", !select(tasks, t -> "1".equals(str(t, "status")) && !str(t, "groupId").isEmpty()).isEmpty());
                return ok(content);
            case "/sorting/pick/assignTaskByUser": {
                // the first group with open tasks goes to the user, on the first free device
                List<JsonObject> open = select(tasks, t -> "1".equals(str(t, "status")) && !str(t, "groupId").isEmpty());
                List<JsonObject> free = select(devices, d -> str(d, "user").isEmpty());
                if (open.isEmpty() || free.isEmpty()) {
                    return error(5, "暂无任务");
                }
                List<JsonObject> group = select(open, t -> str(t, "groupId").equals(str(open.get(0), "groupId")));
                claim(group, uid, free.get(0));
                return ok(batch(group, devices));
            }
            default:
                return super.answer(path, exchange, p);
        }
    }

    /** The tasks of a query: statusType (1 open or mine, 3 claimed by me, 2 done by me), lane, task set, category. */
    private static List<JsonObject> query(List<JsonObject> tasks, String uid, Map<String, String> p) {
        String status = p.getOrDefault("statusType", "1");
        List<String> only = split(p.get("tasks"));
        String catId = p.getOrDefault("catId", "");
        return select(tasks, t -> {
            boolean mine = uid.equals(str(t, "assignee"));
            boolean inStatus = "1".equals(status) ? "1".equals(str(t, "status")) || (mine && "3".equals(str(t, "status")))
                    : mine && str(t, "status").equals(status);
            return inStatus && inLane(t, p.get("collectionIdQuery")) && inLane(t, p.get("collectionCode"))
                    && (only.isEmpty() || only.contains(str(t, "taskId")))
                    && (catId.isEmpty() || "0".equals(catId) || catId.equals(str(t, "catId")));
        });
    }

    /** One row per item: quantities summed, its task ids, "2" when another picker holds it, "4" when done. */
    private static JsonObject items(List<JsonObject> tasks, String uid, Map<String, String> p) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject t : query(tasks, uid, p)) {
            JsonObject row = rows.computeIfAbsent(str(t, "itemId"), k -> {
                JsonObject r = new JsonObject();
                for (String key : new String[]{"itemId", "skuName", "skuCode", "code", "wareImgUrl", "storageType", "locationCode"}) {
                    r.addProperty(key, str(t, key));
                }
                r.addProperty("locationCodes", str(t, "locationCode"));
                r.addProperty("categoryInfo", str(t, "catName"));
                r.addProperty("isWeightGood", t.get("isWeightGood").getAsBoolean());
                r.addProperty("needScan", "1");
                r.addProperty("itemQty", 0);
                r.addProperty("itemUndoneQty", 0);
                r.addProperty("itemStatus", "4");
                r.add("taskIdList", new JsonArray());
                return r;
            });
            boolean done = "2".equals(str(t, "status"));
            row.addProperty("itemQty", row.get("itemQty").getAsInt() + (done ? t.get("pickQty").getAsInt() : t.get("itemQty").getAsInt()));
            row.addProperty("itemUndoneQty", row.get("itemUndoneQty").getAsInt() + (done ? 0 : t.get("itemQty").getAsInt()));
            row.addProperty("isLack", t.get("lack").getAsBoolean() || (row.has("isLack") && row.get("isLack").getAsBoolean()));
            if (!done && !"2".equals(str(row, "itemStatus"))) {
                row.addProperty("itemStatus", "3".equals(str(t, "status")) && !uid.equals(str(t, "assignee")) ? "2" : "1");
            }
            row.getAsJsonArray("taskIdList").add(str(t, "taskId"));
        }
        // all done: none of the lane's (or the task set's) tasks is left open, and this user finished some
        List<JsonObject> inScope = scope(tasks, p);
        boolean allDone = !unconfirmed(inScope, uid).isEmpty() && inScope.stream().allMatch(t -> "2".equals(str(t, "status")));
        JsonObject content = new JsonObject();
        content.add("itemInfoList", list(rows.values().toArray(new JsonObject[0])));
        content.addProperty("isAllDone", allDone);
        content.addProperty("allDoneConfirm", allDone && !"2".equals(p.get("statusType")));
        return content;
    }

    /** The tasks of a lane (collectionIdQuery, collectionCode) or task set, whatever their status. */
    private static List<JsonObject> scope(List<JsonObject> tasks, Map<String, String> p) {
        List<String> only = split(p.get("tasks"));
        return select(tasks, t -> inLane(t, p.get("collectionIdQuery")) && inLane(t, p.get("collectionCode"))
                && (only.isEmpty() || only.contains(str(t, "taskId"))));
    }

    /** Claims open tasks for the user (on a device when given); refused when another picker holds one. */
    private static JsonObject claim(List<JsonObject> tasks, String uid, JsonObject device) {
        if (tasks.isEmpty()) {
            return error(5, "暂无可领取的任务");
        }
        for (JsonObject t : tasks) {
            if (!"1".equals(str(t, "status")) && !uid.equals(str(t, "assignee"))) {
                return error(5, "任务已被领取");
            }
        }
        for (JsonObject t : tasks) {
            t.addProperty("status", "3");
            t.addProperty("assignee", uid);
            if (device != null) {
                t.addProperty("devId", str(device, "devId"));
                device.addProperty("user", uid);
            }
        }
        return ok(null);
    }

    /** A held batch as restorePickTask and assignTaskByUser give it: lane, device, task ids ("[]" when none). */
    private static JsonObject batch(List<JsonObject> tasks, List<JsonObject> devices) {
        JsonObject content = new JsonObject();
        content.addProperty("tasks", ids(tasks).toString());
        if (!tasks.isEmpty()) {
            JsonObject first = tasks.get(0);
            for (JsonObject d : select(devices, d -> str(d, "devId").equals(str(first, "devId")))) {
                content.addProperty("devId", str(d, "devId"));
                content.addProperty("devName", str(d, "devName"));
                content.addProperty("collectionId", str(d, "collectionId"));
                content.addProperty("collectionCode", str(d, "collectionCode"));
                content.addProperty("transPlanId", str(d, "transPlanId"));
            }
            content.addProperty("catNames", str(first, "catName"));
        }
        return content;
    }

    private static void finish(JsonObject task, String uid, int qty, boolean lack) {
        task.addProperty("status", "2");
        task.addProperty("assignee", uid);
        task.addProperty("pickQty", qty);
        task.addProperty("lack", lack);
    }

    private static List<JsonObject> unconfirmed(List<JsonObject> tasks, String uid) {
        return select(tasks, t -> "2".equals(str(t, "status")) && uid.equals(str(t, "assignee")) && !t.get("confirmed").getAsBoolean());
    }

    private static boolean inLane(JsonObject task, String lane) {
        return lane == null || lane.isEmpty() || lane.equals(str(task, "collectionId")) || lane.equals(str(task, "locationId"))
                || lane.equals(str(task, "collectionCode"));
    }

    private static List<JsonObject> byIds(List<JsonObject> tasks, String ids) {
        List<String> wanted = split(ids);
        return select(tasks, t -> wanted.contains(str(t, "taskId")));
    }

    /** Ids as the screens send them: JSON ["a","b"], List.toString [a, b], pieces ,"c" or a, b. */
    static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        for (String piece : (ids == null ? "" : ids).replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!piece.trim().isEmpty()) {
                out.add(piece.trim());
            }
        }
        return out;
    }

    private static JsonArray ids(List<JsonObject> tasks) {
        JsonArray out = new JsonArray();
        tasks.forEach(t -> out.add(str(t, "taskId")));
        return out;
    }

    static List<JsonObject> select(Iterable<? extends JsonElement> from, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : from) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonArray list(JsonElement... elements) {
        JsonArray out = new JsonArray();
        for (JsonElement e : elements) {
            out.add(e);
        }
        return out;
    }

    private static JsonObject category(String id, String name) {
        JsonObject cat = new JsonObject();
        cat.addProperty("catId", id);
        cat.addProperty("catName", name);
        cat.addProperty("status", "1");
        cat.add("itemIds", new JsonArray());
        return cat;
    }

    private static JsonObject stringify(JsonObject o, String key) {
        o.addProperty(key, o.get(key).toString());
        return o;
    }

    private static JsonObject shelf(String id, String code) {
        JsonObject row = new JsonObject();
        row.addProperty("locationId", id);
        row.addProperty("locationCode", code);
        row.addProperty("status", "1");
        row.addProperty("undoneTaskQty", 0);
        row.addProperty("doneTaskQty", 0);
        return row;
    }
}
