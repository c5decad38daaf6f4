/*
 * Emptiness tests used as null tests; isNotNull is the exact negation of isNull.
 */
package com.priberix.outergopos.util;

import java.util.Collection;

/** Null checks: null, a blank string and an empty collection count as null. */
public class CheckUtil {

    public static boolean isNull(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            // Trimmed first, so "  " counts as null while " a " does not.
            return o.toString().trim().isEmpty();
        }
        return o instanceof Collection && ((Collection<?>) o).isEmpty();
    }

    public static boolean isNotNull(Object o) {
        return !isNull(o);
    }
}
