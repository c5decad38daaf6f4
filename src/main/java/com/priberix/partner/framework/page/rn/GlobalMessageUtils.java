/*
 * Delivers one message to every BasePage that sits directly in the root navigator and, if it is a
 * different one, the front navigator. It also converts plain Java maps and lists into React Native
 * writable values for such messages, recursing through nested maps and lists.
 */
package com.priberix.partner.framework.page.rn;

import android.view.View;
import android.view.ViewGroup;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.framework.page.BasePage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

/** Messages to every open page (an RN page hands them to its JS as an event of that name). */
public class GlobalMessageUtils {

    public static void globalSendMessage(WritableArray array, WritableMap map, String name) {
        // The root navigator goes first; the front one is skipped when it is the root, so no page
        // gets the message twice through the same navigator.
        send(GANavigator.rootNavigator, array, map, name);
        GANavigator front = GANavigator.getInstance();
        if (front != GANavigator.rootNavigator) {
            send(front, array, map, name);
        }
    }

    private static void send(ViewGroup navigator, WritableArray array, WritableMap map, String name) {
        // A navigator that is not set yet is skipped.
        if (navigator == null) {
            return;
        }
        for (int i = 0; i < navigator.getChildCount(); i++) {
            View page = navigator.getChildAt(i);
            // Only direct children that are BasePage are reached; other views, and pages nested
            // deeper, are passed over, and coverId is always empty here.
            if (page instanceof BasePage) {
                ((BasePage) page).sendMessages(array, map, "", name);
            }
        }
    }

    public static WritableMap switchMapToWriteable(Map<String, Object> map) {
        WritableMap writable = Arguments.createMap();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                writable.putNull(e.getKey());
            } else if (v instanceof Boolean) {
                writable.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Number) {
                writable.putDouble(e.getKey(), ((Number) v).doubleValue());
            } else if (v instanceof Map) {
                writable.putMap(e.getKey(), switchMapToWriteable((Map<String, Object>) v));
            } else if (v instanceof List) {
                writable.putArray(e.getKey(), switchListToWritableArray((List<Object>) v));
            } else {
                // Anything else, such as a date or an enum, is sent as its String.valueOf text.
                writable.putString(e.getKey(), String.valueOf(v));
            }
        }
        return writable;
    }

    public static WritableArray switchListToWritableArray(List<Object> list) {
        WritableArray writable = Arguments.createArray();
        // Same rules as for maps, applied element by element in order: the list ["a", null, 3]
        // becomes "a", null and 3.0.
        for (Object v : list) {
            if (v == null) {
                writable.pushNull();
            } else if (v instanceof Boolean) {
                writable.pushBoolean((Boolean) v);
            } else if (v instanceof Number) {
                writable.pushDouble(((Number) v).doubleValue());
            } else if (v instanceof Map) {
                writable.pushMap(switchMapToWriteable((Map<String, Object>) v));
            } else if (v instanceof List) {
                writable.pushArray(switchListToWritableArray((List<Object>) v));
            } else {
                writable.pushString(String.valueOf(v));
            }
        }
        return writable;
    }
}
