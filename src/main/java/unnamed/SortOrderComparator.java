/*
 * Comparator whose kind selects one of several orderings over different element types: Files by
 * name, modification time or lowercase name, ScrollState entries, ObjectPairs by regex pattern
 * length, Map entries by Long value, Reminders by trigger time, and TimedCues by start time. Each
 * kind casts its arguments to the type it expects, so an instance can only compare elements of
 * that type.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

public final class SortOrderComparator implements Comparator {
    public final int kind;

    public SortOrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                return MediaUtil.compareNullable(((File) o1).getName(), ((File) o2).getName());
            case 1:
                // Kinds 1 and 2 swap the arguments to sort names in descending order; kinds 0 and
                // 8 are ascending.
                return MediaUtil.compareNullable(((File) o2).getName(), ((File) o1).getName());
            case 2:
                return MediaUtil.compareNullable(((File) o2).getName(), ((File) o1).getName());
            case 3:
                ScrollState st1 = (ScrollState) o1;
                ScrollState st2 = (ScrollState) o2;
                // States with a target come before those without one; then enabled states come
                // first.
                if (((st1.target == null) ? 1 : 0) != ((st2.target == null) ? 1 : 0))
                    return st1.target == null ? 1 : -1;
                if (st1.enabled != st2.enabled)
                    return st1.enabled ? -1 : 1;
                // Then the larger offset comes first, and on a tie the smaller range: offsets 10
                // for st1 and 4 for st2 give 4 - 10 = -6, putting st1 ahead.
                int y = st2.offset - st1.offset;
                if (y == 0)
                    y = st1.range - st2.range;
                return y;
            case 4:
                // Compares o2's pattern length with o1's, so longer patterns sort first.
                String pattern1 = ((Regex) ((ObjectPair) o2).first).pattern.pattern();
                pattern1.getClass();
                Integer len1 = Integer.valueOf(pattern1.length());
                String pattern2 = ((Regex) ((ObjectPair) o1).first).pattern.pattern();
                pattern2.getClass();
                return len1.compareTo(Integer.valueOf(pattern2.length()));
            case 5:
                return Long.valueOf(((File) o1).lastModified()).compareTo(((File) o2).lastModified());
            case 6:
                // Map entries are ordered by their Long values, ascending, through the nullable
                // compare.
                return MediaUtil.compareNullable((Long) ((Map.Entry) o1).getValue(), (Long) ((Map.Entry) o2).getValue());
            case 7:
                String name1 = ((File) o1).getName();
                name1.getClass();
                // Lowercasing with Locale.ROOT makes this kind case-insensitive in a way that does
                // not depend on the device language.
                Locale locale = Locale.ROOT;
                String t1 = name1.toLowerCase(locale);
                t1.getClass();
                String name2 = ((File) o2).getName();
                name2.getClass();
                String t2 = name2.toLowerCase(locale);
                t2.getClass();
                return t1.compareTo(t2);
            case 8:
                return MediaUtil.compareNullable(((File) o1).getName(), ((File) o2).getName());
            case 9:
                // Kinds 9 and 10 both order reminders by ascending trigger time.
                return Long.valueOf(((Reminder) o1).triggerTime).compareTo(((Reminder) o2).triggerTime);
            case 10:
                return Long.valueOf(((Reminder) o1).triggerTime).compareTo(((Reminder) o2).triggerTime);
            default:
                // Any kind above 10 orders TimedCues by ascending start time.
                return Long.valueOf(((TimedCue) o1).startTime).compareTo(((TimedCue) o2).startTime);
        }
    }
}
