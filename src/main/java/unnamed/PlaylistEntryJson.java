package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A profile read back from the JSON that the profiles are saved as. */
public final class PlaylistEntryJson {
    public static Profile fromJson(JSONObject json) throws JSONException {
        return NetworkUtils.parseSubscription(json);
    }
}
