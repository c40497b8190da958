/*
 * Immutable three-part version number that compares major, then minor, then patch, and is sent
 * through a Parcel as three ints in that same order, read back by the Parcel constructor via
 * CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 三段式编号，按 major.minor.patch 依次比较，可经 Parcel 传递。
 */
public final class SemanticVersion implements Comparable, Parcelable {

  public final int major;
  public final int minor;
  public final int patch;

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Only another SemanticVersion can be equal; all three parts must match.
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    SemanticVersion rhs = (SemanticVersion) other;
    return major == rhs.major && minor == rhs.minor && patch == rhs.patch;
  }

  private static final int PRIME = 31;

  @Override
  public int hashCode() {
    // Example: 1.2.3 hashes to (1 * 31 + 2) * 31 + 3 = 1026.
    int result = major;
    result = PRIME * result + minor;
    result = PRIME * result + patch;
    return result;
  }

  public SemanticVersion(Parcel in) {
    // Reads in the same order writeToParcel writes: major, minor, patch.
    major = in.readInt();
    minor = in.readInt();
    patch = in.readInt();
  }

  static {
    MediaUtil.fieldKey(0);
    MediaUtil.fieldKey(1);
    MediaUtil.fieldKey(2);
  }

  @Override
  public int compareTo(Object o) {
    // The cast throws ClassCastException for any other type; the sign comes from the first
    // differing part, so 1.10.0 against 1.9.5 gives 1.
    SemanticVersion other = (SemanticVersion) o;
    int result = major - other.major;
    if (result != 0) {
      return result;
    }
    result = minor - other.minor;
    if (result != 0) {
      return result;
    }
    return patch - other.patch;
  }

  @Override
  public String toString() {
    // Example: 1.2.3 prints as "1.2.3".
    return major + "." + minor + "." + patch;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(major);
    dest.writeInt(minor);
    dest.writeInt(patch);
  }

  /**
   * Parcel uses this to rebuild instances and arrays on the receiving side.
   */
  @SuppressWarnings("hiding")
  public static final Creator<SemanticVersion> CREATOR =
      new Creator<SemanticVersion>() {
        public SemanticVersion createFromParcel(Parcel in) {
          return new SemanticVersion(in);
        }

        public SemanticVersion[] newArray(int size) {
          return new SemanticVersion[size];
        }
      };

}
