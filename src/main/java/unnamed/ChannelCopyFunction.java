/*
 * Callback that takes a Profile and returns a copy of it from Profile.copy in which one boolean
 * argument carries the stored flag, the mode choosing which argument.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class ChannelCopyFunction implements Callback {
    public final int mode;
    public final boolean flag;

    public ChannelCopyFunction(int mode, boolean flag) {
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object p1) {
        // The last argument is the bitmask of parameters that keep their current value.
        switch (mode) {
            // Mode 0 passes flag as the 22nd argument after the profile and mode 1 as the 23rd;
            // every other mode passes it as the 14th, each case with its own final mask.
            case 0: {
                Profile profile = (Profile) p1;
                Object lock = TvActivity.lock;
                profile.getClass();
                return Profile.copy(profile, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0,
                        null, false, null, null, null, flag, false, 25165823);
            }
            case 1: {
                Profile profile = (Profile) p1;
                Object lock = TvActivity.lock;
                profile.getClass();
                return Profile.copy(profile, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0,
                        null, false, null, null, null, false, flag, 16777215);
            }
            default: {
                Profile profile = (Profile) p1;
                Object lock = TvActivity.lock;
                profile.getClass();
                return Profile.copy(profile, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, flag, 0, 0, null,
                        false, null, null, null, false, false, 33521663);
            }
        }
    }
}
