package com.brarofen.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Response header lines in arrival order; names match without regard to case.
 */
public class Headers {

  private final List<String[]> lines = new ArrayList<String[]>();

  public void add(String name, String value) {
    lines.add(new String[] {name, value});
  }

  /**
   * The first value for the name, or null.
   */
  public String get(String name) {
    for (String[] line : lines) {
      if (line[0].equalsIgnoreCase(name)) {
        return line[1];
      }
    }
    return null;
  }

}
