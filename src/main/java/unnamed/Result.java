/*
 * Holds an optional Throwable. Two shared error-free instances are built at class load, unless
 * ResultKt.debugMode is set, in which case both stay null.
 */
package unnamed;

public final class Result {
   public static Result normal;
   public static Result verbose;
   public final Throwable error;

   static {
      if (ResultKt.debugMode) {
         normal = null;
         verbose = null;
      } else {
         normal = new Result(null, false);
         verbose = new Result(null, true);
      }
   }

   public Result(Throwable error, boolean verbose) {
      this.error = error;
   }
}
