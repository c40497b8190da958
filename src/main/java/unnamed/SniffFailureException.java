/*
 * An exception that carries a list of sniff failures, copied into an ImmutableList when it is
 * built. getMessage adds that list on a new line after the base message, but only when the list is
 * not empty.
 */
package unnamed;

import java.util.AbstractCollection;

public final class SniffFailureException extends MediaException {
   public final ImmutableList sniffFailures;

   public SniffFailureException(String message, ImmutableList failures) {
      super(message, null, false, 1);
      this.sniffFailures = ImmutableList.copyOf(failures);
   }

   @Override
   public final String getMessage() {
      String message = super.getMessage();
      AbstractCollection failures = this.sniffFailures;
      if (failures.isEmpty()) {
         return message;
      } else {
         return new StringBuilder(message).append("\nsniff failures: ").append(failures).toString();
      }
   }
}
