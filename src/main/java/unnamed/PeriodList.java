package unnamed;

import java.util.List;

/** The player's queue of media periods: an immutable list under the name the event listener uses. */
public interface PeriodList extends List {
}
