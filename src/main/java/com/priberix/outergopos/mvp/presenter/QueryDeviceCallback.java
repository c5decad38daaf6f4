/*
 * Device query listener: a successful answer is passed to the AppInfo singleton, while a refused
 * answer (onFail) and a failed request (onError) both show the message as a short toast.
 */
package com.priberix.outergopos.mvp.presenter;

import com.priberix.outergopos.bean.device.AppInfo;
import com.priberix.outergopos.bean.device.DeviceCommonVo;
import com.priberix.outergopos.net.listener.ObjectHttpListener;
import com.priberix.outergopos.util.ToastUitls;

/** The device record: kept by AppInfo (store, vendor, desk). */
class QueryDeviceCallback extends ObjectHttpListener<DeviceCommonVo> {
    private final MainPresenter presenter;

    QueryDeviceCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(DeviceCommonVo device) {
        AppInfo.getInstance().update(device);
    }

    @Override
    public void onFail(String code, String message) {
        // Routes a refusal through onError so both cases show the same toast.
        onError(code, message);
    }

    @Override
    public void onError(String code, String message) {
        ToastUitls.showShortToast(message);
    }
}
