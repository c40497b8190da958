package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log helpers that add the throwable's description to the message, and a list of an element
 * that may be absent.
 * Also the kernel's playlist answer read into an ItemSpec (toItemSpec).
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarning(String tag, String message, Throwable throwable) {
        Log.w(tag, appendThrowable(message, throwable));
    }

    private static String appendThrowable(String message, Throwable throwable) {
        if (throwable == null) {
            return message;
        }
        String description = throwable.toString().replace("\n", "  ");
        return message.length() == 0 ? description : message + "\n  " + description + '\n';
    }

    /** A list of just element, null too (the group menus' null key is their 全部 entry). */
    public static List emptyList(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * Turns the kernel's playlist answer (je, ud) into the ItemSpec the app reads. The JSON is:
     * <pre>
     * {"gen": 3,                       the list's generation, ItemSpec.timeoutMs
     *  "groups": ["News", "Sport"],    group names in first-seen order, no "": ItemSpec.items
     *  "epg": ["http://host/e.xml"],   guide URLs the list names (x-tvg-url): ItemSpec.tags
     *  "channels": [                   in list order: ItemSpec.ids, a list of Channel2
     *    {"name": "", "url": "", "group": "", "logo": "", "ua": "", "referer": "",
     *     "headers": [["Origin", "http://a"]], "rule": "", "drm": {"keys": ""},
     *     "line": "", "tvg_name": "", "extra": "", "source": ""}]}
     * </pre>
     * The per-channel keys are those of the kernel's channel pages (PagedChannelList); "extra" is the
     * rest of the #EXTINF attributes and "source" the name of the source the line comes from.
     * A channel's id is idBase plus its position, so source index i numbers its channels from
     * i << 24. A missing key reads as empty; the whole list stays in memory (sink null).
     */
    public static ItemSpec toItemSpec(JSONObject json, int idBase) throws JSONException {
        ArrayList groups = new ArrayList();
        JSONArray groupArray = json.optJSONArray("groups");
        if (groupArray != null) {
            for (int i = 0; i < groupArray.length(); i++) {
                groups.add(groupArray.getString(i));
            }
        }
        ArrayList epgUrls = new ArrayList();
        JSONArray epgArray = json.optJSONArray("epg");
        if (epgArray != null) {
            for (int i = 0; i < epgArray.length(); i++) {
                epgUrls.add(epgArray.getString(i));
            }
        }
        ArrayList channels = new ArrayList();
        JSONArray channelArray = json.optJSONArray("channels");
        int count = channelArray == null ? 0 : channelArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject item = channelArray.getJSONObject(i);
            List headers = EmptyList.INSTANCE;
            JSONArray headerArray = item.optJSONArray("headers");
            if (headerArray != null && headerArray.length() > 0) {
                ArrayList pairs = new ArrayList(headerArray.length());
                for (int h = 0; h < headerArray.length(); h++) {
                    JSONArray pair = headerArray.getJSONArray(h);
                    pairs.add(new ObjectPair(pair.getString(0), pair.getString(1)));
                }
                headers = pairs;
            }
            JSONObject drm = item.optJSONObject("drm");
            String drmKeys = drm == null ? "" : drm.optString("keys");
            channels.add(new Channel2(idBase + i, item.optString("name"), item.optString("url"),
                    item.optString("group"), item.optString("logo"), item.optString("ua"),
                    item.optString("referer"), headers, item.optString("rule"), null, drmKeys,
                    item.optString("line"), item.optString("tvg_name"), item.optString("extra"),
                    item.optString("source")));
        }
        return new ItemSpec(groups, channels, epgUrls, json.optLong("gen"), 0);
    }

    /**
     * The licence server's "devices" object: "slots" maps each platform to how many devices of it
     * may be on, "items" lists the devices now on, "admin" tells whether this device manages them
     * and "canAdmin" whether it may claim to. A device's "seen" is -1 when it was never seen. Null when
     * the object does not parse.
     */
    public static ProDevices parseProDevices(JSONObject json) {
        try {
            return readProDevices(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** parseProDevices' reading; a field of the wrong type throws. */
    private static ProDevices readProDevices(JSONObject json) throws JSONException {
        ArrayList slots = new ArrayList();
        JSONObject slotObject = json.optJSONObject("slots");
        if (slotObject != null) {
            JSONArray names = slotObject.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String platform = names.getString(i);
                slots.add(new ObjectPair(platform, slotObject.getInt(platform)));
            }
        }
        ArrayList items = new ArrayList();
        JSONArray itemArray = json.optJSONArray("items");
        for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
            JSONObject item = itemArray.getJSONObject(i);
            items.add(new DeviceRef(item.getLong("id"), item.optString("platform"), item.optString("model"),
                    item.optString("form"), item.optBoolean("self"), item.optBoolean("admin"), item.optLong("seen", -1L)));
        }
        return new ProDevices(slots, items, json.optBoolean("admin"), json.optBoolean("canAdmin"));
    }

    /**
     * The LogoMeta that LogoMeta.toHeaderString wrote: six lines, the strings unescaped and the
     * sizes split at commas. Throws on text of another shape.
     */
    public static LogoMeta parse(String text) {
        String[] lines = text.split("\n", -1);
        java.util.HashSet<Integer> sizes = new java.util.HashSet<Integer>();
        for (String size : lines[4].split(",")) {
            if (size.length() != 0) sizes.add(Integer.parseInt(size));
        }
        return new LogoMeta(Long.parseLong(lines[0]), Strings.unescape(lines[1]), Strings.unescape(lines[2]),
                Strings.unescape(lines[3]), sizes, Integer.parseInt(lines[5]));
    }

    /** The same as StringUtils3.findPreset. */
    public static TranslatePreset findPreset(String baseUrl, String model) {
        return StringUtils3.findPreset(baseUrl, model);
    }

    /** The rule text split into its lines. */
    public static List parseRules(String text) {
        return StringUtils.lines(text);
    }

    /**
     * True when the default display offers more than one refresh rate, so a player may switch
     * it to the frame rate of the video.
     */
    public static boolean hasMultipleRefreshRates(android.content.Context context) {
        android.hardware.display.DisplayManager displayManager = (android.hardware.display.DisplayManager) context.getSystemService(android.content.Context.DISPLAY_SERVICE);
        android.view.Display display = displayManager.getDisplay(android.view.Display.DEFAULT_DISPLAY);
        if (display == null) {
            return false;
        }
        float firstRate = 0f;
        for (android.view.Display.Mode mode : display.getSupportedModes()) {
            if (firstRate == 0f) {
                firstRate = mode.getRefreshRate();
            } else if (Math.abs(mode.getRefreshRate() - firstRate) > 0.01f) {
                return true;
            }
        }
        return false;
    }

    /** Whether the device may switch its display to the video's frame rate. */
    public static boolean isSupportedDevice(android.content.Context context) {
        return hasMultipleRefreshRates(context);
    }
}
