/*
 * Hosts a scan layout from activity_test and prints every scan, picture and video callback to
 * standard output. It turns the camera off in onPause and back on in onResume. mIsNeedSwithIn
 * starts true, so the first onResume switches in, and onPause sets it again only when it switched
 * the camera out. With scanCameraType fixed at 2 and camera at 0, the type 1 or 3 branch in
 * onResume is never taken.
 */
package com.priberix.outergopos;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bradato.ui.as.tool.HandleCameraResult;
import com.priberix.partner.framework.page.scan.scanview.DMCommonScanLayout;

public class TestActivity extends AppCompatActivity implements HandleCameraResult {

    private DMCommonScanLayout mScanLayout;

    /**
     * True means the next onResume must switch the camera in; onCreate does not switch in, so the
     * first resume does.
     */
    private boolean mIsNeedSwithIn = true;

    private int scanCameraType = 2;
    private int camera = 0;
    /**
     * A camera value of 1 marks the extra camera; at 0 this returns false, so onPause may switch
     * out.
     */
    private boolean isExtraCamera() {
        return camera==1;
    }

    @Override
    public void handleCameraError() {
        System.out.println("handleCameraError");
    }

    @Override
    public void handleResult(String result) {
        System.out.println(result);
    }

    @Override
    public void handleResultBase64(String result) {
        System.out.println(result);
    }

    @Override
    public void handleResultError() {
        System.out.println("handleResultError");
    }

    @Override
    public void handleResultPictureError(String msg) {
        System.out.println(msg);
    }

    @Override
    public void handleResultPictureUrl(String url) {
        System.out.println(url);
    }

    @Override
    public void handleResultPictureUrlAndCode(String url, String type) {
        System.out.println(url + ",,,," + type);
    }

    @Override
    public void takeVideoError(String msg) {
        System.out.println(msg);
    }

    @Override
    public void takeVideoSuccess(String url) {
        System.out.println(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mScanLayout = findViewById(R.id.scan);
        mScanLayout.setHandleScanResult(this);
        mScanLayout.initScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        //离开页面时，关闭相机
        if (!isExtraCamera() && mScanLayout != null && mScanLayout.isSwithIn()) {
            mIsNeedSwithIn = true;
            mScanLayout.switchOut();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到页面时，重新打开相机
        if (!mIsNeedSwithIn || mScanLayout == null) {
            return;
        }
        mScanLayout.switchIn();
        mIsNeedSwithIn = false;
        // Types 1 and 3 either set up the extra camera or, on the built-in one, hide the top scan
        // view and close scanning.
        if (scanCameraType == 1
                || scanCameraType == 3) {
            if (isExtraCamera()) {
                mScanLayout.initBaseExtra();
            } else {
                mScanLayout.mToolScanTopView.setVisibility(View.GONE);
                if (mScanLayout.mScanManager != null) {
                    mScanLayout.mScanManager.colosedScan();
                }
            }
        }
    }
}
