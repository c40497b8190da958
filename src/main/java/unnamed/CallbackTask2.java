/*
 * Packs many small actions into one Callback: invoke casts its argument to the type the chosen
 * mode expects, then does one of three things. Some modes return a Boolean match against value.
 * Some perform a side effect and return Unit. Others return a derived object: an edited Profile
 * copy, a label string or a download location. The instance keeps no mutable state, so it can be
 * invoked repeatedly, as SourceCallback does when it passes mode 12 to ChannelStore.updateProfile.
 * The caller must pass the argument type the chosen mode casts to, or a ClassCastException
 * follows.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;
import io.dalvitor.SendToTvActivity;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * One callback whose behavior is chosen by mode. value is the single string that every mode either
 * compares against or writes. Mode 19 matches resume points by address; any mode above it falls
 * to the default branch, which matches keyed entries the same way mode 18 does.
 */
public final class CallbackTask2 implements Callback {
    /**
     * Negative values also reach the default branch, not only values above 19.
     */
    public final int mode;

    /**
     * Modes 11 and 17 call methods on it directly, so a null value fails there with a
     * NullPointerException.
     */
    public final String value;

    /**
     * Fixes the mode at 9, the hidden-bar toggle, so callers of this form supply only the bar key.
     */
    public CallbackTask2(TvActivity activity, String str) {
        this.mode = 9;
        this.value = str;
    }

    /**
     * General form: i selects the branch in invoke and str becomes value.
     */
    public CallbackTask2(String str, int i) {
        this.mode = i;
        this.value = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                Channel2 channel2 = (Channel2) obj;
                channel2.getClass();
                HashMap refs = UrlRefTracker.refCounts;
                // Only the channel's URL passes through normalizeUrlKey; value is compared as is,
                // so it must already be a normalized key.
                return Boolean.valueOf(StringUtils3.areEqual(UrlRefTracker.normalizeUrlKey(channel2.url), this.value));
            }
            case 1: {
                Results results = (Results) obj;
                Unit unit = Unit.INSTANCE;
                ChannelStore channelStore = ChannelStore.INSTANCE;
                Object obj2 = results.value;
                // A Failure payload counts as no result, which leads to a full profile reload
                // instead of a load.
                ItemSpec itemSpec = (ItemSpec) (obj2 instanceof Failure ? null : obj2);
                if (itemSpec == null) {
                    ChannelStore.reloadCurrentProfile();
                } else {
                    String str = this.value;
                    // The result is applied only if the source that asked for it is still active;
                    // if the active source changed in the meantime, the result is dropped and the
                    // current profile reloads.
                    if (StringUtils3.areEqual(ChannelStore.activeSourceId, str)) {
                        String str2 = ChannelStore.activeSourceId;
                        Profile findPlaylist = ChannelStore.findPlaylist(str2);
                        Map categoryMap = ChannelStore.categoryMap;
                        ItemSpec itemSpec2 = ChannelStore.currentPlaylist;
                        String str3 = ChannelStore.currentGroup;
                        // The load runs on the store's executor with the category map, group and
                        // current playlist read just above, so it works from the state at the
                        // moment the result arrived.
                        ChannelStore.executor.execute(new LoadTask(itemSpec, findPlaylist, categoryMap, str3, str2, itemSpec2, false, false));
                    } else {
                        ChannelStore.reloadCurrentProfile();
                    }
                }
                return unit;
            }
            case 2: {
                Results results2 = (Results) obj;
                // Same stale-source guard as mode 1, but here a mismatch or a Failure is simply
                // ignored, with no reload.
                if (StringUtils3.areEqual(ChannelStore.activeSourceId, this.value)) {
                    Object obj3 = results2.value;
                    ItemSpec itemSpec3 = (ItemSpec) (obj3 instanceof Failure ? null : obj3);
                    if (itemSpec3 != null) {
                        ItemSpec itemSpec4 = ChannelStore.pendingPlaylist;
                        // Rebuilds the pending playlist, keeping its items, ids, tags and sink and
                        // taking only timeoutMs from the new result; pendingPlaylist must be
                        // non-null at this point.
                        ChannelStore.pendingPlaylist = new ItemSpec(itemSpec4.items, itemSpec4.ids, itemSpec4.tags, itemSpec4.sink, itemSpec3.timeoutMs);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ViewHolder viewHolder = (ViewHolder) obj;
                int i = ProfileFormActivity.DEFAULT_INDEX;
                viewHolder.getClass();
                // Modes 3 and 4 do the same thing: they add one row with a localized label and
                // value as its content, and the trailing number tells addItem$default which
                // arguments take their defaults.
                ViewHolder.addItem$default(viewHolder, Strings.format("\u8d26\u53f7", new Object[0]), this.value, 0, null, false, null, 0, null, null, 508);
                return Unit.INSTANCE;
            }
            case 4: {
                ViewHolder viewHolder2 = (ViewHolder) obj;
                int i2 = ProfileFormActivity.DEFAULT_INDEX;
                viewHolder2.getClass();
                ViewHolder.addItem$default(viewHolder2, Strings.format("\u8d26\u53f7", new Object[0]), this.value, 0, null, false, null, 0, null, null, 508);
                return Unit.INSTANCE;
            }
            case 5: {
                Reminder reminder = (Reminder) obj;
                reminder.getClass();
                // True for the reminder whose id equals value; equals is called on the id, so a
                // null id would throw.
                return Boolean.valueOf(reminder.id().equals(this.value));
            }
            case 6: {
                ViewHolder viewHolder3 = (ViewHolder) obj;
                int i3 = SendToTvActivity.DEFAULT_INDEX;
                viewHolder3.getClass();
                // Adds a field whose only supplied content is value, with every other argument
                // left to its default.
                ViewHolder.addField(viewHolder3, this.value, null, 0, null, false, null, 0, null, null, 510);
                return Unit.INSTANCE;
            }
            case 7: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                AppSettings holder = AppSettings.INSTANCE;
                String str4 = this.value;
                // A checked switch adds value to the shown-stats set and an unchecked one removes
                // it; for example, {a, b} with value c and true becomes {a, b, c}, which is saved
                // below as one comma-separated string.
                LinkedHashSet statsShow = booleanValue ? ListUtils.plusElement(AppSettings.getStatsShow(), str4) : UtilsKt.minusElement(AppSettings.getStatsShow(), str4);
                // apply writes the preference asynchronously; listeners are notified right after
                // it under the key statsShow.
                AppSettings.getPreferences().edit().putString("statsShow", QuadSigner.joinToString(QuadSigner.toList(statsShow), ",", null, null, null, 62)).apply();
                AppSettings.notifyListeners("statsShow");
                return Unit.INSTANCE;
            }
            case 8: {
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                Object lock = TvActivity.lock;
                ChannelStore channelStore3 = ChannelStore.INSTANCE;
                // The argument is a visible flag, so it is inverted: checked shows the group and
                // unchecked hides it.
                ChannelStore.setGroupHidden(this.value, !booleanValue2);
                return Unit.INSTANCE;
            }
            case 9: {
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                String str5 = this.value;
                // Checked removes value from the hidden bars and unchecked adds it; the bar order
                // is saved back unchanged together with the new hidden set.
                TvActivity.saveBarLayout(TvActivity.getBarOrder(), booleanValue3 ? UtilsKt.minusElement(TvActivity.getHiddenBars(), str5) : ListUtils.plusElement(TvActivity.getHiddenBars(), str5));
                return Unit.INSTANCE;
            }
            case 10: {
                Profile profile = (Profile) obj;
                Object lock = TvActivity.lock;
                profile.getClass();
                // Modes 10 to 15 each return a Profile.copy with value in a different argument
                // position, and the last argument differs to match that position; mode 12 is the
                // one that SourceCallback's option editor uses.
                return Profile.copy(profile, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, this.value, false, null, null, null, false, false, 33292287);
            }
            case 11: {
                Profile profile2 = (Profile) obj;
                Object lock = TvActivity.lock;
                profile2.getClass();
                String str6 = profile2.name;
                String str7 = this.value;
                // An empty value keeps the profile's current name, so clearing the field cannot
                // blank the name.
                if (str7.length() != 0) {
                    str6 = str7;
                }
                return Profile.copy(profile2, str6, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554429);
            }
            case 12: {
                Profile profile3 = (Profile) obj;
                Object lock = TvActivity.lock;
                profile3.getClass();
                return Profile.copy(profile3, null, null, false, null, null, null, this.value, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554175);
            }
            case 13: {
                Profile profile4 = (Profile) obj;
                Object lock = TvActivity.lock;
                profile4.getClass();
                return Profile.copy(profile4, null, null, false, null, null, this.value, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554303);
            }
            case 14: {
                Profile profile5 = (Profile) obj;
                Object lock = TvActivity.lock;
                profile5.getClass();
                return Profile.copy(profile5, null, null, false, null, this.value, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554367);
            }
            case 15: {
                Profile profile6 = (Profile) obj;
                Object lock = TvActivity.lock;
                profile6.getClass();
                return Profile.copy(profile6, null, null, false, this.value, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554399);
            }
            case 16: {
                File file = (File) obj;
                Object lock = TvActivity.lock;
                file.getClass();
                Shared accounts = Shared.accounts;
                String str8 = this.value;
                String path = file.getPath();
                path.getClass();
                // A missing account falls back to an empty user and password rather than null
                // before signQuad is called with the share, the credentials and the file path.
                SmbAccount account = accounts.findAccount(str8);
                SynchronizedLazy nativeHolder = Native.pool;
                String user = account != null ? account.user : null;
                if (user == null) {
                    user = "";
                }
                String password = account != null ? account.password : null;
                Native.signQuad(str8, user, password != null ? password : "", path);
                return "SMB \u00b7 ".concat(StringUtils.removePrefix(str8, "smb://"));
            }
            case 17: {
                File file2 = (File) obj;
                Object lock = TvActivity.lock;
                file2.getClass();
                App app = App.instance;
                Context appContext = MediaUtil.getAppContext();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", this.value);
                contentValues.put("mime_type", "application/x-dalvitor");
                String str11 = Environment.DIRECTORY_DOWNLOADS;
                contentValues.put("relative_path", str11 + "/DalviTor");
                // is_pending 1 keeps the new Downloads entry hidden from other apps until the copy
                // finishes; it is stored under a fixed subfolder with value as the display name.
                contentValues.put("is_pending", (Integer) 1);
                Uri insert = appContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                // A null Uri means the provider did not create the entry; that case skips to
                // Errors.fail below.
                if (insert != null) {
                    try {
                        OutputStream openOutputStream = appContext.getContentResolver().openOutputStream(insert);
                        if (openOutputStream == null) {
                            // A null stream becomes an IOException, so the catch below still
                            // deletes the pending entry.
                            throw new IOException(Localizer.format("\u65e0\u6cd5\u5199\u5165\u5b58\u50a8", new Object[0]));
                        }
                        try {
                            FileInputStream fileInputStream = new FileInputStream(file2);
                            try {
                                // If the copy fails, the input stream and then the output stream
                                // are closed through closeFinally with that error, and the error
                                // is rethrown to the outer catch.
                                StreamCopier.copy(fileInputStream, openOutputStream, 65536);
                            } catch (Throwable th) {
                                MediaUtil.closeFinally(fileInputStream, th);
                                throw th;
                            }
                            fileInputStream.close();
                        } catch (Throwable th) {
                            MediaUtil.closeFinally(openOutputStream, th);
                            throw th;
                        }
                        openOutputStream.close();
                        // The same ContentValues is reused to send only is_pending 0, which
                        // publishes the finished file.
                        contentValues.clear();
                        contentValues.put("is_pending", (Integer) 0);
                        appContext.getContentResolver().update(insert, contentValues, null, null);
                        // Returns a localized location string whose argument is the subfolder
                        // joined with value.
                        return Localizer.format("\u4e0b\u8f7d/{0}", new Object[]{"DalviTor/".concat(this.value)});
                    } catch (Throwable th) {
                        // Drop the half-written download entry before rethrowing.
                        try {
                            appContext.getContentResolver().delete(insert, null, null);
                        } catch (Throwable ignored) {
                        }
                        // sneakyThrow lets a checked exception such as IOException leave invoke,
                        // which declares none.
                        throw sneakyThrow(th);
                    }
                }
                // Reached only when insert returned null; the null return after it applies only if
                // Errors.fail returns normally.
                Errors.fail(Localizer.format("\u65e0\u6cd5\u5199\u5165\u5b58\u50a8", new Object[0]));
                return null;
            }
            case 18: {
                KeyedEntry keyedEntry = (KeyedEntry) obj;
                keyedEntry.getClass();
                return Boolean.valueOf(StringUtils3.areEqual(keyedEntry.key, this.value));
            }
            case 19:
                // Resume points of the address in value.
                return Boolean.valueOf(StringUtils3.areEqual(((ChannelAlarm) obj).channelId, this.value));
            default: {
                KeyedEntry keyedEntry2 = (KeyedEntry) obj;
                keyedEntry2.getClass();
                return Boolean.valueOf(StringUtils3.areEqual(keyedEntry2.key, this.value));
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // compiler asks for no throws clause; the return type exists only so that callers can
        // write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
