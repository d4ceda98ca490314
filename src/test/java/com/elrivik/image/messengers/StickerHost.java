/*
 * Serves files from the given folders over HTTP on a free loopback port, and rewrites
 * GlobalClass.BASE_URL and CAT_URL to point there, so every piece of code that reads them fetches
 * from these folders. close stops the server but leaves the URLs pointing at the dead port, so
 * later fetches fail. runDownload starts MyDownloadService through Robolectric and keeps running
 * the AsyncTasks it queues, and their results on the main looper, until no work is left.
 */
package com.elrivik.image.messengers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrivik.image.messengers.downloadService.MyDownloadService;
import com.elrivik.image.messengers.utils.GlobalClass;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves folders as static files on 127.0.0.1, the first that holds a file winning (404 when none
 * does), and points GlobalClass at them; runs MyDownloadService against them.
 */
public class StickerHost implements AutoCloseable {

    /**
     * This is a relative path, so it resolves against the working directory the tests run in.
     */
    public static final Path SAMPLE = Paths.get("stubs/sticker-host");

    private final HttpServer server;

    public StickerHost(Path... roots) throws IOException {
        // Port 0 lets the system pick a free port, which is read back when BASE_URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            for (Path root : roots) {
                // The leading slash is dropped so the path resolves inside the root; for example,
                // "/images/a.png" becomes root/images/a.png.
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
                if (Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    // The content length is exactly the file size because the whole body is
                    // written at once.
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                    return;
                }
            }
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // BASE_URL ends in a slash so that relative paths such as "Sticker_Category.json" can be
        // appended directly.
        GlobalClass.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        GlobalClass.CAT_URL = GlobalClass.BASE_URL + "Sticker_Category.json";
    }

    /** Starts the service as Android does and runs its tasks and their results until none are left. */
    public static MyDownloadService runDownload() {
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are collected in this list instead of running on a background thread, so the loop
        // below runs them in order on the test thread.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // startCommand passes flags 0 and start id 1 to onStartCommand, as the system would for a
        // first start.
        MyDownloadService service = Robolectric.buildService(MyDownloadService.class).create().startCommand(0, 1).get();
        // Running a task can post a result to the main looper, and idling that looper can start
        // further tasks, so the loop repeats until a pass leaves no tasks.
        do {
            while (!tasks.isEmpty()) {
                tasks.remove(0).run();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (!tasks.isEmpty());
        return service;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
