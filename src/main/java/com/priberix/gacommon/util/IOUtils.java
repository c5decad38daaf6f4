/*
 * Closes any number of streams in order, skipping nulls; an IOException from one close is
 * swallowed, so the remaining streams are still closed.
 */
package com.priberix.gacommon.util;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams, ignoring nulls and close failures. */
public class IOUtils {
    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // nothing more to do with a stream that won't close
                }
            }
        }
    }
}
