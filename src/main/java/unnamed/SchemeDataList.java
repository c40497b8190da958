/*
 * Parcelable list of CacheKey entries plus a scheme type, sorted by uuid with the class itself as
 * comparator when built from an array. equals and hashCode cover the type and the keys in order,
 * and the hash is cached after the first call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

public final class SchemeDataList
implements Comparator,
Parcelable {
    public final String schemeType;
    public final CacheKey[] schemeDatas;
    public final int schemeDataCount;
    public int hash;
    public static final Parcelable.Creator<SchemeDataList> CREATOR = new ParcelCreator(0);

    public SchemeDataList(Parcel parcel) {
        this.schemeType = parcel.readString();
        // Parcel order matches writeToParcel, type first and then the keys. The keys are not
        // re-sorted here and keep the order they were written in.
        CacheKey[] bmArray = parcel.createTypedArray(CacheKey.CREATOR);
        String string = Bundles.tag;
        this.schemeDatas = bmArray;
        this.schemeDataCount = this.schemeDatas.length;
    }

    public SchemeDataList(String string, boolean bl, CacheKey ... bmArray) {
        this.schemeType = string;
        if (bl) {
            // Cloning on request keeps the sort below from reordering the caller's array.
            bmArray = (CacheKey[])bmArray.clone();
        }
        this.schemeDatas = bmArray;
        this.schemeDataCount = this.schemeDatas.length;
        Arrays.sort(this.schemeDatas, this);
    }

    public final SchemeDataList withSchemeType(String string) {
        if (Objects.equals(this.schemeType, string)) {
            return this;
        }
        // The same scheme type returns this; otherwise the new list shares the key array without
        // cloning it.
        return new SchemeDataList(string, false, this.schemeDatas);
    }

    public final int compare(Object object, Object object2) {
        object = (CacheKey)object;
        object2 = (CacheKey)object2;
        UUID uUID = CommonUuids.COMMON;
        // A first key whose uuid is CommonUuids.COMMON orders after a key without it, and two
        // such keys compare equal.
        if (uUID.equals(((CacheKey)object).uuid)) {
            if (uUID.equals(((CacheKey)object2).uuid)) {
                return 0;
            }
            return 1;
        }
        return ((CacheKey)object).uuid.compareTo(((CacheKey)object2).uuid);
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SchemeDataList.class != object.getClass()) {
            return false;
        }
        SchemeDataList other = (SchemeDataList)object;
        // Keys are compared element by element in order, so the same keys in a different order are
        // unequal.
        if (!Objects.equals(this.schemeType, other.schemeType) || !Arrays.equals(this.schemeDatas, other.schemeDatas)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int n = this.hash;
        // Zero means not yet computed, so a list whose hash really is zero recomputes it on every
        // call.
        if (n == 0) {
            int n2;
            n = this.schemeType == null ? 0 : this.schemeType.hashCode();
            n = n2 = n * 31 + Arrays.hashCode(this.schemeDatas);
            this.hash = n;
        }
        return n;
    }

    public final void writeToParcel(Parcel parcel, int n) {
        parcel.writeString(this.schemeType);
        parcel.writeTypedArray(this.schemeDatas, 0);
    }
}
