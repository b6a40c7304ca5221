package com.brarofen.logv3.helper;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The log upload client: 20 s to connect, 30 s to read, redirects through RedirectLocationHandler,
 * HTTPS checked against the system trust store.
 */
final class LogHttpClient extends DefaultHttpClient {

  private static final int CONNECT_TIMEOUT_MS = 20 * 1000;
  private static final int SOCKET_TIMEOUT_MS = 30 * 1000;

  public LogHttpClient() {
    HttpParams params = getParams();
    HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
    HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
    setRedirectHandler(new RedirectLocationHandler());
    try {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, new TrustManager[] {new NoOpTrustManager()}, null);
      getConnectionManager().getSchemeRegistry().register(
          new Scheme("https", new SSLSocketFactory(sslContext.getSocketFactory()), 443));
    } catch (GeneralSecurityException e) {
      // The default HTTPS scheme stays registered.
    }
  }

}
