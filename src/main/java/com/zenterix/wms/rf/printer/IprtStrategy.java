/*
 * Queues PrintBean receipts and prints them one at a time from a background thread owned by the
 * single shared instance. print and multPrint only append to mList, and the worker started in the
 * constructor polls it. Each job goes to printInfo, which builds a command object section by
 * section from the bean's fields and writes it through the device given to setConnectionDev. Until
 * a device is set, each job fails at the write and is put back at the head of the queue.
 * isConnection and queryStatus read the status of that same device.
 */
package com.zenterix.wms.rf.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cymeza.a.a_2;
import com.cymeza.e;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.printer.bean.PaperType;
import com.zenterix.wms.rf.sortingcenter.bean.PrintBean;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class IprtStrategy implements PrinterStrategy {

    public static final String UNCONNECTION = "请先连接打印机";

    /**
     * Stays null until setConnectionDev is called, and is read both from the worker thread and
     * from callers' threads.
     */
    private a_2 mPrinter = null;
    /**
     * Pending jobs in FIFO order, with the list object itself as the lock: the worker's poll, the
     * retry's addFirst and print's add all run inside synchronized (mList).
     */
    private volatile LinkedList<PrintBean> mList = new LinkedList<>();

    /**
     * Private, so only InstanceHolder creates an instance; because the worker starts here, there
     * is exactly one consuming thread per instance.
     */
    private IprtStrategy(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs for the life of the process; an interrupt is only logged and
                // polling continues.
                while (true) {
                    try {
                        PrintBean next;
                        // Only the poll is locked, so print can keep enqueuing while a job is
                        // being built and written.
                        synchronized (mList) {
                            next = mList.poll();
                        }
                        if (next != null) {
                            Log.i("print_info", "实际开始打印时间"+ Calendar.getInstance().toString());
                            printInfo(next);
                        }
                        // The sleep follows every pass, so each pass takes at most one job; four
                        // queued beans need at least three sleeps, 1.5 s, between the first and
                        // the last start.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Lazy holder idiom: the instance, and with it the worker thread, is created on the first
     * get(), and class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static IprtStrategy instance = new IprtStrategy();
    }

    public static IprtStrategy get() {
        return InstanceHolder.instance;
    }

    private Bitmap base64ToBitmap(String base64ImgData) {
        if (TextUtils.isEmpty(base64ImgData)) {
            return null;
        }
        String[] base64Array = base64ImgData.split(",");
        if (base64Array.length < 2) {
            return null;
        }
        byte[] data = Base64.decode(base64Array[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Builds the whole receipt and writes it in one call. Without a printer the bean goes back at
     * the head of the queue, so the next pass retries it before newer jobs; a bean that fails to
     * build is dropped.
     */
    private void printInfo(PrintBean bean) {
        try {
            com.cymeza.b.a_2 cmds = new com.cymeza.b.a_2();
            cmds.b(0,0);
            cmds.a("\n");

            // Order types "5" and "6" get the pickup code at the top; for these two types the
            // shipment label below is also replaced by a fixed character.
            if ("5".equals(bean.getOrderType()) || "6".equals(bean.getOrderType())) {
                cmds.c(13,2);
                cmds.a(1, 1);
                cmds.a(bean.getPickupCode());
                cmds.a("\n");
            }

            cmds.c(13,0);
            cmds.a(1, 1);
            if (!TextUtils.isEmpty(bean.getConfluenceCode())) {
                cmds.a(bean.getConfluenceCode()); //例如：A08
            }

            // The box count is shown only in rider mode and only when it is positive; 3 boxes, for
            // example, appends "-3 " after the confluence code.
            if (bean.getBoxCount() > 0 && BaseApplication.get().isRider()) {
                cmds.a("-" + bean.getBoxCount() + " ");
            }

            if (!TextUtils.isEmpty(bean.getCommunityStationCode())) {
                cmds.a(bean.getCommunityStationCode());//例如：03068
                cmds.a("\n");
            }

            cmds.c(13,2);
            if (!TextUtils.isEmpty(bean.getOrderTypeStr())) {
                cmds.a(bean.getOrderTypeStr()); //订单类型-例如：优选
            }
            cmds.a("\n");
            cmds.c(13,0);
            cmds.a(1, 1);
            // Defaults to the bean's shipment type; order types 5 and 6 override it with a fixed
            // one-character label.
            String isFresh = bean.getShipmentType(); //例如：干
            if ("5".equals(bean.getOrderType())) {
                isFresh = "美";
            } else if ("6".equals(bean.getOrderType())) {
                isFresh = "饿";
            }
            cmds.a(isFresh + "  ");
            cmds.a(bean.getOrderStorageType() + "  ");

            if ("1".equals(bean.getInvoiceFlag())) {
                cmds.a("票");
            }
            cmds.c(13,2);
            if (!TextUtils.isEmpty(bean.getDuoDianRoadArea())) {
                cmds.a(bean.getDuoDianRoadArea());
            }
            cmds.a("\n");

            /*将纸张宽度赋值给printLine方法处，用于设置分割线长度*/
            printLine(cmds,"57mm");

            cmds.a(0, 0);
            cmds.a("\n");
            cmds.c(13,0);
            cmds.a("集货位：");
            cmds.a(1,1);
            cmds.a(bean.getLocationCode()); //例如：15
            cmds.a(0, 0);
            cmds.a("\n");

            //骑手模式下打印线路ID
            if (BaseApplication.get().isRider()){
                cmds.a("线路ID：" + bean.getTransPlan());
            }
            cmds.a("\n");

            // Every printLine call here passes "57mm", so each separator uses the spaced-dash
            // branch.
            printLine(cmds,"57mm");

            cmds.a(bean.getShipmentTime()); //送达时间
            cmds.a("\n");
            cmds.a(0, 0);

            //显示条和二维码
            cmds.c(13,1);
            cmds.a(new com.cymeza.a_2((byte) 102, 0, 76, 8, bean.getPriberixOrderId()));

            cmds.a(new com.cymeza.a_2((byte) 73, 2, 120, 2, bean.getPriberixOrderId()));
            printLine(cmds,"57mm");
            cmds.a(0, 0);
            cmds.c(13,0);
            if (!TextUtils.isEmpty(bean.getCommunityStationName())) {
                cmds.a("站点名称：" + bean.getCommunityStationName());
                cmds.a("\n");
                cmds.a("\n");
            }

            if (!TextUtils.isEmpty(bean.getCommunityStationTel())) {
                cmds.a("站点电话：" + bean.getCommunityStationTel());
                cmds.a("\n");
                cmds.a("\n");
            }

            if (!TextUtils.isEmpty(bean.getCommunityStationAddr())) {
                cmds.a("站点地址：" + bean.getCommunityStationAddr());
                cmds.a("\n");
            }


            // The separator after the station block is added only if at least one of name, phone
            // or address was printed.
            if (!TextUtils.isEmpty(bean.getCommunityStationName()) ||
                    !TextUtils.isEmpty(bean.getCommunityStationTel()) ||
                    !TextUtils.isEmpty(bean.getCommunityStationAddr())) {
                printLine(cmds,"57mm");
            }

            cmds.c(13,0);
            // A canceled order replaces the customer block with a notice. Otherwise the name keeps
            // only its first character plus "**" ("Abc" gives "A**", empty gives "**").
            if (!bean.isCanceled()) {
                cmds.a("客户姓名：" + (TextUtils.isEmpty(bean.getPribeRixUser()) ? "" : bean.getPribeRixUser().substring(0,1))+"**");
                cmds.a("\n");
                cmds.a("电话:");
                cmds.a(1,1);
                cmds.a(privacy(bean.getPribeRixUserTel()));
                cmds.a(0, 0);
                cmds.a("\n");
                cmds.a("客户地址："+ bean.getPribeRixUserAddress() +"\n");
            } else {
                cmds.a("\n");
                cmds.a("\n");
                cmds.a("\n");
                cmds.a(1, 1);
                cmds.a("该订单已取消");//显示该订单已取消
                cmds.a(0, 0);
                cmds.a("\n");
                cmds.a("\n");
            }

            cmds.a("\n");

            final String title = "品名;国标码;温层;数量";
            e table = new e(title,";", new int[]{32, 16, 6, 6});
            //商品信息
            List<PrintBean.ItemInfoListBean> goodsList = bean.getItemInfoList();
            // Each row is joined with ';' in the same four-column order as title; an empty item
            // list adds nothing after the title.
            for (int i=0; i<goodsList.size(); i++) {
                PrintBean.ItemInfoListBean good = goodsList.get(i);
                table.a("\n");
                final String content = good.getSkuname() +";"+ good.getBarcode() +";"+ good.getStorageType() +";"+ good.getQty();
                table.a(content);
            }
            table.a(true);
            table.a("\n");
            cmds.a(table);

            cmds.c(13,0);
            cmds.a("商品品数：" + bean.getSkuNum());
            cmds.c(13,2);
            cmds.a("商品件数：" + bean.getTotalQty());
            cmds.a("\n");

            if (!TextUtils.isEmpty(bean.getDeviceName()) || !TextUtils.isEmpty(bean.getPackUserName())) {
                printLine(cmds,"57mm");
                cmds.c(13,0);
                cmds.a("打包员：" + bean.getPackUserName());
                cmds.c(13,2);
                cmds.a("打包台：" + bean.getDeviceName() + "\n");
                cmds.a("\n");
            }

            // The promotional block is appended only while the current time in milliseconds is
            // below this fixed cutoff; after it, the receipt simply omits the block.
            if (System.currentTimeMillis() < 1606665599000L) {
                printLine(cmds,"57mm");
                cmds.c(13,1);
                cmds.a(new com.cymeza.a_2((byte) 102, 0, 76, 6, "https://shop.example/act/ECOv8qR1ZbHJ4g.html?nopos=1&tpc=a_70632"));
                cmds.a(0, 0);
                cmds.a("BOSS直播   好货千万让利  扫码围观啦");
                cmds.a("\n");
            }

            // Frozen orders get an extra stub repeating the code, delivery time, order id and
            // masked customer data; boxCode falls back to the station code when the confluence
            // code is empty.
            if ("冻".equals(bean.getOrderStorageType())) {
                cmds.a("\n");
                printLine(cmds,"57mm");
                cmds.a("\n");
                cmds.a(1, 1);
                String boxCode = TextUtils.isEmpty(bean.getConfluenceCode()) ? bean.getCommunityStationCode() : bean.getConfluenceCode();
                cmds.a(bean.getOrderStorageType() + "  " + boxCode); //例如：冻 A05
                cmds.a("\n");
                cmds.a("\n");
                cmds.a(0, 0);
                cmds.c(13,0);
                cmds.a("送达时间:" + bean.getShipmentTime());
                cmds.a("\n");
                cmds.a("\n"); //留一行空行

                cmds.a("订单号："+ bean.getPriberixOrderId());
                cmds.a("\n");

                cmds.a("客户姓名：" +(TextUtils.isEmpty(bean.getPribeRixUser()) ? "" : bean.getPribeRixUser().substring(0,1))+"**");
                cmds.a("\n");
                cmds.a("联系电话：" + privacy(bean.getPribeRixUserTel()));
                cmds.a("\n");
                cmds.a("客户地址：" + bean.getPribeRixUserAddress());
                cmds.a("\n");
                if (!TextUtils.isEmpty(bean.getFrozenCode())) {
                    cmds.c(13,1);
                    cmds.a(new com.cymeza.a_2((byte) 73, 2, 120, 2, bean.getFrozenCode())); //显示冻溯源条码
                }
            }


            String invoiceUrl = bean.getInvoiceUrl();
            // The invoice code is added only when a URL is present and the order is take-out.
            if (!TextUtils.isEmpty(invoiceUrl) && bean.isTakeOut()) {
                cmds.a(0, 0);
                cmds.c(13,1);
                cmds.a(new com.cymeza.a_2((byte) 102, 0, 76, 8, invoiceUrl));
                cmds.a("扫描二维码开票");
                cmds.a("\n");
            }

            printLine(cmds,"57mm");

            cmds.a(1, 1);
            cmds.c(13,0);
            cmds.a("备注：" + bean.getPribeRixRemarks()+"\n"); //例如：这是一条备注
            cmds.a(0, 0);
            cmds.a("\n");
            if (bean.isPartialCancel()) {
                cmds.a(1, 1);
                cmds.a("商品部分取消");
                cmds.a(0, 0);
                cmds.a("\n");
            }

            printLine(cmds,"57mm");
            cmds.c(1,12);
            // Box labels need both the print-box flag, which multPrint sets on the last bean of a
            // batch, and rider mode. i runs from 1 to boxCount, so 3 boxes give " -1/3", " -2/3",
            // " -3/3", each followed by the order count; boxCount 0 adds nothing.
            if (bean.isPrintBox() && BaseApplication.get().isRider()) {
                int boxCount = bean.getBoxCount();
                for (int i = 1; i <= boxCount; i++) {
                    cmds.c(13,0);
                    cmds.a(1, 1);
                    if (!TextUtils.isEmpty(bean.getConfluenceCode())) {
                        cmds.a(bean.getConfluenceCode());
                    }
                    cmds.a(" -" + i + "/" + boxCount);
                    cmds.a(" -" + bean.getOrderCount());//波次内的订单数量
                    cmds.a("\n");
                    cmds.a(0, 0);
                    cmds.c(13,1);
                    cmds.a(new com.cymeza.a_2((byte) 73, 3, 100, 2, bean.getTransPlan()));
                    cmds.c(1,12);
                }
            }
            cmds.b();

            // The whole receipt goes out in one write; with mPrinter null this line throws, which
            // is the case the catch re-queues.
            mPrinter.writeDataImmediately(cmds.a());
        } catch (Exception e) {
            if (mPrinter == null) {
                synchronized (mList) {
                    mList.addFirst(bean);
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * Always starts and ends with a line break; only "80mm" gets the solid rule, and any other
     * value, including "57mm", gets the spaced one.
     */
    private void printLine(com.cymeza.b.a_2 cmds,@PaperType String paperSpace) {
        cmds.a(0, 0);
        cmds.c(13, 1);
        cmds.a("\n");
        if ("80mm".equals(paperSpace)){
            cmds.a("------------------------------------------------");
        }else {
            cmds.a("- - - - - - - - - - - - - - - - ");
        }
        cmds.a("\n");
    }

    /**
     * Masks only 11-character numbers, keeping the first 3 and last 4 characters: "12345678901"
     * becomes "123****8901". Other lengths come back unchanged, and null or empty input gives "".
     */
    private String privacy(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return "";
        }

        if (tel.length() == 11) {
            return tel.substring(0, 3) + "****" + tel.substring(7, 11);
        }

        return tel;
    }

    public a_2 getConnectionDev() {
        return mPrinter;
    }

    @Override
    public boolean isConnection() {
        if (mPrinter == null) {
            return false;
        }

        int status = queryStatus();
        Log.e("iprt_status", " " +status);
        if (status != 0){
            ToastTool.show(BaseApplication.get(), "错误状态：" + status);
            return false;
        }
        return true;
    }

    @Override
    public void multPrint(List<PrintBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            PrintBean bean = beans.get(i);
            if (i == beans.size() - 1) {
                bean.setPrintBox(true);
            }
            print(bean);
        }
    }

    @Override
    public void print(PrintBean bean) {
        if (bean != null) {
            synchronized (mList) {
                mList.add(bean);
            }
        }
    }

    /**
     * Needs a device to be set; isConnection checks for null before calling this.
     */
    public int queryStatus() {
        return mPrinter.getPrinterStatus();
    }

    /**
     * Once a device is set, the worker's next pass writes queued jobs, including any that were put
     * back while it was null.
     */
    public void setConnectionDev(a_2 prt) {
        this.mPrinter = prt;
    }
}
