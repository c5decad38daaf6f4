/*
 * Shared reflection wiring for XMLView and Page. inflate finds the layout by the lower-cased
 * simple class name. autowire walks the class chain up to a stop class and fills empty View fields
 * by id name or tag. wireClicks gathers no-argument onclick methods along the same chain and
 * attaches them while walking the view tree. load runs these steps in that order, so clicks are
 * wired on the views just inflated.
 */
package com.priberix.gabridge.page;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A view made from the layout named after its class (R.layout.&lt;simple name lower-cased&gt;):
 * its View fields that are still null are filled with the views whose id (or tag) is the field's
 * name, each no-argument method onclickXxx() is called on clicks of the view whose id reads xxx
 * (case and underscores aside), then onXMLViewLoaded() runs.
 */
public class XMLView extends FrameLayout {

    public XMLView(Context context) {
        super(context);
        // XMLView passes itself as the stop class, so only subclass fields and methods are wired.
        load(this, XMLView.class, true, false);
        onXMLViewLoaded();
    }

    public void onXMLViewLoaded() {
    }

    /** Inflates the class's layout into host (when asked and when there is one) and wires it. */
    static void load(ViewGroup host, Class<?> stop, boolean inflate, boolean byTag) {
        if (inflate) {
            inflate(host);
        }
        autowire(host, stop, byTag);
        wireClicks(host, stop);
    }

    /** Inflates the layout named after the class (lower-cased) into host; false when there is none. */
    static boolean inflate(ViewGroup host) {
        Context context = host.getContext();
        int layout = context.getResources().getIdentifier(
                host.getClass().getSimpleName().toLowerCase(Locale.ROOT), "layout", context.getPackageName());
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, host, true);
        }
        return layout != 0;
    }

    static void autowire(ViewGroup host, Class<?> stop, boolean byTag) {
        Resources res = host.getResources();
        String pkg = host.getContext().getPackageName();
        // Scans the subclass first; the stop class and its ancestors are never scanned.
        for (Class<?> c = host.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !View.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    // A field that already holds a view is kept, so calling autowire again only
                    // fills gaps.
                    if (f.get(host) != null) {
                        continue;
                    }
                    View v = null;
                    if (byTag) {
                        v = host.findViewWithTag(f.getName());
                    } else {
                        int id = res.getIdentifier(f.getName(), "id", pkg);
                        // Id 0 means no resource has that name; findViewById searches host and all
                        // its descendants.
                        v = id == 0 ? null : host.findViewById(id);
                    }
                    // A view of the wrong type is left out, so f.set never meets a mismatched
                    // type.
                    if (v != null && f.getType().isInstance(v)) {
                        f.set(host, v);
                    }
                } catch (Exception e) {
                    CollectionTryCatchInfo.collectCatchException(e);
                }
            }
        }
    }

    static void wireClicks(final ViewGroup host, Class<?> stop) {
        final Map<String, Method> methods = new HashMap<>();
        for (Class<?> c = host.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // The prefix check ignores case, so onClickSave and onclicksave both count, while
                // a method named just onclick is excluded.
                if (m.getName().regionMatches(true, 0, "onclick", 0, 7) && m.getName().length() > 7 && m.getParameterTypes().length == 0) {
                    // putIfAbsent keeps the subclass's method when a superclass has the same key;
                    // onClickSaveBtn becomes the key "savebtn".
                    methods.putIfAbsent(m.getName().substring(7).toLowerCase(Locale.ROOT), m);
                }
            }
        }
        if (!methods.isEmpty()) {
            wireClicks(host, host, methods);
        }
    }

    private static void wireClicks(final Object target, View view, Map<String, Method> methods) {
        // host itself is skipped, so its own id never binds a method.
        if (view.getId() != View.NO_ID && view != target) {
            try {
                String name = view.getResources().getResourceEntryName(view.getId());
                // Underscores and case are dropped, so the id save_btn or saveBtn becomes
                // "savebtn" and matches onClickSaveBtn.
                final Method m = methods.get(name.replace("_", "").toLowerCase(Locale.ROOT));
                if (m != null) {
                    m.setAccessible(true);
                    view.setOnClickListener(v -> {
                        try {
                            // Invoked on host even when the method is declared in a superclass; a
                            // failure, including an exception thrown inside the method, is
                            // collected rather than raised.
                            m.invoke(target);
                        } catch (Exception e) {
                            CollectionTryCatchInfo.collectCatchException(e);
                        }
                    });
                }
            } catch (Resources.NotFoundException ignored) {
                // a generated id has no name
            }
        }
        // Recurses into every child, so nested views get wired too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wireClicks(target, group.getChildAt(i), methods);
            }
        }
    }
}
