/*
 * Character matcher that accepts a char only when both wrapped matchers accept it; right is
 * skipped whenever left rejects.
 */
package unnamed;

public final class AndCharMatcher extends BaseCharMatcher {
   public final BaseCharMatcher left;
   public final BaseCharMatcher right;

   public AndCharMatcher(BaseCharMatcher left, BaseCharMatcher right) {
      this.left = left;
      right.getClass();
      this.right = right;
   }

   @Override
   public final boolean apply(Object value) {
      // Unboxes the Character, so a null value throws NullPointerException.
      return this.matches((Character)value);
   }

   @Override
   public final boolean matches(char c) {
      return this.left.matches(c) && this.right.matches(c);
   }

   @Override
   public final String toString() {
      return "CharMatcher.and(" + this.left + ", " + this.right + ")";
   }
}
