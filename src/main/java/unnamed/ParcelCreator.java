/*
 * One Parcelable.Creator serves seven classes, picked by kind: 0 to 5 give SchemeDataList,
 * CacheKey, ParcelRecordC, ParcelImpl, ParcelRecordD and ParcelRecordE, and any other kind gives
 * SemanticVersion. newArray and createFromParcel use the same mapping. Some kinds hand the Parcel
 * to a constructor or to ParcelImpl.CREATOR. The record kinds read their fields inline, so the
 * read order below must match the order the fields were written in.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object[] newArray(int size) {
        Object[] schemeData;
        switch (this.kind) {
            case 0:
                schemeData = new SchemeDataList[size];
                return schemeData;
            case 1:
                schemeData = new CacheKey[size];
                return schemeData;
            case 2:
                schemeData = new ParcelRecordC[size];
                return schemeData;
            case 3:
                schemeData = new ParcelImpl[size];
                return schemeData;
            case 4:
                schemeData = new ParcelRecordD[size];
                return schemeData;
            case 5:
                schemeData = new ParcelRecordE[size];
                return schemeData;
            default:
                schemeData = new SemanticVersion[size];
                return schemeData;
        }
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            case 0:
                return new SchemeDataList(source);
            case 1:
                return new CacheKey(source);
            case 2:
                ParcelRecordC parcelRecordC = new ParcelRecordC();
                parcelRecordC.id = source.readInt();
                parcelRecordC.value = source.readInt();
                // Only 1 reads as enabled; 0, 2 or any other int gives false.
                int enabledInt = source.readInt();
                boolean flag = true;
                if (enabledInt != 1) {
                    flag = false;
                }
                parcelRecordC.enabled = flag;
                return parcelRecordC;
            case 3:
                return ParcelImpl.CREATOR.createFromParcel(source);
            case 4:
                ParcelRecordD parcelRecordD = new ParcelRecordD();
                parcelRecordD.id = source.readInt();
                parcelRecordD.value = source.readInt();
                int enabledIntD = source.readInt();
                boolean flag2 = true;
                if (enabledIntD != 1) {
                    flag2 = false;
                }
                parcelRecordD.enabled = flag2;
                // values is read only for a positive count, into an array of exactly that size;
                // for a count of 0 or less it keeps its default and no array data is consumed.
                int count = source.readInt();
                if (count > 0) {
                    parcelRecordD.values = new int[count];
                    source.readIntArray(parcelRecordD.values);
                }
                return parcelRecordD;
            case 5:
                ParcelRecordE parcelRecordE = new ParcelRecordE();
                parcelRecordE.id = source.readInt();
                parcelRecordE.value = source.readInt();
                // Each array follows its count, and the count is stored in countA or countB even
                // when it is 0 or less and no array follows.
                int countA = source.readInt();
                parcelRecordE.countA = countA;
                if (countA > 0) {
                    parcelRecordE.valuesA = new int[countA];
                    source.readIntArray(parcelRecordE.valuesA);
                }
                int countB = source.readInt();
                parcelRecordE.countB = countB;
                if (countB > 0) {
                    parcelRecordE.valuesB = new int[countB];
                    source.readIntArray(parcelRecordE.valuesB);
                }
                parcelRecordE.flagA = source.readInt() == 1;
                parcelRecordE.flagB = source.readInt() == 1;
                parcelRecordE.flagC = source.readInt() == 1;
                // The list is read with ParcelRecordD's class loader, which is used to resolve the
                // classes of its elements.
                ClassLoader classLoader = ParcelRecordD.class.getClassLoader();
                parcelRecordE.records = source.readArrayList(classLoader);
                return parcelRecordE;
            default:
                return new SemanticVersion(source);
        }
    }
}
