package unnamed;

import java.util.Comparator;

/**
 * Orders the profiles of a restored backup for claiming the free slots: kind 0 puts the profile
 * with the backup's active id first and keeps the others in their order (the sort is stable). A
 * null active id leaves the order as it is.
 */
public final class ProfileComparator implements Comparator {
    public final int kind;
    public final String activeId;

    public ProfileComparator(int kind, String activeId) {
        this.kind = kind;
        this.activeId = activeId;
    }

    @Override
    public final int compare(Object first, Object second) {
        int firstRank = StringUtils3.areEqual(((Profile) first).id, this.activeId) ? 0 : 1;
        int secondRank = StringUtils3.areEqual(((Profile) second).id, this.activeId) ? 0 : 1;
        return Integer.compare(firstRank, secondRank);
    }
}
