/*
 * Gathers the device, app, user, vendor and store identity plus the app version for one charts
 * request; the constructor takes camel-case arguments and stores each in the snake-case field of
 * the same meaning.
 */
package com.priberix.gawatchtower.model;

import java.util.HashMap;

/** The "param" of POST {lighthouse}/lighthouse/charts; url names one resource, or null for all. */
public class TowerChartsRequestParams {
    public String device_id;
    public String app_id;
    public HashMap header;
    public String user_id;
    public String vender_id;
    public String store_id;
    public String app_version;
    public String url;
    public int is_release;

    /**
     * No argument is checked: nulls are stored as given, so a null url stays null and asks for
     * every resource.
     */
    public TowerChartsRequestParams(String deviceId, String appId, HashMap header, String userId, String venderId,
                                    String storeId, String appVersion, String url, int isRelease) {
        this.device_id = deviceId;
        this.app_id = appId;
        this.header = header;
        this.user_id = userId;
        this.vender_id = venderId;
        this.store_id = storeId;
        this.app_version = appVersion;
        this.url = url;
        this.is_release = isRelease;
    }
}
