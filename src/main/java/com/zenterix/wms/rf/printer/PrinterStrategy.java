/*
 * Declares the three operations PrintHolder forwards to: printing one bean, printing a list, and
 * checking the connection.
 */
package com.zenterix.wms.rf.printer;

import com.zenterix.wms.rf.sortingcenter.bean.PrintBean;

import java.util.List;

public interface PrinterStrategy {

    void print(PrintBean bean);

    void multPrint(List<PrintBean> bean);

    boolean isConnection();

}
