/*
 * Saves a user to the shared preferences store in the background, first stamping it with the
 * stored warehouse's name and code. The post-execute and cancel hooks do nothing.
 */
package com.zenterix.wms.rf.asyn;

import com.zenterix.bridge.asyn.SimpleAsyncTask;
import com.zenterix.wms.rf.PreferencesManager;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.bean.Warehouse;

public class UserSaveTaskSimple extends SimpleAsyncTask<Void> {

    private User user;

    public UserSaveTaskSimple(User user) {
        super();
        this.user = user;
    }

    @Override
    public Void doInBackground() {
        Warehouse warehouse = PreferencesManager.get().getWarehouse();
        // With no stored warehouse, the user keeps its own warehouse fields. A null user is still
        // passed to setUser.
        if (warehouse != null) {
            if (user != null) {
                user.setWarehouseName(warehouse.getName());
                user.setWarehouseCode(warehouse.getCode());
            }
        }
        PreferencesManager.get().setUser(user);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
    }

    @Override
    public void onCancelled() {
    }

}
