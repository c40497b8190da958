/*
 * Presents a window of a parent list without copying it, mapping each index by adding offset. The
 * constructor checks the range against the parent's size, and subList builds the new view directly
 * on the same parent.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends AbstractChannelList implements RandomAccess {
   public final AbstractChannelList parent;
   public final int offset;
   public final int length;

   public SubList(AbstractChannelList parent, int fromIndex, int toIndex) {
      this.parent = parent;
      this.offset = fromIndex;
      StreamCopier.checkRange(fromIndex, toIndex, parent.getSize());
      this.length = toIndex - fromIndex;
   }

   @Override
   public final int getSize() {
      return this.length;
   }

   @Override
   public final Object get(int index) {
      int size = this.length;
      if (index < 0 || index >= size) {
         StringBuilder message = new StringBuilder();
         message.append("index: ");
         message.append(index);
         message.append(", size: ");
         message.append(size);
         throw new IndexOutOfBoundsException(message.toString());
      } else {
         // For example, index 0 of a view at offset 2 reads parent index 2.
         return this.parent.get(index + this.offset);
      }
   }

   @Override
   public final List subList(int fromIndex, int toIndex) {
      StreamCopier.checkRange(fromIndex, toIndex, this.length);
      AbstractChannelList parent = this.parent;
      int offset = this.offset;
      // Offsets add up, so subList(1, 3) of a view at offset 2 covers parent range 3 to 5,
      // exclusive.
      return new SubList(parent, fromIndex + offset, toIndex + offset);
   }
}
