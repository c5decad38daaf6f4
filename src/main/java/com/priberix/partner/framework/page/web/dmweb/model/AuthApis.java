/*
 * Groups method names by domain. obtainDomainList hands back the Api entry for a domain, creating
 * and storing one on first request. Callers then append plain or sync method names to that entry's
 * two lists.
 */
package com.priberix.partner.framework.page.web.dmweb.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AuthApis implements Serializable {
    HashMap<String, Api> apis = new HashMap<>();

    public Api obtainDomainList(String domain) {
        Api currentApiList = apis.get(domain);

        if (currentApiList == null) {
            currentApiList = new Api(domain);
        }

        // Putting an entry that already exists back into the map changes nothing; the put only
        // matters for a newly created entry.
        apis.put(domain, currentApiList);

        return currentApiList;
    }

    public static class Api implements Serializable {
        public ArrayList<String> methods = new ArrayList<>();
        public ArrayList<String> syncMethods = new ArrayList<>();
        public String domain;

        public Api(String domain) {
            this.domain = domain;
        }

        public void addMethod(String method) {
            this.methods.add(method);
        }

        public void addSyncMethod(String method) {
            this.syncMethods.add(method);
        }
    }
}
