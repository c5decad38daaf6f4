/*
 * Listener for JSON API calls that only need the raw data string. The response is decoded as
 * UTF-8; an envelope code of "0000" posts its data field to the success runnable, and any other
 * code posts code and message to the fail runnable. JSON parse errors, non-2xx statuses and
 * network failures each post their own runnable, so each callback runs on the UI thread.
 */
package com.priberix.outergopos.net.listener;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.http.respone.GAHttpListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleHttpListener
        extends GAHttpListener<String> {
    private static final String CHARSET_UTF_8 = "UTF-8";

    @Override
    public void onLoading() {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ThreadUtils.postOnUIThread(new FailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        System.out.println("网络响应：" + response.isSuccessful());
        if (response.isSuccessful()) {
            byte[] info = response.body().bytes();
            String data = new String(info, CHARSET_UTF_8);
            System.out.println("网络响应：" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                //判断服务器响应状态码
                String code = jsonObject.optString("code");
                String message = jsonObject.optString("message");
                String json = jsonObject.optString("data");
                // A missing code reads as an empty string and so counts as failure; a missing data
                // field gives an empty string on success.
                if ("0000".equals(code)) {
                    ThreadUtils.postOnUIThread(new SuccessRunnable(this, json));
                } else {
                    ThreadUtils.postOnUIThread(new FailRunnable(this, code, message));
                }
            } catch (JSONException e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                ThreadUtils.postOnUIThread(new ParseErrorRunnable(this, e));
            }
        } else {
            ThreadUtils.postOnUIThread(new HttpErrorRunnable(this, response));
        }
    }

    @Override
    public abstract void onError(String code, String message);

    @Override
    public abstract void onSuccess(String value);


}
