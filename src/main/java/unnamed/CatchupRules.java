package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The catch-up rules of one profile, as the TV rules page edits them: rule lines are added after
 * the profile's own, or all of them are cleared; either is saved with the profile.
 */
public final class CatchupRules {
    public final String profileId;

    public CatchupRules(String profileId) {
        this.profileId = profileId;
    }

    /** Adds the rule lines after the profile's own; blank lines are dropped. */
    public final void apply(List lines) {
        Profile profile = AppState.findPlaylist(this.profileId);
        if (profile == null) {
            return;
        }
        ArrayList rules = new ArrayList();
        String current = profile.catchupRules != null ? profile.catchupRules : "";
        for (Object line : StringUtils.lines(current)) {
            String text = ((String) line).trim();
            if (text.length() > 0) {
                rules.add(text);
            }
        }
        for (Object line : lines) {
            if (((String) line).trim().length() > 0) {
                rules.add(line);
            }
        }
        save(ListUtils.joinToString(rules, "\n", null, null, null, 62));
    }

    /** Removes every rule of the profile. */
    public final void clear() {
        save("");
    }

    private void save(String rules) {
        // Every field of the profile but its catch-up rules is kept.
        AppState.updateProfile2(this.profileId, p -> Profile.copy((Profile) p, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, rules, false, null, null, null, false, false, 33292287));
    }
}
