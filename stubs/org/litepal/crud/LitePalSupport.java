/*
 * Stand-in for LitePal's LitePalSupport (LitePal is not on Maven Central): a model whose fields are one row of
 * the table named after its class, in the app's SQLite database (see org.litepal.LitePal).
 */
package org.litepal.crud;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {

    /** Inserts this object as a new row; false when the database refuses it (a not-null column left null). */
    public boolean save() {
        return LitePal.insert(this);
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(this::save);
    }
}
