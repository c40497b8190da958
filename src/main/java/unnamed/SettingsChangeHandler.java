/*
 * Applies one setting change or performs one small conversion, chosen by the kind fixed at
 * construction, when invoked with a single boxed argument. Most kinds write to AppSettings and
 * return Unit.INSTANCE. Kinds 0 and 8 and the default branch return a computed value instead.
 * Kinds 3, 6 and 7 compare with the stored value first and skip both the write and the listener
 * notification when nothing changed.
 */
package unnamed;

import android.text.format.DateFormat;

import io.dalvitor.TvActivity;

import java.util.HashMap;
import java.util.HashSet;

public final class SettingsChangeHandler implements Callback {
    public final int kind;

    public SettingsChangeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // The argument is read as seconds and multiplied by 1000 because DateFormat.format
                // takes milliseconds. For example, 90 becomes 90000 ms, formatted as hours and
                // minutes in the device's time zone. A null argument throws on unboxing.
                long seconds = ((Long) obj).longValue();
                Object lock = TvActivity.lock;
                return DateFormat.format("HH:mm", seconds * 1000).toString();
            }
            case 1: {
                boolean bilingual = ((Boolean) obj).booleanValue();
                Object lock = TvActivity.lock;
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                AppSettings.setSubtitleDisplayMode(bilingual ? "bilingual" : "translatedOnly");
                return Unit.INSTANCE;
            }
            case 2: {
                boolean onTop = ((Boolean) obj).booleanValue();
                Object lock = TvActivity.lock;
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                AppSettings.setCaptionOriginalOnTop(onTop);
                return Unit.INSTANCE;
            }
            case 3: {
                int scale = ((Integer) obj).intValue();
                Object lock = TvActivity.lock;
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                // The new value is written and the "caption" listeners notified only when the
                // scale differs, so passing the current value sends no notification.
                if (scale != AppSettings.getCaptionOriginalScale()) {
                    AppSettings.getPreferences().edit().putInt("captionOriginalScale", scale).apply();
                    AppSettings.notifyListeners("caption");
                }
                return Unit.INSTANCE;
            }
            case 4: {
                String color = (String) obj;
                Object lock = TvActivity.lock;
                // A null color throws NullPointerException before anything is stored.
                color.getClass();
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                AppSettings.setCaptionOriginalColor(color);
                return Unit.INSTANCE;
            }
            case 5: {
                boolean pace = ((Boolean) obj).booleanValue();
                Object lock = TvActivity.lock;
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                AppSettings.setSpeechTranslatePace(pace);
                return Unit.INSTANCE;
            }
            case 6: {
                boolean sameLang = ((Boolean) obj).booleanValue();
                Object lock = TvActivity.lock;
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                // The stored value is read with a default of false, so passing false when nothing
                // is stored writes nothing.
                if (sameLang != AppSettings.getPreferences().getBoolean("liveSpeechSameLang", false)) {
                    CommonUtils.putBooleanAndNotify("liveSpeechSameLang", "speech", sameLang);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Channel2 channel = (Channel2) obj;
                channel.getClass();
                ChannelStore channelStore = ChannelStore.INSTANCE;
                return ChannelStore.pickChannel(channel);
            }
            case 9: {
                String key = (String) obj;
                HashMap cache = BadgeProvider.cache;
                // A null key clears every cached badge, and a non-null key drops only its own
                // entry. Both paths then call updateFor with that same key, null included, and
                // refresh.
                if (key == null) {
                    cache.clear();
                } else {
                    cache.remove(key);
                }
                HashSet keys = BadgeProvider.keys;
                BadgeProvider.updateFor(key);
                BadgeProvider.refresh();
                return Unit.INSTANCE;
            }
            // Any kind not matched by a case, negatives included, lands here and expects an
            // OptionItem whose value is a CharSequence. Case 7 below is still reached because a
            // switch selects by value, not by position.
            default: {
                OptionItem item = (OptionItem) obj;
                item.getClass();
                return (CharSequence) item.value;
            }
            case 7: {
                int align = ((Integer) obj).intValue();
                Object lock = TvActivity.lock;
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                // Uses the same change check as kind 3, applied to the speech alignment value.
                if (align != AppSettings.getCaptionSpeechAlign()) {
                    AppSettings.getPreferences().edit().putInt("captionSpeechAlign", align).apply();
                    AppSettings.notifyListeners("caption");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
