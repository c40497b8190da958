package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Channel2 {
    public final int flags;
    public final String sourceKey;
    public final String title;
    public final String url;
    public final String group;
    public final String fallbackTitle;
    public final String fallbackGroup;
    public final List tags;
    public final String logoUrl;
    public final SourceOverride override;
    public final String tvgId;
    public final String label;
    public final String catchupSource;
    public final String httpReferrer;
    public final String userAgent;

    /**
     * Each set bit from 0x80 to 0x4000 replaces its argument with an empty list or string. Bit
     * 0x200 is not checked, and override is always null here.
     */
    public Channel2(int flags, String sourceKey, String title, String url, String group,
                    String fallbackTitle, String fallbackGroup, List tags, String logoUrl, String tvgId, String label,
                    String catchupSource, String httpReferrer, String userAgent, int modifier) {
        this(flags, sourceKey, title, url, group, fallbackTitle, fallbackGroup,
                (modifier & 0x80) != 0 ? EmptyList.INSTANCE : tags,
                (modifier & 0x100) != 0 ? "" : logoUrl,
                null,
                (modifier & 0x400) != 0 ? "" : tvgId,
                (modifier & 0x800) != 0 ? "" : label,
                (modifier & 0x1000) != 0 ? "" : catchupSource,
                (modifier & 0x2000) != 0 ? "" : httpReferrer,
                (modifier & 0x4000) != 0 ? "" : userAgent);
    }

    public final String getKey() {
        return MediaUrlUtils.lengthPrefixed(this.url, this.sourceKey);
    }

    public final String getLabel() {
        // Unsigned top eight bits of flags, then the key. E.g. flags 0x05000001 gives "5|"
        // followed by the key.
        return (this.flags >>> 24) + "|" + this.getKey();
    }

    public final String getProgressText(int offset, int total) {
        String label = this.label;
        // An empty label falls back to a generic text with the numbers.
        if (label.length() == 0) {
            String formatted = CharUtils.format("线路 {0}/{1}", offset, total);
            return formatted;
        }
        // Labels over eight chars become seven chars plus an ellipsis, so at most eight are shown.
        if (label.length() > 8) {
            label = StringUtils.take(label, 7).concat("…");
        }
        return label + " " + offset + "/" + total;
    }

    public final String getDisplayName(int offset) {
        String label = this.label;
        // offset is zero-based and is shown one-based.
        return label.length() == 0 ? CharUtils.format("线路 {0}", offset + 1) : label;
    }

    /**
     * Leaves out flags, override and catchupSource. Unlike equals, it compares group, logoUrl and
     * label.
     */
    public final boolean isSameContent(Channel2 other) {
        // A null other throws NullPointerException.
        other.getClass();
        return StringUtils3.areEqual(this.sourceKey, other.sourceKey) && StringUtils3.areEqual(this.title, other.title) && StringUtils3.areEqual(this.url, other.url) && StringUtils3.areEqual(this.group, other.group) && StringUtils3.areEqual(this.fallbackTitle, other.fallbackTitle) && StringUtils3.areEqual(this.fallbackGroup, other.fallbackGroup) && StringUtils3.areEqual(this.tags, other.tags) && StringUtils3.areEqual(this.logoUrl, other.logoUrl) && StringUtils3.areEqual(this.tvgId, other.tvgId) && StringUtils3.areEqual(this.httpReferrer, other.httpReferrer) && StringUtils3.areEqual(this.userAgent, other.userAgent) && StringUtils3.areEqual(this.label, other.label);
    }

    @Override
    public final boolean equals(Object obj) {
        // Leaves out group, logoUrl, label, override and catchupSource.
        if (obj instanceof Channel2) {
            Channel2 other = (Channel2) obj;
            return other.flags == this.flags && StringUtils3.areEqual(other.title, this.title) && StringUtils3.areEqual(other.sourceKey, this.sourceKey) && StringUtils3.areEqual(other.url, this.url) && StringUtils3.areEqual(other.fallbackTitle, this.fallbackTitle) && StringUtils3.areEqual(other.fallbackGroup, this.fallbackGroup) && StringUtils3.areEqual(other.tags, this.tags) && StringUtils3.areEqual(other.tvgId, this.tvgId) && StringUtils3.areEqual(other.httpReferrer, this.httpReferrer) && StringUtils3.areEqual(other.userAgent, this.userAgent);
        }
        return false;
    }

    /**
     * The channel's own fallback title and group win when non-empty. Extra tags are appended only
     * when no existing tag has the same key by sameKey.
     */
    public final Channel2 withFallbacks(String titleFallback, String groupFallback, List extraTags) {
        String currentTitle = this.fallbackTitle;
        String resolvedTitle = currentTitle.length() == 0 ? titleFallback : currentTitle;
        String currentGroup = this.fallbackGroup;
        String resolvedGroup = currentGroup.length() == 0 ? groupFallback : currentGroup;
        List resultTags = this.tags;
        if (!extraTags.isEmpty()) {
            List merged = new ArrayList();

            loop_outer:
            for (Object element : extraTags) {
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
        return new Channel2(this.flags, this.sourceKey, this.title, this.url, this.group,
                resolvedTitle, resolvedGroup, resultTags, this.logoUrl, this.override,
                this.tvgId, this.label, this.catchupSource, this.httpReferrer, this.userAgent);
    }

    /**
     * Credential title and group win when non-empty. An original tag is kept only when no override
     * tag shares its key, and kept tags come first.
     */
    public final Channel2 withOverrides(SourceOverride credentials) {
        List overrideTags = credentials.tags;
        String overrideTitle = credentials.title;
        String resolvedTitle = overrideTitle.length() == 0 ? this.fallbackTitle : overrideTitle;
        String overrideGroup = credentials.group;
        String resolvedGroup = overrideGroup.length() == 0 ? this.fallbackGroup : overrideGroup;
        List originalTags = this.tags;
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
        return new Channel2(this.flags, this.sourceKey, this.title, this.url, this.group,
                resolvedTitle, resolvedGroup, overrideTags, this.logoUrl, credentials,
                this.tvgId, this.label, this.catchupSource, this.httpReferrer, this.userAgent);
    }

    public final Channel2 withTitle(String title) {
        // A null title throws NullPointerException.
        title.getClass();
        String hr = this.httpReferrer;
        String ua = this.userAgent;
        return new Channel2(this.flags, this.sourceKey, title, this.url, this.group,
                this.fallbackTitle, this.fallbackGroup, this.tags,
                this.logoUrl, this.override, this.tvgId, this.label,
                this.catchupSource, hr, ua);
    }

    @Override
    public final int hashCode() {
        // Uses only title and flags. Both are compared in equals, so equal channels hash alike.
        return this.title.hashCode() * 31 + this.flags;
    }

    public Channel2(int flags, String sourceKey, String title, String url, String group,
                    String fallbackTitle, String fallbackGroup, List tags, String logoUrl,
                    SourceOverride override, String tvgId, String label, String catchupSource,
                    String httpReferrer, String userAgent) {
        // Every argument except flags and override must be non-null; getClass throws
        // NullPointerException before any field is set.
        sourceKey.getClass();
        title.getClass();
        url.getClass();
        group.getClass();
        fallbackTitle.getClass();
        fallbackGroup.getClass();
        tags.getClass();
        logoUrl.getClass();
        tvgId.getClass();
        label.getClass();
        catchupSource.getClass();
        httpReferrer.getClass();
        userAgent.getClass();
        this.flags = flags;
        this.sourceKey = sourceKey;
        this.title = title;
        this.url = url;
        this.group = group;
        this.fallbackTitle = fallbackTitle;
        this.fallbackGroup = fallbackGroup;
        this.tags = tags;
        this.logoUrl = logoUrl;
        this.override = override;
        this.tvgId = tvgId;
        this.label = label;
        this.catchupSource = catchupSource;
        this.httpReferrer = httpReferrer;
        this.userAgent = userAgent;
    }
}
