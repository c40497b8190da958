/*
 * Static string helpers for media entries: a key prefixed with a UTF-8 byte count, a display title
 * that may join a shortened name with a second label, a comparison of two channels, and extraction
 * of a URL's host plus any address in a /udp/ or /rtp/ path. Only describeHost uses the shared
 * compiled URL_PATTERN; the other methods stand alone.
 */
package unnamed;

import java.util.regex.Matcher;

public abstract class MediaUrlUtils {
    public static final Regex URL_PATTERN = new Regex("^/(?:udp|rtp)/@?([0-9.]+(?::\\d+)?)", RegexFlags.IGNORE_CASE);

    // Prefixes the UTF-8 byte length of str to the concatenation of both strings.
    public static final String lengthPrefixed(String str, String str2) {
        str.getClass();
        str2.getClass();
        int i3 = 0;
        for (int i2 = 0; i2 < str.length(); i2++) {
            char charAt = str.charAt(i2);
            int i;
            if (charAt < 128) {
                i3 += 1;
            } else if (charAt < 2048) {
                i3 += 2;
            } else if (Character.isHighSurrogate(charAt) && (i = i2 + 1) < str.length() && Character.isLowSurrogate(str.charAt(i))) {
                i3 += 4;
                i2 = i;
            } else if (!Character.isSurrogate(charAt)) {
                i3 += 3;
            } else {
                // An unpaired surrogate is counted as a single byte.
                i3 += 1;
            }
        }
        // For str "aé" and str2 "x" the count is 1 + 2 = 3, giving "3:aéx".
        return i3 + ":" + str + str2;
    }

    /**
     * When z is false or str is empty, returns str2, or str3 if str2 is null; otherwise returns
     * str alone when str2 is empty, else str joined to str2 with a middle dot.
     */
    public static final String formatTitle(String str, String str2, String str3, boolean z) {
        str.getClass();
        if (!z || str.length() == 0) {
            return str2 == null ? str3 : str2;
        }
        if (str2 == null || str2.length() == 0) {
            return str;
        }
        // Names longer than 12 code points are cut to 12 and get an ellipsis; counting code points
        // keeps surrogate pairs whole, so a 15-letter name keeps 12 letters plus "…".
        if (str.codePointCount(0, str.length()) > 12) {
            StringBuilder sb = new StringBuilder();
            String substring = str.substring(0, str.offsetByCodePoints(0, 12));
            sb.append(substring);
            sb.append("\u2026");
            str = sb.toString();
        }
        return CommonUtils.concat3(str, " · ", str2);
    }

    public static final boolean isSameColor(Channel2 channel2, Channel2 channel22) {
        // Both channels must be non-null with equal name and group, and the unsigned shift
        // compares only the top 8 bits of id, ignoring the lower 24.
        return channel2 != null && channel22 != null && StringUtils3.areEqual(channel2.name, channel22.name) && StringUtils3.areEqual(channel2.group, channel22.group) && channel2.id >>> 24 == channel22.id >>> 24;
    }

    // Returns the host part of a URL, followed by the address of a udp/rtp path when present.
    public static final String describeHost(String url) {
        String trimmed = CommonUtils.trimSecond(url, url);
        int indexOf = StringUtils.indexOf(trimmed, "://", 0, false, 6);
        // A missing "://", or one at position 0, yields null.
        if (indexOf <= 0) {
            return null;
        }
        String substring = trimmed.substring(indexOf + 3);
        int length = substring.length();
        int i = 0;
        while (true) {
            if (i >= length) {
                i = -1;
                break;
            }
            char charAt = substring.charAt(i);
            // The authority ends at the first '/', '?', '#' or '|'; with none, it runs to the end
            // of the string.
            if (charAt == '/' || charAt == '?' || charAt == '#' || charAt == '|') {
                break;
            }
            i++;
        }
        if (i < 0) {
            i = substring.length();
        }
        String substring2 = substring.substring(0, i);
        // Drops any user info up to the last '@', so "user@host:80" becomes "host:80"; an empty
        // result means there is no host.
        String substringBefore = substring2.substring(substring2.lastIndexOf('@') + 1);
        if (substringBefore.length() == 0) {
            return null;
        }
        String substring3 = substring.substring(i);
        Matcher matcher = URL_PATTERN.pattern.matcher(substring3);
        IpAddressMatch match = null;
        if (matcher.find(0)) {
            match = new IpAddressMatch(matcher, substring3);
        }
        if (match == null) {
            return substringBefore;
        }
        return substringBefore + " · " + ((MatchGroupList) match.groups()).get(1);
    }
}
