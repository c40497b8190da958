package unnamed;

import java.util.List;

/**
 * An immutable list of strings (languages, MIME types, labels) under the name the track scoring
 * uses.
 */
public interface StringList extends List {
}
