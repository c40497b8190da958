package unnamed;

/**
 * LatestValueDrainer under the name TaskScheduler keeps it by: epoch is the port announced on the
 * LAN, pending the registration that announces it.
 */
public final class SerialDispatcher extends LatestValueDrainer {
    public SerialDispatcher(StartupTask source, ValueLoader loader, ValueMapper2 sink) {
        super(source, loader, sink);
    }
}
