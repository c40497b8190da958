package unnamed;

public final class LabeledTriple {
   public final String name;
   public final String value;
   public final String extra;

   public LabeledTriple(String name, String value, String extra) {
      // Throws NullPointerException when name is null. value and extra may be null.
      name.getClass();
      this.name = name;
      this.value = value;
      this.extra = extra;
   }
}
