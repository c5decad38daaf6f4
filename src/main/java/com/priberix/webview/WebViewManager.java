/*
 * Holds one process-wide WebView setup: the application, the local WebViewConfig, a remote config,
 * a debug config and a prototype router. create builds the instance once, and Inst returns it, or
 * null before create has run. Builder gathers a config and a router, then execute creates or
 * fetches the instance, swaps in its config and router, and adds the injectors from
 * Utils.WEB_DEFAULT_RES_INJECT_LIST. obtainRouter gives each web view its own clone of the
 * prototype router.
 */
package com.priberix.webview;

import android.app.Application;

import com.priberix.webview.injector.IInjector;
import com.priberix.webview.injector.InjectItem;
import com.priberix.webview.router.IRouter;
import com.priberix.webview.webview.compat.IWebView;
import com.priberix.webview.webview.debug.DebugConfig;

import java.util.Map;

public class WebViewManager {
    /**
     * Declared volatile so that the double-checked null test in create sees a fully built instance
     * from another thread.
     */
    protected static volatile WebViewManager inst = null;

    //app应用程序上下文
    Application application;
    //h5调navtive路由导航
    IRouter router;
    //本地配置
    WebViewConfig webViewConfig;
    //远程配置，与enviroment无关
    RemoteConfig remoteConfig;
    //调试配置，与enviroment有关
    DebugConfig debugConfig;

    protected WebViewManager(Application application) {
        this.application = application;
        this.webViewConfig = new WebViewConfig();
        this.remoteConfig = new RemoteConfig();
        debugConfig = new DebugConfig(application);
    }

    /**
     * Calls after the first ignore their application argument and return the first instance.
     */
    public static WebViewManager create(Application application) {
        if (null == inst) {
            synchronized (WebViewManager.class) {
                if (null == inst) {
                    inst = new WebViewManager(application);
                }
            }
        }
        return inst;
    }

    public static WebViewManager Inst() {
        return inst;
    }

    public WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    /**
     * 与环境无关,全局使用
     *
     * @param hostconfigMap
     */
    public void updateRemoteConfig(Map<String, String> hostconfigMap) {
        remoteConfig.update(hostconfigMap);
    }

    /**
     * Returns null when no router was set or cloning fails; otherwise it returns a clone bound to
     * the given web view, so each web view gets its own router object.
     */
    public IRouter obtainRouter(IWebView webview) {
        if (null == router) {
            return null;
        }
        IRouter ret = null;
        try {
            ret = (IRouter) router.clone();
            ret.init(webview);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static class Builder {
        WebViewConfig webViewConfig = new WebViewConfig();
        IRouter router;
        Application application;

        public Builder(Application app) {
            this.application = app;
        }

        public Builder setRouter(IRouter router) {
            this.router = router;
            return this;
        }

        /**
         * 设置app 的资源文件目录
         *
         * @param resRootDir
         * @return
         */
        public Builder setResRootDir(String resRootDir) {
            webViewConfig.setRootDir(resRootDir);
            return this;
        }

        public Builder setResH5Dir(String h5Dir) {
            webViewConfig.h5Dir = h5Dir;
            return this;
        }

        /**
         * Replaces the existing injector map rather than merging into it.
         */
        public Builder setResInjectList(Map<String, IInjector> resInjectList) {
            webViewConfig.mResInjectorList.clear();
            webViewConfig.mResInjectorList.putAll(resInjectList);
            return this;
        }

        /**
         * 按类型注入js
         *
         * @param type
         * @param injectJs
         * @return
         */
        public Builder injectJs(IInjector.TYPE type, String injectJs) {
            // Both injectJs overloads register an InjectItem under the given type in injectHolder.
            webViewConfig.injectHolder.add(type, new InjectItem(type, injectJs));
            return this;
        }

        public Builder injectJs(IInjector.TYPE type, IInjector resInjector) {
            webViewConfig.injectHolder.add(type, new InjectItem(type, resInjector));
            return this;
        }

        /**
         * Call this after all setters. It replaces the manager's config with this builder's
         * config, so the default injectors are added to the builder's config last.
         */
        public void execute() {
            WebViewManager manager = WebViewManager.create(application);
            if (null != webViewConfig) {
                manager.webViewConfig = webViewConfig;
            }
            if (null != router) {
                manager.router = router;
            }
            webViewConfig.addResInjectAll(Utils.WEB_DEFAULT_RES_INJECT_LIST(manager, application));
        }
    }
}
