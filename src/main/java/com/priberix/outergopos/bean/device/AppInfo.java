/*
 * Keeps the current device, store, vendor and login values in a singleton that builds itself from
 * JSON saved in shared preferences. refresh copies the device fields from a parsed DeviceCommonVo,
 * then reads the token and user id, then the store and vendor ids from GAStorage. Because of that
 * order, store values found in storage overwrite those from the device record. update saves a new
 * device record as JSON and runs the same refresh. Missing limits fall back to 999 wares and 45
 * SKUs.
 */
package com.priberix.outergopos.bean.device;

import android.os.Build;
import android.text.TextUtils;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gastorage.GAStorage;
import com.priberix.outergopos.util.L;
import com.priberix.outergopos.util.SharedPrefsHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * App信息
 */
public class AppInfo {
    /**
     * Created eagerly when the class initializes, so the preference read in the constructor runs
     * on first use of AppInfo.
     */
    private static AppInfo instance = new AppInfo();
    private DeviceCommonVo deviceCommonVo;

    private final String APP_INFO_KEY = "app_info_key";
    private final String KEY_STORE_NAME = "storeName";
    /**
     * The "0" defaults remain until refresh finds a device record or store info.
     */
    private String venderId = "0";
    private String venderName;
    private String osAppUserId = "";
    private String mobile;
    private Long userId;

    private String storeId = "0";
    private String storeName;
    private String vendorName;
    private String deviceId = "0";
    private int maxWare = 999;
    private int maxSku = 45;
    private int deskNum;

    private String token = "";

    // 设备SN
    private String sn = Build.SERIAL;

    private AppInfo() {
        // An empty saved value leaves deviceCommonVo null, so refresh skips the device fields but
        // still loads the token and store info.
        String appInfo = SharedPrefsHelper.getValue(APP_INFO_KEY, "");
        refresh(appInfo);
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public void update(DeviceCommonVo deviceInfoVo) {
        Gson gson = new Gson();
        String appInfo = gson.toJson(deviceInfoVo);
        SharedPrefsHelper.setKeyValue(APP_INFO_KEY, appInfo);
        refresh(appInfo);
    }

    public void refresh(String data) {
        // Empty data keeps the previously parsed deviceCommonVo, so refresh("") reapplies the last
        // record.
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            deviceCommonVo = gson.fromJson(data, DeviceCommonVo.class);
        }
        if (deviceCommonVo != null && deviceCommonVo.getDeviceVo() != null) {
            storeId = deviceCommonVo.getDeviceVo().getStoreId();
            venderId = deviceCommonVo.getDeviceVo().getVendorId();
            // Concatenating with "" turns the id into a string whatever its type.
            deviceId = deviceCommonVo.getDeviceVo().getId() + "";
            storeName = deviceCommonVo.getDeviceVo().getStoreName();
            vendorName = deviceCommonVo.getDeviceVo().getVendorName();
            deskNum = deviceCommonVo.getDeviceVo().getDeskNum();
        }

        //账号信息
        initToken();
        initStoreInfo();
    }

    /**
     * 初始化token
     */
    public void initToken() {
        try {
            String json = GAStorage.getInstance().get("user");
            // Without a stored user, token and osAppUserId keep their previous values.
            if (TextUtils.isEmpty(json)) {
                L.d("员工信息为空");
                return;
            } else {
                L.d("员工信息", json);
            }
            JSONObject jsonObject = new JSONObject(json);
            // A missing token key yields an empty token, replacing any earlier one.
            token = jsonObject.optString("token", "");

            JSONObject userObj = jsonObject.optJSONObject("userInfo");
            if (userObj != null) {
                osAppUserId = userObj.optString("userId", "");
            }

        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    /**
     * 门店信息初始化
     */
    public void initStoreInfo() {
        try {
            // The outergopos store list entry is read first; the general storeInfo entry is used
            // only when that one is empty.
            String json = GAStorage.getInstance().get("com.priberix.sss.storeList.outergopos");
            if (TextUtils.isEmpty(json)) {
                json = GAStorage.getInstance().get("com.priberix.sss.storeInfo");
            }
            if (!TextUtils.isEmpty(json)) {
                L.d("门店信息", json);
                JSONObject jsonObject = new JSONObject(json);
                // optLong returns 0 for a missing id, so storeId becomes "0".
                storeId = jsonObject.optLong("id") + "";
                storeName = jsonObject.optString("storeName", "");

                // getLong throws when venderId is missing; the catch then runs after storeId and
                // storeName are already set, so venderId and venderName stay unchanged.
                venderId = jsonObject.getLong("venderId") + "";
                venderName = jsonObject.optString("venderName", "");
            } else {
                L.d("门店信息为空", json);
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    public DeviceCommonVo getDeviceCommonVo() {
        return deviceCommonVo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getVenderId() {
        return venderId;
    }

    public String getVenderName() {
        return venderName;
    }

    public String getToken() {
        return token;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getOsAppUserId() {
        return osAppUserId;
    }

    public String getMobile() {
        return mobile;
    }

    public Long getUserId() {
        return userId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setMaxWare(int maxWare) {
        // Zero or negative input resets the value to 999.
        this.maxWare = maxWare > 0 ? maxWare : 999;
    }

    public int getMaxWare() {
        // A zero value also reads as 999.
        return maxWare == 0 ? 999 : maxWare;
    }

    public void setMaxSku(int maxSku) {
        // Zero or negative input resets the value to 45, so setMaxSku(-3) stores 45.
        this.maxSku = maxSku > 0 ? maxSku : 45;
    }

    public int getMaxSku() {
        return maxSku == 0 ? 45 : maxSku;
    }

    public void setDeskNum(int deskNum) {
        this.deskNum = deskNum;
    }

    public int getDeskNum() {
        return deskNum;
    }
}
