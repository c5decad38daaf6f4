/*
 * Runs a package preview: the zip named in the page URL is downloaded on a background thread and
 * unpacked into the project's package folder. The page is then reloaded on the UI thread. The
 * project is switched to Preview mode first, and the IPreviewer is told when the download starts
 * and finishes.
 */
package com.priberix.web.blanquilla.loader;

import android.net.Uri;

import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.web.blanquilla.common.PageImpl;
import com.priberix.web.blanquilla.loader.utils.HNUtil;
import com.priberix.web.blanquilla.loader.utils.IPreviewer;
import com.priberix.web.blanquilla.loader.utils.LoadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A preview of a package: the page URL names the zip (dmPreview=<url>); it is downloaded, unpacked
 * over the package's folder and the page is loaded from it.
 */
public class PreviewLoader {
    public static final String PARAM = "dmPreview";
    private final PageImpl page;
    private final IPreviewer previewer;

    public PreviewLoader(PageImpl page, IPreviewer previewer) {
        this.page = page;
        this.previewer = previewer;
    }

    private String zipUrl() {
        String url = page.getPageUrl();
        // Only hn URLs are considered; any other URL, or one without dmPreview, means no preview.
        return url == null || !HNUtil.isHnRes(url) ? null : Uri.parse(url).getQueryParameter(PARAM);
    }

    public boolean isPreview() {
        return zipUrl() != null;
    }

    public void init() {
        final String url = page.getPageUrl();
        final String zip = zipUrl();
        final String name = HNUtil.getResName(url);
        final File dir = HNUtil.packageDir(page.getWebViewX5().getContext(), name);
        LoadHelper.INSTANCE.putModeByProjectName(name, LoadHelper.Mode.Preview);
        // Called on the caller's thread before the download begins.
        if (previewer != null) previewer.onDownloadStart(this);
        ThreadUtils.postOnBackgroundThread(() -> {
            boolean ok = false;
            try (Response response = GAHttpClient.getHttpClient().getOkhttp3Client()
                    .newCall(new Request.Builder().url(zip).build()).execute()) {
                if (response.isSuccessful()) {
                    ok = unzip(response.body().byteStream(), dir);
                }
            } catch (Exception e) {
                // Any exception, including one from building the request with a null zip URL,
                // leaves ok false.
                e.printStackTrace();
            }
            final boolean done = ok;
            ThreadUtils.postOnUIThread(() -> {
                if (previewer != null) {
                    // Progress 100 and finish are reported even when the download or unzip failed;
                    // only done decides whether the page loads.
                    previewer.onDownloading(this, 100);
                    previewer.onDownloadFinish(this);
                }
                if (done) page.getWebViewX5().dLoadUrl(url);
            });
        });
    }

    private static boolean unzip(InputStream in, File dir) throws Exception {
        boolean any = false;
        // The trailing separator stops a sibling folder such as pkg2 from matching a package
        // folder pkg by prefix.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries that resolve outside dir, such as ../x, are skipped without failing the
                // unzip.
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buf)) > 0) os.write(buf, 0, n);
                }
                // Only written files count, so a zip holding just folders, or nothing, returns
                // false and the page is not reloaded.
                any = true;
            }
        }
        return any;
    }
}
