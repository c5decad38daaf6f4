/*
 * Callback for the call state that PhoneStateReceiver reads from each broadcast.
 */
package com.priberix.audio.receiver;

public interface IPhoneStateListener {
    /** state: TelephonyManager.EXTRA_STATE_IDLE, EXTRA_STATE_RINGING or EXTRA_STATE_OFFHOOK. */
    void onPhoneStateChanged(String state);
}
