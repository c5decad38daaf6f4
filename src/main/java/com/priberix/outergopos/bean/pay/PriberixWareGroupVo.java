/*
 * Wraps one group's ware list; CheckOutCallback skips a group that is null or whose list is null.
 */
package com.priberix.outergopos.bean.pay;

import java.util.List;

/** A group of answered wares. */
public class PriberixWareGroupVo {
    private List<PriberixWareVo> wareList;

    public List<PriberixWareVo> getWareList() {
        return wareList;
    }
}
