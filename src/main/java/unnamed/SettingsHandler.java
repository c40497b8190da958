/*
 * Packs many single-argument callbacks into one Callback class, choosing the branch by the kind
 * fixed at construction. invoke casts its argument to the type that branch expects, so a null or
 * mistyped argument throws. Many kinds store a preference and return Unit.INSTANCE. Several of
 * those first compare with the stored value and write through putBooleanAndNotify only on a
 * change. Other kinds install header rules, format entries or results into strings, or post and
 * remove runnables on App.mainHandler.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

// Setting toggles and entry formatting callbacks, chosen by kind.
public final class SettingsHandler implements Callback {
    /**
     * Picks the branch in invoke. Any value outside 0 to 28 falls to the default branch.
     */
    public final int kind;

    public SettingsHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke(Object p1) {
        boolean z;
        switch (kind) {
            case 0 -> {
                // Unboxing throws for a null argument, and the cast throws for any non-Boolean.
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                CommonUtils.putBoolean("avMixAuto", v);
                return Unit.INSTANCE;
            }
            case 1 -> {
                String text = (String) p1;
                Objects.requireNonNull(text);
                JSONObject result = HeaderRules.INSTANCE.installRules(text);
                // The follow-up task is posted only when the install result has no "error" key.
                // The result is returned either way.
                if (!result.has("error"))
                    App.mainHandler.post(new BackgroundTask3(10));
                return result;
            }
            case 2 -> {
                JSONObject rules = (JSONObject) p1;
                Objects.requireNonNull(rules);
                HeaderRules inst = HeaderRules.INSTANCE;
                return HeaderRules.formatCustomHeaders(rules);
            }
            case 3 -> {
                JSONObject result = (JSONObject) p1;
                Objects.requireNonNull(result);
                return RewriteRules.describeCustomSaveResult(result);
            }
            case 4 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                CommonUtils.putBoolean("swipeZap", v);
                return Unit.INSTANCE;
            }
            case 5 -> {
                int value = ((Integer) p1).intValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                // Only the value 1 means true, and every other integer stores false.
                boolean v = value == 1;
                // Writes and notifies only when the choice differs from the stored value, which
                // defaults to false when unset.
                if (v != AppSettings.getPreferences().getBoolean("captionBelow", false))
                    CommonUtils.putBooleanAndNotify("captionBelow", "captionBelow", v);
                return Unit.INSTANCE;
            }
            case 6 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                // captionBold defaults to true when unset, unlike the other flags here. It is also
                // notified under the name "caption" rather than its own key.
                if (v != AppSettings.getPreferences().getBoolean("captionBold", true))
                    CommonUtils.putBooleanAndNotify("captionBold", "caption", v);
                return Unit.INSTANCE;
            }
            case 7 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                if (v != AppSettings.getPreferences().getBoolean("showNetworkSpeed", false))
                    CommonUtils.putBooleanAndNotify("showNetworkSpeed", "showNetworkSpeed", v);
                return Unit.INSTANCE;
            }
            case 8 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                if (v != AppSettings.getPreferences().getBoolean("zapFreeze", false))
                    CommonUtils.putBooleanAndNotify("zapFreeze", "zapFreeze", v);
                return Unit.INSTANCE;
            }
            case 9 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                if (v != AppSettings.isSurround())
                    CommonUtils.putBooleanAndNotify("surround", "surround", v);
                return Unit.INSTANCE;
            }
            case 10 -> {
                boolean p = ((Boolean) p1).booleanValue();
                SynchronizedLazy p2 = AppSettings.preferencesHolder;
                // true stores "wifi" and false stores "always".
                AppSettings.setPreview(p ? "wifi" : "always");
                return Unit.INSTANCE;
            }
            case 11 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                if (v != AppSettings.getPreferences().getBoolean("showLatency", false))
                    CommonUtils.putBooleanAndNotify("showLatency", "showLatency", v);
                // Turning the option off clears StreamFetchManager even when it was already off.
                if (!v)
                    StreamFetchManager.clearAll();
                return Unit.INSTANCE;
            }
            case 12 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                if (v != AppSettings.getPreferences().getBoolean("bigCards", false))
                    CommonUtils.putBooleanAndNotify("bigCards", "bigCards", v);
                return Unit.INSTANCE;
            }
            case 13 -> {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) p1;
                Objects.requireNonNull(e);
                Object k = e.getKey();
                Object v = e.getValue();
                // Formats an entry as key, tab, value. For example, key a with value 1 gives
                // "a\t1". Kind 14 does the same.
                return k + "\t" + v;
            }
            case 14 -> {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) p1;
                Objects.requireNonNull(e);
                Object k = e.getKey();
                Object v = e.getValue();
                return k + "\t" + v;
            }
            case 15 -> {
                IpAddressMatch m = (IpAddressMatch) p1;
                Objects.requireNonNull(m);
                // Uses the group at index 1, or an empty string if there is none. For example,
                // groups ["x", "10"] give "I10".
                String text = (String) ListUtils.getOrNull(1, m.groups());
                return "I" + (text == null ? "" : text);
            }
            case 16 -> {
                Task2 t = (Task2) p1;
                Objects.requireNonNull(t);
                // Posts the task, wrapped in a CallbackRunner of kind 9, to run on the main
                // handler.
                App.mainHandler.post(new CallbackRunner(9, t));
                return Unit.INSTANCE;
            }
            case 17 -> {
                Runnable r = (Runnable) p1;
                Objects.requireNonNull(r);
                // Removes any pending posts of this runnable from the main handler.
                App.mainHandler.removeCallbacks(r);
                return Unit.INSTANCE;
            }
            case 18 -> {
                String text = (String) p1;
                Objects.requireNonNull(text);
                // Only checks the argument for null, then returns.
                return Unit.INSTANCE;
            }
            case 19 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                if (v != AppSettings.getPreferences().getBoolean("liveSpeechSameLang", false))
                    CommonUtils.putBooleanAndNotify("liveSpeechSameLang", "speech", v);
                return Unit.INSTANCE;
            }
            case 20 -> {
                boolean v = ((Boolean) p1).booleanValue();
                SynchronizedLazy p = AppSettings.preferencesHolder;
                AppSettings.setSpeechTranslatePace(v);
                return Unit.INSTANCE;
            }
            case 21 -> {
                Turn t = (Turn) p1;
                Objects.requireNonNull(t);
                // For example, source a and target b give "[a] => [b]".
                return CommonUtils.concat5("[", t.source, "] => [", t.target, "]");
            }
            case 22 -> {
                z = ((Boolean) p1).booleanValue();
                Object o = TvActivity.lock;
                AppState a = AppState.INSTANCE;
                AppState.setEpgEnabled(z);
                return Unit.INSTANCE;
            }
            case 23 -> {
                int n = ((Integer) p1).intValue();
                Object o = TvActivity.lock;
                AppState inst = AppState.INSTANCE;
                SynchronizedLazy p = AppSettings.preferencesHolder;
                // apply stores the value in memory at once and writes it to disk asynchronously.
                AppSettings.getPreferences().edit().putInt("epgHours", n).apply();
                return Unit.INSTANCE;
            }
            case 24 -> {
                int n = ((Integer) p1).intValue();
                Object o = TvActivity.lock;
                AppState inst = AppState.INSTANCE;
                SynchronizedLazy p = AppSettings.preferencesHolder;
                AppSettings.getPreferences().edit().putInt("epgDays", n).apply();
                return Unit.INSTANCE;
            }
            case 25 -> {
                String m = (String) p1;
                Object o = TvActivity.lock;
                Objects.requireNonNull(m);
                SynchronizedLazy reminder = ReminderStore.listHolder;
                SynchronizedLazy p = AppSettings.preferencesHolder;
                AppSettings.getPreferences().edit().putString("remindMode", m).apply();
                return Unit.INSTANCE;
            }
            case 26 -> {
                z = ((Boolean) p1).booleanValue();
                Object o = TvActivity.lock;
                SynchronizedLazy p = AppSettings.preferencesHolder;
                CommonUtils.putBoolean("tvFullListOverlay", z);
                return Unit.INSTANCE;
            }
            case 27 -> {
                int n = ((Integer) p1).intValue();
                Object o = TvActivity.lock;
                SynchronizedLazy p = AppSettings.preferencesHolder;
                AppSettings.getPreferences().edit().putInt("tvIdleFull", n).apply();
                return Unit.INSTANCE;
            }
            case 28 -> {
                z = ((Boolean) p1).booleanValue();
                Object o = TvActivity.lock;
                SynchronizedLazy p = AppSettings.preferencesHolder;
                CommonUtils.putBoolean("tvBars", z);
                return Unit.INSTANCE;
            }
            // Handles kind 29 and every other value outside 0 to 28, storing the integer under
            // "tvZapSecs".
            default -> {
                int n = ((Integer) p1).intValue();
                Object o = TvActivity.lock;
                SynchronizedLazy p = AppSettings.preferencesHolder;
                AppSettings.getPreferences().edit().putInt("tvZapSecs", n).apply();
                return Unit.INSTANCE;
            }
        }
    }

    public SettingsHandler(TvActivity tvActivity, int n) {
        this.kind = n;
    }
}
