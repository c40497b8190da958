/*
 * Holds one ICY metadata block as raw bytes together with its parsed title and url.
 * populateMediaMetadata copies only the title into a FrameWriter, and equality and hashing look
 * only at the raw bytes.
 */
package unnamed;

import java.util.Arrays;

/**
 * ICY (SHOUTcast/Icecast) stream metadata.
 */
public final class IcyMetadata implements MetadataEntry {

  /// Raw metadata bytes.
  public final byte[] rawMetadata;

  /// Stream title.
  public final String title;
  /// Stream URL.
  public final String url;

  public IcyMetadata(String title, String url, byte[] rawMetadata) {
    this.rawMetadata = rawMetadata;
    this.title = title;
    this.url = url;
  }

  @Override
  public void populateMediaMetadata(FrameWriter builder) {
    // A null title leaves whatever title the builder already holds.
    if (title != null) {
      builder.title = title;
    }
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || IcyMetadata.class != other.getClass()) {
      return false;
    }

    IcyMetadata other2 = (IcyMetadata) other;

    // Title and url are not compared, so two instances with equal bytes are equal even if their
    // parsed fields differ.
    return Arrays.equals(rawMetadata, other2.rawMetadata);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(rawMetadata);
  }

  @Override
  public String toString() {
    int rawMetadataLength = rawMetadata.length;
    return "ICY: title=\""
        + title
        + "\", url=\""
        + url
        + "\", rawMetadata.length=\""
        + rawMetadataLength
        + "\"";
  }
}
