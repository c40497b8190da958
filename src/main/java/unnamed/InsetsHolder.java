/*
 * Default window-insets holder that reports no insets. Mandatory and gesture insets are zero, the
 * cutout is null, and it is neither round nor consumed. The consume methods return the wrapped
 * insets unchanged. equals and hashCode go through the five getters, so subclasses that override
 * them are compared by their own values.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class InsetsHolder {
   public static final int INSTANCE;
   public final WindowInsetsWrapper insets;

   static {
      // INSTANCE is always 0. The static block builds default insets with the builder for API 30
      // and up, or the legacy builder below that, then runs the three consume calls on the result
      // and discards it.
      INSTANCE = 0;
      (Build.VERSION.SDK_INT >= 30 ? new InsetsBuilderApi30() : new InsetsBuilderLegacy()).build().impl.consumeCutout().impl.consumeStable().impl.consumeSystemWindow();
   }

   public InsetsHolder(WindowInsetsWrapper platformInsets) {
      this.insets = platformInsets;
   }

   public WindowInsetsWrapper consumeCutout() {
      return this.insets;
   }

   public WindowInsetsWrapper consumeStable() {
      return this.insets;
   }

   public WindowInsetsWrapper consumeSystemWindow() {
      return this.insets;
   }

   public void applyToView(View view) {
   }

   public CutoutInfo getCutout() {
      return null;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InsetsHolder)) {
         return false;
      } else {
         InsetsHolder holder = (InsetsHolder)other;
         // Compares through the getters rather than fields, so the same five values drive both
         // equals and hashCode.
         return this.isConsumed() == holder.isConsumed() && this.isRound() == holder.isRound() && Objects.equals(this.getMandatoryInsets(), holder.getMandatoryInsets()) && Objects.equals(this.getSystemGestureInsets(), holder.getSystemGestureInsets()) && Objects.equals(this.getCutout(), holder.getCutout());
      }
   }

   public EdgeInsets getSystemGestureInsets() {
      return EdgeInsets.ZERO;
   }

   public EdgeInsets getMandatoryInsets() {
      return EdgeInsets.ZERO;
   }

   public boolean isRound() {
      return false;
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.isConsumed(), this.isRound(), this.getMandatoryInsets(), this.getSystemGestureInsets(), this.getCutout());
   }

   public boolean isConsumed() {
      return false;
   }

   public void setInsets(EdgeInsets[] typeInsetsMap) {
   }

   public void setRootInsets(WindowInsetsWrapper rootInsets) {
   }
}
