/*
 * Stand-in for the update server (the real one can't be had). Plain JVM, JDK HttpServer, bound to 127.0.0.1.
 * It serves the .apk files of one folder, named <name>-<versionName>-<versionCode>.apk:
 *   POST /update/check  body: the client's CheckUpdateProtocol JSON. Answer: the newest file whose version code is
 *                       above the caller's versionCode (version, versionCode, md5, downloadUrl, ...), or {} for none.
 *   GET  /files/<file>  the file's bytes.
 *   POST /update/event  an EventReportProtocol JSON; recorded (events()) and printed, answered 200.
 * A file's MD5 is taken the first time the server sees the file, as a release server records it on upload; bytes
 * changed on disk afterwards are served as they are (that is a corrupted download).
 * Run: java stubs/update-server/updateserver/UpdateServer.java <folder> [port]  (default PORT, the app's update_server_url)
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {

  /** The port of the app's update_server_url (res/values/update.xml). */
  public static final int PORT = 18643;
  private static final Pattern APK_NAME = Pattern.compile("(.+)-([^-]+)-(\\d+)\\.apk");
  private static final Pattern VERSION_CODE = Pattern.compile("\"versionCode\"\\s*:\\s*(-?\\d+)");

  private final File folder;
  private final HttpServer server;
  private final Map<String, String> md5ByName = new HashMap<>();
  private final List<String> events = Collections.synchronizedList(new ArrayList<>());

  public UpdateServer(File folder, int port) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/update/check", this::check);
    server.createContext("/update/event", this::event);
    server.createContext("/files/", this::file);
  }

  public UpdateServer start() {
    scan();
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  /** Base address for the client's serverUrl setting. */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Event reports received so far, as the JSON bodies sent. */
  public List<String> events() {
    synchronized (events) {
      return new ArrayList<>(events);
    }
  }

  private synchronized void scan() {
    File[] files = folder.listFiles();
    if (files == null) {
      return;
    }
    for (File f : files) {
      if (APK_NAME.matcher(f.getName()).matches() && !md5ByName.containsKey(f.getName())) {
        md5ByName.put(f.getName(), md5(f));
      }
    }
  }

  private void check(HttpExchange ex) throws IOException {
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Matcher m = VERSION_CODE.matcher(body);
    if (!"POST".equals(ex.getRequestMethod()) || !m.find()) {
      send(ex, 400, "text/plain", new byte[0]);
      return;
    }
    int callerCode = Integer.parseInt(m.group(1));
    scan();
    File best = null;
    Matcher bestName = null;
    File[] files = folder.listFiles();
    for (File f : files == null ? new File[0] : files) {
      Matcher n = APK_NAME.matcher(f.getName());
      if (f.isFile() && n.matches() && Integer.parseInt(n.group(3)) > callerCode
          && (bestName == null || Integer.parseInt(n.group(3)) > Integer.parseInt(bestName.group(3)))) {
        best = f;
        bestName = n;
      }
    }
    String json = "{}";
    if (best != null) {
      String md5;
      synchronized (this) {
        md5 = md5ByName.get(best.getName());
      }
      json = "{\"version\":" + jsonString(bestName.group(2)) + ",\"versionCode\":" + bestName.group(3)
          + ",\"downloadUrl\":" + jsonString(url() + "/files/" + best.getName()) + ",\"md5\":" + jsonString(md5)
          + ",\"updateTitle\":" + jsonString(bestName.group(1) + " " + bestName.group(2))
          + ",\"updateSubTitle\":" + jsonString("Tap to install") + ",\"updateLog\":" + jsonString("Version " + bestName.group(2))
          + ",\"priority\":\"NORMAL\"}";
    }
    System.out.println("check from versionCode " + callerCode + ": " + json);
    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
  }

  private void file(HttpExchange ex) throws IOException {
    String name = ex.getRequestURI().getPath().substring("/files/".length());
    File f = new File(folder, name);
    if (!"GET".equals(ex.getRequestMethod()) || name.contains("/") || !f.isFile()) {
      send(ex, 404, "text/plain", new byte[0]);
      return;
    }
    send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
  }

  private void event(HttpExchange ex) throws IOException {
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    events.add(body);
    System.out.println("event: " + body);
    ex.sendResponseHeaders(200, -1);
    ex.close();
  }

  private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(data);
    }
  }

  private static String jsonString(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  private static String md5(File f) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (IOException | NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void main(String[] args) throws IOException {
    if (args.length < 1) {
      System.err.println("usage: java UpdateServer.java <folder> [port]");
      System.exit(2);
    }
    UpdateServer s = new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : PORT).start();
    System.out.println("update server stand-in at " + s.url() + " serving " + args[0]);
  }
}
