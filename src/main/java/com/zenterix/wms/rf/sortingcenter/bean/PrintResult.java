/*
 * A plain ArrayList of PrintBean records that meets BaseBean with a data key that is always null.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.xue.http.hook.BaseBean;

import java.util.ArrayList;

public class PrintResult extends ArrayList<PrintBean> implements BaseBean {

  @Override
  public String getDataKey() {
    return null;
  }

  @Override
  public void setDataKey(String dataKey) {

  }
}
