package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ScopedHolder extends MediaStreamUtils {
   @NotNull
   public final DataSourceListener owner;

   public ScopedHolder(@NotNull DataSourceListener owner) {
      // Fails fast with NullPointerException on a null owner, before the superclass is built.
      owner.getClass();
      super();
      this.owner = owner;
   }
}
