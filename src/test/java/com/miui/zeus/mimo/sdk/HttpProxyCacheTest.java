/*
 * Tests the video proxy cache against a local HttpServer that serves one fixed 50000-byte body and
 * counts its hits. The proxy gets a temporary cache folder, its port is read by reflection and raw
 * socket requests are sent to it. A cache file written directly makes the url count as cached and
 * be proxied as a file Uri. ProxyResponseWriter reads the source from any offset while filling its
 * cache file and reporting progress. Further tests cover ProxyCache over byte-array sources, Range
 * parsing, cache file names and trim strategies that keep the newest files.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] BODY = new byte[50000];
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String url;

    static {
        for (int i = 0; i < BODY.length; i++) {
            // Multiplying the index by 31 gives varied bytes, so reading from a wrong offset shows
            // up in the array comparisons.
            BODY[i] = (byte) (i * 31);
        }
    }

    @Before
    public void startUpstream() throws Exception {
        // Port 0 lets the system pick a free port; the url is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
    }

    @After
    public void stopUpstream() {
        server.stop(0);
    }

    @Test
    public void proxyAnswersWithNothingAndServesCompletedFilesFromDisk() throws Exception {
        HttpProxyCache proxy = new HttpProxyCache.Builder(RuntimeEnvironment.getApplication())
                .setCacheDirectory(tmp.getRoot()).build();
        // the ping url is hidden, so the proxy is never seen alive: the source url comes back
        assertEquals(url, proxy.getProxyUrl(url));
        // The proxy's listening port is read from a private field by reflection.
        int port = (Integer) field(proxy, "port");
        // the record store's hidden database name stops a plain and a ranged request before anything is written
        for (String range : new String[]{"", "Range: bytes=100-\r\n"}) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                // The request path is the url-encoded source url; a read of -1 means the proxy
                // closed the connection without sending a byte.
                socket.getOutputStream().write(("GET /" + CodecUtils.urlEncode(url) + " HTTP/1.1\r\n" + range + "\r\n")
                        .getBytes());
                assertEquals(-1, socket.getInputStream().read());
            }
        }
        // No hits on the server means neither request reached the upstream.
        assertEquals(0, hits.get());
        assertFalse(proxy.isCached(url));

        File cached = proxy.getCacheFile(url);
        // Writing the full body straight into the cache file is enough for isCached to report true
        // and for getProxyUrl to answer the file Uri.
        Files.write(cached.toPath(), BODY);
        assertTrue(proxy.isCached(url));
        assertEquals(Uri.fromFile(cached).toString(), proxy.getProxyUrl(url));

        // dropping one listener leaves the other urls' entries as they are
        CacheListener listener = (file, sourceUrl, percent) -> { };
        proxy.registerListener(listener, url);
        CacheEntry other = proxy.getOrCreateEntry("http://h/other.mp4");
        proxy.unregisterAllListeners(listener);
        // The same entry instance comes back, so unregistering the listener did not drop the other
        // url's entry.
        assertSame(other, proxy.getOrCreateEntry("http://h/other.mp4"));

        proxy.shutdown();
        ((Thread) field(proxy, "serverThread")).join(5000);
        try {
            new Socket(InetAddress.getLoopbackAddress(), port).close();
            fail();
        } catch (ConnectException expected) {
            // the server socket is closed
        }
    }

    @Test
    public void writerCachesTheSourceFromAnyOffsetAndReportsProgress() throws Exception {
        File cacheFile = new File(tmp.getRoot(), "v.mp4");
        ProxyResponseWriter writer = new ProxyResponseWriter(new ProxyCacheFile(url),
                new SourceInfo(cacheFile, new MaxCountCacheStrategy(5)));
        final List<Object> reports = new ArrayList<>();
        writer.setProgressListener((file, sourceUrl, percent) -> reports.add(Arrays.asList(file, sourceUrl, percent)));

        byte[] buffer = new byte[1000];
        // The first read starts in the middle, at offset 30000, and returns exactly the 1000
        // requested bytes.
        assertEquals(1000, writer.read(buffer, 30000, 1000));
        assertArrayEquals(Arrays.copyOfRange(BODY, 30000, 31000), buffer);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        int read;
        // Reads from offset 0 until the writer returns -1, advancing the offset by each count
        // read.
        for (long offset = 0; (read = writer.read(buffer, offset, buffer.length)) != -1; offset += read) {
            all.write(buffer, 0, read);
        }
        assertArrayEquals(BODY, all.toByteArray());
        // the length header is hidden, so the cache completes at the end of the stream
        assertArrayEquals(BODY, Files.readAllBytes(cacheFile.toPath()));
        // Only the cache file is left in the folder after completion.
        assertEquals(1, tmp.getRoot().list().length);
        // The last progress report names the cache file and the source url at 100 percent.
        assertEquals(Arrays.asList(cacheFile, url, 100), reports.get(reports.size() - 1));
        // One hit shows that every read above was served by a single upstream request.
        assertEquals(1, hits.get());

        // the status line is hidden too: a response stops before its first byte
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This socket only hands out an in-memory stream, so whatever the writer sends can be
        // checked without any network.
        Socket socket = new Socket() {
            @Override
            public OutputStream getOutputStream() {
                return out;
            }
        };
        try {
            writer.writeResponse(HttpRequest.parse(new ByteArrayInputStream("GET /x HTTP/1.1\n\n".getBytes())), socket);
            fail();
        } catch (UnsupportedEncodingException expected) {
            assertEquals(0, out.size());
        }
    }

    @Test
    public void proxyCacheReadsAByteArraySourceFromTheOffset() throws Exception {
        ProxyCache cache = new ProxyCache(new ProxyCacheFile(url), new ByteArrayProxySource());
        byte[] buffer = new byte[10];
        // The second argument is the offset in the source, not in the buffer, so the buffer
        // receives bytes 5 to 14 of BODY.
        assertEquals(10, cache.read(buffer, 5, 10));
        assertArrayEquals(Arrays.copyOfRange(BODY, 5, 15), buffer);

        ByteArrayProxySource source = new ByteArrayProxySource(new byte[]{1, 2, 3, 4});
        // From offset 2 of a four-byte source only two bytes remain, 3 and 4; at offset 4 the
        // source is exhausted and read returns -1.
        assertEquals(2, source.read(buffer, 2, 10));
        assertEquals(3, buffer[0]);
        assertEquals(-1, source.read(buffer, 4, 10));
    }

    @Test
    public void requestRangeSetsThePartialOffset() throws Exception {
        HttpRequest ranged = HttpRequest.parse(new ByteArrayInputStream(
                "GET /a%2Fb HTTP/1.1\r\nHost: x\r\nrange: bytes=1200-\r\n\r\n".getBytes()));
        assertEquals("a%2Fb", ranged.uri);
        assertTrue(ranged.partial);
        assertEquals(1200, ranged.rangeOffset);
        HttpRequest plain = HttpRequest.parse(new ByteArrayInputStream("GET /a HTTP/1.1\r\n\r\n".getBytes()));
        assertFalse(plain.partial);
        assertEquals(0, plain.rangeOffset);
    }

    @Test
    public void namesAndRecordsOfTheCache() {
        String name = new FileNameResolver().generate("http://h/v.mp4");
        // The name is the url's digest followed directly by its extension.
        assertEquals(CodecUtils.digestString("http://h/v.mp4") + "mp4", name);
        // An extension like "long-ext" is not kept, which leaves a 32-character name.
        assertEquals(32, new FileNameResolver().generate("http://h/v.long-ext").length());
        assertTrue(SourceMatcher.matchesAny("") && SourceMatcher.matchesFirstOrLast(""));
        assertFalse(SourceMatcher.matchesAny("x"));
        RecordStore store = StorageFactory.create(RuntimeEnvironment.getApplication());
        try {
            store.findRecord(url);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // the database name is hidden: "" is no path
        }
        // The store is released even though the lookup failed.
        store.releaseStore();
    }

    @Test
    public void trimStrategiesKeepTheNewestFiles() throws Exception {
        File[] files = new File[4];
        for (int i = 0; i < files.length; i++) {
            files[i] = tmp.newFile("f" + i);
            Files.write(files[i].toPath(), new byte[100]);
            // Modification times grow by 1000 seconds per file, so f0 is the oldest and f3 the
            // newest.
            files[i].setLastModified(1000000L * (i + 1));
        }
        // the file trimmed for is touched first, so it is kept and the oldest others go
        CacheCleaner.trimFile(new MaxCountCacheStrategy(3), files[0]);
        assertEquals(Arrays.asList(true, false, true, true), exist(files));
        // Only one 100-byte file fits under 150 bytes, so the freshly touched f0 stays and f2 and
        // f3 are deleted.
        CacheCleaner.trimFile(new MaxSizeCacheStrategy(150), files[0]);
        assertEquals(Arrays.asList(true, false, false, false), exist(files));
    }

    /**
     * Reads a private field declared on the object's own class, bypassing access checks.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static List<Boolean> exist(File[] files) {
        List<Boolean> exist = new ArrayList<>();
        for (File file : files) {
            exist.add(file.exists());
        }
        return exist;
    }
}
