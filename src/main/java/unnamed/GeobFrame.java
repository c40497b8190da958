/*
 * Holds a frame labelled GEOB that carries a MIME type, filename, description and raw bytes.
 * Equality is by value over all four fields, and the byte contents are compared element by
 * element.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class GeobFrame extends LabeledItem {
   public final String mimeType;
   public final String filename;
   public final String description;
   public final byte[] data;

   public GeobFrame(String mimeType, String filename, String description, byte[] data) {
      super("GEOB");
      this.mimeType = mimeType;
      this.filename = filename;
      this.description = description;
      this.data = data;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && GeobFrame.class == o.getClass()) {
         GeobFrame geobFrame = (GeobFrame)o;
         // A null mimeType is allowed here, but filename and description are called directly and
         // must be non-null.
         return Objects.equals(this.mimeType, geobFrame.mimeType) && this.filename.equals(geobFrame.filename) && this.description.equals(geobFrame.description) && Arrays.equals(this.data, geobFrame.data);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      String mimeType = this.mimeType;
      // 527 equals 17 times 31, so a null mimeType seeds 527*31; the data hash is then added, not
      // multiplied in.
      int partial = StringHelpers.addHash(StringHelpers.addHash((527 + (mimeType != null ? mimeType.hashCode() : 0)) * 31, this.filename, 31), this.description, 31);
      return Arrays.hashCode(this.data) + partial;
   }

   @Override
   public final String toString() {
      return this.label + ": mimeType=" + this.mimeType + ", filename=" + this.filename + ", description=" + this.description;
   }
}
