/*
 * Alert whose only button just dismisses it; show(String) sets the message before showing, so one
 * instance can be reused for each refused ware.
 */
package com.priberix.outergopos.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Tells of a ware the cart service refused (e.g. an unknown code); scans wait until it is closed. */
public class AbnormalCommodityDialog extends AlertDialog {

    public AbnormalCommodityDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "知道了", (d, which) -> dismiss());
    }

    public void show(String message) {
        setMessage(message);
        show();
    }
}
