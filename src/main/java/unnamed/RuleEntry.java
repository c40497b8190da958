package unnamed;

import org.json.JSONObject;

/**
 * A saved rule set offered in the profile form: its JSON, whose "rule" text is appended to the
 * form's rules when picked.
 */
public final class RuleEntry {
    public final JSONObject json;

    public RuleEntry(JSONObject json) {
        this.json = json;
    }
}
