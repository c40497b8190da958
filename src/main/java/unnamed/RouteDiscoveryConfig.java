/*
 * Builds a RouteDiscoveryPreference once, when the class initializes, and discards it.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

public final class RouteDiscoveryConfig {
    static {
        new RouteDiscoveryPreference.Builder(UnmodifiableList.k, false).build();
    }
}
