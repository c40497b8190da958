package unnamed;

import java.util.List;

/**
 * The immutable list of cues shown at one time.
 */
public interface CueList extends List {
    /** The iterator of the empty cue list. */
    ListWindow SENTINEL = ImmutableList.EMPTY_ITR;
}
