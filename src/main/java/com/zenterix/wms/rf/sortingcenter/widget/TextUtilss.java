/*
 * isZero is true for null, empty or numerically zero text such as "0.00", and false for other
 * numbers or text that does not parse.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.text.TextUtils;

public class TextUtilss {
    public static boolean isZero(String number) {
        try {
            if (TextUtils.isEmpty(number) || (Double.valueOf(number) == 0)) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }
}
