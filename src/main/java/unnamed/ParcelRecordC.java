package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved list position: an id, a value, and a flag, written in that order (the flag as 0 or 1).
 */
public final class ParcelRecordC implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(2);
    public int id;
    public int value;
    public boolean enabled;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.value);
        dest.writeInt(this.enabled ? 1 : 0);
    }
}
