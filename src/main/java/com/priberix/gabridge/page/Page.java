/*
 * Base view for pages driven by a navigator. The constructor inflates the layout named after the
 * class and fills the view fields, so subclasses can use them at once. loadView later fills fields
 * that are still empty, wires the onclick methods and calls onXMLViewLoaded. forward and backward
 * pass to the navigator and do nothing before one is set. The remaining methods are hooks with
 * default answers.
 */
package com.priberix.gabridge.page;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.priberix.gacommon.log.GALog;
import com.priberix.garouter.navigator.GANavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * A page: a view that a {@link GANavigator} makes from a URL. The navigator sets its URL, name,
 * the previous page's URL, the URL's parameters (into pageParams and into same-named fields) and
 * the context parameters handed to forward/backward (pageContextsParams), then loads its layout
 * (see {@link XMLView}) when isAutoLoadView(), and calls the lifecycle methods below.
 */
public class Page extends FrameLayout {
    protected String pageUrl;
    protected String pageName;
    public String prePageUrl;
    public GANavigator navigator;
    public Map<String, Object> pageParams = new HashMap<>();
    public Map<String, Object> pageContextsParams = new HashMap<>();
    /**
     * Named after the concrete subclass, because getClass() is used.
     */
    protected GALog logger = new GALog(getClass());

    private final boolean inflated;

    public Page(Context context) {
        super(context);
        // The layout is there from the start: pages look their views up in their constructors.
        inflated = isAutoLoadView() && XMLView.inflate(this);
        if (inflated) {
            // Autowiring stops at Page. Subclass fields are set before the subclass's own
            // initializers run, so a view field declared with an initializer, even = null, loses
            // its view here.
            XMLView.autowire(this, Page.class, isAutowareByTag());
        }
    }

    /** Called by the navigator once the page's fields are set: wires the layout. */
    public void loadView() {
        // Inflates only if the constructor did not, so the layout never goes in twice; autowire
        // then fills only the fields that are still null, such as fields reset by subclass
        // initializers.
        XMLView.load(this, Page.class, isAutoLoadView() && !inflated, isAutowareByTag());
        onXMLViewLoaded();
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPrePageUrl() {
        return prePageUrl;
    }

    public GANavigator getNavigator() {
        return navigator;
    }

    public Map<String, Object> getPageParams() {
        return pageParams;
    }

    public Map<String, Object> getPageContextsParams() {
        return pageContextsParams;
    }

    /** Opens url in this page's navigator. */
    public void forward(String url) {
        if (navigator != null) {
            navigator.forward(url);
        }
    }

    /** Goes back one page; param holds URL parameters (e.g. "@animate=popbottom"). */
    public void backward(String param) {
        if (navigator != null) {
            navigator.backward(param);
        }
    }

    /** Views that move between this page and the next when "@animate=magicmove" is asked. */
    public Map<String, Object> magicMoveSet() {
        // null means there are no shared views.
        return null;
    }

    public boolean isAutoLoadView() {
        // Returning false skips inflating in both the constructor and loadView, but loadView still
        // autowires and wires clicks.
        return true;
    }

    public boolean isAutowareByTag() {
        // True makes autowire find views by a tag equal to the field name instead of by id name.
        return false;
    }

    public void onXMLViewLoaded() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** True lets the navigator go back; a page that handles the back key itself returns false. */
    public boolean onEnableBackPressed() {
        return true;
    }

    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void containerCloseAction() {
    }

    public void containerMoreAction() {
    }

    public void anchorBack() {
    }

    public void pageReload() {
    }

    public void onPageInit() {
    }

    public void onPageDidLoad() {
    }

    public void onPageWillBeShown() {
    }

    public void onPageDidShown() {
    }

    public void onPageWillBeHidden() {
    }

    public void onPageDidHidden() {
    }

    public void onPageWillForwardToMe() {
    }

    public void onPageDidForwardToMe() {
    }

    public void onPageWillBackwardToMe() {
    }

    public void onPageDidBackwardToMe() {
    }

    public void onPageWillForwardFromMe() {
    }

    public void onPageDidForwardFromMe() {
    }

    public void onPageWillBackwardFromMe() {
    }

    public void onPageDidBackwardFromMe() {
    }

    public void onPageDestroy() {
    }
}
