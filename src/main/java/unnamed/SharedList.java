package unnamed;

import java.util.List;

/**
 * An immutable list under the name some callers use.
 */
public interface SharedList extends List {
}
