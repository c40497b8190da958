/*
 * Immutable holder for six figures: the channels, programmes, matched, ms and parts counts plus a
 * truncated flag. It has field-by-field equality, a hash consistent with it, and a readable
 * toString.
 */
package unnamed;

public final class EpgStats {
  public final int channels;
  public final int programmes;
  public final int matched;
  public final int ms;
  public final boolean truncated;
  public final int parts;

  public EpgStats(final int channels, final int programmes, final int matched, final int ms, final boolean truncated, final int parts) {
     this.channels = channels;
     this.programmes = programmes;
     this.matched = matched;
     this.ms = ms;
     this.truncated = truncated;
     this.parts = parts;
  }

  @Override
  public boolean equals(final Object other) {
     // The same instance is equal at once. Otherwise the other object must be an EpgStats whose
     // six fields all match, and the first field that differs returns false.
     if (this != other) {
        if (other instanceof EpgStats) {
           EpgStats stats = (EpgStats)other;
           if (this.channels != stats.channels) {
              return false;
           }

           if (this.programmes != stats.programmes) {
              return false;
           }

           if (this.matched != stats.matched) {
              return false;
           }

           if (this.ms != stats.ms) {
              return false;
           }

           if (this.truncated != stats.truncated) {
              return false;
           }

           if (this.parts != stats.parts) {
              return false;
           }
        } else {
           return false;
        }
     }

     return true;
  }

  @Override
  public int hashCode() {
     int channelsHash = Integer.hashCode(this.channels);
     int programmesHash = Integer.hashCode(this.programmes);
     int matchedHash = Integer.hashCode(this.matched);
     int msHash = Integer.hashCode(this.ms);
     int truncatedHash = Boolean.hashCode(this.truncated);
     int partsHash = Integer.hashCode(this.parts);
    // Folds the six field hashes in declaration order with the multiply-by-31 scheme; int overflow
    // simply wraps. Example: all counts 0 and truncated false give 1237 * 31 = 38347, because
    // Boolean.hashCode(false) is 1237.
    return (((((channelsHash * 31 + programmesHash) * 31 + matchedHash) * 31 + msHash) * 31 + truncatedHash) * 31) + partsHash;
  }

  @Override
  public String toString() {
    // Example output: EpgStats(channels=3, programmes=10, matched=2, ms=40, truncated=false,
    // parts=1).
    StringBuilder builder = new StringBuilder();
    builder.append("EpgStats(channels=");
    builder.append(this.channels);
    builder.append(", programmes=");
    builder.append(this.programmes);
    builder.append(", matched=");
    builder.append(this.matched);
    builder.append(", ms=");
    builder.append(this.ms);
    builder.append(", truncated=");
    builder.append(this.truncated);
    builder.append(", parts=");
    builder.append(this.parts);
    builder.append(')');
    return builder.toString();
  }
}
