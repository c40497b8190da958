/*
 * Static helpers shared by the app's screens: converting dp to pixels, building styled text views,
 * drawables and transient flash messages, turning window insets into padding, setting system bar
 * appearance, reading Vorbis comment headers and a packed timestamp from a packet header, copying
 * a downloaded installer into the shared Downloads collection, set arithmetic, and small lookups
 * such as recent items, local-network hosts and audio outputs. Many public methods only forward to
 * one implementation (createRoundedBackground, createRippleDrawable, viewDpToPxInt, dpToPx,
 * getAppTheme, showFlashWithAction), so changes to behaviour belong in those targets. Shared state
 * is the pair of ThemeColors caches that getAppTheme keeps for the current palette, plus the
 * single view tagged "flash" inside an activity's decor view. The byte readers start at the
 * reader's current position or a given offset and leave it advanced past whatever they consumed.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UiUtils {
    /** A flash message queued for whichever activity resumes next, which shows and clears it. */
    public static String tag;
    public static volatile SynchronizedLazy sharedState;

    /**
     * Parses Vorbis comments. A METADATA_BLOCK_PICTURE entry is decoded
     * into a picture entry instead of a plain comment.
     *
     * @return null if no entry could be parsed
     */
    public static MetadataEntries parseVorbisComments(List vorbisComments) {

        // Pictures and plain comments go into one list in their input order, so MetadataEntries
        // sees them interleaved as they appeared.
        List rawTags = new ArrayList();
        for (int i = 0; i < vorbisComments.size(); i++) {
            String vorbisComment = (String)vorbisComments.get(i);
            // The limit of 2 splits only at the first '=', so a value may itself contain '=':
            // "TITLE=a=b" gives key "TITLE" and value "a=b".
            String[] entry = vorbisComment.split("=", 2);
            // An entry with no '=' is logged and skipped; the loop goes on with the remaining
            // comments.
            if (entry.length != 2) {
                ErrorHandler.logWarning("VorbisUtil", "Failed to parse Vorbis comment: ".concat(vorbisComment));
            }
            else if (entry[0].equals("METADATA_BLOCK_PICTURE")) {
                try {
                    // Flag 0 is Base64.DEFAULT; malformed input makes decode throw
                    // IllegalArgumentException, which the RuntimeException catch below also takes.
                    byte[] decoded = Base64.decode(entry[1], 0);
                    PictureTag pic = PictureTag.parse(new ByteReader(decoded));
                    rawTags.add(pic);
                }
                catch (RuntimeException e) {
                    // A bad picture only loses itself; the other comments are still returned.
                    ErrorHandler.logWarningWithError("VorbisUtil", "Failed to parse vorbis picture", e);
                }
            }
            else {
                VorbisComment raw = new VorbisComment(entry[0], entry[1]);
                rawTags.add(raw);
            }

        }
        // An empty list, or one where every entry failed, gives null rather than an empty
        // MetadataEntries.
        return rawTags.isEmpty() ? null : new MetadataEntries(rawTags);
    }


    /**
     * Places the view in the frame at the given dp position; sizes above zero
     * are taken as dp, others are passed on as layout constants.
     */
    public static void placeInFrame(FrameLayout frame, View view, int x, int y, int w, int h) {
        frame.getClass();
        view.getClass();

        // Dimens.dp is evaluated even for non-positive sizes, but its result is discarded there,
        // so -1 and -2 (MATCH_PARENT and WRAP_CONTENT) reach the layout params unchanged; w = 100
        // becomes Dimens.dp(100) pixels.
        Integer wPx = Dimens.dp(w);
        if (w <= 0) wPx = null;
        int dWidth = wPx != null ? wPx : w;
        Integer hPx = Dimens.dp(h);
        if (h <= 0) hPx = null;
        int dHeight = hPx != null ? hPx : h;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dWidth, dHeight);
        // The margins use UiStyle.dp rather than Dimens.dp, and are converted even when zero or
        // negative.
        params.leftMargin = UiStyle.dp(x);
        params.topMargin = UiStyle.dp(y);

        // A detached view is appended (index -1 means at the end); a view that already has a
        // parent only gets the new params, so calling this again moves it instead of adding it
        // twice.
        if (view.getParent() == null) frame.addView(view, -1, params);
        else view.setLayoutParams(params);
    }

    public static LinkedHashSet plusElement(Set set, Object element) {
        set.getClass();

        // Capacity for one more than the source set, so copying and the added element fit without
        // a resize; an element already present keeps its original position.
        LinkedHashSet result = new LinkedHashSet(MapUtils.mapCapacity(set.size() + 1));
        result.addAll(set);
        result.add(element);
        return result;
    }

    public static LinkedHashSet plusCollection(Set set, Collection elements) {
        set.getClass();
        elements.getClass();

        // The capacity assumes no overlap; duplicates in elements are dropped by the set, so the
        // result may be smaller than expectedSize.
        int expectedSize = set.size();
        expectedSize += elements.size();
        LinkedHashSet result = new LinkedHashSet(MapUtils.mapCapacity(expectedSize));
        result.addAll(set);
        CollectionOps.addAllTo(result, elements);
        return result;
    }

    public static final RippleDrawable createRippleDrawable(Context context, Drawable content, float cornerRadius) {
        context.getClass();

        // The ripple colour comes from the current light or dark theme, so a background built
        // before a theme change keeps the old colour.
        ColorStateList rippleColor = ColorStateList.valueOf(getAppTheme(context).colorRipple);
        // The mask is the same rounded shape in opaque white (-1); only its alpha counts for a
        // mask, so the ripple is clipped to the given corner radius.
        return new RippleDrawable(rippleColor, content, createRoundedBackground(cornerRadius, -1));
    }

    /**
     * Reads a 4-byte header at startOffset and, only when its fields match, returns a 33-bit value
     * packed into the following bytes; otherwise returns the sentinel below.
     */
    public static long findGranulePosition(ByteReader oggData, int startOffset, int serial) {
        oggData.setPosition(startOffset);
        // At least five bytes are needed: the four-byte header and the length byte read next.
        if (oggData.bytesLeft() >= 5) {
            int pageHeader = oggData.readInt();
            // Conditions in order: bit 0x800000 clear, bits 8 to 20 equal to serial, bit 0x20 set,
            // the next byte at least 7, at least seven bytes still left, and bit 0x10 set in the
            // byte after; reads stop at the first failing test.
            if ((0x800000 & pageHeader) == 0
                    && (0x1fff00 & pageHeader) >> 8 == serial
                    && (pageHeader & 0x20) != 0
                    && oggData.readUnsignedByte() >= 7
                    && oggData.bytesLeft() >= 7
                    && (oggData.readUnsignedByte() & 0x10) == 16) {
                byte[] bytes = new byte[6];
                oggData.readBytes(0, 6, bytes);
                // Bits are joined big-endian from the first five bytes, the fifth contributing
                // only its top bit: bytes 00 00 00 01 80 give (1 << 1) | (0x80 >> 7) = 3. The
                // sixth byte read is not used.
                return (bytes[0] & 0xffL) << 25 | (bytes[1] & 0xffL) << 17 | (bytes[2] & 0xffL) << 9
                        | (bytes[3] & 0xffL) << 1 | (bytes[4] & 0xffL) >> 7;
            }
        }
        // This is Long.MIN_VALUE + 1, returned when the header does not match or the data runs
        // out.
        return -9223372036854775807L;
    }

    public static ValueTransformer readVorbisCommentHeader(ByteReader input, boolean hasMetadataHeader, boolean hasFramingBit) throws MediaException {
        // With hasMetadataHeader the packet must start with type 3 and the six-letter signature,
        // checked non-quietly so a mismatch throws.
        if (hasMetadataHeader) checkVorbisHeader(3, input, false);
        // vendor string, not kept
        input.readString((int) input.readUnsignedIntLE(), StandardCharsets.UTF_8);
        // The count is unsigned 32-bit; comparing it as a long before the array is allocated keeps
        // a huge count from reaching the allocation.
        long commentListLen = input.readUnsignedIntLE();
        // every comment takes at least its four-byte length field
        if (commentListLen > input.bytesLeft() / 4) {
            throw MediaException.create(null, "comment count exceeds header size: " + commentListLen);
        }
        String[] comments = new String[(int) commentListLen];

        for (int i = 0; i < commentListLen; ++i) {
            long commentLen = input.readUnsignedIntLE();
            // Each comment is a little-endian length followed by that many UTF-8 bytes; the
            // strings are kept whole, with no splitting at '='.
            String comment = input.readString((int) commentLen, StandardCharsets.UTF_8);
            comments[i] = comment;
        }

        if (hasFramingBit) {
            // Only the lowest bit of the final byte is tested; other bits are ignored.
            int framingFlag = input.readUnsignedByte();
            if ((framingFlag & 1) == 0) throw MediaException.create(null, "framing bit expected to be set");
        }

        return new ValueTransformer(comments);
    }

    /** The same as createRoundedBackground. */
    public static final GradientDrawable createRoundedDrawable(float radius, int color) {
        return createRoundedBackground(radius, color);
    }

    public static final GradientDrawable createRoundedBackground(float radius, int color) {
        // A plain rectangle shape filled with one colour; radius is in pixels and is applied to
        // all four corners.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(radius);
        return gd;
    }

    public static final void installDownloadedApk(Context context, Callback callback) {
        // pair.first is the release record and pair.second the downloaded file; null means no
        // usable download was found.
        ObjectPair pair = Installer.findDownloadedApk();
        if (pair == null) {
            // With no downloaded file the callback gets a formatted message and nothing is
            // started.
            callback.invoke(Strings.format("\u5b89\u88c5\u5305\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d", new Object[0]));
            return;
        }
        DataSourceListener release = (DataSourceListener) pair.first;
        File file = (File) pair.second;
        // Names built here match the 'DalviTor-%.apk' pattern that saveApkToDownloads deletes, so
        // each save replaces earlier copies.
        String fileName = StringBuilders.concat("DalviTor-", release.versionName, ".apk");
        Context appContext = context.getApplicationContext();
        // The copy runs on App.executor off the calling thread; InstallTask gets both the
        // application context and the original context together with the callback.
        App.executor.execute(new InstallTask(appContext, file, fileName, callback, context));
    }

    /**
     * Needs the MediaStore Downloads collection (API 29 and up). Deletes earlier installer copies,
     * inserts a pending row, copies the file in, then clears the pending flag and returns the new
     * item's Uri.
     */
    public static final Uri saveApkToDownloads(Context context, File apkFile, String fileName) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            collection.getClass();
            String selection = "_display_name LIKE ?";
            // In LIKE, % matches any run of characters, so every earlier 'DalviTor-<anything>.apk'
            // row is selected.
            String[] selectionArgs = new String[] { "DalviTor-%.apk" };
            // Only the _id column is needed: each matching row is deleted by its own Uri.
            Cursor cursor = resolver.query(collection, new String[] { "_id" }, selection, selectionArgs, null);
            if (cursor != null) {
                // remove earlier copies of the installer
                try {
                    while (cursor.moveToNext()) {
                        try {
                            // A failing delete is ignored so the remaining old copies are still
                            // tried and the save goes on.
                            long id = cursor.getLong(0);
                            Uri row = ContentUris.withAppendedId(collection, id);
                            resolver.delete(row, null, null);
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable cause) {
                    // On an error while iterating, the cursor is closed with the error kept as the
                    // primary one, then rethrown.
                    MediaUtil.closeSuppressed(cursor, cause);
                    throw cause;
                }
                cursor.close();
            }

            ContentValues values = new ContentValues();
            values.put("_display_name", fileName);
            values.put("mime_type", "application/vnd.android.package-archive");
            values.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
            // is_pending = 1 keeps the item hidden from other apps while the bytes are still being
            // written; it is set back to 0 after the copy.
            values.put("is_pending", Integer.valueOf(1));

            Uri itemUri = resolver.insert(collection, values);
            // A null Uri means the row could not be inserted; ErrorReporter.fail is given a
            // message, and the method returns null if that call returns.
            if (itemUri == null) {
                ErrorReporter.fail(Strings.format("\u65e0\u6743\u5199\u5165\u300c\u4e0b\u8f7d\u300d\u76ee\u5f55", new Object[0]));
                return null;
            }

            try {
                OutputStream out = resolver.openOutputStream(itemUri);
                if (out == null) throw new IOException(Strings.format("\u65e0\u6cd5\u6253\u5f00\u300c\u4e0b\u8f7d\u300d\u4e2d\u7684\u6587\u4ef6", new Object[0]));

                try {
                    FileInputStream input = new FileInputStream(apkFile);
                    try {
                        // Copies with a 64 KiB buffer; input and output are each closed whether or
                        // not the copy succeeds, with a close error attached to the copy error.
                        CharUtils.copy(input, out, 65536);
                    } catch (Throwable cause) {
                        MediaUtil.closeSuppressed(input, cause);
                        throw cause;
                    }
                    input.close();
                } catch (Throwable cause) {
                    MediaUtil.closeSuppressed(out, cause);
                    throw cause;
                }

                out.close();
                ContentValues done = new ContentValues();
                done.put("is_pending", Integer.valueOf(0));
                // Only after this update does the file appear as complete in Downloads; a failure
                // before it deletes the row.
                resolver.update(itemUri, done, null, null);
                return itemUri;
            } catch (Exception exception) {
                // drop the half-written entry
                try {
                    // Removes the half-written row so no pending entry is left behind; a failure
                    // here is ignored and the original exception is rethrown.
                    resolver.delete(itemUri, null, null);
                } catch (Throwable ignored) {
                }
                throw exception;
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as IOException unchanged through a method that
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    public static Set singletonSet(Object element) {
        // Collections.singleton is immutable, so callers adding to the result get
        // UnsupportedOperationException.
        Set singleton = Collections.singleton(element);
        singleton.getClass();
        return singleton;
    }

    /**
     * Zero elements return EmptySets.INSTANCE and one returns an immutable Collections.singleton. Two
     * or more give a new mutable LinkedHashSet in first-seen order with duplicates dropped.
     */
    public static Set setOf(Object ... elements) {
        switch (elements.length) {
            case 0: {
                return EmptySets.INSTANCE;
            }
            case 1: {
                return singletonSet(elements[0]);
            }
        }
        // The capacity fits every element even if duplicates make the final set smaller.
        LinkedHashSet result = new LinkedHashSet(MapUtils.mapCapacity(elements.length));
        int n = elements.length;
        for (int i = 0; i < n; ++i) {
            result.add(elements[i]);
        }
        return result;
    }

    public static final void showFlashMessage(Activity activity, String message, long durationMs, String actionLabel, Task2 action) {
        showFlashWithAction(activity, message, durationMs, actionLabel, action);
    }

    public static final void showToast(Activity activity, String message, long durationMs, String actionLabel, Task2 action) {
        showFlashWithAction(activity, message, durationMs, actionLabel, action);
    }

    public static final void showShortFlashMessage(Activity activity, String message) {
        // The short message shows for 1600 ms with no action; the long variant below shows for
        // 3000 ms.
        showFlash(activity, message);
    }

    public static final void showLongFlashMessage(Activity activity, String message) {
        showFlashWithAction(activity, message, 3000L, null, null);
    }

    public static final void toast(Activity activity, String message) {
        showFlash(activity, message);
    }

    public static final void showText(Activity activity, String message) {
        showFlash(activity, message);
    }

    public static final RippleDrawable clickableBackground(Context context, Drawable content, float cornerRadius) {
        return createRippleDrawable(context, content, cornerRadius);
    }

    public static final RippleDrawable ripple(Context context, Drawable content, float cornerRadius) {
        return createRippleDrawable(context, content, cornerRadius);
    }

    public static final GradientDrawable roundedRect(float radius, int color) {
        return createRoundedBackground(radius, color);
    }

    public static final GradientDrawable roundedBackground(float radius, int color) {
        return createRoundedBackground(radius, color);
    }

    public static final int dp(View view, int dp) {
        return viewDpToPxInt(view, dp);
    }

    public static final int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static final int dpToPixels(View view, int dp) {
        return viewDpToPxInt(view, dp);
    }

    /** dp in pixels, unrounded. */
    public static final float dpToPxF(View view, float dp) {
        // For example 12 dp at density 2.75 gives 33.0; the int variants below round this instead.
        return dp * view.getResources().getDisplayMetrics().density;
    }

    public static TextView textView(Context context, CharSequence text, float textSize, int textColor, int maxLines, int flags) {
        return createTextView(context, text, textSize, textColor, maxLines, flags);
    }

    public static TextView makeTextView(Context context, CharSequence text, float textSize, int textColor, int maxLines, int flags) {
        return createTextView(context, text, textSize, textColor, maxLines, flags);
    }

    public static final ThemeColors theme(Context context) {
        return getAppTheme(context);
    }

    public static final ThemeColors themeColors(Context context) {
        return getAppTheme(context);
    }

    public static void applySystemInsets(View view, int axisMode) {
        applyInsetsPadding(view, axisMode);
    }

    /** The same test as isLocalHost: an address on this device or a private network. */
    public static boolean isPublicHost(String url) {
        return isLocalHost(url);
    }

    /** The same test as isLocalHost: such a server is used without a key. */
    public static boolean allowsEmptyKey(String url) {
        return isLocalHost(url);
    }

    /** The same as setSystemBarsAppearance. */
    public static final void applySystemBars(Activity activity, boolean darkTheme, Integer backgroundColor) {
        setSystemBarsAppearance(activity, darkTheme, backgroundColor);
    }

    /** Whether the system bars take the dark appearance: the same as isDarkMode. */
    public static final boolean barColor(Context context) {
        return isDarkMode(context);
    }

    public static final void updateSystemBarsAppearance(Activity activity, boolean darkTheme, int backgroundColor) {
        setSystemBarsAppearance(activity, darkTheme, backgroundColor);
    }

    public static final void setSystemBarsAppearance(Activity activity, boolean darkTheme, Integer backgroundColor) {
        // The decor view is read through getWindow, so this must run once the activity has a
        // window.
        View decorView = activity.getWindow().getDecorView();
        decorView.getClass();

        // From API 30 the insets controller sets the appearance for both bars; earlier, the status
        // bar flag is changed only when a background colour is given.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = activity.getWindow().getInsetsController();
            if (insetsController != null) {
                // 0 clears the light appearance for dark themes; 24 sets both the light status bar
                // (8) and light navigation bar (16) bits.
                int appearance = darkTheme ? 0 : 24;
                SurfaceFrameRate.setLightSystemBars(insetsController, appearance);
            }
        } else if (backgroundColor != null) {
            // 0x2000 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR: cleared for a dark theme so the
            // icons turn light, set for a light theme; other flags are kept.
            decorView.setSystemUiVisibility(darkTheme ? decorView.getSystemUiVisibility() & ~0x2000 : decorView.getSystemUiVisibility() | 0x2000);
        }

        if (backgroundColor != null) {
            int color = backgroundColor;
            activity.getWindow().getDecorView().setBackgroundColor(color);
            // From API 35 the status bar colour is not set and only the decor background is
            // painted.
            if (Build.VERSION.SDK_INT < 35) activity.getWindow().setStatusBarColor(color);
        }
    }

    public static final TextView createLabel(TvActivity activity, String text, String type) {
        text.getClass();
        type.getClass();

        // Base text style is 17 sp in Dimens.colorProgress with the semibold typeface; the badge
        // style then overrides the text colour, background and padding.
        TextView view = NetworkUtils.createTextViewWithDefaults(activity, text, 17.0f, Dimens.colorProgress, Dimens.semiboldTypeface, 0, 16);
        applyBadgeStyle(view, type, false);
        return view;
    }

    public static boolean checkVorbisHeader(int headerType, ByteReader packet, boolean quiet) throws MediaException {
        // Seven bytes are needed: the type byte and the six signature letters.
        if (packet.bytesLeft() < 7) {
            if (!quiet) throw MediaException.create(null, "too short header: " + packet.bytesLeft());
        } else if (packet.readUnsignedByte() != headerType) {
            if (!quiet) throw MediaException.create(null, "expected header type " + Integer.toHexString(headerType));
        } else {
            // The six byte values must match the letters of "vorbis" named in the error below; &&
            // stops at the first mismatch.
            if (packet.readUnsignedByte() == 118 &&
                packet.readUnsignedByte() == 111 &&
                packet.readUnsignedByte() == 114 &&
                packet.readUnsignedByte() == 98 &&
                packet.readUnsignedByte() == 105 &&
                packet.readUnsignedByte() == 115) {
                return true;
            }
            if (!quiet) throw MediaException.create(null, "expected characters 'vorbis'");
        }
        // Reached only in quiet mode, where a bad header gives false instead of an exception.
        return false;
    }


    public static Insets getSafeInsets(WindowInsets insets, boolean includeIme, int mode) {
        // Bit 1 of mode forces the IME inset off whatever includeIme says; bit 2 adds the display
        // cutout.
        boolean includeIme2 = (mode & 1) != 0 ? false : includeIme;
        boolean includeCutout = (mode & 2) != 0;
        // From API 30 the insets for all selected types are combined by the platform in one call.
        if (Build.VERSION.SDK_INT >= 30) {
            int mask = WindowInsets.Type.systemBars();
            if (includeCutout) mask |= WindowInsets.Type.displayCutout();
            if (includeIme2) mask |= WindowInsets.Type.ime();
            Insets result = insets.getInsets(mask);
            result.getClass();
            return result;
        }

        // Before API 30 the IME choice is not applied here; each side is the larger of the system
        // window inset and the cutout's safe inset, e.g. top 24 and cutout 80 give 80.
        Insets sys = insets.getSystemWindowInsets();
        sys.getClass();
        DisplayCutout cut = includeCutout ? insets.getDisplayCutout() : null;
        return Insets.of(Math.max(sys.left, cut != null ? cut.getSafeInsetLeft() : 0), Math.max(sys.top, cut != null ? cut.getSafeInsetTop() : 0), Math.max(sys.right, cut != null ? cut.getSafeInsetRight() : 0), Math.max(sys.bottom, cut != null ? cut.getSafeInsetBottom() : 0));
    }

    public static final void applyBadgeStyle(TextView view, String type, boolean compact) {
        view.getClass();
        type.getClass();

        ObjectPair style = null;
        // Switching on hashCode and then checking equals keeps a different string with the same
        // hash from taking that branch; it falls to the default style instead.
        switch (type.hashCode()) {
            case 3186:
                if (type.equals("cu")) {
                    // first is the text colour and second the background colour, both as ARGB
                    // ints.
                    style = new ObjectPair(-15253, 620741739);
                    break;
                }
                // Any type other than "cu", "live" and "soon" gets this default style.
                style = new ObjectPair(UiStyle.colorError, 234881023);
                break;
            case 3322092:
                if (type.equals("live")) {
                    Integer textColor = Dimens.colorProgress;
                    // The live badge reuses the progress colour for text and a translucent copy of
                    // it for background, slightly stronger (51 vs 41) in compact form.
                    int alpha = compact ? 51 : 41;
                    Integer bgColor = Dimens.withAlpha(alpha, Dimens.colorProgress);
                    style = new ObjectPair(textColor, bgColor);
                    break;
                }
                style = new ObjectPair(UiStyle.colorError, 234881023);
                break;
            case 3536187:
                if (type.equals("soon")) {
                    style = new ObjectPair(UiStyle.colorOnline, 318767103);
                    break;
                }
                style = new ObjectPair(UiStyle.colorError, 234881023);
                break;
            default:
                style = new ObjectPair(UiStyle.colorError, 234881023);
        }

        int color = ((Number)style.first).intValue();
        int bgColor = ((Number)style.second).intValue();
        view.setTextColor(color);
        // Compact badges get a 6 dp corner and 2 dp by 8 dp padding; full ones an 8 dp corner and
        // 4 dp by 10 dp padding.
        Drawable bg = Dimens.createRoundedDrawable(bgColor, compact ? 6.0f : 8.0f, 0, 0);
        view.setBackground(bg);
        int padH = compact ? 8 : 10;
        int padV = compact ? 2 : 4;
        view.setPadding(Dimens.dp(padH), Dimens.dp(padV), Dimens.dp(padH), Dimens.dp(padV));
    }


    /**
     * Scrollbar range helper: with smoothScrollbar off, the count of adapter positions spanned;
     * with it on, the pixel span from fromChild's start to toChild's end, capped at the total
     * space.
     */
    public static int countItemsBetween(LayoutState state, AxisHelper orientationHelper, View fromChild, View toChild, LayoutHelper lm, boolean smoothScrollbar) {
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || fromChild == null || toChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            // Positions 14 and 10 give |10 - 14| + 1 = 5 items, in either order.
            return Math.abs(lm.getPosition(fromChild) - lm.getPosition(toChild)) + 1;
        }
        int extent = orientationHelper.getEnd(toChild) - orientationHelper.getStart(fromChild);
        return Math.min(orientationHelper.getTotalSpace(), extent);
    }


    /**
     * Scrollbar offset helper: the number of items before the visible span, converted to pixels in
     * smooth mode.
     */
    public static int computeItemOffset(LayoutState state, AxisHelper orientationHelper, View fromChild, View toChild, LayoutHelper lm, boolean smoothScrollbar, boolean reverse) {
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || fromChild == null || toChild == null) {
            return 0;
        }
        int minPosition = Math.min(lm.getPosition(fromChild), lm.getPosition(toChild));
        int maxPosition = Math.max(lm.getPosition(fromChild), lm.getPosition(toChild));
        int itemsBefore;
        if (reverse) {
            // In reverse layouts the items counted are those after the highest visible position:
            // itemCount 100 with max position 14 gives 85.
            itemsBefore = Math.max(0, state.getItemCount() - maxPosition - 1);
        } else {
            itemsBefore = Math.max(0, minPosition);
        }
        if (!smoothScrollbar) {
            return itemsBefore;
        }
        int laidOutRange = Math.abs(orientationHelper.getEnd(toChild) - orientationHelper.getStart(fromChild));
        int itemRange = Math.abs(lm.getPosition(fromChild) - lm.getPosition(toChild)) + 1;
        // Pixels per item are the laid-out span divided by its item count, plus how far fromChild
        // has scrolled past the padded start: 10 items before, 500 px over 5 items and fromChild
        // starting 30 px above the start give 10 * 100 + 30 = 1030.
        return Math.round(itemsBefore * ((float) laidOutRange / itemRange)
                + (orientationHelper.getStartAfterPadding() - orientationHelper.getStart(fromChild)));
    }


    /**
     * Scrollbar extent helper: in item units returns the whole item count; in smooth mode the
     * estimated pixel length of all items.
     */
    public static int computeItemExtent(LayoutState state, AxisHelper orientationHelper, View fromChild, View toChild, LayoutHelper lm, boolean smoothScrollbar) {
        if (lm.getChildCount() == 0 || state.getItemCount() == 0 || fromChild == null || toChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return state.getItemCount();
        }
        int laidOutRange = orientationHelper.getEnd(toChild) - orientationHelper.getStart(fromChild);
        int itemRange = Math.abs(lm.getPosition(fromChild) - lm.getPosition(toChild)) + 1;
        // A 500 px span over 5 items with 100 items in total gives 500 / 5 * 100 = 10000.
        return (int) ((float) laidOutRange / itemRange * state.getItemCount());
    }


    /** dpToPx with the view's context. */
    public static final int dpToPx(View view, float dp) {
        return dpToPx(view.getContext(), dp);
    }

    public static final int dpToPx(Context context, float dp) {
        context.getClass();
        // Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 2.625
        // is 7.875, which becomes 8. Negative results are truncated towards zero instead.
        return (int)(dp * (context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static final int dpToPxInt(Context context, int dp) {
        context.getClass();
        return dpToPx(context, dp);
    }

    public static final int viewDpToPx(View view, float dp) {
        view.getClass();
        Context context = view.getContext();
        context.getClass();
        return dpToPx(context, dp);
    }

    /** viewDpToPxInt under the name some callers use. */
    public static final int dpToPxInt(View view, int dp) {
        return viewDpToPxInt(view, dp);
    }

    public static final int viewDpToPxInt(View view, int dp) {
        view.getClass();
        Context context = view.getContext();
        context.getClass();
        return dpToPx(context, dp);
    }

    public static final void showFlashWithAction(Activity activity, String message, long durationMs, String actionLabel, Task2 action) {
        // The message must not be null; it is both translated for display and read out unchanged
        // for accessibility.
        activity.getClass();
        message.getClass();
        View decorView = activity.getWindow().getDecorView();
        decorView.getClass();
        // The decor view is cast to ViewGroup and given FrameLayout.LayoutParams below, so the
        // window's decor must accept them.
        ViewGroup root = (ViewGroup) decorView;
        // only one flash message is shown at a time
        View previous = root.findViewWithTag("flash");
        if (previous != null) {
            root.removeView(previous);
        }
        ThemeColors theme = getAppTheme(activity);
        // Flags 24 set bits 8 and 16, giving the plain default typeface; text is capped at 2 lines
        // with an end ellipsis and centred (gravity 17).
        TextView messageView = createTextView(activity, Strings.translate(message), 14.0F, theme.colorText, 2, 24);
        messageView.setGravity(17);
        FlashLayout container = new FlashLayout(activity);
        container.setOrientation(0);
        container.setGravity(16);
        if (actionLabel == null) {
            container.addView(messageView);
        } else {
            // With an action, the message takes width 0 with weight 1, so it fills what the action
            // label leaves and wraps instead of pushing it off.
            container.addView(messageView, new LinearLayout.LayoutParams(0, -2, 1.0F));
            // Flags 40 set bits 8 and 32: one line, in bold since bit 16 is not set, in the accent
            // colour.
            TextView actionView = createTextView(activity, Strings.translate(actionLabel), 14.0F, theme.colorAccent, 0, 40);
            actionView.setPadding(viewDpToPxInt(actionView, 16), viewDpToPxInt(actionView, 4), 0, viewDpToPxInt(actionView, 4));
            actionView.setOnClickListener(new ClickHandler(action, root, actionView, 6));
            container.addView(actionView);
        }
        container.setTag("flash");
        container.setPadding(viewDpToPxInt(container, 16), viewDpToPxInt(container, 10), viewDpToPxInt(container, 16), viewDpToPxInt(container, 10));
        container.setBackground(createRoundedBackground(viewDpToPx(container, 20.0F), theme.colorSurface));
        container.setElevation(viewDpToPx(container, 6.0F));
        WindowInsets rootInsets = root.getRootWindowInsets();
        // Mode 1 leaves out the IME inset, so the flash sits above the navigation bar but does not
        // follow the keyboard.
        int bottomInset = rootInsets != null ? getSafeInsets(rootInsets, false, 1).bottom : 0;
        // Gravity 81 is bottom and centred horizontally; the flash wraps its content between 32 dp
        // side margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 81);
        params.bottomMargin = dpToPx(activity, 88.0F) + bottomInset;
        params.leftMargin = dpToPx(activity, 32.0F);
        params.rightMargin = dpToPx(activity, 32.0F);
        root.addView(container, params);
        Animations.animateIn(container, 0.0F, dpToPx(activity, 12.0F), 26);
        container.announceForAccessibility(message);
        // FlashDismiss is posted on the container itself, so a container already removed by a
        // newer flash is not the one the later message gets.
        container.postDelayed(new FlashDismiss(container, root), durationMs);
    }

    public static void showFlash(Activity activity, String message) {
        activity.getClass();
        message.getClass();
        showFlashWithAction(activity, message, 1600L, null, null);
    }

    /**
     * Padding that keeps content clear of system bars, display cutouts,
     * gesture areas and rounded screen corners.
     */
    public static final WindowPadding computeLayoutInsets(WindowInsets insets, Context context) {
        // Orientation 2 is landscape; the side insets are then made symmetric further down.
        boolean landscape = context.getResources().getConfiguration().orientation == 2;
        float density = context.getResources().getDisplayMetrics().density;
        int sdk = Build.VERSION.SDK_INT;
        int barLeft;
        int barTop;
        int barRight;
        int barBottom;
        int cutoutLeft;
        int cutoutTop;
        int cutoutRight;
        int cutoutBottom;
        int navBottom;
        int gestureBottom;
        // From API 30 the nav bar height is taken ignoring visibility, so space is kept even when
        // the bar is hidden; earlier only the gesture inset counts and navBottom stays 0.
        if (sdk >= 30) {
            Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            bars.getClass();
            barLeft = bars.left;
            barTop = bars.top;
            barRight = bars.right;
            barBottom = bars.bottom;
            Insets cutout = insets.getInsets(WindowInsets.Type.displayCutout());
            cutout.getClass();
            cutoutLeft = cutout.left;
            cutoutTop = cutout.top;
            cutoutRight = cutout.right;
            cutoutBottom = cutout.bottom;
            navBottom = insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom;
            gestureBottom = insets.getInsets(WindowInsets.Type.mandatorySystemGestures()).bottom;
        } else {
            Insets systemWindowInsets = insets.getSystemWindowInsets();
            systemWindowInsets.getClass();
            barLeft = systemWindowInsets.left;
            barTop = systemWindowInsets.top;
            barRight = systemWindowInsets.right;
            barBottom = systemWindowInsets.bottom;
            DisplayCutout displayCutout = insets.getDisplayCutout();
            if (displayCutout != null) {
                cutoutLeft = displayCutout.getSafeInsetLeft();
                cutoutTop = displayCutout.getSafeInsetTop();
                cutoutRight = displayCutout.getSafeInsetRight();
                cutoutBottom = displayCutout.getSafeInsetBottom();
            } else {
                cutoutBottom = 0;
                cutoutLeft = 0;
                cutoutTop = 0;
                cutoutRight = 0;
            }
            gestureBottom = insets.getMandatorySystemGestureInsets().bottom;
            navBottom = 0;
        }
        int topLeftRadius;
        int topRightRadius;
        int bottomRightRadius;
        int bottomLeftRadius;
        // Rounded corner radii exist only from API 31; earlier they are all 0 and the corner terms
        // drop out.
        if (sdk >= 31) {
            RoundedCorner topLeft = InsetsCompat.topLeftCorner(insets);
            topLeftRadius = topLeft != null ? topLeft.getRadius() : 0;
            RoundedCorner topRight = InsetsCompat.topRightCorner(insets);
            topRightRadius = topRight != null ? topRight.getRadius() : 0;
            RoundedCorner bottomLeft = InsetsCompat.bottomLeftCorner(insets);
            bottomLeftRadius = bottomLeft != null ? bottomLeft.getRadius() : 0;
            RoundedCorner bottomRight = InsetsCompat.bottomRightCorner(insets);
            if (bottomRight != null) {
                bottomRightRadius = bottomRight.getRadius();
            } else {
                bottomRightRadius = 0;
            }
        } else {
            bottomRightRadius = 0;
            topLeftRadius = 0;
            topRightRadius = 0;
            bottomLeftRadius = 0;
        }
        // A density that is zero, negative or NaN falls back to 1 so the dp sizes below stay
        // usable.
        if (!(density > 0.0F)) {
            density = 1.0F;
        }
        int safeBarLeft = Math.max(0, barLeft);
        int safeBarTop = Math.max(0, barTop);
        int safeBarRight = Math.max(0, barRight);
        int safeBarBottom = Math.max(0, barBottom);
        int safeCutoutLeft = Math.max(0, cutoutLeft);
        int safeCutoutTop = Math.max(0, cutoutTop);
        int safeCutoutRight = Math.max(0, cutoutRight);
        int safeCutoutBottom = Math.max(0, cutoutBottom);
        int top = Math.max(safeBarTop, safeCutoutTop);
        // The bottom gesture or nav inset is capped at 20 dp: at density 2.75, a 66 px nav bar
        // counts as only 55 px.
        int gesture = Math.min(Math.max(Math.max(0, navBottom), Math.max(0, gestureBottom)), (int) (20.0F * density + 0.5F));
        int bottomCorner = Math.max(Math.max(0, bottomLeftRadius), Math.max(0, bottomRightRadius));
        // A rounded bottom corner adds a quarter of its radius, capped at 14 dp: a 120 px radius
        // gives 30 px, so bottom is the largest of bar, cutout, gesture and 30.
        int bottom = MediaUtil.maxOf(safeBarBottom, safeCutoutBottom, gesture,
                bottomCorner > 0 ? Math.min((int) (14.0F * density + 0.5F), (int) (bottomCorner * 0.25F + 0.5F)) : 0);
        // An extra 10 dp beyond the top and bottom insets (28 px at density 2.75) is the depth at
        // which the corner insets are measured.
        int margin = (int) (10.0F * density + 0.5F);
        int topReach = top + margin;
        int bottomReach = margin + bottom;
        int leftCorner = Math.max(Geometry.cornerInset(topLeftRadius, topReach), Geometry.cornerInset(bottomLeftRadius, bottomReach));
        int rightCorner = Math.max(Geometry.cornerInset(topRightRadius, topReach), Geometry.cornerInset(bottomRightRadius, bottomReach));
        // in landscape both sides get the larger cutout and corner inset
        int sideCutout;
        if (landscape) {
            sideCutout = Math.max(safeCutoutLeft, safeCutoutRight);
        } else {
            sideCutout = 0;
        }
        int sideCorner = 0;
        if (landscape) {
            sideCorner = Math.max(leftCorner, rightCorner);
        }
        // Each side is the largest of all its candidates; in portrait sideCutout and sideCorner
        // are 0, so each side only uses its own inset.
        int left = MediaUtil.maxOf(safeBarLeft, safeCutoutLeft, sideCutout, leftCorner, sideCorner);
        int right = MediaUtil.maxOf(safeBarRight, safeCutoutRight, sideCutout, rightCorner, sideCorner);
        return new WindowPadding(left, top, right, bottom);
    }

    public static List getDefaultList() {
        // The list comes from the lazily computed Defaults.defaultList value, so it is built at
        // most as often as that holder computes it.
        return (List) Defaults.defaultList.getValue();
    }

    public static LinkedHashSet minusElement(Set set, Object element) {
        set.getClass();

        // Capacity fits the full source set even though at most one element is left out.
        LinkedHashSet result = new LinkedHashSet(MapUtils.mapCapacity(set.size()));

        Iterator iterator = set.iterator();
        boolean skippedElement = false;

        while (iterator.hasNext()) {
            Object item = iterator.next();
            boolean shouldKeep = true;

            // only the first equal element is left out
            if (!skippedElement && StringUtils3.areEqual(item, element)) {
                skippedElement = true;
                shouldKeep = false;
            }

            if (shouldKeep) {
                result.add(item);
            }
        }

        return result;
    }

    public static Set minusAll(Set set, Set elements) {
        set.getClass();

        // An empty elements set just gives a copy of set, made by ListUtils.toSet.
        if (elements.isEmpty()) {
            return ListUtils.toSet(set);
        }

        if (elements instanceof Set) {
            LinkedHashSet result = new LinkedHashSet();

            // Membership is tested against elements, so a large source is filtered in one pass,
            // keeping its iteration order.
            for (Object item : set) {
                if (!((Set<?>) elements).contains(item)) {
                    result.add(item);
                }
            }
            return result;
        }

        LinkedHashSet result = new LinkedHashSet(set);
        result.removeAll(elements);
        return result;
    }

    public static final ThemeColors getAppTheme(Context context) {
        context.getClass();

        // uiMode night bits (0x30) equal to 32 mean night mode, which selects the dark colours.
        boolean dark = (context.getResources().getConfiguration().uiMode & 0x30) == 32;
        ThemeInfo palette = ThemeManager.current();
        ThemeColors cachedLight = ThemeColors.lightTheme;
        ThemeColors keptLight = null;
        // cached themes are dropped once the palette changes
        if (cachedLight != null && cachedLight.palette != palette) {
            ThemeColors.lightTheme = null;
            ThemeColors.darkTheme = null;
            cachedLight = null;
        }
        ThemeColors cachedDark = ThemeColors.darkTheme;
        if (cachedDark != null) {
            if (cachedDark.palette != palette) {
                ThemeColors.lightTheme = null;
                ThemeColors.darkTheme = null;
                cachedDark = null;
            } else {
                keptLight = cachedLight;
            }
            // Once the dark cache has been checked, the light cache is kept only if the dark one
            // still matched the palette.
            cachedLight = keptLight;
        }

        if (dark) {
            if (cachedDark == null) {
                // The built theme is stored before returning, so the next call for the same mode
                // and palette gets this same object.
                return ThemeColors.darkTheme = new ThemeColors(true, palette);
            }
            return cachedDark;
        }

        if (cachedLight == null) {
            return ThemeColors.lightTheme = new ThemeColors(false, palette);
        }
        return cachedLight;
    }

    public static final GradientDrawable createGradientBackground(float cornerRadius) {
        // A top-to-bottom gradient from the focus overlay colour to the pressed overlay colour.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Dimens.colorFocusOverlay, Dimens.colorPressedOverlay});
        // cornerRadius is taken in dp and scaled by Dimens.density, unlike
        // createRoundedBackground, which takes pixels.
        drawable.setCornerRadius(cornerRadius * Dimens.density);

        drawable.setStroke(Dimens.dp(1), 620756991);
        return drawable;
    }


    public static final Drawable getTintedDrawable(Context context, int resId, int tintColor) {
        context.getClass();

        Drawable drawable = context.getDrawable(resId);
        drawable.getClass();
        // mutate gives this drawable its own state, so the tint does not also change other
        // drawables loaded from the same resource.
        drawable = drawable.mutate();
        drawable.setTint(tintColor);
        return drawable;
    }


    public static final ImageButton createIconButton(Context context, int resId, int iconColor, String contentDescription, Task2 action) {
        context.getClass();
        action.getClass();

        ImageButton btn = new ImageButton(context);
        btn.setImageDrawable(getTintedDrawable(context, resId, iconColor));
        btn.setContentDescription(contentDescription);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        ColorStateList rippleColor = ColorStateList.valueOf(getAppTheme(context).colorRipple);
        // With no content and no mask the ripple is unbounded, spreading past the button's bounds
        // instead of filling a rectangle.
        btn.setBackground(new RippleDrawable(rippleColor, null, null));
        // action must not be null; the listener runs it on each click.
        btn.setOnClickListener(new TaskClickListener(7, action));
        return btn;
    }

    public static final boolean isDarkMode(Context context) {
        context.getClass();

        int uiMode = context.getResources().getConfiguration().uiMode;
        // 48 is the same 0x30 night mask used in getAppTheme.
        int nightMode = uiMode & 48;
        return nightMode == 32;
    }

    /** Whether the address points at this device or a private network. */
    public static boolean isLocalHost(String urlRaw) {
        String url = StringBuilders.trimmedOf(urlRaw, urlRaw);
        if (url.length() == 0) return false;

        String normalized = (!StringUtils2.startsWith(url, "http://", true) && !StringUtils2.startsWith(url, "https://", true))
                ? "http://".concat(url)
                : url;

        String host = null;
        try {
            // Text URI cannot parse, or a URI with no host, gives false.
            host = new URI(normalized).getHost();
        } catch (Throwable ignored) {}

        if (host == null) return false;

        Locale locale = Locale.US;
        locale.getClass();
        String lower = host.toLowerCase(locale);
        lower.getClass();

        // URI.getHost returns IPv6 literals with brackets, so both "::1" and "[::1]" are checked.
        if (lower.equals("127.0.0.1") ||
                lower.equals("localhost") ||
                lower.equals("::1") ||
                lower.equals("[::1]")) return true;

        // Only prefixes and suffixes of the lowercased host are tested; no DNS lookup is made.
        if (StringUtils2.startsWith(lower, "192.168.", false) ||
                StringUtils2.startsWith(lower, "10.", false) ||
                StringUtils2.endsWith(lower, ".local", false)) return true;

        if (!StringUtils2.startsWith(lower, "172.", false)) return false;

        // 172.16.0.0 - 172.31.255.255
        String rest = lower.substring(4);
        String octetText = StringUtils.substringBefore(rest, '.', rest);
        Integer octet = NumberParser.toIntOrNull(octetText, 10);
        if (octet == null) return false;
        return 16 <= octet && octet < 32;
    }

    public static TextView createTextView(Context context, CharSequence text, float textSize, int textColor, int maxLines, int flags) {
        // Flag bits: 4 uses the theme text colour instead of textColor, 8 skips the medium weight,
        // 16 skips bold, 32 forces one line.
        boolean useThemeColor = (flags & 4) != 0;
        boolean skipMedium = (flags & 8) != 0;
        boolean skipBold = (flags & 16) != 0;
        boolean singleLine = (flags & 32) != 0;

        Context ctx = context;
        ctx.getClass();

        int resolvedColor = useThemeColor
                ? getAppTheme(ctx).colorText
                : textColor;

        int resolvedLines = singleLine ? 1 : maxLines;

        TextView view = new TextView(ctx);
        view.setText(text);
        // Unit 2 is scaled pixels, so the text follows the user's font size setting.
        view.setTextSize(2, textSize);
        view.setTextColor(resolvedColor);

        // Bold unless bit 16 is set; then medium unless bit 8 is also clear... otherwise default:
        // flags 16 alone give medium, 24 give default.
        Typeface typeface =
                !skipBold
                        ? Typeface.DEFAULT_BOLD
                        : !skipMedium
                        ? Typeface.create("sans-serif-medium", 0)
                        : Typeface.DEFAULT;
        view.setTypeface(typeface);

        // maxLines 0 with bit 32 clear leaves the line count unlimited and no ellipsis.
        if (resolvedLines > 0) {
            view.setMaxLines(resolvedLines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Without font padding the view's height matches the text more tightly, which the fixed
        // badge paddings rely on.
        view.setIncludeFontPadding(false);
        return view;
    }

    public static List loadRecentItems() {
        String tunerId = AppState.activeSourceId;
        // Recent items are stored per active source under "tvRecent:" plus its id; with no active
        // source there is nothing to load.
        String keyMod = tunerId != null ? "tvRecent:".concat(tunerId) : null;
        if (keyMod == null) return EmptyList.INSTANCE;

        JSONArray array = null;
        try {
            SharedPreferences pref = AppSettings.getPreferences();
            String stored = pref.getString(keyMod, null);
            if (stored == null) return EmptyList.INSTANCE;
            array = new JSONArray(stored);
        } catch (Throwable ignored) {}

        if (array == null) return EmptyList.INSTANCE;

        IntRange safeRange = MediaStreamUtils.createRangeUntil(0, array.length());
        ArrayList<RecentEntry> result = new ArrayList<>();
        IntRangeIterator iterator = (IntRangeIterator) safeRange.iterator();

        while (iterator.hasNext) {
            // optJSONObject returns null for entries that are not objects, and those are skipped.
            JSONObject obj = array.optJSONObject(iterator.nextInt());
            RecentEntry item = null;

            if (obj != null) {
                String pid = obj.optString("p");
                // optString gives "" for a missing key, so an absent "p" becomes null here while
                // an absent "g" stays "".
                if (pid.length() == 0) pid = null;

                String gid = obj.optString("g");
                gid.getClass();

                String name = obj.optString("n");
                // An entry is kept only with a non-empty name "n".
                item = name.length() != 0 ? new RecentEntry(pid, gid, name) : null;
            }

            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static final LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static void applyInsetsPadding(View view, int axisMode) {
        // Bit 1 of axisMode applies the left and right insets, bit 2 the top and bottom.
        boolean horizontal = (axisMode & 1) != 0;
        boolean vertical = (axisMode & 2) != 0;

        // The padding from before any insets is captured once, in left, top, right, bottom order,
        // and handed to the listener.
        int[] padding = new int[4];
        padding[0] = view.getPaddingLeft();
        padding[1] = view.getPaddingTop();
        padding[2] = view.getPaddingRight();
        padding[3] = view.getPaddingBottom();
        view.setOnApplyWindowInsetsListener(new InsetsPaddingListener(padding, horizontal, vertical));
    }

    public static void applyGroupInsetsPadding(ViewGroup group, boolean horizontal, boolean vertical, boolean combinedPadding, int defaultsMask) {
        // bits of defaultsMask mark arguments that take their default value
        boolean horizontal2 = (defaultsMask & 1) != 0 ? true : horizontal;
        boolean vertical2 = (defaultsMask & 2) != 0 ? true : vertical;
        boolean combinedPadding2 = (defaultsMask & 4) != 0 ? false : combinedPadding;
        group.getClass();

        int[] padding = new int[4];
        padding[0] = group.getPaddingLeft();
        padding[1] = group.getPaddingTop();
        padding[2] = group.getPaddingRight();
        padding[3] = group.getPaddingBottom();
        group.setOnApplyWindowInsetsListener(new PaddingInsetsListener(combinedPadding2, padding, horizontal2, vertical2));
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave without being wrapped; the declared
        // return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    // The helpers above under the short names the player screen uses.

    public static int px(View view, float dp) {
        return viewDpToPx(view, dp);
    }

    public static ThemeColors colors(Context context) {
        return getAppTheme(context);
    }

    public static ImageButton iconButton(Context context, int resId, int iconColor, String contentDescription, Task2 action) {
        return createIconButton(context, resId, iconColor, contentDescription, action);
    }

    public static Drawable tintedDrawable(Context context, int resId, int tintColor) {
        return getTintedDrawable(context, resId, tintColor);
    }

    /**
     * background with the mark of a programme that can be watched again laid over it: a thin bar
     * in the theme's accent colour along the start edge, inside the row's 8 dp side inset.
     * background may be null, and the mark is then drawn alone.
     */
    public static final Drawable addCatchupMarker(Context context, Drawable background, int cornerRadius) {
        // The bar is 3 dp wide and its corner radius is half that, so it has round ends: at
        // density 2, 6 px wide with radius 3.
        int width = dpToPxInt(context, 3);
        GradientDrawable bar = createRoundedBackground(width / 2.0f, getAppTheme(context).colorAccent);
        android.graphics.drawable.LayerDrawable layers = background != null
                ? new android.graphics.drawable.LayerDrawable(new Drawable[]{background, bar})
                : new android.graphics.drawable.LayerDrawable(new Drawable[]{bar});
        // The bar is always the last layer, whether or not a background was given.
        int index = layers.getNumberOfLayers() - 1;
        layers.setLayerWidth(index, width);
        layers.setLayerGravity(index, android.view.Gravity.START | android.view.Gravity.FILL_VERTICAL);
        layers.setLayerInsetStart(index, dpToPxInt(context, 8));
        // The bar stays at least 10 dp from the top and bottom and clears half the row's corner
        // radius: radius 40 px at density 2 gives max(20, 20) = 20.
        int vertical = Math.max(dpToPxInt(context, 10), cornerRadius / 2);
        layers.setLayerInsetTop(index, vertical);
        layers.setLayerInsetBottom(index, vertical);
        return layers;
    }

    /** A short flash message over the activity, as showShortFlashMessage. */
    public static final void showMessage(Activity activity, String message) {
        showShortFlashMessage(activity, message);
    }

    /** A new set of the first set's elements followed by the second's, in order. */
    public static Set combineSets(Set first, Set second) {
        LinkedHashSet result = new LinkedHashSet(first);
        result.addAll(second);
        return result;
    }

    /** True from Android 11 (API 30) on. */
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /** createRippleDrawable under the name some callers use. */
    public static final RippleDrawable selectableBackground(Context context, Drawable content, float cornerRadius) {
        return createRippleDrawable(context, content, cornerRadius);
    }

    /** True when an audio output of the device takes more than two channels. */
    public static boolean supportsSurround() {
        android.media.AudioManager audioManager = (android.media.AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        for (android.media.AudioDeviceInfo device : audioManager.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS)) {
            // Any output reporting a count above two is enough; an output whose channel count
            // array is empty adds nothing.
            for (int count : device.getChannelCounts()) {
                if (count > 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The audio output mode: true when an HDMI output (HDMI, ARC or eARC) is connected. */
    public static boolean audioOutputMode() {
        android.media.AudioManager audioManager = (android.media.AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        for (android.media.AudioDeviceInfo device : audioManager.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS)) {
            // Only the three HDMI output types count; other outputs such as speakers or Bluetooth
            // are passed over.
            int type = device.getType();
            if (type == android.media.AudioDeviceInfo.TYPE_HDMI || type == android.media.AudioDeviceInfo.TYPE_HDMI_ARC
                    || type == android.media.AudioDeviceInfo.TYPE_HDMI_EARC) {
                return true;
            }
        }
        return false;
    }
}
