package unnamed;

import java.util.ArrayList;

/** HostCache's stored hosts under the names LazyProvider reads them by. */
public final class Ipv6Hosts {

    public static final SynchronizedLazy prefs = HostCache.prefs;

    private Ipv6Hosts() {
    }

    public static ArrayList list() {
        return HostCache.getHostList();
    }
}
