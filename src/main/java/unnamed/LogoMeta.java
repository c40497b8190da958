package unnamed;

import java.util.Set;

/**
 * Holds cache metadata for one logo: check time, hash, entity tag, last-modified value, a set of
 * sizes and a source index. toHeaderString writes them as six newline-separated lines. The strings
 * are escaped and the sizes are sorted and comma-joined, so equal sets give the same text. equals
 * and hashCode cover all six fields.
 */
public final class LogoMeta
{
    public final long checkedAt;
    public final String rawHash;
    public final String etag;
    public final String lastModified;
    public final Set sizes;
    public final int srcIdx;

    public LogoMeta(long l, String str, String str2, String str3, Set hashSet, int i)
    {
        super();
        checkedAt = l;
        rawHash = str;
        etag = str2;
        lastModified = str3;
        sizes = hashSet;
        srcIdx = i;
    }

    public final String toHeaderString() 
    {
        // Line order is checkedAt, rawHash, etag, lastModified, sizes, srcIdx.
        StringBuilder stringbuilder = new StringBuilder(128);
        stringbuilder.append(checkedAt);
        stringbuilder.append('\n');
        stringbuilder.append(StringUtils3.escape(rawHash));
        stringbuilder.append('\n');
        stringbuilder.append(StringUtils3.escape(etag));
        stringbuilder.append('\n');
        stringbuilder.append(StringUtils3.escape(lastModified));
        stringbuilder.append('\n');
        // Sorting makes the text independent of the set's iteration order.
        stringbuilder.append(ListUtils.joinToString(ListUtils.sorted((Set)sizes), (CharSequence)",", null, null, null, 62));
        stringbuilder.append('\n');
        stringbuilder.append(srcIdx);
        return stringbuilder.toString();
    }

    public final boolean equals(Object other)
    {
        if (this != other)
        {
            if (other instanceof LogoMeta)
            {
                LogoMeta logoMeta = (LogoMeta)other;
                // Strings are compared with StringUtils3.areEqual and sizes with Set.equals, so
                // order inside the set does not matter.
                if (checkedAt != logoMeta.checkedAt || !StringUtils3.areEqual(rawHash, logoMeta.rawHash) || !StringUtils3.areEqual(etag, logoMeta.etag) || !StringUtils3.areEqual(lastModified, logoMeta.lastModified) || !sizes.equals(logoMeta.sizes) || srcIdx != logoMeta.srcIdx)
                    return false;
            } else
            {
                return false;
            }
        }
        return true;
    }

    public final int hashCode()
    {
        // Combines the fields with multiplier 31 in declaration order, ending with srcIdx.
        return Integer.hashCode(srcIdx) + (31 * (sizes.hashCode() + CommonUtils.hashMixString(CommonUtils.hashMixString(CommonUtils.hashMixString(Long.hashCode(checkedAt) * 31, rawHash, 31), etag, 31), lastModified, 31)));
    }

    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("LogoMeta(checkedAt=");
        stringbuilder.append(checkedAt);
        stringbuilder.append(", rawHash=");
        stringbuilder.append(rawHash);
        stringbuilder.append(", etag=");
        stringbuilder.append(etag);
        stringbuilder.append(", lastModified=");
        stringbuilder.append(lastModified);
        stringbuilder.append(", sizes=");
        stringbuilder.append(sizes);
        stringbuilder.append(", srcIdx=");
        stringbuilder.append(srcIdx);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}
