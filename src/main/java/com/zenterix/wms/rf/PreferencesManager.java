/*
 * Stores beans as Gson JSON strings in one private preferences file, which each call looks up
 * again through the application. Reads return null when nothing is stored, and writes use commit,
 * so they reach disk before the call returns.
 */
package com.zenterix.wms.rf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.bean.Warehouse;

/** The module's stored state: the signed-in user, the chosen warehouse and the device's IMEI. */
public class PreferencesManager {
    private static final String FILE = "wms_rf";
    private static final String USER = "user";
    private static final String WAREHOUSE = "warehouse";
    private static final String IMEI = "imei";
    private static PreferencesManager mInstance;
    private final Gson gson = new Gson();

    /**
     * Created lazily under the class lock; the instance holds only a Gson.
     */
    public static synchronized PreferencesManager get() {
        if (mInstance == null) {
            mInstance = new PreferencesManager();
        }
        return mInstance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.get().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public User getUser() {
        String json = prefs().getString(USER, null);
        // Returns a fresh object on each call, so changing it leaves the stored user as it was
        // until setUser.
        return json == null ? null : gson.fromJson(json, User.class);
    }

    /** A null user clears the stored one. */
    public void setUser(User user) {
        // Putting a null string removes the key, so the next getUser returns null.
        prefs().edit().putString(USER, user == null ? null : gson.toJson(user)).commit();
    }

    public Warehouse getWarehouse() {
        String json = prefs().getString(WAREHOUSE, null);
        return json == null ? null : gson.fromJson(json, Warehouse.class);
    }

    public void writeIMEI(String imei) {
        // The IMEI is stored as the raw string, with no JSON wrapping.
        prefs().edit().putString(IMEI, imei).commit();
    }
}
