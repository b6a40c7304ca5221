/*
 * Turns a shrinking count into a percentage that never goes down, and creeps forward by time when
 * the count stalls.
 */
package com.brarofen.ymir.manager;

/**
 * Tracks progress as a percentage; when no new count arrives it slowly ticks forward up to 95.
 */
public final class ProgressTracker {
  private int current = 0;
  private int max = 0;
  private int percent = 0;
  private long lastTick = 0L;

  public final void reset() {
    this.max = 0;
    this.current = 0;
    this.percent = 0;
  }

  public final void setCurrent(int current) {
    this.current = current;
    if (this.max < current) {
      this.max = current;
    }
  }

  public final int getPercent() {
    if ((this.max > 0) && (this.current < this.max)) {
      // current is treated as the remaining count and max as the largest value seen. For example,
      // max 200 and current 50 give 75. The result is used only if it is not below the stored
      // percent.
      int percent = (100 * (this.max - this.current)) / this.max;
      if (percent >= this.percent) {
        this.percent = percent;
        return this.percent;
      }
    }
    long now = System.currentTimeMillis();
    // The wait grows one second per ten percent; at 30 percent, 4000 ms must pass since the last
    // tick. lastTick starts at 0 and reset() leaves it unchanged.
    if (now > 1000 + this.lastTick + 1000 * (this.percent / 10)) {
      this.lastTick = now;
      if (this.percent < 95) {
        this.percent = (1 + this.percent);
      }
    }
    return this.percent;
  }
}
