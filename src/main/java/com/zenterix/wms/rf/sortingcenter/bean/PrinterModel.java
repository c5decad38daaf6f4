/*
 * Pairs a printer name with an index string, both fixed by the constructor since there are no
 * setters. getName answers IBottom, while getUrl and getDataKey both return null and setDataKey
 * ignores its argument.
 */
package com.zenterix.wms.rf.sortingcenter.bean;

import com.zenterix.wms.rf.widget.IBottom;
import com.xue.http.hook.BaseBean;

public class PrinterModel implements IBottom, BaseBean {

  private String name;
  private String index;

  public PrinterModel(String name, String index) {
    this.name = name;
    this.index = index;
  }

  @Override
  public String getName() {
    return name;
  }

  public String getIndex() {
    return index;
  }

  @Override
  public String getDataKey() {
    return null;
  }

  @Override
  public void setDataKey(String dataKey) {

  }

  @Override
  public String getUrl() {
    return null;
  }
}
