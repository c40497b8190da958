package io.dalvitor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrashReporter;
import unnamed.LicenseManager;

/**
 * A crash: an exception no one catches on a thread is saved by the app's handler; the next start
 * makes it a report and posts it to the licence server's /v1/feedback (here a local server that
 * refuses it, so the report waits).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    @Test
    public void uncaughtExceptionIsSavedAndPostedAtTheNextStart() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("频道表坏了");
        }, "list-worker");
        worker.start();
        worker.join();

        File[] saved = CrashReporter.getCrashDir().listFiles((dir, name) -> name.startsWith("java-") && name.endsWith(".txt"));
        // Each App that Robolectric creates in this JVM wraps the default handler once more, so an
        // earlier test's handler may save the same crash too.
        // Other threads of the app may have left reports of their own beside it.
        String reports = "";
        for (File file : saved) {
            reports += new String(Files.readAllBytes(file.toPath()), UTF_8);
        }
        assertTrue(reports, reports.contains("线程 list-worker"));
        assertTrue(reports, reports.contains("java.lang.IllegalStateException: 频道表坏了"));

        // The licence server's host is routed to a local server; every other https address fails.
        String[] posted = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (posted) {
                posted[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                posted[1] = new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), UTF_8);
            }
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        String licenceHost = URI.create((String) LicenseManager.licenseServers.get(0)).getHost();
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.getHost().equals(licenceHost)) {
                    throw new IOException("no route to " + url.getHost());
                }
                return new URL("http", "127.0.0.1", server.getAddress().getPort(), url.getFile()).openConnection();
            }
        });
        try {
            // The next start finds the saved crash, makes the report and sends it.
            ((App) Harness.app()).onCreate();
            Harness.waitFor("the crash report to be posted", () -> {
                synchronized (posted) {
                    return posted[1] != null;
                }
            });
        } finally {
            server.stop(0);
        }
        assertTrue(posted[0], posted[0].startsWith("POST /v1/feedback?device="));
        assertTrue(posted[0], posted[0].contains("&kind=crash"));
        assertTrue(posted[1], posted[1].contains("java.lang.IllegalStateException: 频道表坏了"));
        // Refused, the report waits for a later try.
        assertTrue(CrashReporter.getCrashDir().list((dir, name) -> name.startsWith("report-")).length > 0);
    }
}
