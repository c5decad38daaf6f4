/*
 * Bundles the device, app and version with the resource list; towerPost turns the whole object
 * into JSON with Gson, which uses these field names as its keys.
 */
package com.priberix.gawatchtower.model;

import java.util.HashMap;
import java.util.List;

/** The "param" of POST {lighthouse}/lighthouse/post: the resources this device has unzipped. */
public class TowerPostRequestParams {
    public String device_id;
    public String app_id;
    public HashMap header;
    public String app_version;
    /**
     * towerPost replaces this with the local charts' list whenever that file parses with a sources
     * block.
     */
    public List<SourceModel> sources;

    public TowerPostRequestParams(String deviceId, String appId, HashMap header, String appVersion, List<SourceModel> sources) {
        this.device_id = deviceId;
        this.app_id = appId;
        this.header = header;
        this.app_version = appVersion;
        this.sources = sources;
    }
}
