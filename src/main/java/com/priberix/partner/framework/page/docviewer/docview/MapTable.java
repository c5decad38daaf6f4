/*
 * Maps a path's last extension to a MIME type by scanning a fixed table in order, without regard
 * to case, and falls back to the wildcard type.
 */
package com.priberix.partner.framework.page.docviewer.docview;

import java.util.Locale;

/** File extensions and their MIME types, for opening a document with another app. */
public class MapTable {
    private static final String[][] MIME_MAP_TABLE = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".zip", "application/zip"},
    };

    /** The MIME type of the file's extension; any type when it has none or an unknown one. */
    public static String getMIMEType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0) {
            String end = path.substring(dot).toLowerCase(Locale.ROOT);
            for (String[] pair : MIME_MAP_TABLE) {
                if (pair[0].equals(end)) {
                    return pair[1];
                }
            }
        }
        return "*/*";
    }
}
