/*
 * Holds host settings in a string map that each update merges into, so keys missing from an update
 * keep their old value. Both methods lock the object, and a null update changes nothing.
 */
package com.priberix.webview;

import java.util.HashMap;
import java.util.Map;

/** Host settings from the server, the same in every environment. */
public class RemoteConfig {
    private final Map<String, String> hosts = new HashMap<>();

    public synchronized void update(Map<String, String> hostconfigMap) {
        if (hostconfigMap != null) {
            hosts.putAll(hostconfigMap);
        }
    }

    public synchronized String get(String key) {
        return hosts.get(key);
    }
}
