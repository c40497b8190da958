/*
 * Reads and writes keyed sections of an Android Parcel. Each section is an int length, an int key,
 * then its data. openSection writes headers and, when the next section opens, back-fills the
 * previous section's length. seekTo walks forward over headers from position until it meets the
 * wanted key. copy makes a nested reader that shares the three maps and gets a prefix two spaces
 * deeper.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelStructure extends ParcelBase {
   public final Parcel parcel;
   public final String prefix;
   public final int start;
   public final int end;
   public int position;
   /**
    * -1 means no section header has been read yet.
    */
   public int currentKey = -1;
   /**
    * -1 means no section is open for writing.
    */
   public int openKey = -1;
   /**
    * Maps each written key to the parcel offset of its section header.
    */
   public final SparseIntArray offsets = new SparseIntArray();

   public ParcelStructure(Parcel parcel, int start, int end, String prefix, MapCompat intMap, MapCompat stringMap, MapCompat objectMap) {
      super(intMap, stringMap, objectMap);
      this.parcel = parcel;
      this.start = start;
      this.end = end;
      this.position = start;
      this.prefix = prefix;
   }

   public ParcelStructure(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new MapCompat(), new MapCompat(), new MapCompat());
   }

   @Override
   public final ParcelStructure copy() {
      Parcel parcel = this.parcel;
      int dataPosition = parcel.dataPosition();
      int position = this.position;
      // While nothing has been read (position still equals start), the child runs to this reader's
      // end. Otherwise it stops at the current position.
      int childEnd = position == this.start ? this.end : position;
      String childPrefix = StringHelpers.appendBoth(new StringBuilder(), this.prefix, "  ");
      return new ParcelStructure(parcel, dataPosition, childEnd, childPrefix, this.intMap, this.stringMap, this.objectMap);
   }

   @Override
   public final void openSection(int key) {
      int openKey = this.openKey;
      SparseIntArray offsets = this.offsets;
      Parcel parcel = this.parcel;
      if (openKey >= 0) {
         // write the length of the previous section into its header
         int sectionStart = offsets.get(openKey);
         int dataPosition = parcel.dataPosition();
         parcel.setDataPosition(sectionStart);
         // The length is measured from the header start, so it includes the 8 header bytes. For
         // example, a header at 100 with the position now at 140 gets 40.
         parcel.writeInt(dataPosition - sectionStart);
         parcel.setDataPosition(dataPosition);
      }

      this.openKey = key;
      offsets.put(key, parcel.dataPosition());
      // The 0 is a placeholder length. It is filled in only when a later openSection call runs.
      parcel.writeInt(0);
      parcel.writeInt(key);
   }

   @Override
   public final boolean seekTo(int key) {
      while (true) {
         int position = this.position;
         int currentKey = this.currentKey;
         if (position >= this.end) {
            // At the end of the range, the answer is whether the last header read carries the key.
            return currentKey == key;
         }

         if (currentKey == key) {
            break;
         }

         // Keys are compared as decimal strings, so the walk stops early once the current key
         // sorts after the wanted one. For example, current 3 against wanted 20 returns false
         // because "3" > "20".
         if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
            return false;
         }

         int sectionStart = this.position;
         Parcel parcel = this.parcel;
         parcel.setDataPosition(sectionStart);
         // Reads the header at position, then advances position by the section's length to the
         // next header. On a match the parcel is left just after that header, at the section's
         // data.
         int sectionSize = parcel.readInt();
         this.currentKey = parcel.readInt();
         this.position += sectionSize;
      }
      return true;
   }
}
