package com.brarofen.net;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keys with one or more values, e.g. the parameters of "text/html; charset=utf-8".
 */
public class Multimap extends LinkedHashMap<String, List<String>> {

  public interface StringDecoder {
    String decode(String s);
  }

  /**
   * Null for a null header. Parts are split on ';', then on the first '='; names and values are
   * trimmed and quotes around a value are dropped. A part without '=' is a key with a null value.
   */
  public static Multimap parseSemicolonDelimited(String header) {
    return parse(header, ";", null);
  }

  static Multimap parse(String value, String delimiter, StringDecoder decoder) {
    if (value == null)
      return null;
    Multimap map = new Multimap();
    for (String part : value.split(delimiter)) {
      String[] pair = part.split("=", 2);
      String key = pair[0].trim();
      String v = pair.length > 1 ? pair[1].trim() : null;
      if (v != null && v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
        v = v.substring(1, v.length() - 1);
      if (decoder != null) {
        key = decoder.decode(key);
        if (v != null)
          v = decoder.decode(v);
      }
      map.add(key, v);
    }
    return map;
  }

  public void add(String key, String value) {
    List<String> values = get(key);
    if (values == null) {
      values = new ArrayList<String>();
      put(key, values);
    }
    values.add(value);
  }

  /**
   * The first value of the key, or null.
   */
  public String getString(String key) {
    List<String> values = get(key);
    return values == null || values.isEmpty() ? null : values.get(0);
  }

}
