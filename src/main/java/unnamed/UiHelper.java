package unnamed;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** The saved resume points of videos on demand ("vodResume"), read once and kept in memory. */
public final class UiHelper {
    public static final SynchronizedLazy lazyValue = TodayRecommendView.LAZY_HOLDER;

    public static ArrayList getResumePoints() {
        return (ArrayList) lazyValue.getValue();
    }

    /** Writes the resume points back in the form ValueFactory reads them: u, p, d and a. */
    public static void save() {
        JSONArray array = new JSONArray();
        for (Object item : getResumePoints()) {
            ChannelAlarm point = (ChannelAlarm) item;
            JSONObject entry = new JSONObject();
            try {
                entry.put("u", point.channelId);
                entry.put("p", point.startSec);
                entry.put("d", point.durationSec);
                entry.put("a", point.lastSeen);
            } catch (Throwable e) {
                continue;
            }
            array.put(entry);
        }
        AppSettings.getPreferences().edit().putString("vodResume", array.toString()).apply();
    }
}
