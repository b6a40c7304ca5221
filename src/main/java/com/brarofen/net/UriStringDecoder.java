/*
 * Decodes percent-escapes with Android's Uri.decode, which leaves plus signs unchanged.
 */
package com.brarofen.net;

import android.net.Uri;

final class UriStringDecoder implements Multimap.StringDecoder {
  @Override
  public final String decode(String s) {
    return Uri.decode(s);
  }
}
