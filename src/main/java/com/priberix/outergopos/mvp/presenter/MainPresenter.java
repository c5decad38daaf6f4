/*
 * Presenter for the main screen. It hands update downloads and device queries to a MainModel that
 * it creates itself, and gives each call a callback object built around this presenter so the
 * result can come back to it.
 */
package com.priberix.outergopos.mvp.presenter;

import android.app.Activity;

import com.priberix.outergopos.mvp.model.MainModel;
import com.priberix.outergopos.mvp.module.MainActivityModule;

/**
 * @description: 首页 数据处理层
 */
public class MainPresenter extends BasePresenter<MainActivityModule.View> implements MainActivityModule.Presenter {
    private MainActivityModule.Model model = new MainModel();

    @Override
    public void queryUpdate(Activity context) {
    }

    @Override
    public void downloadApkAndInstall(String url) {
        model.downloadApk(url, new DownloadApkCallback(this));
    }

    @Override
    public void queryDevice() {
        model.queryDevice(new QueryDeviceCallback(this));
    }

}
