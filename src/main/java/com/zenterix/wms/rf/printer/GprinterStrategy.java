/*
 * Builds one complete ESC-mode receipt per order on a Bluetooth printer and sends it through the
 * connection manager stored at slot ID. print() checks the connection, then queues printInfo on
 * the shared ThreadPool, which assembles the whole receipt in one EscCommand and sends the
 * resulting byte vector in one call. multPrint() feeds a list through print() from its own thread,
 * three seconds apart, and marks only the last order for box labels. The connection test depends
 * on setConnectionDev having stored a device and on the manager at slot ID reporting a live
 * connection.
 */
package com.zenterix.wms.rf.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.printer.bean.BluetoothBean;
import com.zenterix.wms.rf.printer.bean.PaperType;
import com.zenterix.wms.rf.sortingcenter.bean.PrintBean;
import com.gprinter.command.EscCommand;

import java.util.List;
import java.util.Vector;

public class GprinterStrategy implements PrinterStrategy {

    /**
     * Toast text ("please connect the printer first") shown by isConnection whenever the printer
     * check fails.
     */
    public static final String UNCONNECTION = "请先连接打印机";
    /**
     * Shared pool that runs every printInfo job queued by print(), off the calling thread.
     */
    public static  final ThreadPool threadPool = ThreadPool.getInstantiation();
    /**
     * Index into DeviceConnFactoryManager.getDeviceConnFactoryManagers(); the connection check,
     * the mode check and the final send all read this same slot.
     */
    public static final int ID = 0;
    /**
     * Set only through setConnectionDev; while null, isConnection reports no printer even if the
     * manager slot is connected.
     */
    private BluetoothBean mConnectionDev = null;

    private GprinterStrategy() {
    }

    /**
     * Decodes only the part after the first comma, as in a data URI "data:image/png;base64,AAAA",
     * so a string with no comma, or an empty one, yields null.
     */
    private  Bitmap base64ToBitmap(String base64Data) {
        if (TextUtils.isEmpty(base64Data))
            return null;
        String[] arr = base64Data.split(",");
        if (arr.length < 2)
            return null;
        // Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory
        // returns null for bytes it cannot read as an image.
        byte[] bytes = Base64.decode(arr[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Holder class: the instance is created on the first get() call, and JVM class initialization
     * ensures only one is ever built.
     */
    private static class InstanceHolder {
        public static GprinterStrategy instance = new GprinterStrategy();
    }

    public static GprinterStrategy get() {
        return GprinterStrategy.InstanceHolder.instance;
    }


    /**
     * Appends every section of the receipt to one EscCommand in order, then sends it. Sections are
     * skipped when their fields are empty or flags are unset. The printed order is fixed by the
     * order of these calls.
     */
    private void printInfo(PrintBean orderChildBean) {
        EscCommand esc = new EscCommand();
        esc.c();
        esc.b(Short.valueOf("384").shortValue());
        esc.a(Byte.valueOf("7").byteValue(), Byte.valueOf("0").byteValue());
        esc.a((byte) 2);
        //订单类型 5、6 打印取货码
        if ("5".equals(orderChildBean.getOrderType()) || "6".equals(orderChildBean.getOrderType())) {
            // Pickup-code line for order types 5 and 6 only, right-aligned, before the main
            // header.
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.a(EscCommand.JUSTIFICATION.RIGHT);
            esc.a(orderChildBean.getPickupCode());
            esc.a();
        }
        esc.a(EscCommand.ENABLE.ON);
        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.a(EscCommand.JUSTIFICATION.LEFT);

        if (!TextUtils.isEmpty(orderChildBean.getConfluenceCode())) {
            esc.a(orderChildBean.getConfluenceCode());
        }
        // Riders with a positive box count get "-N " after the code, e.g. boxCount 3 prints "-3 ".
        if (orderChildBean.getBoxCount() > 0 && BaseApplication.get().isRider()) {
            esc.a("-" + orderChildBean.getBoxCount() + " ");
        }
        if (!TextUtils.isEmpty(orderChildBean.getCommunityStationCode())) {
            esc.a(orderChildBean.getCommunityStationCode());
        }


        if (!TextUtils.isEmpty(orderChildBean.getOrderTypeStr())) {
            esc.a();
            esc.a(Short.valueOf("11").shortValue());
            esc.a(orderChildBean.getOrderTypeStr());
        }
        esc.a();
        String invoiceFlag = orderChildBean.getShipmentType();
        // Order types 5 and 6 replace the shipment type with a fixed one-character mark; for any
        // other type getShipmentType() is printed as is.
        invoiceFlag = "5".equals(orderChildBean.getOrderType()) ? "美" : invoiceFlag;
        invoiceFlag = "6".equals(orderChildBean.getOrderType()) ? "饿" : invoiceFlag;
        esc.a(invoiceFlag);
        esc.a(Short.valueOf("4").shortValue());
        esc.a(orderChildBean.getOrderStorageType());
        // Flag "1" adds a one-character invoice mark after the storage type; any other value,
        // including null, adds nothing.
        if ("1".equals(orderChildBean.getInvoiceFlag())) {
            esc.a("票");
        }

        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.a(Short.valueOf("8").shortValue());

        if (!TextUtils.isEmpty(orderChildBean.getDuoDianRoadArea())) {
            esc.a(orderChildBean.getDuoDianRoadArea());
        }

        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.a();
        esc.a();
        printLine(esc, "57mm");
        esc.a();
        esc.a("集货位：");
        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.a(EscCommand.ENABLE.ON);
        esc.a(orderChildBean.getLocationCode());
        esc.a(EscCommand.ENABLE.OFF);
        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.a();
        // Read once here and reused for the rider's route line and, further down, as the content
        // of each box-label barcode.
        String transPlan = orderChildBean.getTransPlan();
        if (BaseApplication.get().isRider()) {
            esc.a("线路ID：" + transPlan);
        }
        esc.a();
        printLine(esc, "57mm");
        esc.a(EscCommand.ENABLE.OFF);
        esc.a(orderChildBean.getShipmentTime());
        esc.a();
        esc.a();
        esc.a(EscCommand.JUSTIFICATION.CENTER);
        esc.d((byte) 8);
        // The order number is printed twice, as a QR code and as a barcode with its text below.
        String orderNum = orderChildBean.getPriberixOrderId();
        esc.c(orderNum);
        esc.d();
        esc.a();
        esc.a(EscCommand.HRI_POSITION.BELOW);
        esc.b((byte) 90);
        // The barcode setting is 2 for a non-empty number under 14 characters and 1 otherwise,
        // e.g. 12 characters gives 2 and 14 or more gives 1.
        if (!TextUtils.isEmpty(orderNum) && orderNum.length() < 14) {
            esc.c((byte) 2);
        } else {
            esc.c((byte) 1);
        }
        esc.b(orderNum);
        esc.a(EscCommand.JUSTIFICATION.LEFT);
        printLine(esc, "57mm");
        if (!TextUtils.isEmpty(orderChildBean.getCommunityStationName())) {
            esc.a("站点名称：" + orderChildBean.getCommunityStationName());
            esc.a();
            esc.a();
        }
        if (!TextUtils.isEmpty(orderChildBean.getCommunityStationTel())) {
            esc.a("站点电话：" + orderChildBean.getCommunityStationTel());
            esc.a();
            esc.a();
        }
        if (!TextUtils.isEmpty(orderChildBean.getCommunityStationAddr())) {
            esc.a("站点地址：" + orderChildBean.getCommunityStationAddr());
            esc.a();
        }
        // The closing separator for the station block is drawn only if at least one of the three
        // station lines above was printed.
        if (!TextUtils.isEmpty(orderChildBean.getCommunityStationName()) || !TextUtils.isEmpty(orderChildBean.getCommunityStationTel()) || !TextUtils.isEmpty(orderChildBean.getCommunityStationAddr())) {
            printLine(esc, "57mm");
        }
        if (!orderChildBean.isCanceled()) {
            // Only the customer name's first character is printed, followed by "**". A null or
            // empty name prints "**" alone.
            esc.a("客户姓名：" + (TextUtils.isEmpty(orderChildBean.getPribeRixUser()) ? "" : orderChildBean.getPribeRixUser().substring(0, 1)) + "**");
            esc.a();
            esc.a("电话:");
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.a(EscCommand.ENABLE.ON);
            // privacy masks an 11-character phone number; other lengths print unchanged.
            esc.a(privacy(orderChildBean.getPribeRixUserTel()));
            esc.a(EscCommand.ENABLE.OFF);
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            esc.a();
            esc.a("客户地址：" + orderChildBean.getPribeRixUserAddress());
            esc.a();
        } else {
            // A canceled order gets a cancellation notice ("this order has been canceled") in
            // place of the customer name, phone and address.
            esc.a((byte) 3);
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.a(EscCommand.ENABLE.ON);
            esc.a("该订单已取消");
            esc.a(EscCommand.ENABLE.OFF);
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            esc.a((byte) 3);
        }
        printLine(esc, "57mm");
        // Column headers (name, national barcode, storage type, quantity) use the same short
        // values 4, 8 and 12 as the item rows below.
        esc.a("品名");
        esc.a(Short.valueOf("4").shortValue());
        esc.a("国标码");
        esc.a(Short.valueOf("8").shortValue());
        esc.a("温层");
        esc.a(Short.valueOf("12").shortValue());
        esc.a("数量");
        esc.a();
        // Must be non-null, since size() is called on it directly. An empty list prints only the
        // headers.
        List<PrintBean.ItemInfoListBean> itemInfoListBean = orderChildBean.getItemInfoList();
        for (int i = 0; i < itemInfoListBean.size(); i++) {
            PrintBean.ItemInfoListBean bean = itemInfoListBean.get(i);
            // Each item's name takes a full line, then barcode, storage type and quantity share
            // the next line at positions 8 and 12.
            esc.a(bean.getSkuname());
            esc.a();
            esc.a(bean.getBarcode());
            esc.a(Short.valueOf("8").shortValue());
            esc.a(bean.getStorageType());
            esc.a(Short.valueOf("12").shortValue());
            esc.a(bean.getQty());
            esc.a();
            esc.a();
        }

        printLine(esc, "57mm");
        esc.a("商品品数：" + orderChildBean.getSkuNum());
        esc.a(Short.valueOf("8").shortValue());
        esc.a("商品件数：" + orderChildBean.getTotalQty());
        esc.a();

        // The packer line prints if either name is present; the missing one prints as "null" after
        // its label.
        if (!TextUtils.isEmpty(orderChildBean.getDeviceName()) || !TextUtils.isEmpty(orderChildBean.getPackUserName())) {
            printLine(esc, "57mm");
            esc.a("打包员：" + orderChildBean.getPackUserName());
            esc.a(Short.valueOf("8").shortValue());
            esc.a("打包台：" + orderChildBean.getDeviceName());
            esc.a();
            esc.a();
        }

        //截止时间前打印活动二维码
        if ((System.currentTimeMillis() < 1606665599000L)) {
            // This QR block is added only while the device clock reads earlier than the fixed
            // millisecond cutoff in the condition above.
            printLine(esc, "57mm");
            esc.a(EscCommand.JUSTIFICATION.CENTER);
            esc.d((byte) 6);
            esc.c("https://promo.example/act/live.html");
            esc.d();
            esc.a();
            esc.a("BOSS直播   好货千万让利  扫码围观啦");
            esc.a();
        }
        // Frozen orders get an extra slip that repeats delivery time, order number, masked
        // customer name and phone, and address.
        if ("冻".equals(orderChildBean.getOrderStorageType())) {
            esc.a();
            printLine(esc, "57mm");
            esc.a();
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.a(EscCommand.JUSTIFICATION.CENTER);
            esc.a(EscCommand.ENABLE.ON);
            // Prints the confluence code and falls back to the community station code when it is
            // empty.
            String code = TextUtils.isEmpty(orderChildBean.getConfluenceCode()) ? orderChildBean.getCommunityStationCode() : orderChildBean.getConfluenceCode();
            esc.a(orderChildBean.getOrderStorageType() + " " + code);
            esc.a();
            esc.a();
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            esc.a(EscCommand.JUSTIFICATION.LEFT);
            esc.a(EscCommand.ENABLE.OFF);
            esc.a( "送达时间:" + orderChildBean.getShipmentTime());
            esc.a();
            esc.a();
            esc.a( "订单号：" + orderNum);
            esc.a();
            esc.a("客户姓名：" +  (TextUtils.isEmpty(orderChildBean.getPribeRixUser()) ? "" : orderChildBean.getPribeRixUser().substring(0, 1)) + "**");
            esc.a();
            esc.a( "联系电话：" +  privacy(orderChildBean.getPribeRixUserTel()));
            esc.a();
            esc.a("客户地址：" + orderChildBean.getPribeRixUserAddress());
            esc.a();
            if(!TextUtils.isEmpty(orderChildBean.getFrozenCode())) {
                esc.a(EscCommand.JUSTIFICATION.CENTER);
                esc.a(EscCommand.HRI_POSITION.BELOW);
                esc.b((byte) 90);
                // Unlike the order-number barcode, the limit here is over 14: a 14-character
                // frozen code still gets setting 2, and 15 gets 1.
                esc.c((byte) (orderChildBean.getFrozenCode().length() > 14 ? 1 : 2));
                esc.b(orderChildBean.getFrozenCode());
                esc.a();
            }
        }
        String invoiceUrl = orderChildBean.getInvoiceUrl();
        // The invoice QR code needs both a non-empty URL and a takeout order.
        if (!TextUtils.isEmpty(invoiceUrl) && orderChildBean.isTakeOut()) {
            esc.a(EscCommand.JUSTIFICATION.CENTER);
            esc.d((byte) 8);
            esc.c(invoiceUrl);
            esc.d();
            esc.a();
            esc.a("扫描二维码开票");
            esc.a();
        }

        printLine(esc, "57mm");
        esc.a(EscCommand.JUSTIFICATION.LEFT);
        esc.a(EscCommand.ENABLE.ON);
        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.a("备注：" + orderChildBean.getPribeRixRemarks());
        esc.a(EscCommand.ENABLE.OFF);
        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.a();

        // Partially canceled orders get a bold notice ("items partially canceled") after the
        // remarks.
        if (orderChildBean.isPartialCancel()) {
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.a(EscCommand.ENABLE.ON);
            esc.a("商品部分取消");
            esc.a(EscCommand.ENABLE.OFF);
            esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            esc.a((byte) 1);
        }
        printLine(esc, "57mm");
        esc.a((byte) 0x0C);
        // Box labels follow the receipt only for riders, and only when printBox is set; multPrint
        // sets it just for the last order in its list.
        if (orderChildBean.isPrintBox() && BaseApplication.get().isRider()) {
            // One label per box, numbered from 1, e.g. boxCount 3 prints "-1/3", "-2/3" and
            // "-3/3". A count of zero or less prints none.
            for (int k = 1; k <= orderChildBean.getBoxCount(); k++) {
                esc.a(EscCommand.ENABLE.ON);
                esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.a(EscCommand.JUSTIFICATION.LEFT);

                if (!TextUtils.isEmpty(orderChildBean.getConfluenceCode())) {
                    esc.a(orderChildBean.getConfluenceCode());
                }
                esc.a(" -" + k + "/" + orderChildBean.getBoxCount());
                esc.a(" -" + orderChildBean.getOrderCount());
                esc.a();

                esc.a(EscCommand.HRI_POSITION.BELOW);
                esc.b((byte) 90);
                // Barcode setting 1 for route IDs longer than 14 characters, else 2; a null
                // transPlan takes 2.
                esc.c((byte) (transPlan != null && transPlan.length() > 14 ? 1 : 2));
                esc.b(transPlan);

                esc.a(EscCommand.JUSTIFICATION.LEFT);

                esc.a((byte) 0x0C);
            }
        }


        esc.e();
        // The whole receipt, box labels included, becomes one byte vector and is sent in a single
        // call, within the pool task.
        Vector<Byte> datas = esc.b();
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[ID].sendDataImmediately(datas);


    }

    /**
     * Draws a bold separator line, then switches bold and emphasis off again so the following text
     * prints normally.
     */
    private EscCommand printLine(EscCommand esc, @PaperType String paperType) {
        esc.a(EscCommand.ENABLE.ON);
        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.a(EscCommand.JUSTIFICATION.LEFT);
        // "80mm" draws continuous dashes; any other value, including the "57mm" every call here
        // passes, draws spaced dashes.
        esc.a("80mm".equals(paperType) ? "------------------------------------------------" : "- - - - - - - - - - - - - - - - ");
        esc.a(EscCommand.ENABLE.OFF);
        esc.a(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.a();
        return esc;
    }

    /**
     * Returns "" for null or empty input. An 11-character number keeps its first 3 and last 4
     * characters, e.g. "13812345678" becomes "138****5678"; other lengths are returned unchanged.
     */
    private String privacy(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return "";
        }
        String privacy = tel;
        if (tel.length() == 11) {
            privacy = tel.substring(0, 3) + "****" + tel.substring(7, 11);
        }
        return privacy;
    }

    public BluetoothBean getConnectionDev() {
        return mConnectionDev;

    }

    @Override
    public boolean isConnection() {
        // Needs all three: a stored device, a manager in slot ID, and a live connection state. A
        // failure shows the connect-printer toast on every call.
        if (mConnectionDev != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[ID] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[ID].getConnState()) {
            return true;
        }
        ToastTool.show(BaseApplication.get(), UNCONNECTION);
        return false;
    }
    @Override
    public void multPrint(List<PrintBean> list){
        // Connection is checked once here and again by each print() call in the loop.
        if (isConnection()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                // The list is read from the new thread, so it should not be changed while the loop
                // runs.
                for (int k=0;k<list.size();k++) {
                    PrintBean printBean = list.get(k);

                    // Only the last order in the list is marked for box labels, so a batch prints
                    // its labels once, after the final receipt.
                    if (k == list.size() - 1) {
                            printBean.setPrintBox(true);
                    }
                    print(printBean);
                    try {
                        // The 3-second pause spaces out jobs for the pool; an interrupt only
                        // prints the stack trace and the loop goes on.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                            e.printStackTrace();
                    }
                }
                }
            }).start();
        }
    }

    @Override
    public void print(PrintBean orderChildBean) {
        if (isConnection()) {
            // The check runs on the caller's thread; printing is deferred to the pool, so print()
            // returns before anything is sent.
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Receipts are built only in ESC command mode; in any other mode a "printer
                    // mode error" toast is shown and nothing is sent.
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[ID].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printInfo(orderChildBean);
                    } else {
                        ToastTool.show(BaseApplication.get(), "打印机模式错误");
                    }
                }
            });
        }
    }

    /**
     * Must be called with a non-null device before isConnection, print or multPrint can succeed.
     */
    public void setConnectionDev(BluetoothBean mConnectionDev) {
        this.mConnectionDev = mConnectionDev;
    }
}
