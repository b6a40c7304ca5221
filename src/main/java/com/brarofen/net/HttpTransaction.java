package com.brarofen.net;

import android.net.Uri;
import android.os.SystemClock;

import com.brarofen.net.codec.ChunkedDecoder;
import com.brarofen.net.codec.ContentLengthDecoder;
import com.brarofen.net.codec.DataConsumer;
import com.brarofen.net.codec.Decoder;
import com.brarofen.net.codec.IdentityDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.charset.Charset;

/**
 * One request on the {@link SelectorLoop} thread: resolve, connect, write the request, read the
 * status line and headers, follow a redirect, then read the body through a decoder. What the
 * client's looper must hear goes through {@link AsyncHttpClient#sendMessage}. A retry is a new
 * transaction with the same id ({@link #copyForRetry()}).
 */
abstract class HttpTransaction {

  enum State {
    CONNECT, WRITE_REQUEST, READ_HEADER, READ_BODY, DONE
  }

  /** Idle time after which a connection is given up. */
  private static final long TIMEOUT_MS = 30 * 1000;
  /** Progress goes to the looper after at least this many new bytes, and at the end. */
  private static final long PROGRESS_STEP = 32 * 1024;
  private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

  final AsyncHttpClient client;
  final long id;
  final AsyncHttpRequest request;
  final AsyncHttpResponse response = new AsyncHttpResponse();
  int retriesLeft = 2;
  long lastActiveTime;
  final TimeoutTask timer = new TimeoutTask(this, (byte) 0);
  Decoder decoder;
  AsyncSocket socket;
  State state;
  /** The uri of the current connection; a redirect changes it. */
  Uri uri;
  /** Body bytes received, counting the part a resumed download already had. */
  long received;
  long totalSize = -1;
  private long reportedSize;
  private final StringBuilder header = new StringBuilder();
  private ByteArrayOutputStream body;

  HttpTransaction(AsyncHttpClient client, long id, AsyncHttpRequest request) {
    this.client = client;
    this.id = id;
    this.request = request;
    this.uri = request.getUri();
  }

  long getId() {
    return id;
  }

  AsyncHttpResponse getResponse() {
    return response;
  }

  protected abstract void writeRequest() throws HttpException;

  /** Called once the body is complete and the socket closed. */
  protected abstract void finishResult();

  protected abstract void retryOrFail(boolean forcePlanB);

  protected abstract HttpTransaction copyForRetry();

  /**
   * Where the body goes; by default it is kept in memory for {@link #buildResult()}.
   */
  protected DataConsumer openBody() throws IOException {
    body = new ByteArrayOutputStream();
    return new ChannelDataConsumer(Channels.newChannel(body));
  }

  /** Extra request header lines, each ending in CRLF. */
  protected void addRequestHeaders(StringBuilder lines) {}

  /** Closes what openBody opened, e.g. a file. */
  protected void closeBody() {}

  final void start() {
    state = State.CONNECT;
    decoder = null;
    header.setLength(0);
    lastActiveTime = SystemClock.uptimeMillis();
    client.sendMessage(AsyncHttpClient.MSG_REQUEST_START, this, uri.toString());
    try {
      String host = uri.getHost();
      if (host == null)
        throw new UnknownHostException(uri.toString());
      boolean https = "https".equalsIgnoreCase(uri.getScheme());
      int port = uri.getPort() != -1 ? uri.getPort() : https ? 443 : 80;
      InetAddress address = InetAddress.getByName(host);
      client.sendMessage(AsyncHttpClient.MSG_RESOLVED_IP, this, address.getHostAddress());
      TransactionSocketListener listener = new TransactionSocketListener(this);
      socket = https ? new AsyncSSLSocket(host, port, listener) : new AsyncRawSocket(listener);
      socket.connect(new InetSocketAddress(address, port));
      if (state != State.CONNECT)
        return; // failed while connecting
      state = State.WRITE_REQUEST;
      writeRequest();
    } catch (IOException e) {
      handleError(new HttpException(HttpException.Type.SOCKET_IO_ERROR, e));
    } catch (HttpException e) {
      handleError(e);
    }
  }

  /**
   * Sends the request line, the headers and the body; the socket sends them once connected.
   */
  void writeHeader() throws HttpException {
    String target = uri.getEncodedPath();
    if (target == null || target.isEmpty())
      target = "/";
    if (uri.getEncodedQuery() != null)
      target += "?" + uri.getEncodedQuery();
    StringBuilder lines = new StringBuilder();
    lines.append(request.getMethod()).append(' ').append(target).append(" HTTP/1.1\r\n");
    lines.append("Host: ").append(uri.getHost());
    if (uri.getPort() != -1)
      lines.append(':').append(uri.getPort());
    lines.append("\r\nAccept-Encoding: identity\r\nConnection: close\r\n");
    byte[] content = request.getBody();
    if (content != null) {
      if (request.getContentType() != null)
        lines.append("Content-Type: ").append(request.getContentType()).append("\r\n");
      lines.append("Content-Length: ").append(content.length).append("\r\n");
    }
    addRequestHeaders(lines);
    lines.append("\r\n");
    byte[] head = lines.toString().getBytes(ISO_8859_1);
    ByteBuffer data = ByteBuffer.allocate(head.length + (content != null ? content.length : 0));
    data.put(head);
    if (content != null)
      data.put(content);
    data.flip();
    socket.write(data);
  }

  void handleWriteComplete() {
    if (state == State.WRITE_REQUEST)
      state = State.READ_HEADER;
  }

  /**
   * The buffer is in read mode; what is not taken stays for the next call.
   */
  void handleReadData(ByteBuffer data) {
    try {
      if (state == State.WRITE_REQUEST || state == State.READ_HEADER) {
        if (!readHeader(data))
          return;
        // An empty buffer here is no end of stream; only an empty body is complete already.
        if (!data.hasRemaining() && totalSize != received)
          return;
      }
      if (state == State.READ_BODY) {
        boolean done = decoder.decode(data);
        if (done || received - reportedSize >= PROGRESS_STEP) {
          reportedSize = received;
          client.sendMessage(AsyncHttpClient.MSG_DATA_RECEIVE, this, received, totalSize);
        }
        if (done) {
          state = State.DONE;
          closeSocket();
          finishResult();
        }
      }
    } catch (HttpException e) {
      handleError(e);
    } catch (ProtocolException e) {
      handleError(new HttpException(HttpException.Type.HTTP_ERROR, e));
    } catch (IOException e) {
      handleError(new HttpException(HttpException.Type.FILE_IO_ERROR, e));
    }
  }

  /**
   * Reads up to the empty line that ends the headers. True when the body follows; false when more
   * bytes are needed or a redirect started a new connection.
   */
  private boolean readHeader(ByteBuffer data) throws HttpException, IOException {
    while (true) {
      if (!data.hasRemaining())
        return false;
      header.append((char) (data.get() & 0xff));
      if (header.length() >= 4 && header.indexOf("\r\n\r\n", header.length() - 4) >= 0)
        break;
    }
    String[] lines = header.toString().split("\r\n");
    header.setLength(0);
    String[] status = lines[0].split(" ", 3);
    int code;
    try {
      code = Integer.parseInt(status[1]);
    } catch (RuntimeException e) {
      throw new HttpException(HttpException.Type.HTTP_ERROR, "bad status line: " + lines[0]);
    }
    response.setProtocol(status[0]);
    response.setStatusCode(code);
    for (int i = 1; i < lines.length; i++) {
      int colon = lines[i].indexOf(':');
      if (colon > 0)
        response.getHeaders().add(lines[i].substring(0, colon).trim(),
            lines[i].substring(colon + 1).trim());
    }
    String location = response.getHeaders().get("Location");
    if (code >= 300 && code < 400 && location != null) {
      closeSocket();
      response.redirectTo(location);
      uri = Uri.parse(URI.create(uri.toString()).resolve(location).toString());
      start();
      return false;
    }
    if (code >= 400)
      throw new HttpException(HttpException.Type.HTTP_ERROR, "status " + code);
    final DataConsumer consumer = openBody();
    DataConsumer counter = new DataConsumer() {
      @Override
      public void onData(ByteBuffer data) throws IOException {
        int before = data.remaining();
        consumer.onData(data);
        received += before - data.remaining();
      }
    };
    long length = response.getContentLength();
    if (response.isChunked()) {
      decoder = new ChunkedDecoder(counter);
    } else if (length >= 0) {
      decoder = new ContentLengthDecoder(counter, length);
      totalSize = received + length;
    } else {
      decoder = new IdentityDecoder(counter);
    }
    reportedSize = received;
    state = State.READ_BODY;
    client.sendMessage(AsyncHttpClient.MSG_DATA_AVAILABLE, this, received, totalSize);
    return true;
  }

  /**
   * The body kept by the default openBody, decoded with the response charset (UTF-8 if none).
   */
  String buildResult() {
    String charset = response.getCharset();
    return new String(body.toByteArray(), Charset.forName(charset != null ? charset : "UTF-8"));
  }

  boolean canRetry() {
    return retriesLeft > 0;
  }

  void handleError(HttpException error) {
    if (state == State.DONE)
      return;
    state = State.DONE;
    response.setException(error);
    closeSocket();
    closeBody();
    retryOrFail(false);
  }

  void checkTimeout() {
    if (state != State.DONE && SystemClock.uptimeMillis() - lastActiveTime > TIMEOUT_MS)
      handleError(new HttpException(HttpException.Type.TIMEOUT, "idle " + TIMEOUT_MS + " ms"));
  }

  /** Ends the transaction quietly; a partial file stays. */
  void stop() {
    state = State.DONE;
    closeSocket();
    closeBody();
  }

  /** Ends the transaction quietly and drops what was received. */
  void cancel() {
    stop();
  }

  final void closeSocket() {
    if (socket != null) {
      socket.close();
      socket = null;
    }
  }
}
