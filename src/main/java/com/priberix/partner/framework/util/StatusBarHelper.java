/*
 * Reads and changes one activity's status bar. setColor paints the bar's background.
 * setTranslucent lays content out under the bar and makes it transparent. The two style methods
 * flip the light-status-bar flag. The getters read the activity passed to them, not the stored
 * one.
 */
package com.priberix.partner.framework.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The host activity's status bar: its colour, whether content draws under it (translucent), and
 * the style of its icons: "dark-content" (dark icons on a light bar) or "light-content".
 */
public class StatusBarHelper {
    public static final int DEFAULT_COLOR = Color.WHITE;
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public int getStatusBarColor(Activity activity) {
        return activity.getWindow().getStatusBarColor();
    }

    public String getStatusBarStyle(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 ? "dark-content" : "light-content";
    }

    public void setColor(int color, boolean animated) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds, or setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void setDefaultColor() {
        setColor(DEFAULT_COLOR, false);
    }

    public void setTranslucent(boolean translucent) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int full = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Both layout flags are set or cleared together and every other bit is kept, so a
        // light-status-bar flag survives either way.
        decor.setSystemUiVisibility(translucent ? flags | full : flags & ~full);
        // Leaving translucent mode restores no colour; call setColor afterwards.
        if (translucent) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Dark icons, for light pages. */
    public void setBarDarkStyle() {
        View decor = activity.getWindow().getDecorView();
        // OR keeps every other UI flag already set on the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons, for dark pages. */
    public void setBarLightStyle() {
        View decor = activity.getWindow().getDecorView();
        // AND with the inverted flag clears only the light-status-bar bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
