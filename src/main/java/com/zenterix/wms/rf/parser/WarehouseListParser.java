/*
 * Turns a JSON object that maps warehouse codes to names into a WarehouseList, with one Warehouse
 * per key.
 */
package com.zenterix.wms.rf.parser;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.bean.Warehouse;
import com.zenterix.wms.rf.bean.WarehouseList;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseListParser extends MasterParser<WarehouseList> {

    @Override
    public WarehouseList parse(JSONObject object) throws JSONException {
        // Always returns a list, which is empty for a null object.
        WarehouseList list = new WarehouseList();
        if (object != null) {
            // List order follows the object's key iteration.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // For example, {"W01":"North"} yields code W01 and name North.
                String name = optString(object, key);
                Warehouse warehouse = new Warehouse();
                warehouse.setCode(key);
                warehouse.setName(name);
                list.add(warehouse);
            }
        }
        return list;
    }

}
