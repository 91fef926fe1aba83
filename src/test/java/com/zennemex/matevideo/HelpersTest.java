/*
 * Checks the app's small helpers against a local HTTP server and temporary files: sending requests
 * (synchronously, through a Handler, or straight into a file), telling media kinds apart,
 * formatting sizes, extracting URLs, moving files and reading the ad-key JSON. Each test gets a
 * fresh server from startServer, and stopServer stops it. The server's handlers serve fixed lines,
 * echo the method and body, redirect, or answer 404. Asynchronous results are awaited through
 * MainScreenTest.await, which keeps the main looper running so posted messages arrive.
 */
package com.zennemex.matevideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zennemex.matevideo.App_Advertise.webservide_adskey;
import com.zennemex.matevideo.Wast.AsyncRequester;
import com.zennemex.matevideo.Wast.DownloadHelper;
import com.zennemex.matevideo.Wast.HttpRequester;
import com.zennemex.matevideo.Wast.MediaFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Created for each test in startServer and stopped in stopServer; base holds its URL once the
     * port is known.
     */
    HttpServer server;
    String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default, so runs do not
        // clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lines", exchange -> reply(exchange, 200, "a\nb\n".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/echo", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = (exchange.getRequestMethod() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            reply(exchange, 200, body);
        });
        server.createContext("/old", exchange -> {
            // base is read when a request arrives, after startServer has set it, so the Location
            // points at /lines on this same server.
            exchange.getResponseHeaders().add("Location", base + "/lines");
            reply(exchange, 302, new byte[0]);
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, new byte[0]));
        server.start();
        // Set only after start, from the port actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body) throws IOException {
        // The server reads a length of 0 as a chunked body and -1 as no body at all, so empty
        // replies such as the 302 and the 404 pass -1.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getKeepsEachLineEndAndPostJoinsTheLines() {
        assertEquals("a\nb\n", HttpRequester.sendRequest(base + "/lines", "get", ""));
        // The echo handler answers "POST\nname=clip". Expecting "POSTname=clip" shows that the
        // POST path joins the lines with no separator, while the GET above keeps each \n.
        assertEquals("POSTname=clip", HttpRequester.sendRequest(base + "/echo", "post", "name=clip"));
    }

    @Test
    public void aRedirectIsFollowed() {
        // /old answers 302 with a Location to /lines, so getting the lines body shows the redirect
        // was followed.
        assertEquals("a\nb\n", HttpRequester.sendRequest(base + "/old", "GET", ""));
    }

    @Test
    public void failuresReturnEmptyOrTheUrl() throws IOException {
        assertEquals("", HttpRequester.sendRequest(base + "/missing", "GET", ""));
        int closed;
        // Binding port 0 and then closing the socket leaves a port that was just freed, so nothing
        // should accept the connection and the request fails before any status arrives.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + closed + "/";
        // A refused connection gives back the URL itself, unlike the 404 above, which gives an
        // empty string.
        assertEquals(refused, HttpRequester.sendRequest(refused, "GET", ""));
    }

    @Test
    public void asyncRequestPostsTheResultToTheHandler() {
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the message once handleMessage returns, so a copy is kept
                // for the assertions.
                received.add(Message.obtain(msg));
            }
        };
        // The 7 is expected back as the message's what, and the body as its obj.
        new AsyncRequester(handler, 7).execute2(base + "/lines", "GET", "");
        MainScreenTest.await(() -> !received.isEmpty());
        assertEquals(7, received.get(0).what);
        assertEquals("a\nb\n", received.get(0).obj);
    }

    @Test
    public void startDownloadReplacesTheFileWithTheBytes() throws IOException {
        File target = File.createTempFile("download", ".txt");
        // The old content is 14 bytes ("an older file\n"), so a changed length shows the download
        // has written. The 4-byte result then shows the file was replaced, not appended to.
        Files.write(target.toPath(), "an older file\n".getBytes(StandardCharsets.UTF_8));
        DownloadHelper.startDownload(base + "/lines", target.toURI().toString());
        MainScreenTest.await(() -> target.length() != 14);
        assertEquals("a\nb\n", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void mediaKindsAreToldByExtension() {
        // The upper-case .MP4 and the space in the name still count as video, so case in the
        // extension is expected not to matter.
        assertTrue(MediaFileUtils.isVideoFile("/sdcard/a/Clip One.MP4"));
        assertTrue(MediaFileUtils.isAudioFile("/sdcard/a/song.mp3"));
        assertTrue(MediaFileUtils.isImageFile("/sdcard/a/photo.jpeg"));
        assertTrue(MediaFileUtils.isGifFile("/sdcard/a/cat.gif"));
        // A gif counts only as a gif, not as an image.
        assertFalse(MediaFileUtils.isImageFile("/sdcard/a/cat.gif"));
        // A folder named mp4, or a bare name mp3 with no dot, does not make a file that kind; only
        // the extension counts.
        assertFalse(MediaFileUtils.isVideoFile("/sdcard/mp4/notes.txt"));
        assertFalse(MediaFileUtils.isAudioFile("/sdcard/a/mp3"));
    }

    @Test
    public void formatSizeGivesTheMegabytesDoneOfTheTotal() {
        // The first argument is a percentage: 50 of 10 × 1024 × 1024 bytes gives 5.00 of 10.00 MB.
        // Likewise 1536 × 1024 bytes is 1.50 MB, so a MB here is 1024 × 1024 bytes.
        assertEquals("5.00 of 10.00 MB", MediaFileUtils.formatSize(50, 10 * 1024 * 1024));
        assertEquals("0.00 of 1.50 MB", MediaFileUtils.formatSize(0, 1536 * 1024));
    }

    @Test
    public void extractFirstMatchTakesTheFirstUrlOrNothing() {
        assertEquals("https://cdn.example.com/a.webm",
                MediaFileUtils.extractFirstMatch("[\"https://cdn.example.com/a.webm\",\"https://cdn.example.com/b.mp4\"]", "(http[^\"]+)"));
        // With no quotes the whole string matches, while a value holding no http, as in the blob
        // entry below, gives null.
        assertEquals("http://x.example/v.mp4", MediaFileUtils.extractFirstMatch("http://x.example/v.mp4", "(http[^\"]+)"));
        assertNull(MediaFileUtils.extractFirstMatch("[\"blob:abc\"]", "(http[^\"]+)"));
    }

    @Test
    public void moveFileLeavesTheFileOnlyInTheTargetFolder() throws IOException {
        File from = Files.createTempDirectory("from").toFile();
        File to = Files.createTempDirectory("to").toFile();
        File source = new File(from, "clip.mp4");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        // After the move the source is gone, and the target folder holds a file of the same name
        // with the same bytes.
        assertTrue(MediaFileUtils.moveFile(source, to, Boolean.TRUE));
        assertFalse(source.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(to, "clip.mp4").toPath()));
        // Moving into the folder it already stands in keeps it whole.
        File moved = new File(to, "clip.mp4");
        assertTrue(MediaFileUtils.moveFile(moved, to, Boolean.TRUE));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(moved.toPath()));
    }

    @Test
    public void adKeyResponseIsReadIntoItsEntries() {
        // The JSON keys adkey_data, key_data and rev_status land in the fields adkeyData, keyData
        // and revStatus; name and sname keep their names.
        webservide_adskey keys = new Gson().fromJson("{\"adkey_data\":[{\"name\":\"admob\",\"sname\":\"interstitial\","
                + "\"key_data\":\"key-1\",\"rev_status\":\"1\"}]}", webservide_adskey.class);
        assertEquals(1, keys.adkeyData.size());
        webservide_adskey.AdkeyDatum entry = keys.adkeyData.get(0);
        assertEquals("admob", entry.name);
        assertEquals("interstitial", entry.sname);
        assertEquals("key-1", entry.keyData);
        assertEquals("1", entry.revStatus);
        // A missing adkey_data leaves the list null rather than empty, so code reading adkeyData
        // meets null.
        assertNull(new Gson().fromJson("{}", webservide_adskey.class).adkeyData);
    }
}
