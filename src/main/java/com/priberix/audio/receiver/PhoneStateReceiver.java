/*
 * Passes each phone state broadcast's state string on to every registered listener.
 */
package com.priberix.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners when a call rings, is answered or ends. */
public class PhoneStateReceiver extends BroadcastReceiver {
    private final List<IPhoneStateListener> listeners = new ArrayList<>();

    public void addListener(IPhoneStateListener listener) {
        // Null and duplicate listeners are ignored, so each listener is told once per broadcast.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(IPhoneStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Broadcasts without a state extra are ignored.
        if (state == null) return;
        // Iterating over a copy lets a listener remove itself during the callback without a
        // ConcurrentModificationException.
        for (IPhoneStateListener listener : new ArrayList<>(listeners)) listener.onPhoneStateChanged(state);
    }
}
