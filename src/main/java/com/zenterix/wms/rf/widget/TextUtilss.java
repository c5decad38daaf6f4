package com.zenterix.wms.rf.widget;

import android.text.TextUtils;

import java.math.BigDecimal;

public class TextUtilss {


    public static BigDecimal getTotal(String op, String upt, String pt) {
        BigDecimal bigDecimal = null;
        BigDecimal op1 = null;
        BigDecimal upt1 = null;
        BigDecimal pt1 = null;
        // Each empty operand becomes 0, while non-numeric text makes the BigDecimal constructor
        // throw NumberFormatException; e.g. "2", "3.5", "" gives 2 * 3.5 + 0 = 7.0.
        if (TextUtils.isEmpty(op)) {
            op1 = new BigDecimal("0");
        } else {
            op1 = new BigDecimal(op);
        }
        if (TextUtils.isEmpty(upt)) {
            upt1 = new BigDecimal("0");
        } else {
            upt1 = new BigDecimal(upt);
        }
        if (TextUtils.isEmpty(pt)) {
            pt1 = new BigDecimal("0");
        } else {
            pt1 = new BigDecimal(pt);
        }
        // op * upt + pt
        BigDecimal multiply = op1.multiply(upt1);
        bigDecimal = multiply.add(pt1);
        return bigDecimal;
    }


    /**
     * 判断是不是0,空字符串视为0
     *
     * @param op
     * @return boolean
     */
    public static boolean isZero(String op) {
        if (TextUtils.isEmpty(op)) {
            return true;
        } else {
            // compareTo ignores scale, so "0.00" counts as zero where equals would not.
            return new BigDecimal(op).compareTo(new BigDecimal("0")) == 0;
        }
    }

    public static boolean isZero(String op, String upt, String pt) {
        BigDecimal total = getTotal(op, upt, pt);
        return total.compareTo(new BigDecimal("0")) == 0;
    }


    /**
     * 计算字符串长度 汉字两个
     *
     * @param value
     * @return int
     */
    public static int length(String value) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        // Weighs one char at a time; "ab中" gives 1 + 1 + 2 = 4.
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }


    /**
     * @param text
     * @param length
     * @return int
     * @Description 根据长度截取文字的index
     */
    public static int getWidth(String text, int length) {
        if (length(text) <= length) {
            return length;
        } else {
            int size = text.length();
            // Grows the prefix one char at a time and returns i on an exact match, or i - 1 when a
            // two-column char overshoots; e.g. "中文ab" with limit 3 reaches weight 4 at i = 2 and
            // returns 1.
            for (int i = 0; i <= size; i++) {
                String temps = text.substring(0, i);
                int a = length(temps);
                if (a == length) {
                    return i;
                }
                if (a > length) {
                    i -= 1;
                    return i;
                }

            }
        }
        return 0;
    }


}
