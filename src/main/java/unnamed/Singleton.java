/*
 * Single instance whose equality accepts any object of this exact class, with a constant hash.
 * Loading the class registers bundles 1, 2 and 3 once.
 */
package unnamed;

public final class Singleton {
   public static final Singleton INSTANCE = new Singleton();

   static {
      Bundles.register(1);
      Bundles.register(2);
      Bundles.register(3);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other != null) {
         Class<?> otherClass = other.getClass();
         if (Singleton.class == otherClass) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return 29791;
   }
}
