/*
 * Immutable value holding a guide source's optional name, user agent and hour setting, with
 * equality and hashing over all three fields. copy() builds a changed copy field by field,
 * isEmpty() and isExpired() report that nothing is set, and toJson() writes only the fields that
 * are set. HOURS_OPTIONS lists the hour values offered.
 */
package unnamed;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class EpgMeta {
    public final String name;
    public final String userAgent;
    public final int hours;

    public EpgMeta(int hours, String name, String userAgent) {
        // The getClass() calls make a null name or userAgent throw NullPointerException at
        // construction.
        name.getClass();
        userAgent.getClass();
        this.name = name;
        this.userAgent = userAgent;
        this.hours = hours;
    }

    /**
     * Each set bit in mask takes that field from epgMeta instead of the argument: 1 name, 2
     * userAgent, 4 hours. For example mask 5 keeps name and hours and uses the new userAgent.
     */
    public static EpgMeta copy(EpgMeta epgMeta, String name, String userAgent, int hours, int mask) {
        if ((1 & mask) != 0) {
            name = epgMeta.name;
        }
        if ((mask & 2) != 0) {
            userAgent = epgMeta.userAgent;
        }
        if ((mask & 4) != 0) {
            hours = epgMeta.hours;
        }
        name.getClass();
        userAgent.getClass();
        return new EpgMeta(hours, name, userAgent);
    }

    public final boolean isEmpty() {
        // Hours of 0 or less count as unset, matching toJson(), which omits them, so an empty
        // instance writes an empty JSON object.
        return this.name.length() == 0 && this.userAgent.length() == 0 && this.hours <= 0;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject extension = new JSONObject();
        CharSequence nameText = this.name;
        if (nameText.length() > 0) {
            extension.put("name", nameText);
        }
        CharSequence userAgentText = this.userAgent;
        if (userAgentText.length() > 0) {
            extension.put("ua", userAgentText);
        }
        int num = this.hours;
        if (num > 0) {
            extension.put("hours", num);
        }
        return extension;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EpgMeta)) {
            return false;
        }
        EpgMeta epgMeta = (EpgMeta) o;
        if (!StringUtils3.areEqual(this.name, epgMeta.name)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.userAgent, epgMeta.userAgent)) {
            return false;
        }
        return this.hours == epgMeta.hours;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.hours) + CommonUtils.hashMixString(this.name.hashCode() * 31, this.userAgent, 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.builderOf("EpgMeta(name=", this.name, ", ua=", this.userAgent, ", hours=").append(this.hours).append(")").toString();
    }

    public EpgMeta() {
        this(0, "", "");
    }
    public static final List HOURS_OPTIONS = ListUtils2.listOf(new Integer[]{0, 6, 12, 24, 48});

    /** A guide source entry with nothing set any more is not kept. */
    public final boolean isExpired() {
        return isEmpty();
    }
}
