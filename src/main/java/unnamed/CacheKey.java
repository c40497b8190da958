/*
 * Identifies a cached entry by a UUID, an optional license URL, a normalized name and a byte
 * payload, and carries it across processes as a Parcelable. equals compares all four fields, with
 * data compared by content, and hashCode mixes the same fields and memoizes the result in
 * cachedHash. writeToParcel and the Parcel constructor must keep the same field order: most and
 * least significant UUID bits, license URL, name, then data.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class CacheKey implements Parcelable
{
    public static final Parcelable.Creator<CacheKey> CREATOR = new ParcelCreator(1);
    public final UUID uuid;
    public final String licenseUrl;
    public final String name;
    public final byte[] data;
    /**
     * Zero means not yet computed, so a key whose hash really comes out as 0 is recomputed on
     * every call.
     */
    public int cachedHash;

    public CacheKey(Parcel parcel)
    {
        // Java evaluates arguments left to right, so the first long read becomes the most
        // significant bits, matching the order writeToParcel uses.
        uuid = new UUID(parcel.readLong(), parcel.readLong());
        licenseUrl = parcel.readString();
        String rawName = parcel.readString();
        String placeholder = Bundles.DEFAULT_STRING;
        name = rawName;
        data = parcel.createByteArray();
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof CacheKey))
        {
            return false;
        }
        if (o == this)
        {
            return true;
        }
        CacheKey other = (CacheKey) o;
        return Objects.equals(licenseUrl, other.licenseUrl) && Objects.equals(name, other.name) && Objects.equals(uuid, other.uuid) && Arrays.equals(data, other.data);
    }

    @Override
    public final int hashCode()
    {
        int hash = this.cachedHash;
        if (hash == 0)
        {
            int base = uuid.hashCode() * 31;
            String url = this.licenseUrl;
            int mixed = CommonUtils.hashMixString((base + (url == null ? 0 : url.hashCode())) * 31, name, 31);
            return this.cachedHash = Arrays.hashCode(data) + mixed;
        }
        return hash;
    }

    public final boolean isSupported(UUID uuid)
    {
        UUID common = CommonUuids.COMMON;
        UUID own = this.uuid;
        return common.equals(own) || uuid.equals(own);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        UUID id = this.uuid;
        parcel.writeLong(id.getMostSignificantBits());
        parcel.writeLong(id.getLeastSignificantBits());
        parcel.writeString(this.licenseUrl);
        parcel.writeString(name);
        parcel.writeByteArray(data);
    }

    public CacheKey(UUID uuid, String licenseUrl, String name, byte[] data)
    {
        // getClass() serves as a null check: a null uuid or name throws NullPointerException and
        // no key is built.
        uuid.getClass();
        this.uuid = uuid;
        this.licenseUrl = licenseUrl;
        name.getClass();
        this.name = TypeNormalizer.normalize(name);
        this.data = data;
    }
}
