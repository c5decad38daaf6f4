/*
 * Starts and stops the polling service by intent. startPollingService first stores the request
 * parameters, host and event in UpdateService's static fields, and the service reads those fields
 * on every poll, so they are in place before the start intent goes out. Each start overwrites the
 * earlier values, and stopping leaves them set.
 */
package com.priberix.gawatchtower.update;

import android.content.Context;
import android.content.Intent;

import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;

/** Starts and stops the service that asks the lighthouse for new charts at intervals. */
public class UpdatePollUtil {
    public static void startPollingService(Context context, Class<?> cls, TowerChartsRequestParams chartsParams,
                                           TowerPostRequestParams postParams, String towerHostApi, GAUpdateEvent event) {
        UpdateService.chartsParams = chartsParams;
        UpdateService.postParams = postParams;
        UpdateService.towerHostApi = towerHostApi;
        UpdateService.updateEvent = event;
        context.startService(new Intent(context, cls));
    }

    public static void stopPollingService(Context context, Class<?> cls) {
        context.stopService(new Intent(context, cls));
    }
}
