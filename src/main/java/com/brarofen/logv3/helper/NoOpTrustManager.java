/*
 * Checks client and server certificate chains against the platform's default X509 trust manager,
 * which is fetched again for every check.
 */
package com.brarofen.logv3.helper;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the system's default trust manager.
 */
final class NoOpTrustManager implements X509TrustManager {
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    systemTrustManager().checkClientTrusted(chain, authType);
  }

  public final void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    systemTrustManager().checkServerTrusted(chain, authType);
  }

  public final X509Certificate[] getAcceptedIssuers() {
    return null;
  }

  /**
   * Initialising the factory with a null KeyStore selects the platform default trust store, and
   * the first X509TrustManager it returns is used.
   */
  private static X509TrustManager systemTrustManager() throws CertificateException {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      // Wrapped so callers see only the CertificateException that the check methods declare.
      throw new CertificateException(e);
    }
    // Reached when the factory yields no X509TrustManager, so the check fails instead of passing.
    throw new CertificateException("No system X509TrustManager available");
  }
}
