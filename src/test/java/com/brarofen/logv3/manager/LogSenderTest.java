package com.brarofen.logv3.manager;

import static com.brarofen.ymir.service.LogTestSupport.await;
import static com.brarofen.ymir.service.LogTestSupport.idleSender;
import static com.brarofen.ymir.service.LogTestSupport.stored;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brarofen.log.R;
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
    LogTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI);
    LogTestSupport.initLog(app);
  }

  @Test
  public void wifiSendsAtOnceMobileOnItsScheduleNoNetworkNever() throws Exception {
    LogServerStandIn server = LogTestSupport.startServer(app);
    try {
      LogManager.getLogger().logActive();
      await("sent at once on Wi-Fi", () -> server.getEvents().size() == 1 && stored(app).isEmpty());

      LogTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE);
      LogManager.getLogger().logActive();
      await("stored", () -> stored(app).size() == 1);
      idleSender();
      assertEquals(1, stored(app).size());
      LogTestSupport.advanceSenderClock(Duration.ofHours(1));
      await("sent an hour after the last send", () -> stored(app).isEmpty());

      LogTestSupport.setNetwork(app, -1);
      LogManager.getLogger().logActive();
      await("stored", () -> stored(app).size() >= 1);
      idleSender();
      assertEquals(stored(app).toString(), 1, stored(app).size());
      assertEquals(2, server.getEvents().size());
    } finally {
      server.stop();
    }
  }

  @Test
  public void onlyA2xxToThePostItselfTakesTheBatch() throws Exception {
    final int[] status = {500};
    int port = URI.create(app.getString(R.string.log_server_url)).getPort();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(LogServerStandIn.PATH, exchange -> {
      if (status[0] == 302) {
        exchange.getResponseHeaders().add("Location", "/elsewhere");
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
      LogManager.getLogger().logActive();
      await("stored", () -> stored(app).size() == 1);
      idleSender();
      assertEquals("kept after a 500", 1, stored(app).size());

      status[0] = 302;
      LogManager.getLogger().logActive();
      await("stored", () -> stored(app).size() == 2);
      idleSender();
      assertEquals("kept when the redirect ends in a GET", 2, stored(app).size());

      status[0] = 204;
      LogManager.getLogger().logActive();
      await("all taken by a 2xx", () -> stored(app).isEmpty());
    } finally {
      server.stop(0);
    }
  }
}
