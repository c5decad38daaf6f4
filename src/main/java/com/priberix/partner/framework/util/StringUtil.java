/*
 * Small string helpers: an emptiness check, a JSON shape check using Gson's parser, and a
 * plain-text copy to the clipboard.
 */
package com.priberix.partner.framework.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParser;

/** String checks of the platform. */
public class StringUtil {
    public static boolean isEmpty(String s) {
        // The text "null" counts as empty, so isEmpty("null") is true while isEmpty(" ") is false.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /** Whether the text is a JSON object or array. */
    public static boolean isValidateJson(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            // Objects and arrays pass. "12", "true" or a quoted string parse as primitives and
            // fail, and malformed text throws and fails too.
            return !JsonParser.parseString(s).isJsonPrimitive();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void setTextToClipboard(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
