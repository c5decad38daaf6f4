/*
 * Groups the main screen's View, Presenter and Model interfaces: the presenter checks for an
 * update, downloads and installs an APK and queries the device, relying on the model for both
 * network calls. View declares nothing, so it gives presenters no calls into the screen.
 */
package com.priberix.outergopos.mvp.module;

import android.app.Activity;

import com.priberix.outergopos.bean.device.DeviceCommonVo;
import com.priberix.outergopos.net.listener.FileDownloadHttpListener;
import com.priberix.outergopos.net.listener.ObjectHttpListener;

/** The module's main screen contract: the device query and the APK download. */
public interface MainActivityModule {

    interface View {
    }

    interface Presenter {
        /**
         * Takes an Activity, not a plain Context.
         */
        void queryUpdate(Activity context);

        void downloadApkAndInstall(String url);

        void queryDevice();
    }

    interface Model {
        void downloadApk(String url, FileDownloadHttpListener listener);

        void queryDevice(ObjectHttpListener<DeviceCommonVo> listener);
    }
}
