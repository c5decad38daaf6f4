/*
 * Five lifecycle hooks, from start through destroy, for a scan component to receive.
 */
package com.bradato.ui.control.callback;

public interface ScanLifeCycle  {
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
