// Stand-in for Realm (its storage engine is native code): init records the directory that the
// default Realm would live in; nothing in the app opens a Realm.
package io.realm;

import android.content.Context;

import java.io.File;

public class Realm {
    private static File directory;

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    public static synchronized File getDefaultDirectory() {
        return directory;
    }
}
