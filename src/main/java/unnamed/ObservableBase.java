/*
 * Abstract subclass of MediaUtils that declares no members of its own.
 */
package unnamed;

public abstract class ObservableBase extends MediaUtils {
}
