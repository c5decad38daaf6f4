/*
 * Parsed beans carry the data key MainParser.parseResponse copies onto them.
 */
package com.xue.http.hook;

import java.io.Serializable;

/** A parsed response bean; beans travel in Intents, hence Serializable. */
public interface BaseBean extends Serializable {
    String getDataKey();

    void setDataKey(String dataKey);
}
