/*
 * Builds a User from a JSON reply, copying identity, token, warehouse, work settings and the full
 * JSON text. A User is returned only when uid and token are non-empty and validTime is positive.
 * Otherwise the result is null, including for a null object.
 */
package com.zenterix.wms.rf.parser;

import android.text.TextUtils;

import com.zenterix.bridge.parser.MasterParser;
import com.zenterix.wms.rf.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends MasterParser<User> {

    @Override
    public User parse(JSONObject object) throws JSONException {
        User user = null;
        if (object != null) {
            String uid = optString(object, "uid");
            String warehouseName = optString(object, "warehouseName");
            String warehouseCode = optString(object, "warehouseCode");
            // The token is read from the key utoken, not token.
            String token = optString(object, "utoken");
            // 把单位转换成毫秒
            long validTime = optLong(object, "validTime") * 1000;
            String userName = optString(object, "userName");
            // The active time is the moment of parsing on this device, not a server value.
            long active = System.currentTimeMillis();
            String isAutoAllocDev = optString(object, "isAutoAllocDev");
            String isAllowChangeDev = optString(object, "isAllowChangeDev");
            String isPickByGroup = optString(object, "isPickByGroup");
            String sortingWorkUnit = optString(object, "sortingWorkUnit");
            String isRiderPackageMode = optString(object, "isRiderPackageMode");
            int riderPackageModeTimeLimit = optInt(object, "riderPackageModeTimeLimit");
            String shipPrintType = optString(object, "shipPrintType");

            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && validTime > 0) {
                user = new User();
                user.setUid(uid);
                user.setUserName(userName);
                user.setWarehouseCode(warehouseCode);
                user.setWarehouseName(warehouseName);
                user.setValidTime(validTime);
                user.setActiveTime(active);
                user.setToken(token);
                // The whole object is kept so User.toString returns the server JSON, including
                // keys not mapped to fields.
                user.setJsonData(object.toString());
                user.setIsAutoAllocDev(isAutoAllocDev);
                user.setIsAllowChangeDev(isAllowChangeDev);
                user.setIsRiderPackageMode(isRiderPackageMode);
                user.setRiderPackageModeTimeLimit(riderPackageModeTimeLimit);
                user.setIsPickByGroup(isPickByGroup);
                // These two fields are read only after the check passes, unlike the others.
                user.setIsDoubleClickPick(optString(object, "isDoubleClickPick"));
                user.setPickSingleAssign(optString(object, "pickSingleAssign"));
                user.setSortingWorkUnit(sortingWorkUnit);
                user.setShipPrintType(shipPrintType);
            }
        }
        return user;
    }

}
