package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Channel2 {
    public final int id;
    public final String name;
    public final String url;
    public final String group;
    public final String logo;
    public final String userAgent;
    public final String referer;
    public final List headers;
    public final String rule;
    public final SourceOverride override;
    public final String drm;
    public final String label;
    public final String tvgName;
    public final String extra;
    public final String sourceName;
    /** The channel's own request headers, one "Name: value" a line. */
    public final String headerText;

    /**
     * Each set bit from 0x80 to 0x4000 replaces its argument with an empty list or string. Bit
     * 0x200 is not checked, and override is always null here.
     */
    public Channel2(int id, String name, String url, String group, String logo,
                    String userAgent, String referer, List headers, String rule, String drm, String label,
                    String tvgName, String extra, String sourceName, int modifier) {
        this(id, name, url, group, logo, userAgent, referer,
                (modifier & 0x80) != 0 ? EmptyList.INSTANCE : headers,
                (modifier & 0x100) != 0 ? "" : rule,
                null,
                (modifier & 0x400) != 0 ? "" : drm,
                (modifier & 0x800) != 0 ? "" : label,
                (modifier & 0x1000) != 0 ? "" : tvgName,
                (modifier & 0x2000) != 0 ? "" : extra,
                (modifier & 0x4000) != 0 ? "" : sourceName);
    }

    /** A channel entered by hand: its name, group, url and extra text; everything else is empty. */
    public Channel2(String name, String group, String url, String extra) {
        this(0, name, url, group, "", "", "", EmptyList.INSTANCE, "", null, "", "", "", extra, "");
    }

    /**
     * A channel entered by hand from the one the native code read. Each set bit in mask keeps
     * that field from e and ignores the argument: 1 name, 8 extra; group (2) and url (4) always
     * come from e.
     */
    public static Channel2 copyEntry(ChannelEntry e, String name, String extra, int mask) {
        return new Channel2((mask & 1) != 0 ? e.name : name, e.group, e.url, (mask & 8) != 0 ? e.encoding : extra);
    }

    /** As above, for a channel entered by hand. */
    public static Channel2 copyEntry(Channel2 e, String name, String extra, int mask) {
        return new Channel2((mask & 1) != 0 ? e.name : name, e.group, e.url, (mask & 8) != 0 ? e.extra : extra);
    }

    public final String getKey() {
        return MediaUrlUtils.lengthPrefixed(this.group, this.name);
    }

    /** The same key as getKey, under the name the channel store calls it by. */
    public final String key() {
        return getKey();
    }

    /** The same key as getKey: the one favourites are kept by. */
    public final String uniqueKey() {
        return getKey();
    }

    /** A channel entered by hand as stored: name, group, url and extra, the fields read back. */
    public final org.json.JSONObject toJsonValue() {
        try {
            return new org.json.JSONObject().put("name", this.name).put("group", this.group).put("url", this.url).put("extra", this.extra);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public final String getLabel() {
        // Unsigned top eight bits of id, then the key. E.g. id 0x05000001 gives "5|" followed by
        // the key.
        return (this.id >>> 24) + "|" + this.getKey();
    }

    /** getLabel under the name the channel page keeps it by. */
    public final String sourceKey() {
        return getLabel();
    }

    public final String getProgressText(int offset, int total) {
        String label = this.label;
        // An empty label falls back to a generic text with the numbers.
        if (label.length() == 0) {
            String formatted = Strings.format("线路 {0}/{1}", offset, total);
            return formatted;
        }
        // Labels over eight chars become seven chars plus an ellipsis, so at most eight are shown.
        if (label.length() > 8) {
            label = StringUtils.take(label, 7).concat("…");
        }
        return label + " " + offset + "/" + total;
    }

    /** getDisplayName under the name the sound picker labels a line by. */
    public final String trackLabel(int offset) {
        return getDisplayName(offset);
    }

    public final String getDisplayName(int offset) {
        String label = this.label;
        // offset is zero-based and is shown one-based.
        return label.length() == 0 ? Strings.format("线路 {0}", offset + 1) : label;
    }

    /**
     * Leaves out id, logo, override and tvgName. Unlike equals, it compares rule and label.
     */
    public final boolean isSameContent(Channel2 other) {
        // A null other throws NullPointerException.
        other.getClass();
        return StringUtils3.areEqual(this.name, other.name) && StringUtils3.areEqual(this.url, other.url) && StringUtils3.areEqual(this.group, other.group) && StringUtils3.areEqual(this.logo, other.logo) && StringUtils3.areEqual(this.userAgent, other.userAgent) && StringUtils3.areEqual(this.referer, other.referer) && StringUtils3.areEqual(this.headers, other.headers) && StringUtils3.areEqual(this.rule, other.rule) && StringUtils3.areEqual(this.drm, other.drm) && StringUtils3.areEqual(this.extra, other.extra) && StringUtils3.areEqual(this.sourceName, other.sourceName) && StringUtils3.areEqual(this.label, other.label);
    }

    @Override
    public final boolean equals(Object obj) {
        // Leaves out logo, rule, label, override and tvgName.
        if (obj instanceof Channel2) {
            Channel2 other = (Channel2) obj;
            return other.id == this.id && StringUtils3.areEqual(other.url, this.url) && StringUtils3.areEqual(other.name, this.name) && StringUtils3.areEqual(other.group, this.group) && StringUtils3.areEqual(other.userAgent, this.userAgent) && StringUtils3.areEqual(other.referer, this.referer) && StringUtils3.areEqual(other.headers, this.headers) && StringUtils3.areEqual(other.drm, this.drm) && StringUtils3.areEqual(other.extra, this.extra) && StringUtils3.areEqual(other.sourceName, this.sourceName);
        }
        return false;
    }

    /**
     * The channel's own user agent and referer win when non-empty. Extra headers are appended only
     * when no existing header has the same name.
     */
    public final Channel2 withFallbacks(String userAgentFallback, String refererFallback, List extraHeaders) {
        String currentUserAgent = this.userAgent;
        String resolvedUserAgent = currentUserAgent.length() == 0 ? userAgentFallback : currentUserAgent;
        String currentReferer = this.referer;
        String resolvedReferer = currentReferer.length() == 0 ? refererFallback : currentReferer;
        List resultTags = this.headers;
        if (!extraHeaders.isEmpty()) {
            List merged = new ArrayList();

            loop_outer:
            for (Object element : extraHeaders) {
                ObjectPair pair = (ObjectPair) element;
                if (resultTags != null && !resultTags.isEmpty()) {
                    for (Object existing : resultTags) {
                        if (StringUtils3.areEqual((String) ((ObjectPair) existing).first, (String) pair.first)) {
                            continue loop_outer;
                        }
                    }
                }
                merged.add(element);
            }
            resultTags = ListUtils.plus(resultTags, merged);
        }
        return new Channel2(this.id, this.name, this.url, this.group, this.logo,
                resolvedUserAgent, resolvedReferer, resultTags, this.rule, this.override,
                this.drm, this.label, this.tvgName, this.extra, this.sourceName);
    }

    /**
     * The override's user agent and referer win when non-empty. An original header is kept only
     * when no override header shares its name, and kept headers come first.
     */
    public final Channel2 withOverrides(SourceOverride credentials) {
        List overrideTags = credentials.headers;
        String overrideUserAgent = credentials.userAgent;
        String resolvedUserAgent = overrideUserAgent.length() == 0 ? this.userAgent : overrideUserAgent;
        String overrideReferer = credentials.referer;
        String resolvedReferer = overrideReferer.length() == 0 ? this.referer : overrideReferer;
        List originalTags = this.headers;
        if (!originalTags.isEmpty()) {
            List remaining = new ArrayList();

            loop_outer:
            for (Object element : originalTags) {
                ObjectPair pair = (ObjectPair) element;
                if (!overrideTags.isEmpty()) {
                    for (Object override : overrideTags) {
                        if (StringUtils3.areEqual((String) ((ObjectPair) override).first, (String) pair.first)) {
                            continue loop_outer;
                        }
                    }
                }
                remaining.add(element);
            }
            overrideTags = ListUtils.plus(remaining, overrideTags);
        }
        return new Channel2(this.id, this.name, this.url, this.group, this.logo,
                resolvedUserAgent, resolvedReferer, overrideTags, this.rule, credentials,
                this.drm, this.label, this.tvgName, this.extra, this.sourceName);
    }

    public final Channel2 withUrl(String url) {
        // A null url throws NullPointerException.
        url.getClass();
        String hr = this.extra;
        String ua = this.sourceName;
        return new Channel2(this.id, this.name, url, this.group, this.logo,
                this.userAgent, this.referer, this.headers,
                this.rule, this.override, this.drm, this.label,
                this.tvgName, hr, ua);
    }

    @Override
    public final int hashCode() {
        // Uses only url and id. Both are compared in equals, so equal channels hash alike.
        return this.url.hashCode() * 31 + this.id;
    }

    public Channel2(int id, String name, String url, String group, String logo,
                    String userAgent, String referer, List headers, String rule,
                    SourceOverride override, String drm, String label, String tvgName,
                    String extra, String sourceName) {
        // Every argument except id and override must be non-null; getClass throws
        // NullPointerException before any field is set.
        name.getClass();
        url.getClass();
        group.getClass();
        logo.getClass();
        userAgent.getClass();
        referer.getClass();
        headers.getClass();
        rule.getClass();
        drm.getClass();
        label.getClass();
        tvgName.getClass();
        extra.getClass();
        sourceName.getClass();
        this.id = id;
        this.name = name;
        this.url = url;
        this.group = group;
        this.logo = logo;
        this.userAgent = userAgent;
        this.referer = referer;
        this.headers = headers;
        this.rule = rule;
        this.override = override;
        this.drm = drm;
        this.label = label;
        this.tvgName = tvgName;
        this.extra = extra;
        this.sourceName = sourceName;
        this.headerText = joinHeaders(headers);
    }

    private static String joinHeaders(List headers) {
        StringBuilder text = new StringBuilder();
        for (Object header : headers) {
            ObjectPair pair = (ObjectPair) header;
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(pair.first).append(": ").append(pair.second);
        }
        return text.toString();
    }
}
