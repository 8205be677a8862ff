/*
 * Mirrors a remote web page and the stylesheets, scripts and images it references into a local www
 * directory, and reuses local copies for 48 hours. DownloadFile fetches a URL or reads its cached
 * copy, writes fresh bytes under the root and, when asked, hands the text to DownloadChildren.
 * DownloadChildren picks regex patterns by the URL's ending and calls DownloadFile again for each
 * resolved reference. Every local path passes through isUnderDir first, so a reference containing
 * ".." cannot leave the root. remoteUrlToLocalUri later maps a remote URL to its existing local
 * copy.
 */
package com.quanevo.bfg.placeholder.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebsiteDownloader {
    /**
     * Compared with a file's age in whole seconds; 60*60*48 = 172800.
     */
    static final long MaxCacheAgeSeconds = 60*60*48;//48 hours
    private static String TAG = "ERROR_CACHE_MORE_GAMES:";
    /**
     * Local root; each mirrored file lives at this directory plus the URL's getFile(), which holds
     * the path and the query together.
     */
    String _wwwRootDir;
    public WebsiteDownloader(String localWwwDir) {
        _wwwRootDir = localWwwDir;
    }

    /**
     * Appends everything left in the stream to out in 10 KB chunks until read returns -1; neither
     * stream is closed here, and if a read fails, out keeps the bytes read so far.
     */
    public static void ReadBytes(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buffer = new byte[10240];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The connection is disconnected whether or not reading succeeds; a failed read is logged and
     * thrown on, so nothing is written over the local copy.
     */
    public static void ReadUrl(URL url, ByteArrayOutputStream out) throws IOException {
        // The cast means only http and https URLs work; a connection for another scheme throws
        // ClassCastException here, before the try.
        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        try {
            ReadBytes(new BufferedInputStream(urlConnection.getInputStream()), out);
        }
        catch (Exception e) {
            // Rethrowing the caught Exception still compiles against throws IOException because
            // only IOException can come out of the try.
            System.out.println(TAG + e);
            throw e;
        }
        finally{
            urlConnection.disconnect();
        }
    }

    public static String remoteUrlToLocalUri(String remoteUrl,String localWwwDir) {
        try {
            URL parsedUrl = new URL(remoteUrl);

            File targetFile = new File(localWwwDir, parsedUrl.getFile());
            if (!isUnderDir(targetFile, localWwwDir) || !targetFile.exists())
                return null;

            return targetFile.toURI().toString();
        }
        catch (MalformedURLException e) {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
        catch (IOException e) {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Canonicalizing resolves ".." and symbolic links before the prefix test; the appended
     * separator stops a sibling such as /data/www2/x from passing for root /data/www, while the
     * equality test accepts the root itself.
     */
    private static boolean isUnderDir(File file, String baseDir) throws IOException {
        String base = new File(baseDir, "").getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * The ending is tested on the whole URL string, query included, so "style.css?v=2" takes no
     * branch and downloads nothing. A css URL is scanned for url(...) references and a js URL for
     * img tags. An html page is scanned for stylesheets and scripts, which are downloaded with
     * followLinks so their own references are fetched, and then for images.
     */
    void DownloadChildren(URL url, String indexHtml) throws IOException, URISyntaxException {
        String urlString = url.toString();
        if (urlString.endsWith("css")) {
            DownloadChildren(url, GetUrlInCss(), indexHtml, false);
        }
        else {
            if (urlString.endsWith("js")) {
                DownloadChildren(url, GetImageLinkPattern(), indexHtml, false);
            }
            else {
                if (urlString.endsWith("html")) {
                    DownloadChildren(url, GetStylesheetLinkPattern(), indexHtml, true);
                    DownloadChildren(url, GetScriptLinkPattern(), indexHtml, true);
                    DownloadChildren(url, GetImageLinkPattern(), indexHtml, false);
                }
            }
        }
    }

    /**
     * References that fail to resolve, resolve outside the www root or fail to download are skipped
     * without stopping the loop.
     */
    void DownloadChildren(URL url, Pattern pattern, String indexHtml, boolean followLinks) throws IOException, URISyntaxException {
        Matcher matcher = pattern.matcher(indexHtml);
        while (matcher.find()) {
            String relativeUrl = matcher.group(1);
            URL childUrl = null;
            try {
                childUrl = url.toURI().resolve(relativeUrl).toURL();
            } catch (Exception e) {
                continue;
            }
            if (!isUnderDir(new File(_wwwRootDir, childUrl.getFile()), _wwwRootDir))
                continue;
            try {
                DownloadFile(childUrl, followLinks);
            } catch (IOException e) {
                continue;
            }
        }
    }

    //Downloads file (or reads it from the local cache) and returns the local file path
    public String DownloadFile(URL url, boolean followLinks) throws IOException, URISyntaxException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean fromCache = false;
        // The local path copies the URL's path and query, so two URLs that differ only in host
        // share one file.
        File output = new File(_wwwRootDir,url.getFile());
        if (!isUnderDir(output, _wwwRootDir))
            throw new IOException("Path is outside of the local www directory: " + url);

        if (!output.exists()) {
            // The result of mkdirs is ignored; if the folders cannot be created, the
            // FileOutputStream below throws instead.
            new File(output.getParent()).mkdirs();
            ReadUrl(url, data);
        }
        else {
            Date currentDate = new Date();
            // Age is truncated to whole seconds and must exceed the limit. A copy written exactly
            // 48 hours ago is still served, while one written 49 hours ago (176400 s) is fetched
            // again and overwritten. If that fetch fails, the exception leaves the old copy in
            // place.
            if ((currentDate.getTime() - output.lastModified()) / 1000 > MaxCacheAgeSeconds) {
                ReadUrl(url, data);
            }
            else {
                try (FileInputStream in = new FileInputStream(output)) {
                    ReadBytes(in, data);
                }
                fromCache = true;
            }
        }

        // Cache hits are not rewritten, so the 48-hour window runs from the last fetch.
        if (!fromCache) {
            try (FileOutputStream out = new FileOutputStream(output)) {
                out.write(data.toByteArray());
            }
        }

        if (followLinks) {
            // Cached and fresh content are both scanned, so a page served from cache still has its
            // children checked and refreshed; the bytes are decoded as UTF-8 whatever the server
            // declared.
            String content = data.toString(StandardCharsets.UTF_8.name());
            DownloadChildren(url, content);
        }

        // Returns the local file path, not a URI.
        return output.toString();
    }

    /**
     * Each pattern is compiled on first use and then kept by the instance.
     */
    Pattern _imgLinkPattern;
    Pattern GetImageLinkPattern() {
        if (_imgLinkPattern == null)
            _imgLinkPattern = Pattern.compile("<img.*\\s+src\\s*=\\s*\"(.+?)\"");
        return _imgLinkPattern;
    }

    Pattern _scriptLinkPattern;
    Pattern GetScriptLinkPattern() {
        if (_scriptLinkPattern == null)
            _scriptLinkPattern = Pattern.compile("<script\\s+src\\s*=\\s*\"(.+?)\"");
        return _scriptLinkPattern;
    }

    Pattern _stylesheetLinkPattern;
    Pattern GetStylesheetLinkPattern() {
        if (_stylesheetLinkPattern == null)
            _stylesheetLinkPattern = Pattern.compile("<link\\s+rel\\s*=\\s*\"stylesheet\"\\s+href\\s*=\\s*\"(.+?)\"");
        return _stylesheetLinkPattern;
    }

    Pattern _urlInCss;
    Pattern GetUrlInCss() {
        if (_urlInCss == null)
            _urlInCss = Pattern.compile("url\\s*\\(\\s*[\"']?(.+?)[\"']?\\s*\\)");
        return _urlInCss;
    }
}
