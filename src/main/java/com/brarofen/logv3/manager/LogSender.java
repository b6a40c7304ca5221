package com.brarofen.logv3.manager;

import android.content.Context;
import android.os.HandlerThread;

import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.logv3.database.DatabaseLogStorage;
import com.brarofen.logv3.helper.HttpClientWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Uploads stored events in batches, oldest first, on its own thread. On Wi-Fi a send starts at
 * once; on mobile data at most once per the configured schedule; with no network not at all. A
 * batch is deleted only when the server answered the POST itself with 2xx; anything else keeps
 * the rows for the next send.
 */
public class LogSender {

  public enum TimePolicy {
    REAL_TIME, SCHEDULE
  }

  public static class SenderPolicyModel {
    final TimePolicy timePolicy;
    final long duration;

    public SenderPolicyModel(TimePolicy timePolicy, long duration) {
      this.timePolicy = timePolicy;
      this.duration = duration;
    }
  }

  static final Object LOCK = new Object();
  static final int MSG_SEND = 1001;
  private static final int BATCH_SIZE = 50;

  Long lastTaskTime = 0L;
  boolean waitingToSend;

  private final Context context;
  private final DatabaseLogStorage storage;
  private final LogConfiguration configuration;
  private final LogSendHandler handler;
  private final HttpClientWrapper httpClient = new HttpClientWrapper();
  private volatile long lastSendTime;

  public LogSender(Context context, DatabaseLogStorage storage, LogConfiguration configuration) {
    this.context = context;
    this.storage = storage;
    this.configuration = configuration;
    HandlerThread thread = new HandlerThread("log-sender-v3");
    thread.start();
    handler = new LogSendHandler(this, thread.getLooper());
  }

  public void triggerSend(boolean realTime) {
    SenderPolicyModel policy;
    int networkType = NetworkUtil.getNetworkTypeInfo(context)[0];
    if (networkType == 1) {
      policy = configuration.getWifiSendPolicy();
    } else if (networkType == 0) {
      policy = configuration.getMobileSendPolicy();
    } else {
      return;
    }
    long now = System.currentTimeMillis();
    boolean immediate = realTime && policy.timePolicy == TimePolicy.REAL_TIME;
    long delay = immediate ? 0 : Math.max(0, lastSendTime + policy.duration - now);
    synchronized (LOCK) {
      // A waiting send takes everything stored; only a real-time event may bring it forward.
      if (waitingToSend && !immediate) {
        return;
      }
      waitingToSend = true;
      handler.sendMessageDelayed(handler.obtainMessage(MSG_SEND, Long.valueOf(now)), delay);
    }
  }

  /** Runs on the sender thread. */
  void sendLog() {
    List<DatabaseLogStorage.StoredEvent> events;
    do {
      events = storage.getEvents(BATCH_SIZE);
      if (events.isEmpty() || !post(events)) {
        break;
      }
      storage.deleteEvents(events.get(events.size() - 1).id);
    } while (events.size() == BATCH_SIZE);
    lastSendTime = System.currentTimeMillis();
  }

  /**
   * Posts one batch, a LogReportBatch whose events are the stored bytes as they are. True only
   * when the POST itself was answered with 2xx: a redirect that ends in another method is no ack.
   */
  private boolean post(List<DatabaseLogStorage.StoredEvent> events) {
    HttpPost post = new HttpPost(configuration.getServerUrl(context) + "?log_version="
        + configuration.getLogVersion() + "&key_version=" + configuration.getKeyVersion()
        + "&profile=" + configuration.getProfileName());
    ByteArrayEntity entity = new ByteArrayEntity(encodeBatch(events));
    entity.setContentType("application/x-protobuf");
    post.setEntity(entity);
    HttpContext httpContext = new BasicHttpContext();
    try {
      int status = httpClient.execute(post, new ResponseHandler<Integer>() {
        @Override
        public Integer handleResponse(HttpResponse response) {
          return response.getStatusLine().getStatusCode();
        }
      }, httpContext);
      HttpRequest sent = (HttpRequest) httpContext.getAttribute(ExecutionContext.HTTP_REQUEST);
      return status >= 200 && status < 300 && sent != null
          && "POST".equals(sent.getRequestLine().getMethod());
    } catch (IOException e) {
      return false;
    }
  }

  /** Each event as field 1 of LogReportBatch: tag 0x0A, varint length, bytes. */
  static byte[] encodeBatch(List<DatabaseLogStorage.StoredEvent> events) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (DatabaseLogStorage.StoredEvent event : events) {
      out.write(0x0A);
      int length = event.data.length;
      while ((length & ~0x7F) != 0) {
        out.write((length & 0x7F) | 0x80);
        length >>>= 7;
      }
      out.write(length);
      out.write(event.data, 0, event.data.length);
    }
    return out.toByteArray();
  }

}
