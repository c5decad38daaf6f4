/*
 * Reads and writes two settings in private SharedPreferences files: the printer maker code in
 * "printer" and the phone-mode flag in "user". Reading the printer code also switches PrintHolder
 * to the matching printer strategy, so getPrinterCreator has a side effect.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenterix.wms.rf.bean.PrinterCreator;
import com.zenterix.wms.rf.printer.GprinterStrategy;
import com.zenterix.wms.rf.printer.IprtStrategy;
import com.zenterix.wms.rf.printer.PrintHolder;

public class PreferencesManager {

    private static String PHONE = "user";
    private static String PRINTER = "printer";

    private static PreferencesManager mInstance;
    private Context mContext;

    public PreferencesManager(Context context) {
        this.mContext = context;
    }

    @PrinterCreator
    public int getPrinterCreator() {
        //默认使用佳博
        SharedPreferences sp = mContext.getSharedPreferences(PRINTER, Context.MODE_PRIVATE);
        int printCreator = sp.getInt("printer_creator", 1);
        // Code 1, which is also the default when nothing is stored, selects GprinterStrategy;
        // every other value selects IprtStrategy.
        PrintHolder.get().resetPrinter(printCreator == 1 ? GprinterStrategy.get() : IprtStrategy.get());
        return printCreator;
    }

    public boolean isPhone() {
        SharedPreferences sp = mContext.getSharedPreferences(PHONE, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install runs in phone mode.
        boolean phone = sp.getBoolean("is_phone", true);
        return phone;
    }

    public boolean setPhone(boolean phone) {
        SharedPreferences sp = mContext.getSharedPreferences(PHONE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_phone", phone);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    /**
     * Only stores the code; PrintHolder switches on the next getPrinterCreator call.
     */
    public boolean setPrinter(@PrinterCreator int printerCreator) {
        SharedPreferences sp = mContext.getSharedPreferences(PRINTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("printer_creator", printerCreator);
        return editor.commit();
    }
}
