// Stand-in for React Native's ViewManager (no renderer here): a native view type a package offers JS.
package com.facebook.react.uimanager;

/**
 * Only getName is abstract here; React Native's ViewManager also requires createViewInstance.
 */
public abstract class ViewManager<T extends android.view.View, C> {
    public abstract String getName();
}
