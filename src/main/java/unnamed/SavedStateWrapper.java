/*
 * Saved view state that carries one extra Parcelable on top of the super state. writeToParcel
 * writes it after the super state, and the Parcel constructor reads it back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateWrapper extends SuperStateParcelable {
    public static final Parcelable.Creator<SavedStateWrapper> CREATOR = new SuperStateCreator(1);
    public Parcelable parcelable;

    public SavedStateWrapper(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // With no class loader given, LayoutHelper's loader is used to read the nested Parcelable.
        parcelable = parcel.readParcelable(classLoader == null ? LayoutHelper.class.getClassLoader() : classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(parcelable, 0);
    }

    public SavedStateWrapper(Parcelable superState) {
        super(superState);
    }
}
