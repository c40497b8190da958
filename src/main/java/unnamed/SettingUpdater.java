/*
 * A callback that writes one changed field of a captured EpgMeta back to the channel store under
 * its key. Mode 0 takes an Integer. Mode 1 takes a string placed in the second string argument of
 * the copy, and any other mode takes a string placed in the first. Strings are trimmed, and the
 * key is passed twice to updateSettings.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class SettingUpdater implements Callback {
    public final int mode;
    public final String key;
    public final EpgMeta settings;

    public SettingUpdater(String key, EpgMeta settings, int mode) {
        this.mode = mode;
        this.key = key;
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object p) {
        int mode = this.mode;
        EpgMeta settings2 = this.settings;
        String key = this.key;
        switch (mode) {
            case 0 -> {
                // Unboxing throws if p is null or is not an Integer.
                int value = (Integer) p;
                Object obj = TvActivity.lock;
                ChannelStore.updateSettings(key, key, EpgMeta.copy(settings2, (String) null, (String) null, value, 3));
                return Unit.INSTANCE;
            }
            case 1 -> {
                String ua = (String) p;
                Object obj2 = TvActivity.lock;
                ChannelStore.updateSettings(key, key, EpgMeta.copy(settings2, (String) null, StringUtils.trim(ua).toString(), 0, 5));
                return Unit.INSTANCE;
            }
            default -> {
                String ref = (String) p;
                Object obj3 = TvActivity.lock;
                ChannelStore.updateSettings(key, key, EpgMeta.copy(settings2, StringUtils.trim(ref).toString(), (String) null, 0, 6));
                return Unit.INSTANCE;
            }
        }
    }
}
