/*
 * A warehouse as a code and a display name, usable both as a BaseBean and as an IBottom item.
 * getUrl and getDataKey always return null, and setDataKey does nothing.
 */
package com.zenterix.wms.rf.bean;

import com.zenterix.wms.rf.widget.IBottom;
import com.xue.http.hook.BaseBean;

public class Warehouse implements IBottom, BaseBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return null;
    }

    public void setCode(String value) {
        this.code = value;

    }

    @Override
    public void setDataKey(String dataKey) {

    }

    public void setName(String name) {
        this.name = name;
    }


}
