package unnamed;

import java.util.Map;

/**
 * A map whose values view is a MapValuesView.
 */
public interface ValueMap extends Map {
}
