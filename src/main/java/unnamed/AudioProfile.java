package unnamed;

import android.os.Build;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Audio format together with the channel configurations it supports.
 */
public final class AudioProfile {
  /**
   * Creates a profile supporting up to {@code maxChannelCount} channels, without explicit channel
   * masks.
   */
  public AudioProfile(int format, int maxChannelCount) {
    this.format = format;
    this.maxChannelCount = maxChannelCount;
    // A null mask set marks a count-only profile, and equals and hashCode both handle that null.
    this.channelMasks = null;
  }

  /**
   * Creates a profile supporting the given channel masks.
   *
   * @param format The audio sample encoding used for the profile.
   * @param channelMasks List of supported audio channels masks.
   */
  public AudioProfile(int format, Set channelMasks) {
    this.format = format;
    this.channelMasks = ImmutableHashSet.copyOf(channelMasks);

    // The highest number of channels in any of the masks.
    Iterator iterator = this.channelMasks.iterator();
    int localMaxChannels = 0;
    while (iterator.hasNext()) {
      // A mask's set bits count its channels, e.g. 0b110011 gives 4. An empty set leaves the
      // maximum at 0.
      localMaxChannels =
          Math.max(localMaxChannels, Integer.bitCount(((Integer) iterator.next()).intValue()));
    }
    maxChannelCount = localMaxChannels;
  }

  /** The default profile for this Android version. */
  public static final AudioProfile DEFAULT;

  static {
    AudioProfile profile;
    // From API 33 the default lists Bundles.channelMask(i) for i from 1 to 10. Older versions keep
    // only a maximum count of 10.
    if (Build.VERSION.SDK_INT >= 33) {
      ImmutableHashSetBuilder builder = new ImmutableHashSetBuilder(4);
      for (int i = 1; i <= 10; i++) {
        builder.add(Bundles.channelMask(i));
      }
      profile = new AudioProfile(2, builder.build());
    } else {
      profile = new AudioProfile(2, 10);
    }
    DEFAULT = profile;
  }

  /** Encoding used for the profile. */
  public final int format;

  /**
   * Maximum channel count supported based on channel masks.
   */
  public final int maxChannelCount;

  /**
   * Set of supported channel masks.
   *
   * <p>{@code null} if the profile was created with only a maximum channel count.
   */
  public final ImmutableHashSet channelMasks;

  @Override
  public final String toString() {
    return "AudioProfile["
        + "format="
        + format
        + ", maxChannelCount="
        + maxChannelCount
        + ", channelMasks="
        + channelMasks
        + ']';
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AudioProfile)) {
      return false;
    }
    AudioProfile other = (AudioProfile) o;
    // equals and hashCode cover the same three fields and must change together.
    return format == other.format
        && maxChannelCount == other.maxChannelCount
        && Objects.equals(channelMasks, other.channelMasks);
  }

  @Override
  public final int hashCode() {
    int result = format;
    result = 31 * result + maxChannelCount;
    result = 31 * result + (channelMasks == null ? 0 : channelMasks.hashCode());
    return result;
  }
}
