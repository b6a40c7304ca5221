package com.brarofen.logv3.helper;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Entry point for log uploads. The client is made on first use; every status code received is
 * passed to errorCodeHandler before the caller's handler reads the response.
 */
public class HttpClientWrapper {

  public interface ErrorCodeHandler {
    void onResponse(int statusCode);
  }

  public static volatile ErrorCodeHandler errorCodeHandler = new ErrorCodeHandler() {
    @Override
    public void onResponse(int statusCode) {
    }
  };

  private final HttpClient[] clients = new HttpClient[1];

  @SuppressWarnings("unchecked")
  public <T> T execute(HttpUriRequest request, ResponseHandler<T> handler, HttpContext context)
      throws IOException {
    return (T) getClient().execute(request, new ErrorCodeResponseHandler(handler), context);
  }

  private HttpClient getClient() {
    synchronized (clients) {
      if (clients[0] == null) {
        new LogHttpClientInitTask(clients).run();
      }
      return clients[0];
    }
  }

}
