/*
 * Process-wide holder that forwards print, multPrint and isConnection to the PrinterStrategy last
 * passed to resetPrinter; mPrinter starts null, so resetPrinter must run first.
 */
package com.zenterix.wms.rf.printer;

import android.util.Log;

import com.zenterix.wms.rf.sortingcenter.bean.PrintBean;

import java.util.Calendar;
import java.util.List;

public class PrintHolder {

    private PrinterStrategy mPrinter;

    private PrintHolder() { }

    /**
     * Lazy holder idiom: the instance is created on the first get(), and class initialisation
     * makes that thread-safe.
     */
    private static class InstanceHolder {
        public static PrintHolder instance = new PrintHolder();
    }

    public static PrintHolder get() {
        return InstanceHolder.instance;
    }

    public boolean isConnection() {
        return mPrinter.isConnection();
    }

    public void multPrint(List<PrintBean> beans) {
        Log.i("print_info", " 打印开始" + Calendar.getInstance().toString());
        mPrinter.multPrint(beans);
    }

    public void print(PrintBean bean) {
        mPrinter.print(bean);
    }

    public void resetPrinter(PrinterStrategy printer) {
        this.mPrinter = printer;
    }
}
