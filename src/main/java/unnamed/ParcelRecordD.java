package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved item record: an id, a value, a flag (0 or 1), then the count of values and the values
 * when there are any.
 */
public final class ParcelRecordD implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(4);
    public int id;
    public int value;
    public boolean enabled;
    public int[] values;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.value);
        dest.writeInt(this.enabled ? 1 : 0);
        int[] array = this.values;
        if (array == null || array.length <= 0) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(array.length);
        dest.writeIntArray(array);
    }
}
