/*
 * Looks up by reflection the peerHost and peerPort fields declared on an SSL engine class's
 * superclass, its sslParameters field, and the useSni field of that field's type, and makes each
 * one accessible.
 */
package com.brarofen.net;

import java.lang.reflect.Field;

final class SslFieldAccessor {
  Field peerHostField;

  Field peerPortField;

  Field sslParametersField;

  Field useSniField;

  public SslFieldAccessor(Class<?> sslEngineClass) {
    // A failure leaves the later fields null; useSniField is looked up last, so it is non-null
    // only when all four lookups succeeded.
    try {
      peerHostField = sslEngineClass.getSuperclass().getDeclaredField("peerHost");
      peerHostField.setAccessible(true);
      peerPortField = sslEngineClass.getSuperclass().getDeclaredField("peerPort");
      peerPortField.setAccessible(true);
      sslParametersField = sslEngineClass.getDeclaredField("sslParameters");
      sslParametersField.setAccessible(true);
      useSniField = sslParametersField.getType().getDeclaredField("useSni");
      useSniField.setAccessible(true);
    } catch (Exception e) {
      // do nothing
    }
  }
}
