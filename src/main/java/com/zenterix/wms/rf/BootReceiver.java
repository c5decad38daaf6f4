/*
 * Broadcast receiver whose onReceive does nothing. Its nested ScanOpenTask, a SimpleAsyncTask,
 * returns null from its background step and has empty post-execute and cancel callbacks.
 */
package com.zenterix.wms.rf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenterix.bridge.asyn.SimpleAsyncTask;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

    }

    private class ScanOpenTask extends SimpleAsyncTask<Void> {

        @Override
        public void onPostExecute(Void result) {

        }

        @Override
        public Void doInBackground() {
            return null;
        }

        @Override
        public void onCancelled() {

        }
    }
}
