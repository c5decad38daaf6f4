/*
 * Dispatches the page's bridge calls to native models. call tries the injected models and then
 * those from the extra source, and uses the first model that claims className and method. A
 * two-parameter bridge method gets the raw data and a result callback. A bridge method of one
 * parameter has its return value wrapped at once. A claiming model with no such method gets a
 * {method, data} message through onCallback. Async answers are posted to the main thread as a
 * _dmBridgeCallback script, and failures go both to that callback and to the return value.
 */
package com.priberix.webview.injector;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.priberix.bridge.IBridgeCallback;
import com.priberix.bridge.injector.BaseInjectModel;
import com.priberix.webview.webview.IWebViewPage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge between the page's script and the native models: added to the web view as
 * window.DMBridge, whose call(className, method, data, callbackId) finds the model that takes
 * className and runs the method. A sync method's answer is returned; an async one answers through
 * _dmBridgeCallback(callbackId, answer) in the page. Answers are {"data": ...} or
 * {"error": {"code", "message"}}.
 */
public class Injector {
    public static final String NAME = "DMBridge";
    public static final String CODE_UNKNOWN = "404";
    public static final String CODE_FAILED = "500";

    /** The page side of the bridge, served where the page loads /bridge/bridge_load. */
    public static final String BRIDGE_JS = "(function(){if(window._dmBridgeCallback)return;var cbs={},n=0;"
            + "window._dm=window._dm||{};"
            + "_dm.call=function(c,m,d,f){var id='';if(f){id='cb'+(++n);cbs[id]=f;}"
            + "var r=DMBridge.call(c,m,typeof d==='string'?d:JSON.stringify(d||{}),id);return r?JSON.parse(r):r;};"
            + "window._dmBridgeCallback=function(id,r){var f=cbs[id];delete cbs[id];if(f)f(JSON.parse(r));};})();";

    /** Models found elsewhere (the page's JS engine listeners), asked after the injected ones. */
    public interface ModelSource {
        List<?> models();
    }

    private final IWebViewPage page;
    /**
     * Copy-on-write, so call and onActivityResult iterate over a snapshot while models are added.
     */
    private final List<BaseInjectModel> models = new CopyOnWriteArrayList<>();
    private ModelSource extraModels;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Injector(IWebViewPage page) {
        this.page = page;
    }

    public void injectObject(Object model) {
        // Only BaseInjectModel instances are kept, each at most once; anything else is ignored.
        if (model instanceof BaseInjectModel && !models.contains(model)) {
            models.add((BaseInjectModel) model);
        }
    }

    public void setExtraModels(ModelSource source) {
        this.extraModels = source;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseInjectModel m : allModels()) {
            m.onActivityResult(requestCode, resultCode, data);
        }
    }

    private List<BaseInjectModel> allModels() {
        List<BaseInjectModel> all = new ArrayList<>(models);
        // Injected models come first, so they win over extra ones that claim the same call.
        // Duplicates and non-models from the source are dropped, and the source is asked again on
        // every call.
        for (Object o : extraModels == null ? Collections.emptyList() : extraModels.models()) {
            if (o instanceof BaseInjectModel && !all.contains(o)) all.add((BaseInjectModel) o);
        }
        return all;
    }

    @JavascriptInterface
    public String call(String className, String method, String data, final String callbackId) {
        IBridgeCallback.IResult result = answer -> {
            // With no callbackId this does nothing, so a sync caller gets its answer only from the
            // return value.
            if (!TextUtils.isEmpty(callbackId)) {
                String js = "javascript:window._dmBridgeCallback&&_dmBridgeCallback("
                        + new Gson().toJson(callbackId) + "," + new Gson().toJson(answer) + ")";
                // Posted to the main looper, where the browser view takes scripts. The id and the
                // answer are JSON-encoded into string literals, and the page's _dmBridgeCallback
                // parses the answer again.
                main.post(() -> page.evaluateJavascript(js));
            }
        };
        for (BaseInjectModel model : allModels()) {
            if (!model.isModel(className, method)) {
                continue;
            }
            Method m = model.bridgeMethod(method);
            try {
                // Two parameters mean (data, result): the method answers later through result, so
                // the sync return is null.
                if (m != null && m.getParameterTypes().length == 2) {
                    m.invoke(model, data, result);
                    return null;
                } else if (m != null) {
                    JsonObject answer = new JsonObject();
                    // A return value of 5 comes back as {"data":5}; a null return gives
                    // {"data":null}.
                    answer.add("data", new Gson().toJsonTree(m.invoke(model, data)));
                    return answer.toString();
                }
                JsonObject message = new JsonObject();
                message.addProperty("method", method);
                // Data that is not valid JSON is passed as a JSON string instead.
                message.add("data", parse(data));
                // A model that declines lets the search go on to the next model that claims the
                // call.
                if (model.onCallback(message.toString(), result)) {
                    return null;
                }
            } catch (InvocationTargetException e) {
                // Reports the bridge method's own exception through its cause's message; a null
                // message becomes the text null.
                return fail(result, CODE_FAILED, String.valueOf(e.getCause().getMessage()));
            } catch (Exception e) {
                return fail(result, CODE_FAILED, String.valueOf(e.getMessage()));
            }
        }
        // Reached when no model claims the call or every claiming model declined. For example,
        // call("x","y",...) answers code 404 with the message no bridge method x.y.
        return fail(result, CODE_UNKNOWN, "no bridge method " + className + "." + method);
    }

    private static JsonElement parse(String data) {
        try {
            // Null data parses as JSON null.
            return JsonParser.parseString(data == null ? "null" : data);
        } catch (Exception e) {
            return new Gson().toJsonTree(data);
        }
    }

    private static String fail(IBridgeCallback.IResult result, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        // The error also goes to the callback, so an async caller hears of it as well.
        result.onResult(answer.toString());
        return answer.toString();
    }
}
