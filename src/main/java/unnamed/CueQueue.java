package unnamed;

import java.util.ArrayList;

/**
 * The slots whose buffers are in use, in the order they were taken from the pool.
 */
public final class CueQueue extends ArrayList<Slot> {
}
