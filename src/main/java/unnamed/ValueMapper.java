/*
 * Maps one value to another under a kind chosen at construction, serving small callbacks across
 * the app. Branches copy profiles with a new timestamp or flag, build tab-separated keys for
 * channels, files and catchup history, read or write settings and stored secrets, and turn simple
 * checks into Boolean results. State shared with other code is touched only through statics such
 * as LicenseManager.activeConnection, TranslationSecrets.LOCK, preferences and ChannelStore.
 */
package unnamed;

import android.media.Image;
import android.net.Uri;

import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.Locale;

public final class ValueMapper implements Callback {
    public final int kind;

    /**
     * The settings view argument is not read; this constructor just fixes kind 26, the category
     * lookup.
     */
    public ValueMapper(SettingsView settingsView) {
        this.kind = 26;
    }

    public ValueMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        int i = this.kind;
        String str = null;
        boolean z2 = false;
        switch (i) {
            case 0:
                Profile profile = (Profile) obj;
                // Kinds 0 and 3 are identical: they copy the profile with the current time in the
                // timestamp slot and pass the same final mask.
                return Profile.copy(profile, null, null, false, null, null, null, null, System.currentTimeMillis(), null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33552895);
            case 1:
                Profile profile2 = (Profile) obj;
                // Kinds 1 and 2 pass the same mask and differ only in the boolean slot, true here
                // and false in kind 2.
                return Profile.copy(profile2, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, true, null, null, null, false, false, 33030143);
            case 2:
                Profile profile3 = (Profile) obj;
                return Profile.copy(profile3, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33030143);
            case 3:
                Profile profile4 = (Profile) obj;
                return Profile.copy(profile4, null, null, false, null, null, null, null, System.currentTimeMillis(), null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33552895);
            case 4:
                Results results = (Results) obj;
                return Unit.INSTANCE;
            case 5:
                ObjectPair objectPair = (ObjectPair) obj;
                String str2 = (String) objectPair.first;
                String key = ((Channel2) objectPair.second).getKey();
                // A key forms only when both parts are non-empty, for example "p1" and "c9" give
                // "p1\tc9"; otherwise null is returned.
                if (str2.length() != 0 && key.length() != 0) {
                    str = CommonUtils.concat3(str2, "\t", key);
                }
                return str;
            case 6:
                HttpURLConnection connection = (HttpURLConnection) obj;
                return Unit.INSTANCE;
            case 7:
                HttpURLConnection httpURLConnection = (HttpURLConnection) obj;
                // Stores the connection in a static shared with LicenseManager; a later call
                // replaces it.
                LicenseManager.activeConnection = httpURLConnection;
                return Unit.INSTANCE;
            case 8:
                File file = (File) obj;
                // A path that does not exist also counts, since isDirectory is false for it.
                return Boolean.valueOf(!file.isDirectory());
            case 9:
                File file2 = (File) obj;
                String name = file2.getName();
                // Locale.ROOT keeps lowercasing the same on every device locale, so names like
                // "I.TXT" never turn into a dotless i.
                String lowerCase = name.toLowerCase(Locale.ROOT);
                return lowerCase;
            case 10:
                String str3 = (String) obj;
                // Percent-decodes, so "a%20b" becomes "a b".
                String strDecode = Uri.decode(str3);
                return strDecode;
            case 11:
                File file3 = (File) obj;
                SynchronizedLazy synchronizedLazy = Native.pool;
                String path = file3.getPath();
                return path;
            case 12:
                Triple objectTriple = (Triple) obj;
                SynchronizedLazy synchronizedLazy2 = Native.pool;
                String str4 = (String) objectTriple.first;
                File file4 = (File) objectTriple.second;
                String str5 = (String) objectTriple.third;
                // A null file leaves the middle field empty: ("id", null, "x") gives "id\t\tx".
                if (file4 != null) {
                    str = file4.getPath();
                }
                if (str == null) {
                    str = "";
                }
                return str4 + "\t" + str + "\t" + str5;
            case 13:
                Channel2 channel2 = (Channel2) obj;
                return channel2.getLabel();
            case 14:
                // Sort key: an EpgEntry yields its start, any other value must be a Long and is
                // negated, so 500 becomes -500 and larger values sort first in ascending order.
                return obj instanceof EpgEntry ? Long.valueOf(((EpgEntry) obj).start) : Long.valueOf(-((Long) obj).longValue());
            case 15:
                String str15 = (String) obj;
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.log(str15);
                return Unit.INSTANCE;
            case 16:
                String str6 = (String) obj;
                SynchronizedLazy synchronizedLazy3 = AppSettings.preferencesHolder;
                // Returns the stored string when the key exists, else null.
                return AppSettings.getPreferences().contains(str6) ? AppSettings.getPreferences().getString(str6, null) : str;
            case 17:
                TranslationProvider translationProvider = (TranslationProvider) obj;
                Object obj2 = TranslationSecrets.LOCK;
                // The secret key is "apiKey." plus the provider's display name, and it is read
                // under the shared lock; true only for a non-empty stored value.
                String str7 = "apiKey.".concat(translationProvider.displayName);
                synchronized (TranslationSecrets.LOCK) {
                    CharSequence charSequence = (CharSequence) TranslationSecrets.loadSecrets().get(str7);
                    z = charSequence == null || charSequence.length() == 0;
                }
                return Boolean.valueOf(!z);
            case 18:
                Image.Plane plane = (Image.Plane) obj;
                // Gives row and pixel stride joined by "×", such as "1920×1".
                return plane.getRowStride() + "×" + plane.getPixelStride();
            case 19:
                String str14 = (String) obj;
                // Only the exact string "preview" triggers the update.
                if (str14.equals("preview")) {
                    PreviewManager.updateState();
                }
                return Unit.INSTANCE;
            case 20:
                String str8 = (String) obj;
                int i2 = ProfileFormActivity.DEFAULT_INDEX;
                if (StringUtils2.startsWith(str8, "http://", true) || StringUtils2.startsWith(str8, "https://", true)) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 21:
                Channel2 channel22 = (Channel2) obj;
                return channel22.name;
            case 22:
                CatchupHistoryRecord channelSource2 = (CatchupHistoryRecord) obj;
                String str9 = channelSource2.title;
                String str10 = channelSource2.channelId;
                long j = channelSource2.start;
                long j2 = channelSource2.end;
                // The position is capped at the end and measured from the start, then floored at
                // 0: with start 1000 and end 5000, position 7000 gives 4000 and position 500 gives
                // 0.
                long jMin = Math.min(channelSource2.position, j2) - j;
                if (jMin < 0) {
                    jMin = 0;
                }
                long j3 = channelSource2.updatedAt;
                // The fields are joined with tabs in the order title, channel, start, end, offset,
                // updatedAt.
                StringBuilder sb = new StringBuilder();
                sb.append(str9);
                sb.append("\t");
                sb.append(str10);
                sb.append("\t");
                sb.append(j);
                CommonUtils.appendLong(sb, "\t", j2, "\t");
                return sb.append(jMin).append("\t").append(j3).toString();
            case 23:
                InetAddress inetAddress = (InetAddress) obj;
                PathCodec pathCodec = SocketConnection.pool;
                String addressKey = NetworkUtils.addressKey(inetAddress);
                return addressKey;
            case 24:
                return obj;
            case 25:
                // Kind 25 is a null test: true only when obj is null.
                if (obj == null) {
                    z2 = true;
                }
                return Boolean.valueOf(z2);
            case 26:
                String str12 = (String) obj;
                // A category missing from the map reads as "".
                String str13 = (String) SettingsView.categories().get(str12);
                return str13 == null ? "" : str13;
            case 27:
                boolean z3 = ((Boolean) obj).booleanValue();
                ChannelStore channelStore = ChannelStore.INSTANCE;
                ChannelStore.setEnabled(z3);
                return Unit.INSTANCE;
            case 28:
                boolean z4 = ((Boolean) obj).booleanValue();
                SynchronizedLazy synchronizedLazy4 = AppSettings.preferencesHolder;
                // Kinds 28 and the default store the flag under different preference keys.
                CommonUtils.putBoolean("avMixRemember", z4);
                return Unit.INSTANCE;
            default:
                boolean z5 = ((Boolean) obj).booleanValue();
                SynchronizedLazy synchronizedLazy5 = AppSettings.preferencesHolder;
                CommonUtils.putBoolean("avMixAutoAlign", z5);
                return Unit.INSTANCE;
        }
    }

    /**
     * Same result as invoke; the kind decides the mapping.
     */
    public final Object transform(Object value) {
        return invoke(value);
    }
}
