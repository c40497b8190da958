/*
 * Entry keyed by an object, carrying a listener builder and ready and loading flags.
 */
package unnamed;

public final class KeyHolder {

  public final Object key;

  public TypeSetBuilder listeners;

  public boolean ready;

  public boolean loading;

  @SuppressWarnings("unchecked")
  public KeyHolder(Object key) {
    this.key = key;
    this.listeners = new TypeSetBuilder();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true;

    if (other == null || this.getClass() != other.getClass())
      return false;

    // Equality and hashCode use only key, so holders of the same key collide in hash collections
    // whatever their flags. A null key makes both throw.
    return this.key.equals(((KeyHolder) other).key);
  }

  @Override
  public final int hashCode() {
    return key.hashCode();
  }
}
