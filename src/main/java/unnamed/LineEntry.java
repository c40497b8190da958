package unnamed;

import org.json.JSONObject;

/** One saved line of a channel, written to the lines preferences as JSON. */
public interface LineEntry {
    JSONObject toJson();
}
