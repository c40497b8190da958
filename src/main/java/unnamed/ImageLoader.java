package unnamed;

import java.util.HashSet;

/**
 * The logo loads in flight, as BadgeProvider keeps them ("size|address").
 */
public final class ImageLoader {
    public static final HashSet pendingKeys = BadgeProvider.pendingKeys;
}
