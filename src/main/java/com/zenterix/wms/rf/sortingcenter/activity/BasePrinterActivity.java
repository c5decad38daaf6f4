/*
 * Connects this screen to a Bluetooth printer through one of two paths chosen by
 * PreferencesManager.getPrinterCreator(). Value 1 builds a DeviceConnFactoryManager in slot 0 and
 * follows its broadcasts into GprinterStrategy. Value 2 opens the static bPrinter, whose handler
 * messages feed IprtStrategy. onCreate registers a discovery receiver, then lists bonded devices
 * or asks to enable Bluetooth, and starts discovery once location permission is held. Named
 * devices gather in mData and are copied to mRealData each time showPrinterDialog opens the
 * picker. Status text goes to the subclass through refreshStatus, while bPrinter and isConnected
 * are static and outlive any one instance.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymeza.PrinterType;
import com.cymeza.a.a_2;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.printer.DeviceConnFactoryManager;
import com.zenterix.wms.rf.printer.GprinterStrategy;
import com.zenterix.wms.rf.printer.IprtStrategy;
import com.zenterix.wms.rf.printer.bean.BluetoothBean;
import com.zenterix.wms.rf.sortingcenter.widget.PreferencesManager;
import com.zenterix.wms.rf.widget.BtPrinter;
import com.zenterix.wms.rf.widget.DialogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BasePrinterActivity extends BaseActivity {


    /**
     * Shared by every instance and set only by initPrinter. The state receiver compares its MAC
     * address, and both handlers pass it to IprtStrategy.
     */
    public static a_2 bPrinter;
    /**
     * Static so that the handler left behind by a destroyed activity can still update it. Message
     * 101 sets it true and 102 and 103 clear it, as does mStateReceiver on a matching ACL
     * disconnect.
     */
    public static boolean isConnected;
    /**
     * Device last handed to initPrinter. Message 102 uses its address to unmark the matching
     * entries in mRealData.
     */
    private BluetoothDevice bDevice;
    // The static printer that this activity created and handed bHandler to.
    private a_2 ownPrinter;
    public static final int REQUEST_ENABLE_BT = 3; // 2 is CameraBridge's album request

    /**
     * Created in onCreate. Its getPrinterCreator value picks the connection path at startup and
     * again on each picker click.
     */
    private PreferencesManager pg;
    private static final String TAG = "printer_act";
    private PopupWindow mWarehousePop;
    /**
     * A set, so a device reported by both getDeviceList and discovery is kept once, as far as
     * BluetoothBean's equality allows. Entries are only ever added here, never removed.
     */
    private Set<BluetoothBean> mData = new HashSet<>();
    /**
     * Indexed copy of mData for the picker. The position from the click listener indexes this
     * list, which refreshList rebuilds only when the dialog opens.
     */
    private List<BluetoothBean> mRealData = new ArrayList<>();
    /**
     * Bean of the device connected on the creator-1 path, read by getConnDeviceInfo or restored
     * from GprinterStrategy in onCreate.
     */
    private BluetoothBean mConnectionDev;
    /**
     * Device that receiver treats as current. While it is null, an ACL disconnect of any device
     * triggers the disconnect prompt.
     */
    protected BluetoothBean mPrinter = null;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Called from the receivers and bHandler with the status text to show. It can run during this
     * class's onCreate, before a subclass's own code that follows its super call.
     */
    protected abstract void refreshStatus(String msg);

    /**
     * Discovery receiver, registered in initBluetooth, which adds each found device that is not
     * already bonded and has a name to mData. ACTION_DISCOVERY_FINISHED is in its filter but
     * matches no branch here.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取蓝牙设备的action
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //通过intent获取蓝牙设备类
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //判断蓝牙设备是否为空,是否已经绑定状态，不为空或不为已绑定状态则添加到集合
                if (bluetoothDevice != null
                        && bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Skips devices whose name is empty or the literal string null, the same rule
                    // getDeviceList applies.
                    if (!TextUtils.isEmpty(bluetoothDevice.getName()) && !"null".equals(bluetoothDevice.getName())) {
                        BluetoothBean bluetoothBean = new BluetoothBean(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                        bluetoothBean.setConnection(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED);
                        BasePrinterActivity.this.mData.add(bluetoothBean);
                    }
                }
            }
        }
    };

    /**
     * Registered by register() only on the creator-1 path. Each action is first mapped to a small
     * code and then handled. An action not listed leaves the code at -1, and ACL_CONNECTED (code
     * 3) does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            int type = -1;
            switch (action) {
                case "android.hardware.usb.action.USB_DEVICE_DETACHED":
                    type = 0;
                    break;
                case "action_connect_state":
                    type = 1;
                    break;
                case "action_query_printer_state":
                    type = 2;
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    type = 3;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    type = 4;
                    break;

            }
            switch (type) {
                case 0:
                    BasePrinterActivity.this.refreshStatus("请重新连接打印机");
                    break;
                case 3:
                    break;
                case 4:
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Only a disconnect of the current mPrinter, or of any device when none is
                    // set, clears GprinterStrategy and asks for a reconnect.
                    if (mPrinter == null || mPrinter.getMac().equals(bluetoothDevice.getAddress())) {
                        ToastTool.show(BasePrinterActivity.this, "打印机断开，请重新连接");
                        GprinterStrategy.get().setConnectionDev(null);
                        BasePrinterActivity.this.refreshStatus("请连接打印机");
                    }
                    break;
                case 1:
                    // state and id are read as int extras that default to -1. A missing state
                    // matches no case and falls to the default branch, which clears mPrinter.
                    int state = intent.getIntExtra("state", -1);
                    int deviceId = intent.getIntExtra("id", -1);
                    switch (state) {
                        case 144:
                            // For state 144, only device id 0, the slot connectionGprinter builds,
                            // is acted on. Other ids return before GprinterStrategy is touched.
                            if (deviceId != 0) {
                                return;
                            }
                            ToastTool.show(BasePrinterActivity.this, "打印机断开，请重新连接");
                            BasePrinterActivity.this.refreshStatus("请连接打印机");
                            break;
                        case 288:
                            BasePrinterActivity.this.refreshStatus("连接中...");
                            break;
                        case 576:
                            BasePrinterActivity.this.refreshStatus("请重新连接打印机");
                            break;
                        case 1152:
                            // On 1152 the connected device is read back from slot 0 and stored in
                            // mConnectionDev, mPrinter and GprinterStrategy, and the method
                            // returns without the clear below.
                            mConnectionDev = getConnDeviceInfo();
                            mPrinter =mConnectionDev;
                            BasePrinterActivity.this.refreshStatus("打印设备："+mPrinter.getName());
                            GprinterStrategy.get().setConnectionDev(mConnectionDev);
                            return;
                        // Any other state clears mPrinter but returns early, so GprinterStrategy
                        // keeps its device.
                        default:
                            mPrinter = null;
                            return;
                    }
                    // Reached only after 144 with id 0, after 288, or after 576.
                    GprinterStrategy.get().setConnectionDev(null);
                    break;
            }
        }
    };


    /**
     * Builds a bean from the manager in slot 0 only when it reports a live connection and its
     * method prints as BLUETOOTH. Otherwise it returns null, including when the slot is empty.
     */
    private BluetoothBean getConnDeviceInfo() {
        BluetoothBean btj = null;
        DeviceConnFactoryManager mConnectionDev = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
        if (mConnectionDev != null) {
            if (mConnectionDev.getConnState()
                    && "BLUETOOTH".equals(mConnectionDev.getConnMethod().toString()))
                btj = new BluetoothBean(mConnectionDev.getDeviceName(), mConnectionDev.getMacAddress());
        }
        return btj;
    }


    private IntentFilter boundFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    /**
     * Tracks boundDeviceReceiver so it is registered once per pairing and unregistered once, on
     * bonded or on a cancelled bond.
     */
    private boolean hasRegisteredBoundReceiver;
    private String mConnectedDeviceName = null;
    /**
     * Device whose bond changes boundDeviceReceiver acts on. PairOrRePairDevice sets it only when
     * it first registers the receiver, so a later call while still registered keeps the earlier
     * device.
     */
    private BluetoothDevice currentDevice;
    private boolean isConnecting;
    /**
     * True when connectIprt was asked to re-pair. The first BOND_NONE after removeBond then starts
     * createBond instead of ending the listen.
     */
    private boolean re_pair = false;
    /**
     * Drives pairing on the creator-2 path. Bonding only sets a log text, bonded unregisters and
     * opens bPrinter, and bond-none either chains createBond after a removal or ends the listen.
     */
    private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (!currentDevice.equals(device)) return;
                String str;
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        str = "bounding......";
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        str = "bound success";
                        Log.i(TAG, str);
                        if (hasRegisteredBoundReceiver) {// 解除注册广播，结束监听
                            BasePrinterActivity.this.unregisterReceiver(boundDeviceReceiver);
                            hasRegisteredBoundReceiver = false;
                        }
                        initPrinter(device);
                        return;
                    case BluetoothDevice.BOND_NONE:
                        if (re_pair) {
                            re_pair = false;
                            Log.i(TAG, "removeBond success, wait create bound.");
                            // hasRegisteredBoundReceiver is still true here, so PairOrRePairDevice
                            // leaves the receiver registered and the next BONDED event reaches
                            // initPrinter.
                            PairOrRePairDevice(false, device);
                            return;
                        }
                        if (hasRegisteredBoundReceiver) {// 解除注册广播，结束监听
                            BasePrinterActivity.this.unregisterReceiver(boundDeviceReceiver);
                            hasRegisteredBoundReceiver = false;
                            str = "bound cancel";
                            break;
                        }
                        // A BOND_NONE that arrives after the receiver was already released is
                        // ignored.
                        return;
                    default:
                        return;
                }
                Log.i(TAG, str);
            }
        }
    };


    private void refreshList() {
        mRealData.clear();
        mRealData.addAll(mData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBluetooth sets mBluetoothAdapter, which discoveryDevice inside requestPermission
        // uses, so these two calls must stay in this order.
        initBluetooth();
        requestPermission();
        pg = new PreferencesManager(getApplicationContext());
        // Creator 1 listens for the slot-0 broadcasts and restores a device that GprinterStrategy
        // already holds from an earlier screen.
        if (pg.getPrinterCreator() == 1) {
            register();
            BluetoothBean connectionDev = GprinterStrategy.get().getConnectionDev();
            if (connectionDev != null) {
                mPrinter = connectionDev;
                mConnectionDev = connectionDev;
                refreshStatus("打印设备："+mConnectionDev.getName());
            }
        }
        // Creator 2 shows the device IprtStrategy holds and watches ACL disconnects through
        // mStateReceiver. Any other creator value registers neither receiver.
        if (pg.getPrinterCreator() == 2) {
            a_2 connectionDev = IprtStrategy.get().getConnectionDev();
            if (connectionDev != null) {
                refreshStatus("打印设备：" + connectionDev.getPrinterName());
            }
            registerIprt();
        }

    }

    protected void registerIprt() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mStateReceiver, filter);
    }

    private void initBluetooth() {
        // The receiver is registered before the adapter check. With Bluetooth off, the user is
        // asked to enable it and no bonded devices are listed here; with it on, getDeviceList
        // fills mData right away.
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mFindBlueToothReceiver, intentFilter);
        //初始化本机蓝牙功能
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastTool.show(this,"Bluetooth is not supported by the device");

        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            getDeviceList();
        }
    }


    /**
     * Clears the shared connection only when isConnected is true and the disconnected device's
     * address equals bPrinter's MAC. The status prompt is set on every ACL disconnect either way.
     */
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                if (bPrinter != null && device != null && isConnected
                        && bPrinter.getMacAddress().equals(device.getAddress())) {
                    isConnected = false;
                    isConnecting = false;
                    refreshStatus("打印机关闭，请重新连接打印机");
                    IprtStrategy.get().setConnectionDev(null);
                }
                refreshStatus("打印机关闭，请重新连接打印机");
            }
        }
    };

    private void register() {
        //注册 USB插拔监听广播
        IntentFilter usbFilter = new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED");
        //注册 网口蓝牙连接状态监听广播
        usbFilter.addAction("action_connect_state");
        //注册 查询打印机状态指令返回广播
        usbFilter.addAction("action_query_printer_state");
        //注册 蓝牙连接监听
        usbFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        //注册 蓝牙断开连接监听
        usbFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        this.registerReceiver(receiver, usbFilter);
    }

    @Override
    protected void onDestroy() {
        // The static printer outlives this activity, so it gets a handler that holds nothing of it.
        if (bPrinter != null && bPrinter == ownPrinter) {
            // Only the instance that created the current bPrinter swaps its handler. A printer
            // opened later by another screen keeps that screen's handler.
            bPrinter.setHandler(new DetachedHandler());
        }
        ownPrinter = null;
        // unregisterReceiver throws for a receiver that is not registered, such as the bond
        // receiver after it released itself; each is caught on its own so the others still go.
        for (BroadcastReceiver r : new BroadcastReceiver[]{receiver, mFindBlueToothReceiver, boundDeviceReceiver, mStateReceiver}) {
            try {
                if (r != null)
                    this.unregisterReceiver(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }


    /** Gets the static printer's events once its screen is gone: keeps the shared state, holds no activity. */
    private static class DetachedHandler extends Handler {
        DetachedHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Mirrors bHandler's effect on the static state. 101 marks connected and publishes
            // bPrinter, 100 to 103 otherwise clear IprtStrategy's device, and only 102 and 103
            // also clear isConnected. Other codes are ignored.
            if (msg.what == 101) {
                isConnected = true;
                IprtStrategy.get().setConnectionDev(bPrinter);
            } else if (msg.what >= 100 && msg.what <= 103) {
                if (msg.what != 100) isConnected = false;
                IprtStrategy.get().setConnectionDev(null);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler bHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "msg.what is : " + msg.what);
            switch (msg.what) {
                // 100 clears IprtStrategy's device until a later 101 publishes bPrinter again.
                case 100:
                    isConnecting = true;
                    refreshStatus("连接中...");
                    IprtStrategy.get().setConnectionDev(null);
                    break;
                case 101:
                    isConnected = true;
                    isConnecting = false;
                    // mConnectedDeviceName was set by connectIprt from the picked device.
                    refreshStatus("打印设备："+mConnectedDeviceName);
                    IprtStrategy.get().setConnectionDev(bPrinter);
                    break;
                case 102:
                    isConnected = false;
                    isConnecting = false;
                    refreshStatus("请重新连接打印机");
                    IprtStrategy.get().setConnectionDev(null);
                    // Every picker entry with bDevice's address is marked not connected. The next
                    // pick of it then passes isBoundDevice true to connectIprt and re-pairs.
                    for (int i = 0; i < mRealData.size(); i++) {
                        if (mRealData.get(i).getMac().equals(BasePrinterActivity.this.bDevice.getAddress())) {
                            mRealData.get(i).setConnection(false);
                        }
                    }

                    break;
                case 103://异常断开连接
                    isConnected = false;
                    isConnecting = false;
                    refreshStatus("打印机关闭，请重新连接打印机");
                    IprtStrategy.get().setConnectionDev(null);
                    // falls through to log the message state
                case 105:
                    // This only logs. msg.obj is cast to int when present, and a cast failure is
                    // caught and printed.
                    if (msg != null) {
                        if (msg.obj != null) {
                            try {
                                int i = (int) (msg.obj);
                                Log.d(TAG, "handleMessage: states:" + i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d(TAG, "handleMessage: 没有返回值");
                        }
                    } else {
                        Log.d(TAG, "handleMessage: msg消息为空");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Chooses the pairing step by bond state. For example, a bonded device whose bean has
     * isConnection false arrives with isBoundDevice true, so removeBond runs, and
     * boundDeviceReceiver's BOND_NONE then calls createBond. A bonded device with isBoundDevice
     * false is opened directly, and a device still bonding is left alone.
     */
    private void connectIprt(String adress, boolean isBoundDevice) {
        boolean removeBond = false;
        this.re_pair = isBoundDevice;
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(adress);
        // Kept for the status text bHandler shows on message 101.
        this.mConnectedDeviceName = remoteDevice.getName();
        if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {// 如果当前设备没有绑定，则开启配对
            removeBond = false;
        } else if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            if (isBoundDevice) {
                removeBond = true;
            } else {
                initPrinter(remoteDevice);
                return;
            }
        } else
            return;
        PairOrRePairDevice(removeBond, remoteDevice);

    }

    /**
     * Calls removeBond when actionStatus is true and createBond otherwise, both through
     * reflection. It returns the call's boolean, or false if the lookup or call throws. The
     * receiver is registered first so the resulting bond broadcast is not missed.
     */
    private boolean PairOrRePairDevice(boolean actionStatus, BluetoothDevice remoteDevice) {
        boolean temp = false;
        try {
            if (!hasRegisteredBoundReceiver) {
                currentDevice = remoteDevice;
                registerReceiver(boundDeviceReceiver, boundFilter);
                hasRegisteredBoundReceiver = true;
            }
            if (actionStatus) {
                Method method = BluetoothDevice.class.getMethod("removeBond");
                temp = (Boolean) method.invoke(remoteDevice);
            } else {
                Method method = BluetoothDevice.class.getMethod("createBond");
                temp = (Boolean) method.invoke(remoteDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single location permission that
        // requestPermission asks for. The request code is not examined.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            discoveryDevice();
        else
            ToastTool.show(this, "没有权限，无法使用");
    }


    //蓝牙连接
    private void initPrinter(BluetoothDevice device) {
        // Any earlier bPrinter is closed before being replaced, so only one connection stays open.
        if (bPrinter != null) {
            bPrinter.closeConnection();
            refreshStatus("连接中...");
        }
        this.bDevice = device;
        bPrinter = new BtPrinter(device);
        // Recorded so onDestroy can tell whether this screen installed bHandler on the current
        // bPrinter.
        ownPrinter = bPrinter;
        bPrinter.setCurrentPrintType(PrinterType.Printer_58);
        bPrinter.setEncoding("GBK");
        bPrinter.setHandler(bHandler);
        bPrinter.setAutoReceiveData(false);
        bPrinter.setNeedVerify(true);
        bPrinter.setAutoRepair(false);
        // All settings, including the handler, are applied before openConnection so the
        // connection's first events reach bHandler.
        bPrinter.openConnection();

    }

    protected void getDeviceList() {
        // Bonded devices with a name are added to mData, each marked connected when its state
        // reads bonded. isConnection true makes the picker open it directly without re-pairing.
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device != null) {
                    if (!TextUtils.isEmpty(device.getName()) && !"null".equals(device.getName())) {
                        BluetoothBean bluetoothBean = new BluetoothBean(device.getName(), device.getAddress());
                        bluetoothBean.setConnection(device.getBondState() == BluetoothDevice.BOND_BONDED);
                        mData.add(bluetoothBean);
                    }
                }
            }
        }
    }


    /**
     * Releases slot 0's port before a new connection: it cancels the reader, calls mPort.b() and
     * sets mPort to null. Any exception is printed and ignored.
     */
    private void closeport() {

        try {
            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null &&
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort != null) {
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].reader.cancel();
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort.b();
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Rebuilds slot 0 for the chosen device over Bluetooth, then opens its port as a task on
     * GprinterStrategy.threadPool instead of in this call.
     */
    private void connectionGprinter(BluetoothBean bluetoothBean) {
        closeport();
        new DeviceConnFactoryManager.Build()
                .setId(0)
                //设置连接方式
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                //设置连接的蓝牙名称和mac地址
                .setDeviceName(bluetoothBean.getName())
                .setMacAddress(bluetoothBean.getMac())
                .build();
        //打开端口
        GprinterStrategy.threadPool.addTask(new Runnable() {
            @Override
            public void run() {
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].openPort();
            }
        });

    }

    protected void showPrinterDialog(final View mTvPrinter) {
        // The list is rebuilt first so the popup shows every device gathered so far.
        refreshList();
        mWarehousePop = DialogManager.getChoosePopup(BasePrinterActivity.this,
                findViewById(android.R.id.content), mRealData, new
                        AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int
                                    i, long l) {
                                BluetoothBean bean = mRealData.get(i);
                                if (null == bean) {
                                    return;
                                }
                                // Creator 1 refuses devices whose name contains M21_BT and shows a
                                // message instead. Every other creator value goes to connectIprt's
                                // pairing path.
                                if (pg.getPrinterCreator() == 1) {
                                    if (bean.getName().contains("M21_BT")) {
                                        ToastTool.show(mTvPrinter.getContext(), "请到我的设置界面更改打印机品牌");
                                        return;
                                    }
                                    connectionGprinter(bean);
                                } else {
                                    connectIprt(bean.getMac(), !bean.isConnection());
                                }


                            }
                        });
        mWarehousePop.showAtLocation(mTvPrinter, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Restarts discovery, cancelling any scan already running. Results reach
     * mFindBlueToothReceiver.
     */
    private void discoveryDevice() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    private void requestPermission() {
        // On API 23 and up, discovery starts only once coarse location is held, either right away
        // or in onRequestPermissionsResult. Below 23 it starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ToastTool.show(this, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备");
                }
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                discoveryDevice();
            }
        } else {
            discoveryDevice();
        }
    }
}
