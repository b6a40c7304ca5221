/*
 * Lookup table from HttpTransaction.State ordinals to case numbers: READ_HEADER gives 1, READ_BODY
 * gives 2, and every other state stays 0.
 */
package com.brarofen.net;

/**
 * Maps {@link HttpTransaction.State} ordinals to switch case indexes.
 */
final class HttpTransactionStateMap {
  static final int[] CASE_BY_STATE =
      new int[HttpTransaction.State.values().length];

  static {
    // Separate try blocks let a missing enum constant skip only its own entry.
    try {
      CASE_BY_STATE[HttpTransaction.State.READ_HEADER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      CASE_BY_STATE[HttpTransaction.State.READ_BODY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
