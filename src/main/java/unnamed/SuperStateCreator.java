package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads saved view states back from a parcel. Kind 0 reads a SuperStateParcelable, which holds no
 * super state and so is always EMPTY_STATE; kind 1 reads a SavedStateWrapper.
 */
public final class SuperStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SuperStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        if (this.kind == 0) {
            if (in.readParcelable(loader) != null) {
                throw new IllegalStateException("superState must be null");
            }
            return SuperStateParcelable.EMPTY_STATE;
        }
        return new SavedStateWrapper(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return this.kind == 0 ? new SuperStateParcelable[size] : new SavedStateWrapper[size];
    }
}
