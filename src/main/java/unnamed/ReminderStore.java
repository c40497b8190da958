/*
 * Keeps reminders in two lazily created shared structures: an ArrayList of Reminder kept in
 * start-time order and a HashSet of their keys. The set is used for lookups and to reject
 * duplicates, and the list gives order and is what gets persisted. Each method that changes them
 * then calls saveReminders, which writes the whole list as JSON to the "reminders" preference.
 * Both structures must be changed together so that the keys in the set match the reminders in the
 * list.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ReminderStore {
    /**
     * Both holders are SynchronizedLazy, so each structure is built on first access.
     */
    public static final SynchronizedLazy listHolder;
    public static final SynchronizedLazy setHolder;

    static {
        listHolder = new SynchronizedLazy(new LazyProvider(18));
        setHolder = new SynchronizedLazy(new LazyProvider(19));
    }

    public static HashSet getReminderSet() {
        return (HashSet) setHolder.getValue();
    }

    public static ArrayList getReminderList() {
        return (ArrayList) listHolder.getValue();
    }

    public static boolean isReminded(Channel2 channel, EpgEntry epg) {
        // An empty list short-circuits before a lookup key is built.
        if (getReminderList().isEmpty()) {
            return false;
        }
        return getReminderSet().contains(TraceHistory.buildKey(AppState.getSourceId(channel), channel.group, channel.name, epg.start));
    }

    public static void purgeExpired() {
        long j = 1000L;
        // Expiry times are compared in whole seconds, so the current time is divided down from
        // milliseconds.
        long time = System.currentTimeMillis() / j;
        ArrayList list = getReminderList();
        // The scan only looks for one expired reminder. Once it finds one, it cleans up the whole
        // list, rebuilds the key set and saves exactly once.
        if (list == null || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (((Reminder) it.next()).expiresAt <= time) {
                    CollectionExtensions.removeAllMatching(getReminderList(), new ThresholdPredicate(1, time));
                    AbstractCollection collection = getReminderSet();
                    HashSet keys = new HashSet<>();
                    for (Object reminder : getReminderList()) {
                        // Keys are rebuilt from the reminders that survived the removal, so
                        // retainAll drops only the keys of reminders that are gone.
                        keys.add(((Reminder) reminder).reminderKey());
                    }
                    // Drop keys whose reminders were removed
                    collection.retainAll(keys);
                    saveReminders();
                    return;
                }
            }
        }
    }

    public static void removeReminder(String str) {
        // The list is filtered and saved only when the key was actually present in the set.
        if (getReminderSet().remove(str)) {
            CollectionExtensions.removeAllMatching(getReminderList(), new CallbackTask2(str, 5));
            saveReminders();
        }
    }

    public static void saveReminders() {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = getReminderList().iterator();
            while (it.hasNext()) {
                Reminder reminder = (Reminder) it.next();
                // Each reminder becomes a JSON object with the fields c, g, f, s, e and t.
                jSONArray.put(new JSONObject().put("c", reminder.channelId).put("g", reminder.sourceName).put("f", reminder.programKey).put("s", reminder.startTime).put("e", reminder.expiresAt).put("t", reminder.title));
            }
            // apply() stores the string without waiting for the disk write to finish.
            AppSettings.getPreferences().edit().putString("reminders", jSONArray.toString()).apply();
        } catch (Throwable th) {
            // Any failure, including a checked JSON exception, propagates unchecked to the caller.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Keeps a reminder (list ordered by start time, key in the set) and saves the reminders. */
    public static void save(Reminder reminder) {
        // A key already in the set makes the call return without changing the list or saving.
        if (!getReminderSet().add(reminder.key())) {
            return;
        }
        ArrayList list = getReminderList();
        int index = 0;
        // The new reminder goes after every reminder with an equal or earlier start. For example,
        // start times 10, 20, 20, 30 with a new start of 20 give index 3, so ties keep insertion
        // order.
        while (index < list.size() && ((Reminder) list.get(index)).startTime <= reminder.startTime) {
            index++;
        }
        list.add(index, reminder);
        saveReminders();
    }

    /** The same as isReminded. */
    public static boolean hasReminder(Channel2 channel, EpgEntry epg) {
        return isReminded(channel, epg);
    }

    /** The same as removeReminder. */
    public static void cancel(String key) {
        removeReminder(key);
    }
}
