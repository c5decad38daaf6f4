/*
 * A Menu list usable as a BaseBean. getDataKey returns null and setDataKey ignores its input.
 */
package com.zenterix.wms.rf.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class MenuList extends ArrayList<Menu> implements BaseBean {

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String dataKey) {

    }

}
