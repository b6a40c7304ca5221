/*
 * Stand-in for the usage-log server (the real one cannot be had). A plain-JVM HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver). POST <path> takes one LogReportBatch, decoded with the
 * project's own schema (src/main/proto/logv3.proto); every event is kept in memory and, when a
 * file is given, appended to it as one readable line (feedback lands there, as a click event of
 * module "FeedBack"). It answers 200 only once the whole batch is stored, 400 for a body it cannot
 * decode. An event sent again (same udid and local_increment_id) is stored once. GET <path> lists
 * the stored events.
 * Run: java -cp <test classpath> com.brarofen.logv3.server.LogServerStandIn [port] [file]
 */
package com.brarofen.logv3.server;

import com.brarofen.logv3.model.LogReportBatch;
import com.brarofen.logv3.model.LogReportEvent;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LogServerStandIn implements HttpHandler {

  public static final String PATH = "/log/v3";

  private final HttpServer server;
  private final File file;
  private final Wire wire = new Wire();
  private final List<LogReportEvent> events = new ArrayList<LogReportEvent>();
  private final Set<String> keys = new HashSet<String>();

  public LogServerStandIn(int port, File file) throws IOException {
    this.file = file;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(PATH, this);
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** The events stored so far, in the order received. */
  public synchronized List<LogReportEvent> getEvents() {
    return new ArrayList<LogReportEvent>(events);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    try {
      if ("POST".equals(exchange.getRequestMethod())) {
        LogReportBatch batch;
        try {
          batch = wire.parseFrom(readAll(exchange.getRequestBody()), LogReportBatch.class);
        } catch (IOException | RuntimeException e) {
          reply(exchange, 400, "cannot decode: " + e);
          return;
        }
        int stored = store(batch.event);
        reply(exchange, 200, "stored " + stored);
      } else if ("GET".equals(exchange.getRequestMethod())) {
        StringBuilder text = new StringBuilder();
        for (LogReportEvent event : getEvents()) {
          text.append(event).append('\n');
        }
        reply(exchange, 200, text.toString());
      } else {
        reply(exchange, 405, "");
      }
    } finally {
      exchange.close();
    }
  }

  private synchronized int store(List<LogReportEvent> batch) throws IOException {
    List<LogReportEvent> fresh = new ArrayList<LogReportEvent>();
    for (LogReportEvent event : batch) {
      String udid = event.common_package != null && event.common_package.id_package != null
          ? event.common_package.id_package.udid : null;
      if (keys.add(udid + "/" + event.local_increment_id)) {
        fresh.add(event);
      }
    }
    if (file != null) {
      try (OutputStream out = new FileOutputStream(file, true)) {
        for (LogReportEvent event : fresh) {
          out.write((event + "\n").getBytes(StandardCharsets.UTF_8));
        }
      }
    }
    events.addAll(fresh);
    return fresh.size();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length > 0) {
      exchange.getResponseBody().write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18642;
    File file = new File(args.length > 1 ? args[1] : "target/log-server-events.txt");
    new LogServerStandIn(port, file).start();
    System.out.println("log server stand-in on http://127.0.0.1:" + port + PATH + ", events in " + file);
  }

}
