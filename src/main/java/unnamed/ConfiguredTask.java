/*
 * An Atom of the given kind that also carries a Format config.
 */
package unnamed;

public final class ConfiguredTask extends Atom {
    public final Format config;

    public ConfiguredTask(int kind, Format config) {
        super(kind);
        this.config = config;
    }
}
