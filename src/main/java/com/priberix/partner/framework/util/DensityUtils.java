/*
 * Delegates to AndroidUtil.dp2px, so both round the same way: 1.5 dp at density 2 gives 3 px.
 */
package com.priberix.partner.framework.util;

import android.content.Context;

/** dp to px for the platform's views (same conversion as AndroidUtil). */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return AndroidUtil.dp2px(context, dp);
    }
}
