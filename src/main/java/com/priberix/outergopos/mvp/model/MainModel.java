/*
 * Runs the presenter's two requests through GHttpUtil: a GET of a full URL for the APK file, and a
 * GET of device/query whose answer is parsed into DeviceCommonVo. Results reach the caller only
 * through the listener passed in.
 */
package com.priberix.outergopos.mvp.model;

import com.priberix.outergopos.bean.device.DeviceCommonVo;
import com.priberix.outergopos.mvp.module.MainActivityModule;
import com.priberix.outergopos.net.listener.FileDownloadHttpListener;
import com.priberix.outergopos.net.listener.ObjectHttpListener;
import com.priberix.outergopos.util.GHttpUtil;

/** The requests behind the presenter: device/query (this device, by its serial header) and the APK URL. */
public class MainModel implements MainActivityModule.Model {

    @Override
    public void downloadApk(String url, FileDownloadHttpListener listener) {
        // The listener decides where the file is saved.
        GHttpUtil.getForUrl(url, listener);
    }

    @Override
    public void queryDevice(ObjectHttpListener<DeviceCommonVo> listener) {
        GHttpUtil.get("device/query", listener);
    }
}
