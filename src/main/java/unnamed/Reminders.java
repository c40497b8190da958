package unnamed;

import java.util.ArrayList;

/** ReminderStore's list under the name some callers use. */
public final class Reminders extends ReminderStore {

    private Reminders() {
    }

    public static ArrayList all() {
        return getReminderList();
    }
}
