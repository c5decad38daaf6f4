/*
 * Gives each row kind its int code: getType returns 1 for TYPE_1 and 2 for TYPE_2.
 */
package com.priberix.outergopos.enums;

/** A cart row: TYPE_1 rows of one code merge their counts, TYPE_2 rows (separate rows) never do. */
public enum WareType {
    TYPE_1(1), TYPE_2(2);

    private final int type;

    WareType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
