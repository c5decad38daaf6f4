package com.zenterix.wms.rf.sortingcenter.tool;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file path behind a picked image's uri: file, media-store and document uris. */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.providers.media.documents":
                    return UriTools.getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.MediaColumns._ID + "=?", new String[]{split[split.length - 1]});
                case "com.android.providers.downloads.documents":
                    if ("raw".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return DocumentsContract.getDocumentId(uri).substring(split[0].length() + 1);
                    }
                    return UriTools.getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return UriTools.getDataColumn(context, uri, null, null);
        }
        return null;
    }
}
