package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A saved layout state: an id and a value, two counted int arrays, three flags (0 or 1) and a list
 * of ParcelRecordD, written in that order.
 */
public final class ParcelRecordE implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(5);
    public int id;
    public int value;
    public int countA;
    public int[] valuesA;
    public int countB;
    public int[] valuesB;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public ArrayList records;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.value);
        dest.writeInt(this.countA);
        if (this.countA > 0) {
            dest.writeIntArray(this.valuesA);
        }
        dest.writeInt(this.countB);
        if (this.countB > 0) {
            dest.writeIntArray(this.valuesB);
        }
        dest.writeInt(this.flagA ? 1 : 0);
        dest.writeInt(this.flagB ? 1 : 0);
        dest.writeInt(this.flagC ? 1 : 0);
        dest.writeList(this.records);
    }
}
