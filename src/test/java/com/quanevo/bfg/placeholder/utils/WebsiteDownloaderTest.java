package com.quanevo.bfg.placeholder.utils;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebsiteDownloaderTest
{
    /**
     * Downloads land in www under the Robolectric application's files dir, and each
     * WebsiteDownloader is given this path.
     */
    private final File m_Www = new File(RuntimeEnvironment.getApplication().getFilesDir(), "www");
    private HttpServer m_Server;

    /** Serves path -> body (others 404) on 127.0.0.1 and routes http:// there through the proxy properties. */
    public static HttpServer serve(Map<String, String> site) throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex ->
        {
            // A proxied request carries the full URL, and getPath keeps only the path part, such
            // as "/a.txt", so the host never matters.
            String body = site.get(ex.getRequestURI().getPath());
            // A length of -1 tells the server that the 404 has no body.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length());
            try (OutputStream out = ex.getResponseBody()) { out.write(body == null ? new byte[0] : body.getBytes()); }
        });
        server.start();
        // Java's HTTP client sends plain http requests to this proxy, so the fake host is never
        // looked up.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void stop(HttpServer server)
    {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @After
    public void tearDown()
    {
        stop(m_Server);
    }

    @Test
    public void cachedFileIsFetchedAgainOnlyAfter48Hours() throws Exception
    {
        m_Server = serve(Map.of("/a.txt", "new"));
        File cached = new File(m_Www, "a.txt");
        cached.getParentFile().mkdirs();
        Files.writeString(cached.toPath(), "old");
        URL url = new URL("http://studio.example/a.txt");

        // The file was just written, so it is younger than 48 hours and stays "old" even though
        // the server has "new".
        new WebsiteDownloader(m_Www.getPath()).DownloadFile(url, false);
        assertEquals("old", Files.readString(cached.toPath()));

        // 49 * 3600 * 1000 = 176,400,000 ms moves the file one hour past the limit, so the next
        // call fetches it again.
        cached.setLastModified(System.currentTimeMillis() - 49 * 3600 * 1000L);
        new WebsiteDownloader(m_Www.getPath()).DownloadFile(url, false);
        assertEquals("new", Files.readString(cached.toPath()));

        // A failed re-fetch of an expired file keeps the cached copy.
        File gone = new File(m_Www, "gone.txt");
        Files.writeString(gone.toPath(), "kept");
        gone.setLastModified(System.currentTimeMillis() - 49 * 3600 * 1000L);
        // gone.txt is not in the site map, so the server answers 404 and DownloadFile throws.
        assertThrows(IOException.class, () -> new WebsiteDownloader(m_Www.getPath()).DownloadFile(new URL("http://studio.example/gone.txt"), false));
        assertEquals("kept", Files.readString(gone.toPath()));
    }

    @Test
    public void crawlSkipsLinksOutsideWwwAndMirrorsCssChildren() throws Exception
    {
        // Were the outside link not skipped, DownloadFile would throw and stop the crawl.
        m_Server = serve(Map.of(
                "/index.html", "<link rel=\"stylesheet\" href=\"../../out.css\"><link rel=\"stylesheet\" href=\"css/s.css\">",
                "/css/s.css", "body { background: url(img/bg.png) } p { background: url(\"img/p.png\") }",
                "/css/img/bg.png", "png",
                "/css/img/p.png", "quoted"));

        // The first link climbs above www and is skipped; css/s.css is fetched, and its url(...)
        // entries, bare and quoted, resolve against /css/, so img/bg.png becomes /css/img/bg.png.
        new WebsiteDownloader(m_Www.getPath()).DownloadFile(new URL("http://studio.example/index.html"), true);

        assertEquals("png", Files.readString(new File(m_Www, "css/img/bg.png").toPath()));
        assertEquals("quoted", Files.readString(new File(m_Www, "css/img/p.png").toPath()));
    }
}
