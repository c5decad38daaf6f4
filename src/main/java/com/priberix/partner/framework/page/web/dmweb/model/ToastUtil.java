/*
 * Shows a plain toast with the given text and duration; as with any Toast, call it from the UI
 * thread.
 */
package com.priberix.partner.framework.page.web.dmweb.model;

import android.content.Context;
import android.widget.Toast;

/** Alert toasts of the page containers. */
public class ToastUtil {
    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showAlertToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
