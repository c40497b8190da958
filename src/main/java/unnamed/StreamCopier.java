package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stream copying and reading, rounding, argument and range checks, whitespace tests, hash
 * spreading, and the version tags of baseline profile files.
 */
public final class StreamCopier {
    /** Version tag of a baseline profile that needs the newer metadata. */
    public static final byte[] DEX_META_BASELINE = {48, 49, 53, 0};
    public static final byte[] DEX_META_V1 = {48, 48, 49, 0};
    public static final byte[] DEX_META_V2 = {48, 48, 50, 0};
    public static final byte[] DEX_META_V3 = {48, 48, 53, 0};
    public static final byte[] DEX_META_V4 = {48, 48, 49, 0};
    public static final byte[] PROFILE_META_V1 = {48, 49, 48, 0};
    public static final byte[] PROFILE_META_V2 = {48, 48, 57, 0};

    private static ExecutorService background;
    /** Set when playback goes on in the background: pauses the player while it stays there. */
    public static Task2 resumeAction;
    /** Run when the main player's sound comes back on (ActionTask4 kind 27); none when unset. */
    public static PendingAction activeAction;
    /** Told whether the player screen has the audio focus (true) or lost it, while a split screen runs. */
    public static Callback focusListener;
    /** Whether the app may play sound now; a pane that would be heard starts muted while it may not. */
    public static boolean soundOn = true;

    private StreamCopier() {
    }

    /**
     * The channels of a profile that a catch-up probe can test, grouped by server (host and port)
     * in list order: all of them for channelId -1, else only the channel with that id. Multicast
     * and DASH channels are left out, as they need no test. Null when the profile is not loaded.
     */
    public static List groupsFor(String profileId, int channelId) {
        ItemSpec playlist = StringUtils3.areEqual(profileId, AppState.activeSourceId) ? AppState.currentPlaylist : AppState.getPlaylist(profileId);
        if (playlist == null || playlist.ids == null) {
            return null;
        }
        java.util.LinkedHashMap<String, java.util.ArrayList> byServer = new java.util.LinkedHashMap<>();
        for (Object item : playlist.ids) {
            Channel2 channel = (Channel2) item;
            if (channelId >= 0 && channel.id != channelId) {
                continue;
            }
            String url = channel.url.trim();
            String lower = url.toLowerCase(java.util.Locale.ROOT);
            android.net.Uri uri = android.net.Uri.parse(url);
            String path = uri.getPath() == null ? "" : uri.getPath();
            boolean multicast = lower.startsWith("udp://") || lower.startsWith("rtp://") || MediaUrlUtils.URL_PATTERN.pattern.matcher(path).find();
            boolean dash = path.toLowerCase(java.util.Locale.ROOT).endsWith(".mpd");
            String server = uri.getAuthority();
            if (multicast || dash || server == null || server.length() == 0) {
                continue;
            }
            java.util.ArrayList sources = byServer.get(server);
            if (sources == null) {
                sources = new java.util.ArrayList();
                byServer.put(server, sources);
            }
            sources.add(new ProbeSource(channel.id, channel.name, channel.userAgent, channel.referer, channel.headers));
        }
        java.util.ArrayList groups = new java.util.ArrayList();
        for (java.util.Map.Entry<String, java.util.ArrayList> entry : byServer.entrySet()) {
            groups.add(new ProgramGroup(entry.getKey(), groups.size(), entry.getValue()));
        }
        return groups;
    }

    /**
     * The picture line of the playback info: the resolution, the codec and the frame rate that
     * are known, joined with " · ", or a dash when none is.
     */
    public static String summarizeVideo(StreamInfo info) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        if (info.height > 0) {
            parts.add(info.width + " × " + info.height);
        }
        if (info.videoCodec != null) {
            parts.add(info.videoCodec);
        }
        if (info.frameRate != null) {
            parts.add(formatFrameRate(info.frameRate));
        }
        return parts.isEmpty() ? "—" : String.join(" · ", parts);
    }

    /** Sets a value cell of the playback info in the bold face, on one line. */
    public static void styleValue(android.widget.TextView view) {
        view.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        view.setSingleLine(true);
    }

    /** Shrinks a single-line value cell's text size so the text fits the cell's new width. */
    public static void onTextWidthChanged(android.widget.TextView view) {
        float available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        CharSequence text = view.getText();
        if (available <= 0 || text == null || text.length() == 0) {
            return;
        }
        float width = view.getPaint().measureText(text.toString());
        if (width > available) {
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * available / width);
        }
    }

    /** A frame rate with at most two decimals, e.g. 25.0 gives "25 fps" and 29.97 "29.97 fps". */
    public static String formatFrameRate(double fps) {
        return new java.math.BigDecimal(fps).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + " fps";
    }

    /** A channel count: mono, stereo, or the number of channels. */
    public static String formatChannels(int count) {
        if (count == 1) {
            return Localizer.format("单声道", new Object[0]);
        }
        if (count == 2) {
            return Localizer.format("立体声", new Object[0]);
        }
        return Localizer.format("{0} 声道", new Object[]{count});
    }

    /** A sample rate in kHz, e.g. 44100 gives "44.1 kHz". */
    public static String formatSampleRate(int hz) {
        return new java.math.BigDecimal(hz).movePointLeft(3).stripTrailingZeros().toPlainString() + " kHz";
    }

    /** The name offered for a new backup file: ExportFiles.suggestedFileName. */
    public static String generateName() {
        return ExportFiles.suggestedFileName();
    }

    /** The text trimmed, and "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** A new executor that runs its tasks one at a time on its own thread. */
    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    /** The shared executor for short background jobs, made on first use. */
    public static synchronized ExecutorService backgroundExecutor() {
        if (background == null) {
            background = Executors.newSingleThreadExecutor();
        }
        return background;
    }

    /** Copies everything from input to output through a buffer of bufferSize bytes. */
    public static long copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long copied = 0L;
        int read = input.read(buffer);
        while (read >= 0) {
            output.write(buffer, 0, read);
            copied += read;
            read = input.read(buffer);
        }
        return copied;
    }

    /** Every byte left in the stream. */
    public static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(8192, input.available()));
        copy(input, output, 8192);
        return output.toByteArray();
    }

    public static byte[] readAll(InputStream input) throws IOException {
        return readAllBytes(input);
    }

    /** The nearest int; halves round up. NaN can't be rounded and throws. */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(value);
    }

    /** Records other as suppressed by throwable, unless they are the same. */
    public static void addSuppressed(Throwable throwable, Throwable other) {
        if (throwable != other) {
            throwable.addSuppressed(other);
        }
    }

    /** The value itself; a negative one throws with its name. */
    public static int checkNonNegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    public static int checkNonnegative(String name, int value) {
        return checkNonNegative(name, value);
    }

    /** Checks that fromIndex..toIndex is a range inside a list of size elements. */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /** An entry needs both a key and a value. */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean isBlankChar(char c) {
        return isWhitespace(c);
    }

    /** The key's hash code spread over all bits, so that nearby codes land apart. */
    public static int hashOf(Object key) {
        int hashCode = key == null ? 0 : key.hashCode();
        return (int) (461845907L * Integer.rotateLeft((int) (hashCode * -862048943L), 15));
    }

    /** A view of the list with function applied to each element as it is read. */
    public static List transform(List list, Function function) {
        return new TransformedList(list, function);
    }

    /** transform under the name some callers use. */
    public static List transformAll(List list, Function function) {
        return transform(list, function);
    }

    /**
     * Reads a FLAC SEEKTABLE metadata block (its type byte, 24-bit length and 18-byte seek points).
     * The holder's timesUs are the points' sample numbers and its first their byte offsets; a
     * placeholder point ends the table.
     */
    public static ActivityHost readComments(ByteReader data) {
        data.skipBytes(1);
        int length = data.readUnsignedInt24();
        long seekTableEndPosition = (long) data.position + length;
        int seekPointCount = length / 18;
        long[] pointSampleNumbers = new long[seekPointCount];
        long[] pointOffsets = new long[seekPointCount];
        for (int i = 0; i < seekPointCount; i++) {
            long sampleNumber = data.readLong();
            if (sampleNumber == -1) {
                pointSampleNumbers = java.util.Arrays.copyOf(pointSampleNumbers, i);
                pointOffsets = java.util.Arrays.copyOf(pointOffsets, i);
                break;
            }
            pointSampleNumbers[i] = sampleNumber;
            pointOffsets[i] = data.readLong();
            // The number of samples in the target frame is not kept.
            data.skipBytes(2);
        }
        data.skipBytes((int) (seekTableEndPosition - data.position));
        ActivityHost seekTable = new ActivityHost(pointOffsets);
        seekTable.timesUs = pointSampleNumbers;
        return seekTable;
    }

    /** The size in bytes of an AC-3 sync frame with these sample rate and frame size codes, or -1. */
    public static int frameSizeForCode(int fscod, int frmsizecod) {
        return VideoStreamReader.frameSizeForCode(fscod, frmsizecod);
    }
    /** Whether some entry names a source that isn't loaded yet, which the caller could then load. */
    public static boolean canRequestSources(java.util.List entries) {
        for (Object item : entries) {
            String sourceId = ((ChannelEntry) item).sourceId;
            if (sourceId.length() > 0 && !AppState.isKnownKey(sourceId)) {
                return true;
            }
        }
        return false;
    }

    /** The loaded channel with this name and URL, of the given source unless that is empty; null if none. */
    public static Channel2 findChannel(String sourceId, String name, String url) {
        for (Object item : AppState.getAllChannels()) {
            Channel2 channel = (Channel2) item;
            if (StringUtils3.areEqual(channel.url, url) && StringUtils3.areEqual(channel.name, name)
                    && (sourceId.length() == 0 || StringUtils3.areEqual(channel.sourceName, sourceId))) {
                return channel;
            }
        }
        return null;
    }

    /** Whether the model's pack is installed, in the no-backup files' asr/<pack id>. */
    public static boolean isModelAvailable(android.content.Context context, DownloadResult model) {
        AsrPack pack = model.pack;
        return pack != null
                && new java.io.File(new java.io.File(context.getNoBackupFilesDir(), "asr"), pack.id).isDirectory();
    }

    /**
     * Opens a fast-channel-change session on the native handle: its requests go out on a
     * non-blocking unicast channel on the session's selector, and the first poll sends them.
     * timeout is the session's receive timeout in milliseconds. On failure the channel is closed.
     */
    public static MulticastSession openSession(android.content.Context context, DeviceConfig config, int timeout,
            long handle) throws IOException {
        java.nio.channels.DatagramChannel unicast = java.nio.channels.DatagramChannel.open(java.net.StandardProtocolFamily.INET);
        try {
            unicast.bind(new java.net.InetSocketAddress(0));
            unicast.configureBlocking(false);
            MulticastSession session = new MulticastSession(context, config, timeout, handle, unicast, null);
            unicast.register(session.selector, java.nio.channels.SelectionKey.OP_READ);
            session.pollState(android.os.SystemClock.elapsedRealtime());
            return session;
        } catch (IOException | RuntimeException e) {
            unicast.close();
            throw e;
        }
    }

    /**
     * The backups saved to Downloads/DalviTor (see CallbackTask2 kind 17), newest first: each as
     * its display name and content uri.
     */
    public static List fetchAll() {
        android.content.Context context = AppContext.get();
        android.net.Uri collection = android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        java.util.ArrayList backups = new java.util.ArrayList();
        android.database.Cursor cursor = context.getContentResolver().query(collection,
                new String[]{"_id", "_display_name"}, "relative_path = ? AND mime_type = ?",
                new String[]{android.os.Environment.DIRECTORY_DOWNLOADS + "/DalviTor/", "application/x-dalvitor"},
                "date_modified DESC");
        if (cursor == null) {
            return backups;
        }
        try {
            while (cursor.moveToNext()) {
                android.net.Uri uri = android.content.ContentUris.withAppendedId(collection, cursor.getLong(0));
                backups.add(new ObjectPair(cursor.getString(1), uri));
            }
        } finally {
            cursor.close();
        }
        return backups;
    }

    /**
     * Extracts the regular files of a tar stream under dir, keeping their relative paths; with a
     * non-empty list only the files it names. Stops at the end-of-archive block, or as soon as
     * cancelled is set. An entry whose path leaves dir fails the extraction.
     */
    public static void extractTar(InputStream in, java.io.File dir, List files, java.util.concurrent.atomic.AtomicBoolean cancelled) throws IOException {
        byte[] header = new byte[512];
        String canonicalDir = dir.getCanonicalPath() + java.io.File.separator;
        while (!cancelled.get()) {
            if (!readBlock(in, header)) {
                return;
            }
            if (header[0] == 0) {
                return;
            }
            String name = tarField(header, 0, 100);
            String prefix = tarField(header, 345, 155);
            if (prefix.length() > 0) {
                name = prefix + "/" + name;
            }
            long size = Long.parseLong("0" + tarField(header, 124, 12).trim(), 8);
            byte type = header[156];
            boolean wanted = (type == '0' || type == 0) && (files.isEmpty() || files.contains(name));
            java.io.File target = new java.io.File(dir, name);
            if (wanted && !target.getCanonicalPath().startsWith(canonicalDir)) {
                throw new IOException("tar entry outside the target: " + name);
            }
            OutputStream out = null;
            if (wanted) {
                target.getParentFile().mkdirs();
                out = new java.io.FileOutputStream(target);
            }
            try {
                long left = size;
                byte[] buffer = new byte[8192];
                while (left > 0) {
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read < 0) {
                        throw new java.io.EOFException(name);
                    }
                    if (out != null) {
                        out.write(buffer, 0, read);
                    }
                    left -= read;
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            // Entries are padded to whole 512-byte blocks.
            long padding = (512 - size % 512) % 512;
            while (padding > 0) {
                long skipped = in.skip(padding);
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        return;
                    }
                    skipped = 1;
                }
                padding -= skipped;
            }
        }
    }

    private static boolean readBlock(InputStream in, byte[] block) throws IOException {
        int filled = 0;
        while (filled < block.length) {
            int read = in.read(block, filled, block.length - filled);
            if (read < 0) {
                return false;
            }
            filled += read;
        }
        return true;
    }

    private static String tarField(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Clears what interrupted model downloads left in the speech models' folder: folders that are
     * neither a finished model (with its ".ready" marker) nor a staging folder (".stage"), and
     * files that are not a download in progress (".tar.gz.tmp").
     */
    public static void pruneDirectory(java.io.File root) {
        java.io.File[] entries = root.listFiles();
        if (entries == null) {
            return;
        }
        for (java.io.File entry : entries) {
            String name = entry.getName();
            if (entry.isDirectory()) {
                if (!name.endsWith(".stage") && !new java.io.File(entry, ".ready").isFile()) {
                    FileIo.deleteRecursively(entry);
                }
            } else if (!name.endsWith(".tar.gz.tmp")) {
                entry.delete();
            }
        }
    }

    /** The title of the dialog that lets the user pick a catch-up rule the probe found: CharUtils.pickerTitle. */
    public static String buildTitle(android.content.Context context, StreamEvent probe) {
        return CharUtils.pickerTitle(context, probe);
    }

    /** The list of the probe's catch-up rules to pick from: CharUtils.pickerView. */
    public static android.view.View buildView(android.content.Context context, StreamEvent probe, int heightPx, Callback onPick) {
        return CharUtils.pickerView(context, probe, heightPx, onPick);
    }
}
