package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ScopedHolder extends MediaStreamUtils {
   @NotNull
   public final DataSourceListener owner;

   public ScopedHolder(@NotNull DataSourceListener owner) {
      super();
      // Fails fast with NullPointerException on a null owner.
      owner.getClass();
      this.owner = owner;
   }
}
