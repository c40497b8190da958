package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The restore's reading of the profiles in a backup.
 */
public final class RestoreUrlRewriter {
    private RestoreUrlRewriter() {
    }

    /** One profile of the backup, read as the saved profiles are: PlaylistEntryJson.fromJson. */
    public static Profile profileFromJson(JSONObject json) throws JSONException {
        return PlaylistEntryJson.fromJson(json);
    }
}
