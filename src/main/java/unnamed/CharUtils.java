package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Character and number helpers: whitespace tests, radix checks, hash spreading, rounding.
 */
public final class CharUtils {
    private CharUtils() {
    }

    /** True for whitespace and space characters. */
    public static boolean isSeparator(char c) {
        return StreamCopier.isWhitespace(c);
    }

    /** The radix itself when it lies in 2..36, else throws. */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /** The hash code spread over all bits, so that nearby codes land in different slots. */
    public static int spread(int hashCode) {
        return 461845907 * Integer.rotateLeft(hashCode * -862048943, 15);
    }

    /** The nearest int; halves round up. */
    public static int roundUp(float value) {
        return StreamCopier.roundToInt(value);
    }

    public static long copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
        return StreamCopier.copy(input, output, bufferSize);
    }

    /**
     * Copies the backup the user picked to the cache as backup-in.dalvitor, replacing an earlier
     * copy, and returns that file for BackupManager.restoreAsync.
     */
    public static java.io.File copyBackup(android.net.Uri uri) throws IOException {
        android.content.Context context = io.dalvitor.App.instance;
        java.io.File file = new java.io.File(context.getCacheDir(), "backup-in.dalvitor");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new java.io.FileNotFoundException(uri.toString());
        }
        try (InputStream input = in; OutputStream output = new java.io.FileOutputStream(file)) {
            copy(input, output, 65536);
        }
        return file;
    }

    /** A guide source's settings read back from the JSON that EpgMeta.toJson writes; empty for null. */
    public static EpgMeta parseMap(org.json.JSONObject json) {
        if (json == null) {
            return new EpgMeta();
        }
        return new EpgMeta(json.optInt("hours", 0), json.optString("name", ""), json.optString("ua", ""));
    }

    /** A channel name as the kernel's templates are keyed: lower case, without spaces, '-' and '_'. */
    public static String normalizeName(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isWhitespace(c) && c != '-' && c != '_') {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /** The title of the dialog that asks which of a catch-up probe's frames shows the programme. */
    public static String pickerTitle(android.content.Context context, StreamEvent probe) {
        return Localizer.format("哪个画面是「{0}」？", probe.programName);
    }

    /**
     * The frames a catch-up probe could not tell apart, side by side: the probe's "options", each
     * a frame "id" (its thumbnail), a "name" and the "rule" that gave it. Tapping a frame hands its
     * rule to onPick.
     */
    public static android.view.View pickerView(android.content.Context context, StreamEvent probe, int heightPx, Callback onPick) {
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        int gap = UiUtils.dp(context, 8.0f);
        row.setPadding(gap * 2, gap, gap * 2, gap);
        org.json.JSONArray options = probe.result.optJSONArray("options");
        int count = options != null ? options.length() : 0;
        for (int i = 0; i < count; i++) {
            org.json.JSONObject option = options.optJSONObject(i);
            String rule = option.optString("rule");
            android.widget.LinearLayout card = new android.widget.LinearLayout(context);
            card.setOrientation(android.widget.LinearLayout.VERTICAL);
            card.setPadding(gap, gap, gap, gap);
            card.setBackground(UiUtils.createRippleDrawable(context, null, gap));
            android.widget.ImageView frame = new android.widget.ImageView(context);
            frame.setAdjustViewBounds(true);
            frame.setImageBitmap((android.graphics.Bitmap) probe.thumbnails.get(option.optInt("id", -1)));
            card.addView(frame, new android.widget.LinearLayout.LayoutParams(-2, heightPx));
            card.addView(UiUtils.createTextView(context, Localizer.format(option.optString("name")), 13.0f, 0, 2, 4));
            card.setOnClickListener(view -> onPick.invoke(rule));
            row.addView(card);
        }
        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(context);
        scroll.addView(row);
        return scroll;
    }

    /** StreamCopier.transform under the name some callers use: a view of list through function. */
    public static java.util.List transform(java.util.List list, Function function) {
        return StreamCopier.transform(list, function);
    }

    /** The RTP sequence number of a packet of length bytes, or -1 when it is no RTP packet (plain TS). */
    public static int readSequence(int length, byte[] packet) {
        if (length < 4 || (packet[0] & 0xC0) != 0x80) {
            return -1;
        }
        return ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF);
    }

    /** readSequence under the name the sent packets use. */
    public static int packetSequence(int length, byte[] packet) {
        return readSequence(length, packet);
    }

    /** A list that must be there: a null one throws NullPointerException. */
    public static void checkNotEmpty(java.util.List list) {
        java.util.Objects.requireNonNull(list);
    }

    /** The loaded channel with this url and name, of the given source unless that is empty: StreamCopier.findChannel. */
    public static Channel2 findChannel(String sourceId, String url, String name) {
        return StreamCopier.findChannel(sourceId, name, url);
    }

    /** The folder a speech model pack is installed in: asr/<pack id> in the no-backup files. */
    public static java.io.File packDir(android.content.Context context, AsrPack pack) {
        return new java.io.File(new java.io.File(context.getNoBackupFilesDir(), "asr"), pack.id);
    }

    /** The pack's folder is there with the ".ready" marker its download writes last. */
    public static boolean isPackInstalled(android.content.Context context, AsrPack pack) {
        return new java.io.File(packDir(context, pack), ".ready").isFile();
    }

    /** The bytes of a file, or of every file under a folder. */
    public static long sizeOf(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0L;
        for (java.io.File child : children) {
            total += sizeOf(child);
        }
        return total;
    }

    /** A view of the list with function applied to each element as it is read. */
    public static java.util.List transformAll(java.util.List list, Function function) {
        return StreamCopier.transform(list, function);
    }

    /** The local file a file URI names. */
    public static java.io.File fromUri(android.net.Uri uri) {
        return new java.io.File(uri.getPath());
    }
}
