/*
 * Two distinct shared instances, UNSET and EMPTY, of an otherwise empty MediaUtils subclass.
 */
package unnamed;

public final class SharedInstances extends MediaUtils {

    public static final SharedInstances UNSET = new SharedInstances();

    public static final SharedInstances EMPTY = new SharedInstances();
}
