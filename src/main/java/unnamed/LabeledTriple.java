package unnamed;

public class LabeledTriple {
   public final String name;
   public final String value;
   public final String extra;
   /** The same as name: the TV's id. */
   public final String id;
   /** The same as value: the TV's name to show. */
   public final String label;
   /** The same as extra: the TV's host and port. */
   public final String address;

   public LabeledTriple(String name, String value, String extra) {
      // Throws NullPointerException when name is null. value and extra may be null.
      name.getClass();
      this.name = name;
      this.value = value;
      this.extra = extra;
      this.id = name;
      this.label = value;
      this.address = extra;
   }
}
