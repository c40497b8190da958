/*
 * Serializable mutable boolean holder whose toString prints the flag.
 */
package unnamed;

import java.io.Serializable;

public final class BoolBox implements Serializable {
  public boolean enabled;

  @Override
  public String toString() {
    return String.valueOf(this.enabled);
  }
}
