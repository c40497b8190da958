package unnamed;

import org.json.JSONObject;

/**
 * Reads fields of a channel in the kernel's JSON (see Preconditions.toItemSpec); a missing key
 * reads as "".
 */
public final class ChannelJson {
    /** The rest of the channel's #EXTINF attributes ("extra"). */
    public static String readProperties(JSONObject json) {
        return json.optString("extra");
    }

    /** The name of the source the channel's line comes from ("source"). */
    public static String readExtras(JSONObject json) {
        return json.optString("source");
    }
}
