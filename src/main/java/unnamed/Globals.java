package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Globals {
    public static final Unit UNIT = Unit.INSTANCE;

    public static final JsonReader jsonReader = new JsonReader();

    public static final class JsonReader {
        /**
         * Parses text as one JSON object. With a non-null target, the parsed keys are put into it
         * and the target is returned.
         */
        public final JSONObject readObject(String text, JSONObject target) throws JSONException {
            JSONObject parsed = new JSONObject(text);
            if (target == null) {
                return parsed;
            }
            Iterator keys = parsed.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                target.put(key, parsed.get(key));
            }
            return target;
        }
    }
}
