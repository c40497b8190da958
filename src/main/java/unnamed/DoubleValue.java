/*
 * Immutable BaseKey subclass carrying a single double value.
 */
package unnamed;

public final class DoubleValue extends BaseKey {
  public final double value;

  public DoubleValue(double value) {
     this.value = value;
  }
}
