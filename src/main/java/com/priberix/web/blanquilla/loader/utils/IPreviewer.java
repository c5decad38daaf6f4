/*
 * Callbacks through which a PreviewLoader reports the start, progress and finish of a preview
 * package download; there is no failure event.
 */
package com.priberix.web.blanquilla.loader.utils;

import com.priberix.web.blanquilla.loader.PreviewLoader;

/** Events of the preview package download. */
public interface IPreviewer {
    void onDownloadFinish(PreviewLoader loader);

    void onDownloadStart(PreviewLoader loader);

    void onDownloading(PreviewLoader loader, int progress);
}
