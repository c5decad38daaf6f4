package com.zenterix.wms.rf.provider;

import com.zenterix.wms.rf.PreferencesManager;
import com.zenterix.wms.rf.bean.Warehouse;

/** The warehouse module's hosts: the sorting API, the PSI API and the update service. */
public class Url {
    private static final String URL = "http://wms-rf.example";
    private static final String PSI_URL = "http://wms-psi.example";
    private static final String UPDATE_URL = "http://wms-update.example";

    public static String getUrl() {
        return URL;
    }

    public static String getPSIUrl() {
        return PSI_URL;
    }

    public static String getUpdateUrl() {
        return UPDATE_URL;
    }

    /** The code of the warehouse chosen on this device, "" before one is chosen. */
    public static String getWarehouseCode() {
        Warehouse warehouse = PreferencesManager.get().getWarehouse();
        return warehouse == null ? "" : warehouse.getCode();
    }
}
