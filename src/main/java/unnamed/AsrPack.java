/*
 * Holds the description of one pack: an id, a localization key for its label, a download URL, an
 * expected byte size, a sha256 string and a file list. Equality and hashing cover these six
 * fields.
 */
package unnamed;

import java.util.List;

public final class AsrPack {
   public final String id;
   public final String labelKey;
   public final String url;
   public final long expectedBytes;
   public final String sha256;
   public final List files;
   /** expectedBytes under the name some callers use. */
   public final long sizeBytes;

   public AsrPack(String id, String labelKey, String url, long expectedBytes, String sha256, List files) {
      this.id = id;
      this.labelKey = labelKey;
      this.url = url;
      this.expectedBytes = expectedBytes;
      this.sha256 = sha256;
      this.files = files;
      // sizeBytes always holds the same value as expectedBytes, so equals, hashCode and toString
      // leave it out.
      this.sizeBytes = expectedBytes;
   }

   /** getLabel under the name some callers use. */
   public final String displayName() {
      return getLabel();
   }

   public final String getLabel() {
      Object[] args = new Object[0];
      // The label is looked up through Localizer with no format arguments on every call, not
      // cached.
      return Localizer.format(this.labelKey, args);
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof AsrPack) {
            AsrPack pack = (AsrPack) other;
            // Each field of this pack is dereferenced here, so the comparison expects all
            // reference fields to be non-null.
            if (id.equals(pack.id) && labelKey.equals(pack.labelKey) && url.equals(pack.url) && expectedBytes == pack.expectedBytes && sha256.equals(pack.sha256) && files.equals(pack.files)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // The fields are folded in the order id, labelKey, url, expectedBytes, sha256, files, with
      // 31 as the step, which matches the fields equals compares, so equal packs hash equally.
      int hash = StringHelpers.hashStep(StringHelpers.hashStep(id.hashCode() * 31, labelKey, 31), url, 31);
      int hash2 = StringHelpers.hashStep((Long.hashCode(expectedBytes) + hash) * 31, sha256, 31);
      return files.hashCode() + hash2;
   }

   @Override
   public final String toString() {
      return StringHelpers.builderOf("AsrPack(id=", id, ", labelKey=", labelKey, ", url=").append(url).append(", expectedBytes=").append(expectedBytes)
            .append(", sha256=").append(sha256).append(", files=").append(files).append(")").toString();
   }
}
