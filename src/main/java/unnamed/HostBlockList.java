package unnamed;

import java.util.HashSet;
import java.util.Locale;

/**
 * Hosts that are blocked, kept normalised (see normalizeHost).
 */
public final class HostBlockList {
    public final HashSet blockedHosts = new HashSet();

    /**
     * The host in lower case, without surrounding spaces, IPv6 brackets or a port; null when
     * nothing is left.
     */
    public static String normalizeHost(String host) {
        String value = host.trim().toLowerCase(Locale.ROOT);
        if (value.startsWith("[")) {
            int close = value.indexOf(']');
            value = close > 0 ? value.substring(1, close) : value.substring(1);
        } else {
            int colon = value.indexOf(':');
            // A single colon separates a port; more than one means a bare IPv6 address.
            if (colon >= 0 && value.indexOf(':', colon + 1) < 0) {
                value = value.substring(0, colon);
            }
        }
        return value.length() == 0 ? null : value;
    }
}
