/*
 * Reports a bridge call's outcome to its caller. It wraps either a data payload or an error code
 * and message in a ResultModel, serializes it with Gson, and passes the JSON string to the IResult
 * callback.
 */
package com.priberix.partner.framework.page.web.dmweb.model;

import com.priberix.bridge.IBridgeCallback;
import com.priberix.bridge.injector.BaseInjectModel;
import com.google.gson.Gson;

public class AuthInjectModel extends BaseInjectModel {
    /**
     * callback 方法的返回值
     */
    public void success(IBridgeCallback.IResult bridgeResult, Object object) {
        ResultModel resultModel = new ResultModel();
        resultModel.data = object;
        bridgeResult.onResult(new Gson().toJson(resultModel));
    }

    /**
     * callback 方法的返回值
     */
    public void failed(IBridgeCallback.IResult bridgeResult, String errorCode, String errorMessage) {
        ResultModel resultModel = new ResultModel();
        // Only the failure path creates an error object. With default Gson settings null fields
        // are left out, so success JSON carries only data and failure JSON only error.
        resultModel.error = new ResultModel.Error();
        resultModel.error.code = errorCode;
        resultModel.error.message = errorMessage;
        bridgeResult.onResult(new Gson().toJson(resultModel));
    }
}
