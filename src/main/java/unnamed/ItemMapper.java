/*
 * Builds a replacement object from an input, with mode choosing how and argument supplying the
 * value. Mode 0 pairs an EpgEntry with its description from Native.readDescription. The other
 * modes return a Profile copy with one or two positional slots set from argument. The final number
 * passed to Profile.copy differs per mode, along with the slots that change.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;
import io.dalvitor.TvActivity;

import java.lang.ref.WeakReference;

// 按 mode 把条目映射为新对象：条目与描述组成的对，或更新了某个字段的 Profile 副本。
public final class ItemMapper implements Callback {
    public final int argument;
    public final int mode;

    /**
     * The constructor takes the value first and the mode second.
     */
    public ItemMapper(int i10, int i11) {
        this.mode = i11;
        this.argument = i10;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        int i10 = this.mode;
        int i11 = this.argument;
        switch (i10) {
            case 0:
                EpgEntry epgEntry = (EpgEntry) obj;
                WeakReference weakReference = PlayerActivity.activityRef;
                epgEntry.getClass();
                SynchronizedLazy sharedState = Native.pool;
                return new ObjectPair(epgEntry, Native.readDescription(i11, epgEntry));
            case 1:
                Profile profile = (Profile) obj;
                Object obj2 = TvActivity.lock;
                profile.getClass();
                // A positive argument sets the boolean slot to true and becomes updateHours; zero
                // or less sets it to false and keeps the existing updateHours.
                return Profile.copy(profile, null, null, i11 > 0, null, null, null, null, 0L, null, 0, 0, i11 <= 0 ? profile.updateHours : i11, false, false, 0, 0, null, false, null, null, null, false, false, 33546223);
            case 2:
                Profile profile2 = (Profile) obj;
                Object obj3 = TvActivity.lock;
                profile2.getClass();
                return Profile.copy(profile2, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, i11, 0, null, false, null, null, null, false, false, 33488895);
            default:
                Profile profile3 = (Profile) obj;
                Object obj4 = TvActivity.lock;
                profile3.getClass();
                return Profile.copy(profile3, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, i11, null, false, null, null, null, false, false, 33423359);
        }
    }
}
