/*
 * Readies a scan field so that focusing it raises no soft keyboard, yet the cursor stays visible
 * and the user sees where scanned text lands.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;
import android.widget.EditText;

/** Scan fields: the cursor shows, the soft keyboard does not (codes come from the scanner). */
public class EditTextTool {
    public static void putCursorNoKeyBoard(Context context, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setCursorVisible(true);
    }
}
