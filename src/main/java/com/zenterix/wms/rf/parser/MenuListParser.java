/*
 * Turns the menuList array of a JSON object into a MenuList. Only entries that have both a name
 * and an identity are kept.
 */
package com.zenterix.wms.rf.parser;

import android.text.TextUtils;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.bean.Menu;
import com.zenterix.wms.rf.bean.MenuList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListParser extends MasterParser<MenuList> {

    @Override
    public MenuList parse(JSONObject object) throws JSONException {
        // A null object returns null. A non-null object returns a list, which may be empty.
        MenuList list = null;
        if (object != null) {
            JSONArray array = optJSONArray(object, "menuList");
            int count = getLength(array);
            list = new MenuList();
            for (int i = 0; i < count; i++) {
                JSONObject item = getJSONObject(array, i);
                // Entries that come back null are skipped.
                if (item != null) {
                    String url = optString(item, "url");
                    String name = optString(item, "name");
                    String fileName = optString(item, "fileName");
                    String identity = optString(item, "identity");
                    // url and fileName may be empty. For example, an entry with name "Pick" and an
                    // empty identity is dropped.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(identity)) {
                        Menu menu = new Menu();
                        menu.setName(name);
                        menu.setUrl(url);
                        menu.setFileName(fileName);
                        menu.setIdentity(identity);
                        list.add(menu);
                    }
                }
            }
        }
        return list;
    }


}
