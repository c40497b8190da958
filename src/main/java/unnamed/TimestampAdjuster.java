package unnamed;

import java.math.RoundingMode;

/** Adjusts timestamps, handling 90 kHz timestamp rollover and an initially unknown base timestamp. */
public final class TimestampAdjuster {

  /** The last timestamp passed to {@link #adjustLocalTimestamp(long)}, or {@link #TIME_UNSET}. */
  public long lastPts;

  /**
   * The desired first adjusted timestamp, {@link #TIMESTAMP_UNSET} if no adjustment is needed, or
   * {@link #SHARED_SAMPLE_TIMESTAMP} if the instance is shared.
   */
  public long firstSampleTimestamp;
  /** The offset added to timestamps, or {@link #TIME_UNSET} if not yet known. */
  public long timestampOffset;

  /**
   * Holds, per thread, the first timestamp given to waitUntilInitialized on a shared instance.
   */
  public final ThreadLocal<Long> threadLocalTimestamp;

  /**
   * @param firstSampleTimestampUs The desired value of the first adjusted timestamp.
   */
  public TimestampAdjuster(long firstSampleTimestampUs) {
    threadLocalTimestamp = new ThreadLocal<>();
    reset(firstSampleTimestampUs);
  }

  /** Adjusts a timestamp in microseconds, initializing the offset on first use. */
  public synchronized long adjustLocalTimestamp(long localTimestampUs) {
    // An unset timestamp passes through without initializing the offset or changing lastPts.
    if (localTimestampUs == TIME_UNSET) {
      return TIME_UNSET;
    }
    if (!isInitialized()) {
      // A shared instance takes the value this thread stored in waitUntilInitialized, so that call
      // must come first on this thread.
      long sampleTimestamp =
          firstSampleTimestamp == SHARED_SAMPLE_TIMESTAMP
              ? threadLocalTimestamp.get()
              : firstSampleTimestamp;
      // Example: a desired start of 0 and a first local 5000000 give an offset of -5000000, so a
      // later 6000000 maps to 1000000.
      timestampOffset = sampleTimestamp - localTimestampUs;
      // Wake threads waiting in waitUntilInitialized
      notifyAll();
    }
    // lastPts keeps the unadjusted microsecond value, which the unwrap methods compare against.
    this.lastPts = localTimestampUs;
    return localTimestampUs + timestampOffset;
  }

  /**
   * Adjusts a 33-bit 90 kHz timestamp, choosing the rollover closest to the last timestamp.
   */
  public synchronized long unwrapNearestTimestamp(long pts) {
    if (pts == TIME_UNSET) {
      return TIME_UNSET;
    }
    long closestPts = pts;
    if (lastPts != TIME_UNSET) {
      // Converts back to 90 kHz ticks: 1000000 us becomes 90000 ticks.
      long lastPtsMod = Bundles.scaleLargeTimestamp(this.lastPts, 90000, 1000000L, RoundingMode.DOWN);

      // 0x200000000 is the 2^33-tick wrap period. Adding half a period rounds to the nearest wrap,
      // and the closer candidate wins. For last = 2^33 - 10 and pts = 5, wrapCount is 1 and the
      // result is 2^33 + 5.
      long wrapCount = (lastPtsMod + 0x100000000L) / 0x200000000L;
      long distanceOffset = (wrapCount - 1) * 0x200000000L + pts;
      long distanceOffset2 = wrapCount * 0x200000000L + pts;

      closestPts = Math.abs(distanceOffset - lastPtsMod) < Math.abs(distanceOffset2 - lastPtsMod)
          ? distanceOffset
          : distanceOffset2;
    }
    // Converts ticks to microseconds, then adjusts. 90000 ticks becomes 1000000 us.
    return adjustLocalTimestamp(Bundles.scaleLargeTimestamp(closestPts, 1000000L, 90000, RoundingMode.DOWN));
  }

  /**
   * Adjusts a 33-bit 90 kHz timestamp, choosing the first rollover not earlier than the last
   * timestamp.
   */
  public synchronized long unwrapLowerTimestamp(long pts) {
    if (pts == TIME_UNSET) {
      return TIME_UNSET;
    }
    long closestPts = pts;
    if (lastPts != TIME_UNSET) {
      long lastPtsMod = Bundles.scaleLargeTimestamp(this.lastPts, 90000, 1000000L, RoundingMode.DOWN);

      // Takes the candidate in the last timestamp's wrap if it is not earlier, otherwise the next
      // wrap. For last = 2^33 + 100 and pts = 50, the result is 2^34 + 50.
      long wrapCount = (lastPtsMod / 0x200000000L);
      long distanceOffset = (wrapCount) * 0x200000000L + pts;
      long distanceOffset2 = (wrapCount + 1L) * 0x200000000L + pts;

      closestPts = distanceOffset >= lastPtsMod
          ? distanceOffset
          : distanceOffset2;
    }
    return adjustLocalTimestamp(Bundles.scaleLargeTimestamp(closestPts, 1000000L, 90000, RoundingMode.DOWN));
  }

  /**
   * Returns the first sample timestamp, or {@link #TIME_UNSET} if the instance is shared or needs
   * no adjustment.
   */
  public synchronized long getFirstSampleTimestamp() {
    // Long.MAX_VALUE is the same value as TIMESTAMP_UNSET.
    return firstSampleTimestamp == Long.MAX_VALUE
        || firstSampleTimestamp == SHARED_SAMPLE_TIMESTAMP
        ? TIME_UNSET
        : firstSampleTimestamp;
  }

  /** Returns whether the timestamp offset is known. */
  public synchronized boolean isInitialized() {
    return timestampOffset != TIME_UNSET;
  }

  /**
   * Resets the adjuster.
   *
   * @param firstSampleTimestampUs The desired value of the first adjusted timestamp.
   *     {@link #TIMESTAMP_UNSET} disables adjustment.
   */
  public synchronized void reset(long firstSampleTimestampUs) {
    this.firstSampleTimestamp = firstSampleTimestampUs;
    // With adjustment disabled, the offset is 0, so the instance counts as initialized and
    // timestamps pass through unchanged.
    timestampOffset = firstSampleTimestampUs == TIMESTAMP_UNSET ? 0 : TIME_UNSET;
    lastPts = TIME_UNSET;
  }

  /**
   * Must only be called on a shared instance. Returns at once if the instance is initialized.
   * Otherwise, if {@code sharedInstance} is true, stores {@code timeUs} for the calling thread,
   * else blocks until the instance is initialized.
   *
   * @param timeUs The timestamp to use as the first sample timestamp for this thread.
   * @param sharedInstance Whether to store {@code timeUs} instead of waiting.
   * @throws InterruptedException If the thread is interrupted.
   */
  public synchronized void waitUntilInitialized(long timeUs, boolean sharedInstance) throws
      InterruptedException {
    AppHelper.checkState(firstSampleTimestamp == SHARED_SAMPLE_TIMESTAMP);
    if (isInitialized()) {
      return;
    }
    if (sharedInstance) {
      threadLocalTimestamp.set(timeUs);
    } else {
      // The loop rechecks after each wake. notifyAll in adjustLocalTimestamp ends it once the
      // offset is set, and wait releases this monitor meanwhile.
      while (!isInitialized()) {
        this.wait();
      }
    }
  }

  /** Marks an unset timestamp. */
  private static final long TIME_UNSET = -9223372036854775807L;

  /**
   * The value of {@link #firstSampleTimestamp} that indicates the adjuster is shared.
   */
  private static final long SHARED_SAMPLE_TIMESTAMP = 9223372036854775806L;
  /**
   * The value of {@link #firstSampleTimestamp} that indicates no timestamp adjustment is needed.
   */
  private static final long TIMESTAMP_UNSET = 9223372036854775807L;
}
