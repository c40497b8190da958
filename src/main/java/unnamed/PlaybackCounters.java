/*
 * Mutable public counters plus start and end times, with no logic of their own.
 */
package unnamed;

public final class PlaybackCounters {

  public int droppedCount;
  public long startTimeMs;
  public long endTimeMs;
  public int frameCount;
  public int errorCount;

}
