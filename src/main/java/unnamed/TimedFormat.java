/*
 * Extends `Track2` with two boolean flags, `marked` and `flagged`, stored as given. Every other
 * constructor argument passes unchanged to the superclass.
 */
package unnamed;

public final class TimedFormat extends Track2 {
   public final boolean marked;
   public final boolean flagged;

   public TimedFormat(String label, TrackItem item, long duration, int index, long start, SchemeDataList schemeData, String keyText, String extraText, long offset, long length, boolean enabled, boolean marked, boolean flagged) {
      super(label, item, duration, index, start, schemeData, keyText, extraText, offset, length, enabled);
      this.marked = marked;
      this.flagged = flagged;
   }
}
