/*
 * Keeps a stack of page views inside a FrameLayout. forward turns a URL into a View class, builds
 * it, fills its fields from the URL parameters, then adds it on top and hides the page below.
 * backward shows a lower page again and destroys every page above it. Page subclasses get
 * lifecycle calls in a fixed order, and a NavigatorListener can veto a move, substitute a class or
 * observe each change. The class registries, the root navigator and the list of open containers
 * are static and shared by all navigators, and getInstance returns the topmost attached container.
 */
package com.priberix.garouter.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.GAReflectUtils;
import com.priberix.gacommon.base.UrlDecoder;
import com.priberix.gacommon.base.UrlInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The page stack. forward(url) makes the page that the URL names: "app://SimpleName" (a page
 * registered with registAppPage) or "app://full.ClassName", or a page registered for the URL's
 * protocol ("rn://", "http://", ...), unless the listener names another class. Parameters starting
 * with "@" steer the navigator: "@jump=true" drops the pages below the new one, "@replace=true"
 * drops the page it replaces; animations ("@animate") are not played. backward(n, param, context)
 * goes back n pages, setting param's parameters into the page it returns to and context into its
 * pageContextsParams. openContainer opens a child navigator over this one.
 */
public class GANavigator extends FrameLayout {

    /** What the navigator asks of, and tells, its host. */
    public interface NavigatorListener {
        boolean shouldForwardTo(String pageUrl, UrlInfo urlInfo);

        void canNotForward(String pageUrl);

        default void canNotOpenContainer(String pageUrl) {
        }

        void onPageWillChangeTo(String toPageUrl);

        void onPageDidChangedTo(String toPageUrl);

        boolean shouldCacheAppPage(String url);

        void initPageArguments(View oldPage, View newPage);

        Class shouldOverridePageClass(String url);
    }

    /** Rewrites a URL before it is forwarded; null keeps it. */
    public interface RedirectManager {
        String redirect(String url);
    }

    /** A page on the stack with the URL it was opened with. */
    public static class PageHolder {
        public String pageUrl;
        public View page;
        public UrlInfo urlInfo;
        /**
         * Kept so that refreshPage can rebuild the page with the same context map.
         */
        public Map<String, Object> contextParams;
    }

    /**
     * Taken by the last navigator built from XML while no earlier root is attached; the
     * one-argument constructor that containers use never claims it.
     */
    public static GANavigator rootNavigator;
    /**
     * Keyed by the protocol exactly as UrlDecoder reports it; pageClassFor looks here for any URL
     * whose protocol is not app.
     */
    private static final Map<String, Class> protocols = new HashMap<>();
    /**
     * Keyed by simple name, so two classes with the same simple name overwrite each other, and the
     * later registration wins.
     */
    private static final Map<String, Class> appPages = new HashMap<>();
    /**
     * Open containers in the order they were opened or last reopened, guarded by its own monitor.
     */
    private static final List<GANavigator> containers = new ArrayList<>();
    private static RedirectManager redirectManager;
    private static String historyIdentifier = "";

    public String identifier;
    /**
     * Bottom page first; the last holder is the visible page, and those below it are kept with
     * visibility GONE.
     */
    private final List<PageHolder> stack = new ArrayList<>();
    private NavigatorListener listener;
    /**
     * Containers opened with cache, kept by id in insertion order until clearCachedContainers.
     */
    private final Map<String, GANavigator> cachedContainers = new LinkedHashMap<>();

    public GANavigator(Context context) {
        super(context);
    }

    public GANavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later XML navigator takes over the root only after the current one has left the
        // window.
        if (rootNavigator == null || !rootNavigator.isAttachedToWindow()) {
            rootNavigator = this;
        }
    }

    public static void registAppProtocol(String protocol, Class pageClass) {
        protocols.put(protocol, pageClass);
    }

    public static void registAppPage(Class pageClass) {
        appPages.put(pageClass.getSimpleName(), pageClass);
    }

    public static void registRedirectManager(RedirectManager manager) {
        redirectManager = manager;
    }

    /** Names whose history this is (the signed-in user). */
    public static void registHistoryIdentifier(String identifier) {
        historyIdentifier = identifier == null ? "" : identifier;
    }

    public static String getHistoryIdentifier() {
        return historyIdentifier;
    }

    /** The navigator in front: the last open container, else the root. */
    public static GANavigator getInstance() {
        synchronized (containers) {
            for (int i = containers.size() - 1; i >= 0; i--) {
                // A detached container is skipped. When none is attached the root answers, and
                // that is null until some navigator has been inflated from XML.
                if (containers.get(i).getParent() != null) {
                    return containers.get(i);
                }
            }
        }
        return rootNavigator;
    }

    public void setNavigatorListener(NavigatorListener listener) {
        this.listener = listener;
    }

    public NavigatorListener getNavigatorListener() {
        return listener;
    }

    public View getTopPage() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).page;
    }

    public PageHolder getTopPageHolder() {
        // Returns an empty holder rather than null, so callers can read its fields, which are all
        // null, without checks.
        return stack.isEmpty() ? new PageHolder() : stack.get(stack.size() - 1);
    }

    public int getPageCount() {
        return stack.size();
    }

    public void forward(String url) {
        forward(url, null);
    }

    public void forward(String url, Map<String, Object> contextParams) {
        if (url == null) {
            return;
        }
        if (redirectManager != null) {
            // Redirecting comes before decoding, so the listener and the page only ever see the
            // rewritten URL.
            String redirected = redirectManager.redirect(url);
            if (redirected != null) {
                url = redirected;
            }
        }
        UrlInfo info = UrlDecoder.decodeUrl(url);
        // A false answer drops the move silently, without calling canNotForward.
        if (listener != null && !listener.shouldForwardTo(url, info)) {
            return;
        }
        Class pageClass = pageClassFor(url, info);
        // A class with no public constructor taking a Context, or whose constructor throws, gives
        // null here and ends in canNotForward.
        View page = pageClass == null ? null : create(pageClass);
        if (page == null) {
            if (listener != null) {
                listener.canNotForward(url);
            }
            return;
        }
        PageHolder holder = new PageHolder();
        holder.pageUrl = url;
        holder.page = page;
        holder.urlInfo = info;
        holder.contextParams = contextParams;
        // Read before the push, so old is the page about to be covered.
        View old = getTopPage();
        if (listener != null) {
            listener.onPageWillChangeTo(url);
        }
        if (page instanceof Page) {
            // setUp reads the current top for prePageUrl, so it must run before stack.add.
            setUp((Page) page, info, url, contextParams);
        }
        if (listener != null) {
            listener.initPageArguments(old, page);
        }
        Page p = page instanceof Page ? (Page) page : null;
        Page o = old instanceof Page ? (Page) old : null;
        if (p != null) {
            p.onPageInit();
        }
        // Added as the last child, so it is drawn above the previous page even before that page is
        // hidden.
        addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stack.add(holder);
        if (p != null) {
            p.onPageDidLoad();
        }
        // Callback order: the new page's init and didLoad, the old page's will-forward-from and
        // will-hide, the new page's will-forward-to and will-show, the old page set GONE, then the
        // old page's did-callbacks and finally the new page's.
        if (o != null) {
            o.onPageWillForwardFromMe();
            o.onPageWillBeHidden();
        }
        if (p != null) {
            p.onPageWillForwardToMe();
            p.onPageWillBeShown();
        }
        if (old != null) {
            old.setVisibility(View.GONE);
        }
        if (o != null) {
            o.onPageDidForwardFromMe();
            o.onPageDidHidden();
        }
        if (p != null) {
            p.onPageDidForwardToMe();
            p.onPageDidShown();
        }
        // Applied only after the new page is shown. E.g. pushing D onto A,B,C leaves D alone with
        // @jump, or A,B,D with @replace; jump takes precedence when both are set.
        if ("true".equals(info.frameworkParams.get("jump"))) {
            while (stack.size() > 1) {
                destroy(stack.remove(0));
            }
        } else if ("true".equals(info.frameworkParams.get("replace")) && stack.size() > 1) {
            destroy(stack.remove(stack.size() - 2));
        }
        if (listener != null) {
            listener.onPageDidChangedTo(url);
        }
    }

    private Class pageClassFor(String url, UrlInfo info) {
        // The listener's override comes first and is not checked to be a View; a class that isn't
        // one fails create's cast and gives null.
        Class c = listener == null ? null : listener.shouldOverridePageClass(url);
        if (c != null) {
            return c;
        }
        if ("app".equals(info.protocol) && info.pageName != null) {
            // A registered simple name wins; otherwise pageName is tried as a fully qualified
            // class name.
            c = appPages.get(info.pageName);
            if (c == null) {
                try {
                    c = Class.forName(info.pageName);
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
            // A class that is not a View is refused here, before any instance is made.
            return View.class.isAssignableFrom(c) ? c : null;
        }
        // Any other protocol must be registered; an unknown or missing one gives null.
        return info.protocol == null ? null : protocols.get(info.protocol);
    }

    private View create(Class pageClass) {
        try {
            // The page receives this navigator's context.
            return (View) pageClass.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            // Reflection wraps a constructor's own exception in InvocationTargetException, so its
            // cause is reported when there is one.
            CollectionTryCatchInfo.collectCatchException(e.getCause() != null ? e.getCause() : e);
            return null;
        }
    }

    private void setUp(Page page, UrlInfo info, String url, Map<String, Object> contextParams) {
        page.navigator = this;
        page.setPageUrl(url);
        page.setPageName(info.pageName);
        PageHolder top = getTopPageHolder();
        // The URL of the page being covered, or "" for the first page.
        page.prePageUrl = top.pageUrl == null ? "" : top.pageUrl;
        // Both maps are copies, so later changes in the page reach neither the UrlInfo nor the
        // caller's map.
        page.pageParams = new HashMap<>(info.params);
        page.pageContextsParams = contextParams == null ? new HashMap<>() : new HashMap<>(contextParams);
        // The view is built before setFields runs, so URL values arrive in the fields after
        // loadView.
        page.loadView();
        setFields(page, info.params);
    }

    /** Sets each parameter into the page's same-named field of a basic type (String, number, enum). */
    private static void setFields(Page page, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            Field field = findField(page.getClass(), e.getKey());
            Class t = field == null ? null : field.getType();
            // Only fields of primitive, enum, String, Boolean or Number type take a value; e.g.
            // "id=7" sets an int field id to 7 but is skipped for a List field or a name that
            // matches no field.
            if (t == null || !(t.isPrimitive() || t.isEnum() || t == String.class || t == Boolean.class
                    || Number.class.isAssignableFrom(t))) {
                continue;
            }
            try {
                // A setter, when GAReflectUtils finds one, takes precedence over writing the field
                // directly.
                if (GAReflectUtils.getSetterForProperty(page.getClass(), e.getKey()) != null) {
                    GAReflectUtils.setBasicPropertyValue(page, e.getKey(), e.getValue());
                } else {
                    field.setAccessible(true);
                    field.set(page, GAReflectUtils.convertBasicValue(field.getType(), e.getValue()));
                }
            } catch (Exception ex) {
                // A failed conversion is reported, and only that one parameter is skipped.
                CollectionTryCatchInfo.collectCatchException(ex);
            }
        }
    }

    private static Field findField(Class c, String name) {
        // Walks up to but not including Page, so Page's own fields can never be set from a URL;
        // when a subclass hides a field, the nearest declaration wins.
        for (Class k = c; k != null && k != Page.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    return f;
                }
            }
        }
        return null;
    }

    public void backward() {
        backward(1, null, null);
    }

    public void backward(String param) {
        backward(1, param, null);
    }

    public void backward(int count, String param) {
        backward(count, param, null);
    }

    public void backward(String param, Map<String, ?> contextParams) {
        backward(1, param, contextParams);
    }

    /** Goes back count pages; with no page left to go back to, a container closes itself. */
    public void backward(int count, String param, Map<String, ?> contextParams) {
        // With one page or none there is nothing to go back to: an attached child navigator closes
        // itself, and the root does nothing.
        if (stack.size() <= 1) {
            if (this != rootNavigator && getParent() instanceof ViewGroup) {
                closeContainer();
            }
            return;
        }
        // Clamped to 1..size-1 so the bottom page always stays; e.g. with 3 pages backward(5) goes
        // back 2 and backward(0) goes back 1.
        count = Math.max(1, Math.min(count, stack.size() - 1));
        // The page that will be on top once count pages are popped.
        PageHolder target = stack.get(stack.size() - 1 - count);
        View top = getTopPage();
        Page t = target.page instanceof Page ? (Page) target.page : null;
        Page o = top instanceof Page ? (Page) top : null;
        if (listener != null) {
            listener.onPageWillChangeTo(target.pageUrl);
        }
        if (t != null) {
            // coming back, the previous page is the one being left (OSAppAllPage's survey reads it)
            t.prePageUrl = stack.get(stack.size() - 1).pageUrl;
            if (param != null) {
                // The string is decoded as URL parameters and set only into matching basic fields,
                // as forward does.
                setFields(t, UrlDecoder.decodeParams(param).params);
            }
            if (contextParams != null) {
                t.pageContextsParams = new HashMap<>(contextParams);
            }
        }
        // Callback order: the top page's will-backward-from and will-hide, the target's
        // will-backward-to and will-show, the target made visible, the top page's did-callbacks,
        // the pops, then the target's did-callbacks.
        if (o != null) {
            o.onPageWillBackwardFromMe();
            o.onPageWillBeHidden();
        }
        if (t != null) {
            t.onPageWillBackwardToMe();
            t.onPageWillBeShown();
        }
        target.page.setVisibility(View.VISIBLE);
        if (o != null) {
            o.onPageDidBackwardFromMe();
            o.onPageDidHidden();
        }
        // Pops from the top, so pages are destroyed top-down; pages between the top and the target
        // get no hide callbacks, only onPageDestroy.
        for (int i = 0; i < count; i++) {
            destroy(stack.remove(stack.size() - 1));
        }
        if (t != null) {
            t.onPageDidBackwardToMe();
            t.onPageDidShown();
            if (contextParams != null) t.pageReload(); // the page reads what was handed back
        }
        if (listener != null) {
            listener.onPageDidChangedTo(target.pageUrl);
        }
    }

    private void destroy(PageHolder holder) {
        if (holder.page instanceof Page) {
            ((Page) holder.page).onPageDestroy();
        }
        // Removed after onPageDestroy, so the page is still attached while it cleans up.
        removeView(holder.page);
    }

    /** Makes the top page again from its URL and context parameters. */
    public void refreshPage() {
        if (stack.isEmpty()) {
            return;
        }
        PageHolder top = stack.get(stack.size() - 1);
        String url = top.pageUrl;
        forward(url + (url.contains("?") ? "&" : "?") + "@replace=true", top.contextParams);
    }

    /**
     * Opens url in a child navigator named id over this one; with cache, a container already
     * opened under that id is shown again as it was left.
     */
    public void openContainer(String id, String url, Map<String, Object> contextParams, boolean cache,
                              Object animation, Object callback, NavigatorListener listener) {
        // Without cache a container is never reused, even when an earlier one with the same id
        // exists; a new one is made each time.
        GANavigator container = cache ? cachedContainers.get(id) : null;
        if (container == null) {
            // A new container needs a URL, but a cached one can be reopened without one.
            if (url == null || url.isEmpty()) {
                if (listener != null) {
                    listener.canNotOpenContainer(url);
                }
                return;
            }
            container = new GANavigator(getContext());
            container.identifier = id;
            container.setNavigatorListener(listener);
            if (cache) {
                cachedContainers.put(id, container);
            }
        }
        // A cached container that was closed earlier is detached, so it is added back over this
        // navigator's pages.
        if (container.getParent() == null) {
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        synchronized (containers) {
            // Removing first moves a reopened container to the end, which makes it the one
            // getInstance returns.
            containers.remove(container);
            containers.add(container);
        }
        // Only an empty container loads the URL, so a cached one keeps its pages and ignores url
        // and contextParams.
        if (container.stack.isEmpty()) {
            container.forward(url, contextParams);
        }
    }

    /** Drops the containers kept for reopening (sign-out, store switch). */
    public void clearCachedContainers() {
        // Every cached container has its pages destroyed top-down and is detached, whether or not
        // it is open at the moment.
        for (GANavigator container : cachedContainers.values()) {
            synchronized (containers) {
                containers.remove(container);
            }
            while (!container.stack.isEmpty()) {
                container.destroy(container.stack.remove(container.stack.size() - 1));
            }
            if (container.getParent() == this) {
                removeView(container);
            }
        }
        cachedContainers.clear();
    }

    private void closeContainer() {
        synchronized (containers) {
            containers.remove(this);
        }
        ViewGroup parent = (ViewGroup) getParent();
        // A cached container is only detached and keeps its pages, so openContainer can show it
        // again as it was left.
        if (parent instanceof GANavigator && ((GANavigator) parent).cachedContainers.containsValue(this)) {
            parent.removeView(this);
            return;
        }
        // An uncached container destroys its pages top-down before it leaves its parent.
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        parent.removeView(this);
    }
}
