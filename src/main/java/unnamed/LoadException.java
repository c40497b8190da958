/*
 * Checked exception that is either bare or wraps an underlying cause.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class LoadException extends Exception {
   public LoadException() {
   }

   public LoadException(@NotNull Throwable cause) {
      super(cause);
   }
}
