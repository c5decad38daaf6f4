/*
 * Builds the SDK page for a web page container. The Builder collects a Page, its web view and
 * optional hooks. build hands the Builder to PageImpl, which reads its public fields directly.
 */
package com.priberix.web.blanquilla;

import com.priberix.bridge.injector.BaseInjectModel;
import com.priberix.gabridge.page.Page;
import com.priberix.web.blanquilla.common.PageImpl;
import com.priberix.web.blanquilla.loader.utils.IBlaner;
import com.priberix.web.blanquilla.loader.utils.IPreviewer;
import com.priberix.webview.webviewX5.DmWebViewX5;

/** The web SDK: one PageImpl for each web page container. */
public class Blanquilla {
    public static class Builder {
        /**
         * page and webView are required; PageImpl uses them without null checks.
         */
        public final Page page;
        public final DmWebViewX5 webView;
        /**
         * The remaining fields may stay null: PageImpl and the loaders check req, commonModule,
         * blaner and previewer before use.
         */
        public IBlanquillaReq req;
        public BaseInjectModel commonModule;
        public IBlaner blaner;
        public IPreviewer previewer;
        public boolean outerDownload;

        public Builder(Page page, DmWebViewX5 webView) {
            this.page = page;
            this.webView = webView;
        }

        public Builder setWebNativeReq(IBlanquillaReq req) {
            this.req = req;
            return this;
        }

        /** The model with the calls every page may make. */
        public Builder obtainCommonMoudule(BaseInjectModel module) {
            this.commonModule = module;
            return this;
        }

        public Builder setOnBlaner(IBlaner blaner) {
            this.blaner = blaner;
            return this;
        }

        public Builder setOnPreviewer(IPreviewer previewer) {
            this.previewer = previewer;
            return this;
        }

        /** true: the container downloads the offline packages itself. */
        public Builder setOuterDownload(boolean outerDownload) {
            this.outerDownload = outerDownload;
            return this;
        }

        /**
         * Each call builds a new PageImpl, which injects its modules into the web view's injector.
         */
        public PageImpl build() {
            return new PageImpl(this);
        }
    }
}
