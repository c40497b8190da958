/*
 * Base class for saved-state parcelables that wrap a parent's state. EMPTY_STATE stands for absent
 * state. The parcel constructor turns a null read into EMPTY_STATE. The Parcelable constructor
 * turns EMPTY_STATE back into null and rejects a real null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SuperStateParcelable implements Parcelable {
    public static final EmptyParcelable EMPTY_STATE = new EmptyParcelable();
    public static final Parcelable.Creator<SuperStateParcelable> CREATOR = new SuperStateCreator(0);
    /**
     * Null means no parent state; set by the no-argument constructor or when EMPTY_STATE was
     * passed.
     */
    public final Parcelable superState;

    public SuperStateParcelable() {
        this.superState = null;
    }

    public SuperStateParcelable(Parcel in, ClassLoader loader) {
        Parcelable s = in.readParcelable(loader);
        this.superState = s == null ? EMPTY_STATE : s;
    }

    public SuperStateParcelable(Parcelable superState) {
        if (superState == null) {
            Checks.fail("superState must not be null");
            throw null;
        }
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This may write null; reading it back through the parcel constructor yields EMPTY_STATE,
        // not null.
        dest.writeParcelable(this.superState, flags);
    }
}
