package unnamed;

/** StartupTask under the name TaskScheduler builds its lazies with: the startup value of kind. */
public final class IndexedFactory extends StartupTask {
    public IndexedFactory(int kind) {
        super(kind);
    }
}
