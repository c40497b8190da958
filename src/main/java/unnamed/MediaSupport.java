/*
 * Holds three untyped slots, primary, secondary and tertiary, whose meaning is set by whichever
 * constructor or setup method filled them, so one class serves several separate roles. These roles
 * are an audio processor chain, subtitle cue and timestamp lookups, writing subtitle samples to a
 * track, closing a datagram channel with its multicast lock, and finding and starting initializer
 * classes from a metadata Bundle. Others are an API 33 back callback, DRM license and provisioning
 * requests, a line reader with pushback, extractor sniffing and a single-task loader. Each method
 * casts the slots to the types its role expects, so calling it on an instance set up for another
 * role can fail with ClassCastException or NullPointerException. Within a role the setup call
 * comes first, for example selectTracks before setFormat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;
import android.window.OnBackInvokedDispatcher;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaSupport implements TrackListener, ChannelSource, IndexedListSource {

    public static volatile MediaSupport instance = null;
    public static final Object lock = new Object();
    public static final FrameHeader PLAYER_OPTIONS;
    public static final FrameHeader OPTIONS_SECONDARY;
    public static final FrameHeader OPTIONS_TERTIARY;
    /**
     * Role-dependent storage: each method casts these to the type its role needs, and a slot that
     * was never set stays null.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    static {
        // The three shared headers differ only in their first argument. The long is the same value
        // that setFormat treats as an unset timestamp.
        FrameHeader frameHeader =
            new FrameHeader(0, -9223372036854775807L, false);
        PLAYER_OPTIONS = frameHeader;

        FrameHeader secondaryOptions =
            new FrameHeader(2, -9223372036854775807L, false);
        OPTIONS_SECONDARY = secondaryOptions;

        FrameHeader tertiaryOptions =
            new FrameHeader(3, -9223372036854775807L, false);
        OPTIONS_TERTIARY = tertiaryOptions;
    }

    /**
     * Builds the chain from the caller's processors in their given order, then a silence
     * processor, then a tempo/pitch processor. For example, two caller processors give a four-slot
     * array with the built-in ones at indices 2 and 3. secondary and tertiary keep direct
     * references to the two built-in processors.
     */
    public MediaSupport(AudioFilter... audioProcessors) {
        SilenceProcessor silenceSkippingAudioProcessor = new SilenceProcessor();
        silenceSkippingAudioProcessor.inputFrames = 0;
        silenceSkippingAudioProcessor.silentFrames = 0;
        silenceSkippingAudioProcessor.outputFrames = 0;
        silenceSkippingAudioProcessor.lastTimestampUs =
            silenceSkippingAudioProcessor.pendingTimestampUs = Bundles.EMPTY_BYTE_ARRAY;
        TempoPitchProcessor sonicAudioProcessor = new TempoPitchProcessor();
        // A speed and pitch of 1.0 leave the audio unchanged until they are set to something else.
        sonicAudioProcessor.speed = 1.0f;
        sonicAudioProcessor.pitch = 1.0f;
        // All four formats start as NOT_SET and both buffers share the empty buffer, so the
        // processor starts with no configured format and no pending data.
        PcmAudioFormat audioFormat =
            PcmAudioFormat.NOT_SET;
        sonicAudioProcessor.inputFormat = audioFormat;
        sonicAudioProcessor.outputFormat = audioFormat;
        sonicAudioProcessor.pendingInputFormat = audioFormat;
        sonicAudioProcessor.pendingOutputFormat = audioFormat;
        ByteBuffer audioBuffer =
            AudioFilter.EMPTY_BUFFER;
        sonicAudioProcessor.outputBuffer = audioBuffer;
        sonicAudioProcessor.inputBuffer = audioBuffer;
        AudioFilter[] audioProcessorChain =
            new AudioFilter[audioProcessors.length + 2];
        primary = audioProcessorChain;
        System.arraycopy(
            audioProcessors,
            0,
            audioProcessorChain,
            0,
            audioProcessors.length);
        secondary = silenceSkippingAudioProcessor;
        tertiary = sonicAudioProcessor;
        audioProcessorChain[audioProcessors.length] = silenceSkippingAudioProcessor;
        audioProcessorChain[audioProcessors.length + 1] = sonicAudioProcessor;
    }

    @Override
    public int indexOf(long timeUs) {
        // tertiary must hold the timestamps as a long array before any lookup in this role.
        long[] timestamps = (long[]) tertiary;
        int index = Bundles.binarySearchCeil(
            timeUs,
            false,
            timestamps);
        // An index equal to the array length means no stored time qualifies, and it is reported as
        // -1 instead of as an out-of-range index.
        return index < timestamps.length ? index : -1;
    }
    @Override
    public void setFormat(ByteReader sampleData) {
        long subtitleTransferStartTimeUs;
        long timestampOffsetUs;

                ((TimestampAdjuster) secondary).getClass();
        String tag = Bundles.DEVICE_INFO;
        TimestampAdjuster timestampAdjuster = (TimestampAdjuster) secondary;
        // The adjuster is read under its own lock. The start time is offset plus the last raw
        // timestamp once one exists, and otherwise the first sample timestamp. Example: lastPts
        // 1_000_000 and offset 500_000 give a start of 1_500_000.
        synchronized (timestampAdjuster) {
            long lastUnadjustedTimestampUs = timestampAdjuster.lastPts;
            if (lastUnadjustedTimestampUs != -9223372036854775807L) {
                subtitleTransferStartTimeUs= timestampAdjuster.timestampOffset +
                    lastUnadjustedTimestampUs;
            } else {
                subtitleTransferStartTimeUs = timestampAdjuster.getFirstSampleTimestamp();
            }
        }
        timestampAdjuster= (TimestampAdjuster) secondary;
        // The offset is read again under the lock for the format comparison below.
        synchronized (timestampAdjuster) {
            timestampOffsetUs= timestampAdjuster.timestampOffset;
        }
        // If either value is still unset, nothing is written and sampleData is left unread.
        if (subtitleTransferStartTimeUs!= -9223372036854775807L &&
            timestampOffsetUs != -9223372036854775807L) {
            Format format = (Format) primary;
            // The format is rebuilt and re-sent to the track only when the offset has changed, so
            // a run of samples with the same offset sends it once.
            if (timestampOffsetUs != format.subsampleOffsetUs) {
                TrackFormat trackFormat = format.toBuilder();
                trackFormat.subsampleOffsetUs = timestampOffsetUs;
                primary = new Format(trackFormat);
                ((ResultSink) tertiary).format((Format) primary);
            }
            // All remaining bytes are written as one sample stamped with the computed start time.
            int subtitleSampleLength = sampleData.bytesLeft();
            ((ResultSink) tertiary).sampleData(subtitleSampleLength, sampleData);
            ((ResultSink) tertiary).sampleMetadata(
                subtitleTransferStartTimeUs,
                1,
                subtitleSampleLength,
                0,
                null);
        }
    }


    /**
     * Must run before setFormat. It stores the adjuster in secondary, creates the track in
     * tertiary and sends the current format from primary to it.
     */
    @Override
    public void selectTracks(
        TimestampAdjuster timestampAdjuster, PlayerCallbacks extractorOutput, TrackIdGenerator id) {
        secondary = timestampAdjuster;
        // A new id is generated and checked before its trackNumber is used to create the track.
        id.generateNewId();
        id.checkReady();
        ResultSink trackOutput = extractorOutput.createTrack(id.trackNumber, 5);
        tertiary = trackOutput;
        trackOutput.format((Format) primary);
    }

    /**
     * Each release step has its own catch, so a failure closing the channel in primary still lets
     * the multicast lock in secondary be released. Errors from either step are discarded.
     */
    @Override
    public void close() {
        WifiManager.MulticastLock currentMulticastLock = (WifiManager.MulticastLock) secondary;
        try {
            ((DatagramChannel) primary).close();
        } catch (Throwable e) {
            // Intentionally empty
        }
        try {
            // isHeld is checked first, so a repeated close, or a lock that was never acquired, is
            // not released again.
            if (currentMulticastLock != null && currentMulticastLock.isHeld()) {
                currentMulticastLock.release();
            }
        } catch (Throwable e) {
            // Intentionally empty
        }
    }

    @Override
    public InputStream getInputStream() {
        // Returns the ControlState held in tertiary directly as the stream, and this can be null.
        return (ControlState) tertiary;
    }
    /**
     * secondary must hold a LoaderTask; if it is null, this throws NullPointerException.
     */
    public void cancel() {
        LoaderTask currentLoadTask = (LoaderTask) secondary;
        currentLoadTask.getClass();
        currentLoadTask.cancel(false);
    }

    public MediaSupport() {
    }

    /**
     * Uses secondary as the set of discovered classes and tertiary as the Context. A key is taken
     * as a class name when its value equals the string resource, and only classes assignable to
     * ProfileInstallerInitializer are kept. A null Bundle does nothing, and an unknown class name
     * is rethrown as UnsupportedException.
     */
    public void initializeProviders(Bundle metaData) {
        HashSet<Class<?>> discovered = (HashSet<Class<?>>) secondary;
        String valueToLookFor = ((Context) tertiary).getString(2131361792);
        if (metaData != null) {
            try {
                HashSet<Class<?>> initializing = new HashSet<>();
                for (String key : metaData.keySet()) {
                    String value = metaData.getString(key, null);
                    if (valueToLookFor.equals(value)) {
                        Class<?> providerClass = Class.forName(key);
                        if (ProfileInstallerInitializer.class.isAssignableFrom(providerClass)) {
                            discovered.add(providerClass);
                        }
                    }
                }
                // Init dependencies in order.
                for (Class<?> provider : discovered) {
                    // One initializing set is shared across the whole loop, so cycle detection
                    // spans every discovered class. Classes already in the initialized map are not
                    // started twice.
                    initializeComponent(provider, initializing);
                }
            } catch (ClassNotFoundException cause) {
                throw new UnsupportedException(cause);
            }
        }
    }

    /**
     * primary maps each initialized class to its stored result. initializing holds the classes
     * still being started, so meeting one of them again means a cycle.
     */
    public void initializeComponent(Class<?> component, HashSet<Class<?>> initializing) {
        HashMap<Class<?>, Object> initialized = (HashMap<Class<?>, Object>) primary;
        boolean traceEnabled;
        traceCheck: {
            // While no reflective method is cached, Trace.isEnabled is tried first. On older
            // platforms that lack it, the error falls through to the reflective path below.
            try {
                if (AppHelper.cachedMethod == null) {
                    traceEnabled = Trace.isEnabled();
                    break traceCheck;
                }
            } catch (NoSuchMethodError | NoClassDefFoundError e) {
                // Fall back to the reflective check below.
            }
            try {
                // After the first reflective lookup, cachedMethod is non-null, so later calls skip
                // Trace.isEnabled and come straight here.
                Method method = AppHelper.cachedMethod;
                // Lazy initialize the `cachedMethod`.
                if (method == null) {
                    Field appTraceField = Trace.class.getField("TRACE_TAG_APP");
                    // The tag is read once from the public static TRACE_TAG_APP field, then passed
                    // to isTagEnabled on every call.
                    AppHelper.timestamp = appTraceField.getLong(null);

                    Class<?>[] paramTypes = new Class[] {Long.TYPE};
                    method = Trace.class.getMethod("isTagEnabled", paramTypes);
                    AppHelper.cachedMethod = method;
                }
                traceEnabled = (boolean) method.invoke(null, AppHelper.timestamp);
            } catch (Exception e) {
                // An exception thrown inside isTagEnabled is rethrown, unwrapped when it is a
                // RuntimeException. Any other reflection failure only turns tracing off.
                if (e instanceof InvocationTargetException) {
                    Throwable cause = ((InvocationTargetException) e).getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    } else {
                        throw new RuntimeException(cause);
                    }
                } else {
                    // Unable to invoke via reflection, something unexpected. Give up here.
                    Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
                    traceEnabled = false;
                }
            }
        }

        try {
            if (traceEnabled) {
                // The trace section is named after the component's simple class name.
                Trace.beginSection(component.getSimpleName());
            }

            // A component that is still being initialized means a dependency cycle.
            if (initializing.contains(component)) {
                throw new IllegalStateException(
                    "Cannot initialize " + component.getName() + ". Cycle detected.");
            }

            // A class already present in the map is not constructed again.
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    // The class needs an accessible no-argument constructor. Any failure in this
                    // block, including one from a nested initialization, is wrapped in
                    // UnsupportedException.
                    ProfileInstallerInitializer instance =
                        (ProfileInstallerInitializer) component.getDeclaredConstructor().newInstance();
                    instance.getClass();
                    List<Class<?>> dependencies = Collections.emptyList();

                    if (!dependencies.isEmpty()) {
                        for (Class<?> clazz : dependencies) {
                            if (!initialized.containsKey(clazz)) {
                                initializeComponent(clazz, initializing);
                            }
                        }
                    }
                    Context context = (Context) tertiary;
                    Context appContext = context.getApplicationContext();

                    // Choreographer.getInstance needs a thread with a Looper, so this must run on
                    // such a thread. The initializer and the application context go to a frame
                    // callback instead of being used right away.
                    Choreographer choreographer = Choreographer.getInstance();
                    InitializerFrameCallback initializerAligner =
                            new InitializerFrameCallback(instance, appContext);
                    choreographer.postFrameCallback(initializerAligner);
                    Object result = new CodecFactory(5);
                    // The class leaves initializing only after it succeeds. The map stores a new
                    // CodecFactory as its value, not the created initializer.
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch (Throwable cause) {
                    throw new UnsupportedException(cause);
                }
            } else {
                initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
    }
    /**
     * Does nothing below API 33. A non-null tertiary marks a registered callback, so a request for
     * the state already in effect returns early.
     */
    public void setBackCallbackEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        if (enabled == (tertiary != null)) {
            return; // callback already enabled/disabled
        }
        Activity activity = (Activity) primary;
        OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
        dispatcher.getClass();
        if (enabled) {
            // The new callback is stored in tertiary so that the disable branch unregisters that
            // exact object.
            DefaultBackCallback callback = new DefaultBackCallback(0, this);
            BackDispatcherCompat.registerDefaultBackCallback(dispatcher, callback);
            tertiary = callback;
        } else {
            DefaultBackCallback callback = (DefaultBackCallback) tertiary;
            callback.getClass();
            dispatcher.unregisterOnBackInvokedCallback(callback);
            tertiary = null;
        }
    }
    public MediaSupport(Object playerId, Object playerName, Object model) {
        primary = playerId;
        secondary = playerName;
        tertiary = model;
    }

    /**
     * The license URL comes from the request, falling back to the default in tertiary when that is
     * empty. The body is posted through a new data source created from secondary.
     */
    public LicenseResponse executeKeyRequest(UUID uuid, NamedBytes request) throws HttpLoadException {
        String url = request.name;
        if (TextUtils.isEmpty(url)) {
            url = (String) tertiary;
        }
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> requestProperties = new HashMap<>();
            UUID playClearSamplesWithoutKeyUuid = CommonUuids.PLAYREADY;
            // CommonUuids.PLAYREADY gets text/xml and CommonUuids.CLEARKEY gets application/json.
            // Any other UUID, including null, gets application/octet-stream.
            String contentType =
                playClearSamplesWithoutKeyUuid.equals(uuid)
                    ? "text/xml"
                    : (CommonUuids.CLEARKEY.equals(uuid)
                            ? "application/json"
                            : "application/octet-stream");
            requestProperties.put("Content-Type", contentType);
            // Only the CommonUuids.PLAYREADY scheme also gets a SOAPAction header.
            if (playClearSamplesWithoutKeyUuid.equals(uuid)) {
                requestProperties.put(
                    "SOAPAction",
                    "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
            }
            // The shared header map is copied while holding its own monitor. It is added after the
            // defaults, so its entries replace any default with the same name, Content-Type
            // included.
            synchronized (primary) {
                requestProperties.putAll((HashMap<String, String>) primary);
            }
            return MediaUtil.fetchWithRedirects(
                ((DataSourceProvider) secondary)
                    .createDataSource(),
                url,
                request.data,
                requestProperties);
        } else {
            // With no URL from either source, an HttpLoadException is thrown around an empty
            // DataSpec, with an IllegalStateException as its cause.
            DataSpec dataSpec =
                new DataSpec(
                    Uri.EMPTY, 1, null, Collections.emptyMap(), 0, -1, 0);
            ImmutableMap headers =
                ImmutableMap.EMPTY;
            AppHelper.requireNonNullWithMessage(
                Uri.EMPTY, "The uri must be set.");
            throw new HttpLoadException(
                dataSpec,
                Uri.EMPTY,
                headers,
                0,
                new IllegalStateException("No license URL"));
        }
    }

    /**
     * Wraps the request bytes as the value of a signedRequest JSON field by joining three byte
     * arrays, then posts them to request.name. Example: 100 data bytes give 18 + 100 + 2 = 120
     * bytes and a Content-Length of 120.
     */
    public LicenseResponse buildProvisionRequest(BinaryResource request)
        throws HttpLoadException {
        byte[][] byteArrays = {
            "{\"signedRequest\":\"".getBytes(StandardCharsets.UTF_8),
            request.data,
            "\"}".getBytes(StandardCharsets.UTF_8)
        };
        // The total is summed as a long so that the check below can tell whether the cast to int
        // lost any bits.
        long concatenatedLength = 0;
        for (int i = 0; i < byteArrays.length; i++) {
            concatenatedLength += byteArrays[i].length;
        }
        int concatenatedLengthInt = (int) concatenatedLength;
        AppHelper.logCheckLong(
            concatenatedLength,
            "the total number of elements (%s) in the arrays must fit in an int",
            concatenatedLength == concatenatedLengthInt);
        byte[] concatenatedData = new byte[concatenatedLengthInt];
        int pos = 0;
        for (int i = 0; i < byteArrays.length; i++) {
            System.arraycopy(byteArrays[i], 0, concatenatedData, pos, byteArrays[i].length);
            pos += byteArrays[i].length;
        }
        DataSource dataSource =
                ((DataSourceProvider) secondary)
                .createDataSource();
        String url = request.name;
        // Keys and values alternate in this array, and the map is built from its two pairs.
        Object[] headerEntries = new Object[4];
        headerEntries[0] = "Content-Type";
        headerEntries[1] = ContentTypes.FORM.toString();
        headerEntries[2] = "Content-Length";
        headerEntries[3] = String.valueOf(concatenatedLengthInt);
        StreamCopier.checkEntryNotNull("Content-Length", headerEntries[3]);
        return MediaUtil.fetchWithRedirects(
            dataSource, url, concatenatedData, ImmutableMap.create(2, headerEntries, null));
    }

    /**
     * Returns -1 until sniffExtractor has created an input.
     */
    public long getContentLength() {
        ExtractorInput currentInput = (ExtractorInput) tertiary;
        return currentInput != null ? currentInput.length : -1L;
    }

    @Override
    public long timeAt(int index) {
        long[] timestamps = (long[]) tertiary;
        // index must lie between 0 and length - 1. Both bounds are checked before the array is
        // read.
        AppHelper.requireTrue(index >= 0);
        AppHelper.requireTrue(index < timestamps.length);
        return timestamps[index];
    }

    /**
     * tertiary buffers the next line, so repeated calls do not consume input. Lines pushed back in
     * secondary are served first, and only then is the reader in primary read.
     */
    public boolean hasNextLine() throws IOException {
        ArrayDeque<String> precedingLines = (ArrayDeque<String>) secondary;
        String candidate = (String) tertiary;
        if (candidate != null) {
            return true;
        }
        if (!precedingLines.isEmpty()) {
            // Lines from the deque are used as they are, without the trimming and blank-line
            // skipping applied to lines from the reader.
            candidate = precedingLines.poll();
            candidate.getClass();
            tertiary = candidate;
            return true;
        }
        // Reader lines that are blank or only whitespace are skipped, and the kept line is
        // trimmed. Example: reading "  ", "" and " #A " yields "#A". At end of stream tertiary is
        // left null and false is returned.
        do {
            candidate = ((BufferedReader) primary).readLine();
            tertiary = candidate;
            if (candidate == null) {
                return false;
            }
            candidate = candidate.trim();
            tertiary = candidate;
        } while (candidate.isEmpty());
        return true;
    }

    /**
     * Each call wraps the data source in a new input stored in tertiary. Once an extractor has
     * been chosen and kept in secondary, later calls only replace the input and return, so init
     * runs for the first selection only.
     */
    public void sniffExtractor(
            DataSource dataSource,
            Uri uri,
            Map responseHeaders,
            long position,
            long length,
            PlayerCallbacks output)
                    throws SniffFailureException, IOException {
        ExtractorInput input = new ExtractorInput(dataSource, position, length);
        tertiary = input;
        if ((ContainerExtractor) secondary != null) {
            return;
        }
        Mapper extractorsFactory = (Mapper) primary;
        ContainerExtractor[] extractors =
                extractorsFactory.createExtractors(uri, responseHeaders);
        ListWindow extractorListWindow = ImmutableList.EMPTY_ITR;
        StreamCopier.checkNonnegative("expectedSize", extractors.length);
        ArrayTypeBuilder extractorTypesBuilder =
                new ArrayTypeBuilder(extractors.length);

        ContainerExtractor selectedExtractor = null;
        // A single candidate is taken without sniffing.
        if (extractors.length == 1) {
            selectedExtractor = extractors[0];
            this.secondary = selectedExtractor;
        } else {
            for (ContainerExtractor extractor : extractors) {
                try {
                    // The first extractor whose sniff succeeds wins. Each one that fails adds its
                    // details, which travel with the exception below.
                    if (extractor.sniff(input)) {
                        this.secondary = extractor;
                        break;
                    }

                    extractorTypesBuilder.add(extractor.getSniffFailureDetails());
                } catch (EOFException e) {
                    // Running out of input only means this extractor could not recognise it.
                } finally {
                    // sniff may only peek: unless an extractor was found, the read position must
                    // still equal the start position. The peek position is reset to 0 before the
                    // next extractor tries.
                    AppHelper.checkState(this.secondary != null || input.getPosition() == position);
                    input.peekPosition = 0;
                }
            }

            selectedExtractor = (ContainerExtractor) this.secondary;
            if (selectedExtractor == null) {
                // The message lists every candidate, each converted by BundleConverter and joined
                // with commas.
                String message = "None of the available extractors (" + (new Joiner(", ", 1)).join(StreamCopier.transform(ImmutableList.copyOf(extractors), new BundleConverter(10))) + ") could read the stream.";
                uri.getClass();
                throw new SniffFailureException(message, extractorTypesBuilder.build());
            }
        }

        selectedExtractor.init(output);
    }

    public boolean isLoading() {
        // True while secondary holds a task. This only reads the slot.
        return (LoaderTask) secondary != null;
    }

    /**
     * Consumes the buffered line by clearing tertiary, so the next hasNextLine call fetches a new
     * one.
     */
    public String nextLine() throws IOException {
        if (hasNextLine()) {
            String result = (String) tertiary;
            tertiary = null;
            return result;
        } else {
            // Running out of lines is reported through Assertions.throwNoSuchElement.
            Assertions.throwNoSuchElement();
            return null;
        }
    }

    /**
     * Cancels any running task, queues the optional callback on the loader executor, and only then
     * passes the executor to onShutdown. This order puts the callback in the queue before
     * onShutdown receives the executor.
     */
    public void release(Refreshable callback) {
        LoaderExecutor loaderErrorThrower = (LoaderExecutor) primary;
        LoaderTask currentTask = (LoaderTask) secondary;
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        if (callback != null) {
            loaderErrorThrower.execute(new TaskDispatcher3(5, callback));
        }
        loaderErrorThrower.onShutdown.accept(loaderErrorThrower.executor);
    }

    /**
     * The id must have a mapping in primary. For an unknown id, remove returns null and getClass
     * throws NullPointerException. The matching entry's refCount drops by one under the entry's
     * own lock, and a session missing from the table is skipped.
     */
    public void removeSession(DataBuffer sessionId) {
        PlaybackSessionId playbackSessionId =
            (PlaybackSessionId)
                ((HashMap<DataBuffer, PlaybackSessionId>) primary)
                    .remove(sessionId);
        playbackSessionId.getClass();
        SessionEntry sessionHolder =
            (SessionEntry)
                ((SessionTable) tertiary)
                    .sessions
                    .get(playbackSessionId);
        if (sessionHolder != null) {
            synchronized (sessionHolder) {
                sessionHolder.refCount--;
            }
        }
    }

    /**
     * Must run on a thread with a Looper, or the getClass check throws. checkState rejects a
     * second start while secondary still holds a task. The new task records its start time from
     * elapsedRealtime.
     */
    public void startLoading(Loadable loadable, LoadCallback callback, int defaultMinRetryCount) {
        Looper looper = Looper.myLooper();
        looper.getClass();
        tertiary = null;
        long startTimeMs = SystemClock.elapsedRealtime();
        LoaderTask loadTask =
            new LoaderTask(
                this,
                looper,
                loadable,
                callback,
                defaultMinRetryCount,
                startTimeMs);
        AppHelper.checkState((LoaderTask) secondary == null);
        secondary = loadTask;
        loadTask.start();
    }

    /**
     * primary holds the cues and secondary their times as pairs, with the start at 2i and the end
     * at 2i+1. A cue is active when start <= timeUs < end. Example: times {0, 1000, 500, 2000}
     * make both cues active at timeUs 700, and only the second at 1000.
     */
    @Override
    public List itemsAt(long timeUs) {
        List<Timed> cuesWithTiming = (List<Timed>) primary;
        ArrayList<SpanPayload> cues = new ArrayList<>();
        ArrayList<Timed> regularCuesWithTiming = new ArrayList();
        for (int i = 0; i < cuesWithTiming.size(); ++i) {
            long cueTimeUs = ((long[]) secondary)[2 * i];
            if (cueTimeUs <= timeUs) {
                long nextCueTimeUs = ((long[]) secondary)[2 * i + 1];
                if (timeUs < nextCueTimeUs) {
                    Timed cueWithTiming = cuesWithTiming.get(i);
                    SpanPayload cue = cueWithTiming.payload;
                    if (cue.line == -3.4028235E38F) {// No line interpretation specified.
                        // Cues without a line are set aside to be sorted and numbered below. The
                        // others keep their own line and come first in the result.
                        regularCuesWithTiming.add(cueWithTiming);
                    } else {
                        cues.add(cue);
                    }
                }
            }
        }
        // After sorting, the i-th cue without a line is copied with line -1 - i, so they get -1,
        // -2, -3 and so on in sorted order. Their other fields are copied unchanged.
        Collections.sort(regularCuesWithTiming, new SortKeyComparator(13));
        for (int i = 0; i < regularCuesWithTiming.size(); i++) {
            Timed regularCueWithTiming = regularCuesWithTiming.get(i);
            SpanPayload regularCue = regularCueWithTiming.payload;
            cues.add(
                new SpanPayload(
                    regularCue.text,
                    regularCue.textAlignment,
                    regularCue.multiRowAlignment,
                    regularCue.bitmap,
                    /* line= */ -1 - i,
                    1,
                    regularCue.lineAnchor,
                    regularCue.position,
                    regularCue.positionAnchor,
                    regularCue.textSizeType,
                    regularCue.textSize,
                    regularCue.size,
                    regularCue.bitmapHeight,
                    regularCue.windowColorSet,
                    regularCue.windowColor,
                    regularCue.verticalType,
                    regularCue.shearDegrees,
                    regularCue.textEmphasis));
        }
        return cues;
    }

    @Override
    public int count() {
        // The number of timestamps in tertiary, which is also the exclusive upper bound for
        // timeAt.
        return ((long[]) tertiary).length;
    }

    /**
     * For the back-callback role, primary must be the Activity whose dispatcher
     * setBackCallbackEnabled uses.
     */
    public MediaSupport(Activity primary, Task2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public MediaSupport(Object primary) {
        super();
        this.setPrimary(primary);
    }

    private void setPrimary(Object value) {
        this.primary = value;
    }

    /**
     * With i == 12, the name is treated as a MIME type for a new Format in primary. Any other
     * value creates a loader executor whose single thread is named with the loader prefix plus the
     * name.
     */
    public MediaSupport(String threadName, int i) {
        super();
        this.initFromNameAndType(threadName, i);

    }

    /**
     * For the line-reader role, the pushed-back lines go in secondary and the reader in primary.
     * tertiary starts null, meaning no line is buffered.
     */
    public MediaSupport(ArrayDeque precedingLines, BufferedReader reader) {
        secondary = precedingLines;
        primary = reader;
    }

    private void initFromNameAndType(String threadName, int i) {
        switch (i) {
            case 12:
            {
                TrackFormat trackFormat = new TrackFormat();
                // label gets the normalized MPEG-TS type, and description gets the caller's string
                // normalized as a MIME type.
                trackFormat.label = MimeTypes.normalizeMimeType("video/mp2t");
                trackFormat.description = MimeTypes.normalizeMimeType(threadName);
                primary = new Format(trackFormat);
                return;
            }
            default:
            {
                String loaderName = "ExoPlayer:Loader:".concat(threadName);
                String deviceInfo = Bundles.DEVICE_INFO;
                // A single-thread executor runs the loads in order on one named thread.
                ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadNameFactory(loaderName));
                ShutdownConsumer shutdownConsumer = new ShutdownConsumer(22);
                setPrimary(new LoaderExecutor(executor, shutdownConsumer));
                return;
            }
        }
    }

    /** The system's audio manager, shared through MediaUtil. */
    public static android.media.AudioManager getAudioManager(Context context) {
        return MediaUtil.getAudioManager(context);
    }
}
