/*
 * Immutable value holding one singleConn flag. equals, hashCode and toString all derive from that
 * flag, so two instances with the same flag compare equal and hash alike.
 */
package unnamed;

public final class StartupDisconnect extends MediaUtils {
   public final boolean singleConn;

   public StartupDisconnect(boolean singleConn) {
      this.singleConn = singleConn;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof StartupDisconnect)) {
         return false;
      }
      return this.singleConn == ((StartupDisconnect) obj).singleConn;
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.singleConn);
   }

   @Override
   public final String toString() {
      return "StartupDisconnect(singleConn=" + this.singleConn + ")";
   }
}
