/*
 * Tests when the log sender posts stored events and which answers make it drop them from the
 * store. Each test sets Wi-Fi, initialises logging, and writes crash events that differ only in
 * their detail text; crash() finds one again in the local store or in what the server received. An
 * event counts as sent once the server has it and the store no longer does, while mobile data
 * waits an hour after the last send, no network never sends, and only a 2xx to the POST itself
 * empties the batch.
 */
package com.brarofen.logv3.manager;

import static com.brarofen.ymir.service.LogTestSupport.await;
import static com.brarofen.ymir.service.LogTestSupport.crash;
import static com.brarofen.ymir.service.LogTestSupport.idleSender;
import static com.brarofen.ymir.service.LogTestSupport.stored;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brarofen.log.R;
import com.brarofen.logv3.model.ApplicationCrashEvent;
import com.brarofen.logv3.server.LogServerStandIn;
import com.brarofen.ymir.service.LogTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogSenderTest {

  private Context app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Network is set before initLog, so logging starts with Wi-Fi as the current network.
    LogTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI);
    LogTestSupport.initLog(app);
  }

  /** A real-time event, stored before this returns, told apart by its detail. */
  private static void event(String detail) {
    LogManager.getLogger().logCrash(ApplicationCrashEvent.Type.LOG_CRASH, detail);
  }

  @Test
  public void wifiSendsAtOnceMobileOnItsScheduleNoNetworkNever() throws Exception {
    LogServerStandIn server = LogTestSupport.startServer(app);
    try {
      event("wifi");
      await("sent at once on Wi-Fi", () -> crash(server.getEvents(), "wifi") != null
          && crash(stored(app), "wifi") == null);

      LogTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE);
      event("mobile");
      idleSender();
      // After idleSender the event is still stored: the last send was the Wi-Fi one moments ago,
      // so on mobile data the hour has not yet passed.
      assertNotNull("held within the hour", crash(stored(app), "mobile"));
      // Moving the sender's clock one hour past that Wi-Fi send releases the held event.
      LogTestSupport.advanceSenderClock(Duration.ofHours(1));
      await("sent an hour after the last send", () -> crash(server.getEvents(), "mobile") != null
          && crash(stored(app), "mobile") == null);

      // -1 stands for no network: the event stays stored and the server never sees it.
      LogTestSupport.setNetwork(app, -1);
      event("none");
      idleSender();
      assertNotNull(crash(stored(app), "none"));
      assertNull(crash(server.getEvents(), "none"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void onlyA2xxToThePostItselfTakesTheBatch() throws Exception {
    final int[] status = {500};
    // The server binds the port of log_server_url on loopback, so the sender's posts reach these
    // handlers.
    int port = URI.create(app.getString(R.string.log_server_url)).getPort();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(LogServerStandIn.PATH, exchange -> {
      // With 302 the post is redirected to /elsewhere, which answers 200; following the redirect
      // turns the POST into a GET, so that 200 does not answer the post.
      if (status[0] == 302) {
        exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + port + "/elsewhere");
      }
      exchange.sendResponseHeaders(status[0], -1);
      exchange.close();
    });
    server.createContext("/elsewhere", exchange -> {
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    try {
      event("first");
      idleSender();
      assertNotNull("kept after a 500", crash(stored(app), "first"));

      status[0] = 302;
      event("second");
      idleSender();
      // It checks "first", the event kept after the 500, to show the 302 round took nothing
      // either.
      assertNotNull("kept when the redirect ends in a GET", crash(stored(app), "first"));

      status[0] = 204;
      event("third");
      // A 204 takes the whole batch, the events kept from the 500 and 302 rounds included, so the
      // store ends empty.
      await("all taken by a 2xx", () -> stored(app).isEmpty());
    } finally {
      server.stop(0);
    }
  }
}
