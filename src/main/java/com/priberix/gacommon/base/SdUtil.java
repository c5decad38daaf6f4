/*
 * Reads a whole file as UTF-8 text, or writes text over a file after creating any missing parent
 * directories. Failures are reported to CollectionTryCatchInfo and come back as null or false,
 * never as an exception. delete removes a directory tree depth-first, so each directory is already
 * empty when it is removed.
 */
package com.priberix.gacommon.base;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and writes the JSON files kept under the app's directories. */
public class SdUtil {
    /** The file's text, or null when it can't be read. */
    public static String getFileFromSd(String path) {
        try {
            File file = new File(path);
            // A directory or a missing path gives null without reading anything; a read error also
            // ends in null, through the catch.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            return null;
        }
    }

    /** Writes the text in place of the file's content, making its directory. */
    public static boolean writeJsonToSD2(String path, String json) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // A null json writes an empty file; existing content is truncated, not appended to.
            Files.write(file.toPath(), (json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            return false;
        }
    }

    /** Deletes a file or a directory with its content. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only directories recurse; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only this file's own delete, not whether every child went.
        return file.delete();
    }
}
