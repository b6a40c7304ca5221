/*
 * Exercises AsyncHttpClient against a JDK HttpServer on a loopback port picked for each test: GET
 * and POST bodies, a file download with progress, retries and error types, and cancelling a
 * running download. The listener turns each callback into a string in events and, on complete or
 * error, saves the client's response for that id, since the client lets finished transactions go.
 * Tests drive the main looper through await until the responses they need exist, then compare the
 * sorted end events and the saved responses.
 */
package com.brarofen.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {

  private HttpServer server;
  /**
   * Entries read "data id", "progress id", "complete id" or "error id", in the order the callbacks
   * ran.
   */
  private final List<String> events = new ArrayList<>();
  /** Each finished request's response, taken in its callback (the client lets it go after). */
  private final Map<Long, AsyncHttpResponse> responses = new HashMap<>();
  private AsyncHttpClient client;

  @Before
  public void setUp() throws IOException {
    // Port 0 lets the system choose a free port; uri() reads it back from the server's address.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.start();
    client = new AsyncHttpClient(RuntimeEnvironment.getApplication(), new AsyncHttpClient.Listener() {
      @Override public void onDataAvailable(long id) { events.add("data " + id); }
      @Override public void onProgress(long id) { events.add("progress " + id); }
      @Override public void onComplete(long id) { end("complete ", id); }
      @Override public void onError(long id) { end("error ", id); }
    });
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private Uri uri(String path) {
    return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
  }

  private void handle(String path, HttpHandler handler) {
    server.createContext(path, handler);
  }

  /**
   * length follows HttpExchange.sendResponseHeaders: 0 sends chunked with no fixed length, -1
   * sends no body, a positive value is the exact byte count.
   */
  private static void send(HttpExchange exchange, int status, long length, byte[] body)
      throws IOException {
    exchange.sendResponseHeaders(status, length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** Runs the looper (moving its clock by step ms a turn) until the condition holds. */
  private void await(long stepMs, BooleanSupplier condition) throws InterruptedException {
    // Gives up after 15 s of wall-clock time; each turn sleeps 10 ms so the client's own threads
    // can work, then idles the main looper, which runs the callbacks they posted and moves the
    // looper clock by stepMs.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
    }
  }

  private void end(String event, long id) {
    events.add(event + id);
    // findResponse must run inside the callback; afterwards the client has dropped the
    // transaction, as the assertNull at the end of the first test shows.
    responses.put(id, client.findResponse(id));
  }

  private List<String> ends() {
    List<String> ends = new ArrayList<>();
    for (String e : events)
      if (e.startsWith("complete") || e.startsWith("error"))
        ends.add(e);
    // Sorted as text, every "complete" entry comes before every "error" one, and the expected
    // lists below are written in that order.
    Collections.sort(ends); // requests in parallel end in any order
    return ends;
  }

  private int count(String event) {
    int n = 0;
    for (String e : events)
      if (e.equals(event))
        n++;
    return n;
  }

  @Test
  public void getAndPostGiveBodyStatusAndHeaders() throws Exception {
    handle("/hello", exchange -> {
      // The non-ASCII letters show whether the body is decoded as UTF-8; the query "a=1" is echoed
      // back to prove the URI arrived whole.
      byte[] body = ("grüße " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
      exchange.getResponseHeaders().add("X-Test", "yes");
      send(exchange, 201, 0, body); // length 0: chunked
    });
    handle("/echo", exchange -> {
      byte[] body = (exchange.getRequestMethod() + " " + new String(
          exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
      send(exchange, 200, body.length, body);
    });
    handle("/odd", exchange -> {
      exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=@@");
      send(exchange, 200, 3, "odd".getBytes(StandardCharsets.UTF_8));
    });
    long get = client.add(new AsyncHttpRequest(uri("/hello?a=1")));
    long post = client.add(new AsyncHttpRequest(uri("/echo"), "POST",
        "application/json; charset=utf-8", "{\"k\":\"v\"}".getBytes(StandardCharsets.UTF_8)));
    long odd = client.add(new AsyncHttpRequest(uri("/odd")));
    // Step 0 leaves the looper clock alone, so only real responses end the wait.
    await(0, () -> responses.containsKey(get) && responses.containsKey(post) && responses.containsKey(odd));

    assertEquals(Arrays.asList("complete " + get, "complete " + post, "complete " + odd), ends());
    assertEquals("odd", responses.get(odd).getResult()); // a charset name that is no name reads as UTF-8
    AsyncHttpResponse response = responses.get(get);
    assertEquals(201, response.getStatusCode());
    // Sent as "X-Test" but found under "x-test": the response's header map is keyed by lower-case
    // names.
    assertEquals("yes", response.getHeaders().get("x-test"));
    assertEquals("grüße a=1", response.getResult());
    assertEquals("POST {\"k\":\"v\"}", responses.get(post).getResult());
    assertNull(client.findResponse(get)); // done transactions are let go
  }

  @Test
  public void downloadWritesFileWithProgress() throws Exception {
    // 200 KiB from a fixed seed, sent below in four flushed 50 KiB pieces so the client reports
    // progress more than once.
    byte[] content = new byte[200 * 1024];
    new Random(7).nextBytes(content);
    handle("/file.apk", exchange -> {
      exchange.sendResponseHeaders(200, content.length);
      try (OutputStream out = exchange.getResponseBody()) {
        for (int i = 0; i < content.length; i += 50 * 1024) {
          out.write(content, i, 50 * 1024);
          out.flush();
        }
      }
    });
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new.apk");
    // A stale file already sits at the target; after the download it must hold exactly the new
    // content.
    Files.write(file.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
    long id = client.add(new AsyncHttpRequest(uri("/file.apk")), file);
    await(0, () -> responses.containsKey(id));

    assertEquals(Arrays.asList("complete " + id), ends());
    assertTrue(events.toString(), count("progress " + id) >= 2);
    assertEquals(content.length, responses.get(id).getReceived());
    assertEquals(content.length, responses.get(id).getTotalSize());
    assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    // The download is written to a ".wdt" file beside the target, which must be gone once the
    // target is complete.
    assertFalse(new File(file.getPath() + ".wdt").exists());
  }

  @Test
  public void failuresAreRetriedThenReportedAsErrors() throws Exception {
    AtomicInteger hits = new AtomicInteger();
    handle("/broken", exchange -> {
      hits.incrementAndGet();
      send(exchange, 500, -1, new byte[0]);
    });
    int closedPort;
    // Binding port 0 and closing the socket at once leaves a port with nothing listening, so a
    // connect there is refused.
    try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      closedPort = socket.getLocalPort();
    }
    long status = client.add(new AsyncHttpRequest(uri("/broken")));
    long refused = client.add(new AsyncHttpRequest(Uri.parse("http://127.0.0.1:" + closedPort + "/")));
    // The looper clock moves 0.3 s a turn, so the 3 s and 6 s retry delays pass (the 30 s idle
    // timeout stays far off).
    await(300, () -> responses.containsKey(status) && responses.containsKey(refused));

    assertEquals(Arrays.asList("error " + status, "error " + refused), ends());
    // Three hits are the first try plus two retries, one after each of the 3 s and 6 s delays.
    assertEquals(3, hits.get());
    assertEquals(500, responses.get(status).getStatusCode());
    // A 500 ends as HTTP_ERROR with the status kept in the response; a refused connect ends as
    // SOCKET_IO_ERROR.
    assertEquals(HttpException.Type.HTTP_ERROR, responses.get(status).getException().getType());
    assertEquals(HttpException.Type.SOCKET_IO_ERROR, responses.get(refused).getException().getType());
  }

  @Test
  public void cancelStopsARunningDownload() throws Exception {
    CountDownLatch cancelled = new CountDownLatch(1);
    AtomicBoolean peerClosed = new AtomicBoolean();
    handle("/slow", exchange -> {
      // Announces 100 MiB (100L << 20) but sends one 64 KiB block and then waits on the latch, so
      // the download is still running when it is cancelled.
      exchange.sendResponseHeaders(200, 100L << 20);
      OutputStream out = exchange.getResponseBody();
      try {
        out.write(new byte[64 * 1024]);
        out.flush();
        cancelled.await(10, TimeUnit.SECONDS);
        // Writing the rest (1600 × 64 KiB = 100 MiB) fails once the client has closed the
        // connection, which sets peerClosed.
        for (int i = 0; i < 1600; i++) {
          out.write(new byte[64 * 1024]);
          out.flush();
        }
      } catch (IOException | InterruptedException e) {
        peerClosed.set(true);
      }
    });
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.apk");
    File part = new File(file.getPath() + ".wdt");
    long id = client.add(new AsyncHttpRequest(uri("/slow")), file);
    // Waits until data has arrived and the partial file holds bytes, so the cancel hits a download
    // in progress.
    await(0, () -> events.contains("data " + id) && part.length() > 0);

    client.cancel(id);
    // The transaction is gone right after cancel, before the server side has noticed.
    assertNull(client.findResponse(id));
    cancelled.countDown();
    await(0, () -> peerClosed.get() && !part.exists());
    shadowOf(Looper.getMainLooper()).idle();
    // A cancelled request gets neither a complete nor an error callback, and no target file is
    // left.
    assertEquals(Arrays.asList(), ends());
    assertFalse(file.exists());
  }
}
