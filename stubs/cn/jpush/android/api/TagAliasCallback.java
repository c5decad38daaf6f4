// Stand-in for the JPush SDK (cn.jpush.android, a push cloud service with native parts, not on
// Maven Central): the answer to an alias call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
