/*
 * Reads upgrade info into the shared Upgrade singleton and always returns that singleton.
 */
package com.zenterix.wms.rf.parser;

import android.text.TextUtils;

import com.zenterix.bridge.parser.MasterParser2;
import com.zenterix.wms.rf.bean.Upgrade;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeParser extends MasterParser2<Upgrade> {

    @Override
    public Upgrade parse(JSONObject object) throws JSONException {
        if (object != null) {
            String url = optString(object, "url");
            boolean isUpgrade = optBoolean(object, "isUpgrade");
            // versionId is stored as the version.
            String code = optString(object, "versionId");
            String description = optString(object, "description");
            String type = optString(object, "type");
            // Fields are written only when url is non-empty and isUpgrade is true. Otherwise the
            // singleton keeps its earlier values, so a later negative reply does not clear an
            // earlier positive one.
            if (!TextUtils.isEmpty(url) && isUpgrade) {
                Upgrade.getInstance().setUrl(url);
                Upgrade.getInstance().setDescription(description);
                Upgrade.getInstance().setType(type);
                Upgrade.getInstance().setVersion(code);
                Upgrade.getInstance().setIsUpgrade(isUpgrade);
            }
        }
        return Upgrade.getInstance();
    }

}
