/*
 * A MediaUtil subclass that adds only a fixed name string.
 */
package unnamed;

public final class NamedContext extends MediaUtil {

    public final String name;

    public NamedContext(String name) {
        this.name = name;
    }
}
