/*
 * Wraps one ExoPlayer instance for a single channel and serves the PlaybackCallback operations the
 * app calls on it. release() builds the HTTP and license data sources, track selector, load
 * control and renderers, then prepares the channel's media item; it does nothing while a player
 * already exists. start() calls release() and then begins playback, and stop() tears the player
 * down and clears the view references so a later build can start fresh. Track changes (audio
 * override, preview audio, video off) are made by rebuilding the selector's options from its
 * current ones. State is kept in public fields, and the two listeners receive this instance when
 * it is constructed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import io.dalvitor.Ac3Fallback;
import io.dalvitor.App;
import io.dalvitor.Native;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player backed by ExoPlayer.
 */
public class ExoMediaPlayer implements PlaybackCallback {

    public boolean drmReady;
    public boolean ready;
    public boolean retriedAsHls;
    public boolean subtitlesEnabled;
    public boolean finishedPlaying;
    public boolean seekPending;
    /**
     * Volatile so writes from another thread are seen; getMode2 returns it and getController shows
     * it as a diagnostics row.
     */
    public volatile int droppedFrames;
    public long prepareStartMs;
    public boolean audioTrackChosen;
    /**
     * Read by release() when the selector is built and changed by setPlaying(); it survives a
     * rebuild because stop() does not reset it.
     */
    public boolean videoDisabled;
    public boolean videoReenabled;
    public Callback listener;
    /**
     * Set at most once per container by attachSurface(); release() applies it to a newly built
     * player, so the surface may arrive before or after the build.
     */
    public SurfaceView surfaceView;
    public ExoPlayerImpl player;
    public DefaultTrackSelector trackSelector;
    public RendererFactory renderersFactory;
    public FrameLayout container;
    /**
     * Guards start() so the build and play sequence runs once per instance.
     */
    public boolean started;
    public boolean codecReady;
    /**
     * Lets getProgress report a position even when reportProgress is false.
     */
    public boolean positionAvailable;
    /**
     * Adds the HLS suffix to the player name in getController even when the URL does not end in
     * .m3u8.
     */
    public boolean isHls;
    /**
     * Volatile; getController shows it as a diagnostics row only while it is non-null.
     */
    public volatile String redirectUrl;
    public String videoDecoderName;
    public String audioDecoderName;
    public String audioMime;
    public String errorMessage;
    /**
     * Once true, isAudioPassthrough() returns false whatever the other conditions are.
     */
    public volatile boolean ac3FallbackUsed;
    /**
     * Written by updateDrmLabel() and cleared by stop().
     */
    public String drmLabel;
    /** The audio decoder in use, or null once it is released. */
    public String streamTitle;
    /**
     * Returned by isEnabled() and cleared by stop().
     */
    public volatile boolean active;
    public final Channel2 channel;
    public final Context context;
    public final boolean reportProgress;
    /**
     * Used twice: as the seek position when the media item is prepared, and as the origin that
     * getProgress() subtracts.
     */
    public final long startPositionMs;
    public final boolean previewMode;
    public final PlaybackTransferStats transferStats;
    /**
     * Fixed at construction and passed to the renderer factory; isAudioPassthrough() also requires
     * it.
     */
    public final boolean dolbyAudio;
    public final boolean drmEnabled;
    public final DrmKeySource source;
    /**
     * -1 means not yet measured; getController adds the startup row only when the value is 0 or
     * more.
     */
    public long startupMs;
    /**
     * Stays -1 until setSpeed2() stores an index.
     */
    public int selectedAudioTrack;
    /**
     * Starts as the opposite of previewMode, so a preview player is built with audio off and a
     * normal one with audio on.
     */
    public boolean audioEnabled;
    public final ExoMediaPlayerListener playerListener;
    public final PlayerEventListener analyticsListener;

    /**
     * Each flag bit replaces the argument it stands for: bit 4 forces reportProgress to false and
     * bit 8 forces startPositionMs to 0. previewMode has no parameter and depends only on bit
     * 0x10. For example, flags 0x0C with 0x10 clear gives a preview player that starts at 0 and
     * reports no progress.
     */
    public ExoMediaPlayer(Channel2 channel, Context context, boolean reportProgress, long startPositionMs, int flags) {
        // flags mark the arguments that take their default value
        if ((flags & 4) != 0) {
            reportProgress = false;
        }
        if ((flags & 8) != 0) {
            startPositionMs = 0L;
        }
        // Preview is the default; only callers that set 0x10 get a full player with audio, DRM and
        // Dolby handling.
        boolean preview;
        if ((flags & 0x10) != 0) {
            preview = false;
        } else {
            preview = true;
        }
        boolean noDrm = false;
        this.channel = channel;
        this.context = context;
        this.reportProgress = reportProgress;
        this.startPositionMs = startPositionMs;
        previewMode = preview;
        transferStats = new PlaybackTransferStats();
        // Dolby audio needs all of: not preview, an Android R or newer check passing, a pro
        // licence and a Dolby-capable device; any failing condition leaves it false.
        boolean dolby;
        if (!preview) {
            if (UiUtils.isAtLeastR()) {
                if (LicenseManager.isPro() && CodecHelper.isDolbyDevice(context)) {
                    dolby = true;
                } else {
                    dolby = false;
                }
            } else {
                dolby = false;
            }
        } else {
            dolby = false;
        }
        dolbyAudio = dolby;
        // noDrm is never changed, so drmEnabled is true exactly when the channel has a non-empty
        // drm string and this is not a preview.
        drmEnabled = channel.drm.length() > 0 && !preview ? true : noDrm;
        // Built from the drm string even when that string is empty, so the field is never null.
        source = new DrmKeySource(channel.drm);
        startupMs = -1L;
        selectedAudioTrack = -1;
        audioEnabled = !preview;
        // Both listeners are created here and then attached to each player release() builds;
        // stop() detaches playerListener.
        playerListener = new ExoMediaPlayerListener(this);
        analyticsListener = new PlayerEventListener(this);
    }

    /**
     * Maps a format's sample MIME type to a short codec name for display. Both E-AC3 MIME types
     * give "E-AC3", and Dolby Vision is shown with its H.265 base. An unlisted MIME type is
     * returned as it is, and a null MIME type gives "?".
     */
    public static String codecLabel(Format format) {
        String mime = format.sampleMimeType;
        if (mime != null) {
            switch (mime) {
                case "audio/eac3-joc":
                    return "E-AC3";
                case "video/dolby-vision":
                    return "H.265 \u00b7 Dolby Vision";
                case "video/av01":
                    return "AV1";
                case "video/hevc":
                    return "H.265";
                case "audio/mpeg-L2":
                    return "MP2";
                case "audio/mp4a-latm":
                    return "AAC";
                case "video/mpeg2":
                    return "MPEG-2";
                case "audio/ac3":
                    return "AC3";
                case "video/avc":
                    return "H.264";
                case "audio/eac3":
                    return "E-AC3";
                case "audio/mpeg":
                    return "MP3";
                case "video/x-vnd.on2.vp9":
                    return "VP9";
                default:
                    break;
            }
        }
        // The switch only runs for non-null MIME types, so this covers both unmatched and null
        // values.
        String fallback = format.sampleMimeType;
        return fallback == null ? "?" : fallback;
    }

    /** codecLabel under the name the player listener uses. */
    public static String mimeToDisplayName(Format format) {
        return codecLabel(format);
    }

    /** decoderFailureFormat for any playback error; an error of another type has none. */
    public static Format getDecoderFormat(PlayerException error) {
        return error instanceof ExoPlaybackException ? decoderFailureFormat((ExoPlaybackException) error) : null;
    }

    /** Returns the video format whose decoder failed to initialise, if that is the cause of the error. */
    public static Format decoderFailureFormat(ExoPlaybackException error) {
        ExoPlaybackException exception;
        // The parameter is already typed as ExoPlaybackException, so this test fails only for
        // null, which then returns null.
        if (error instanceof ExoPlaybackException) {
            exception = error;
        } else {
            exception = null;
        }
        // Only a type 1 error with code 4001, a renderer format at support level 3 and a MIME
        // accepted by MimeTypeChecks.l qualify; anything else returns null.
        if (exception != null && exception.type == 1 && error.errorCode == 4001) {
            Format format = exception.rendererFormat;
            if (format != null && exception.rendererFormatSupport == 3 && MimeTypeChecks.l(format.sampleMimeType)) {
                return format;
            }
        }
        return null;
    }

    /**
     * Makes the audio group at the given index into audioGroups() the only audio override. An
     * index with no entry leaves everything unchanged.
     */
    public final void selectAudioTrack(int index) {
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            DefaultTrackSelector selector = exoPlayer.j;
            TrackGroupStatus trackEntry = (TrackGroupStatus) ListUtils.getOrNull(index, audioGroups());
            if (trackEntry != null) {
                exoPlayer.G();
                PlaybackOptions current = selector.d();
                PlaybackOptionsBuilder builder = new PlaybackOptionsBuilder(current);
                TrackSelectionOverride override = new TrackSelectionOverride(trackEntry.group);
                TrackGroup trackGroup = override.a;
                int trackType = trackGroup.trackType;
                // Removes every existing override with the same track type before the new one is
                // added, so at most one audio override exists; overrides for video or text stay.
                Iterator iterator = builder.favoritesMap.values().iterator();
                while (iterator.hasNext()) {
                    if (((TrackSelectionOverride) iterator.next()).a.trackType == trackType) {
                        iterator.remove();
                    }
                }
                builder.favoritesMap.put(trackGroup, override);
                PlaybackOptions updated = new PlaybackOptions(builder);
                exoPlayer.G();
                exoPlayer.G();
                PlaybackOptions previous = selector.d();
                // The selector is written only when the options really change; the second write
                // merges the selector's options at that point with the new ones.
                if (!updated.equals(selector.d())) {
                    selector.i(updated);
                    PlaybackOptionsBuilder merged = new PlaybackOptionsBuilder(selector.d());
                    merged.a(updated);
                    selector.i(new PlaybackOptions(merged));
                }
                // Listeners are told about the new options only when they differ from those in
                // force before the call, so choosing the current track again sends no event.
                if (!previous.equals(updated)) {
                    exoPlayer.n.e(19, new MultiTargetHandler(10, updated));
                }
            }
        }
    }

    /**
     * Returns the audio entries of the player's current track snapshot, in snapshot order.
     * selectAudioTrack, setSpeed2 and addFallback all index this list, so their indices match as
     * long as the tracks have not changed in between. With no player, no snapshot or no groups the
     * result is the shared empty list, not null.
     */
    public final List audioGroups() {
        ExoPlayerImpl exoPlayer = this.player;
        ArrayList list;
        if (exoPlayer != null) {
            exoPlayer.G();
            Tracks trackSnapshot = (Tracks) exoPlayer.playbackInfo.trackSelectorResult.tracks;
            if (trackSnapshot != null) {
                ImmutableList groups = trackSnapshot.groups;
                if (groups != null) {
                    list = new ArrayList<>();
                    int size = groups.size();
                    int i = 0;
                    while (i < size) {
                        Object group = groups.get(i);
                        i++;
                        // Keeps only audio groups (track type 1).
                        if (((TrackGroupStatus) group).group.trackType == 1) {
                            list.add(group);
                        }
                    }
                } else {
                    list = null;
                }
            } else {
                list = null;
            }
        } else {
            list = null;
        }
        if (list == null) {
            return EmptyList.INSTANCE;
        }
        return list;
    }

    /**
     * Builds the single media item that release() prepares. forceHls, or a URL ending in .m3u8,
     * sets the HLS MIME type; otherwise the MIME type is left null so the type is worked out from
     * the content. When DRM is enabled and the drm string holds a license URL, a Widevine
     * configuration with that URL and any header pairs is added.
     */
    public final MediaItem buildMediaItem(boolean forceHls) {
        TimestampHolder clippingBuilder = new TimestampHolder();
        RendererFactory drmBuilder = new RendererFactory();
        List streamKeys = Collections.EMPTY_LIST;
        ImmutableArrayList subtitles = ImmutableArrayList.EMPTY;
        NullSentinel requestMetadata = NullSentinel.INSTANCE;
        Channel2 channel = this.channel;
        String url = channel.url;
        DrmConfiguration noDrm = null;
        Uri uri;
        if (url == null) {
            uri = null;
        } else {
            uri = Uri.parse(url);
        }
        boolean valid = true;
        String mimeType = !forceHls && !StringUtils2.endsWith(channel.url, ".m3u8", true) ? null : "application/x-mpegURL";
        if (drmEnabled) {
            // The drm string is split into a license URL and a list of header pairs; an empty URL
            // leaves drmBuilder as the fresh builder, so no DRM is attached.
            ObjectPair drm = Pair2.parse(channel.drm);
            String licenseUrl = (String) drm.first;
            List licenseHeaders = (List) drm.second;
            if (licenseUrl.length() > 0) {
                UUID widevine = CommonUuids.WIDEVINE;
                RendererFactory licenseBuilder = new RendererFactory();
                licenseBuilder.context = widevine;
                licenseBuilder.name = Uri.parse(licenseUrl);
                if (!licenseHeaders.isEmpty()) {
                    // LinkedHashMap keeps the header order, and a later pair with the same name
                    // replaces the earlier one.
                    Map map = new LinkedHashMap<>();
                    for (ObjectPair header : (List<ObjectPair>) licenseHeaders) {
                        map.put((String) header.first, (String) header.second);
                    }
                    licenseBuilder.uri = RegularImmutableMap.a(map);
                }
                drmBuilder = new DrmConfiguration(licenseBuilder).buildUpon();
            }
        }
        UUID scheme = (UUID) drmBuilder.context;
        // Fails when a license URI is set without a scheme; the Widevine branch always sets both
        // together.
        Pair2.checkState((Uri) drmBuilder.name != null && scheme == null ? false : valid);
        // A channel with a null URL gives a media item with no local configuration.
        LocalConfiguration localConfiguration = uri != null
                ? new LocalConfiguration(uri, mimeType, scheme != null ? new DrmConfiguration(drmBuilder) : noDrm, streamKeys, subtitles, -9223372036854775807L)
                : null;
        return new MediaItem("", new TimelineStub(clippingBuilder), localConfiguration, new LiveConfiguration(), MediaItemMetadata.DEFAULT, requestMetadata);
    }

    /**
     * Builds a readable DRM description from the stream's scheme data. For example, scheme type
     * "cenc" with Widevine and PlayReady entries gives "cenc[Widevine,PlayReady]", and with no
     * scheme type just "Widevine,PlayReady". Duplicate UUIDs collapse because of the
     * LinkedHashSet, and unknown UUIDs appear as their string form.
     */
    public final void updateDrmLabel(SchemeDataList drmInitData) {
        if (drmInitData != null) {
            Collection schemes = new LinkedHashSet<>();
            int count = drmInitData.schemeDataCount;
            for (int i = 0; i < count; i++) {
                UUID uuid = drmInitData.schemeDatas[i].uuid;
                String name;
                if (uuid.equals(CommonUuids.WIDEVINE)) {
                    name = "Widevine";
                } else if (uuid.equals(CommonUuids.PLAYREADY)) {
                    name = "PlayReady";
                } else if (uuid.equals(CommonUuids.CLEARKEY)) {
                    name = "ClearKey";
                } else if (uuid.equals(CommonUuids.COMMON_PSSH)) {
                    name = "CommonPSSH";
                } else if (StringMatchUtils.E(uuid.toString(), "94ce86fb-07ff-4f43-adb8-93d2fa968ca2")) {
                    name = "FairPlay";
                } else {
                    name = uuid.toString();
                }
                schemes.add(name);
            }
            String schemeType = drmInitData.schemeType;
            if (schemeType == null) {
                schemeType = "";
            }
            String info;
            if (schemeType.length() == 0) {
                info = ListUtils.joinToString(schemes, ",", null, null, null, 62);
            } else {
                String joined = ListUtils.joinToString(schemes, ",", null, null, null, 62);
                info = new StringBuilder(schemeType).append("[").append(joined).append("]").toString();
            }
            // An empty result keeps the previous drmLabel; null init data also leaves it
            // unchanged.
            if (info.length() > 0) {
                drmLabel = info;
            }
        }
    }

    /**
     * Attaches the surface only if the layout is still the current container and no surface was
     * stored before. A late call for an older container, or a second surface, is ignored. If no
     * player exists yet, release() applies the stored surface when it builds one.
     */
    public final void attachSurface(AspectVideoLayout layout, SurfaceView surface) {
        if (container == layout && this.surfaceView == null) {
            this.surfaceView = surface;
            layout.setVotedSurface(null);
            ExoPlayerImpl exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.A(surface);
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return active;
    }

    /**
     * Builds and prepares the player despite the method's name. The early return makes it a
     * one-time build until stop() clears player. Order matters: the data sources and selector are
     * made before the builder, listeners are added before preparation, and playback is not started
     * here; start() does that.
     */
    @Override
    public final void release() {
        if (player != null) {
            return;
        }
        // Records when preparation began.
        prepareStartMs = SystemClock.elapsedRealtime();
        HttpDataSourceFactory httpFactory = new HttpDataSourceFactory(0);
        DataSourceFactory dataSourceFactory = httpFactory;
        httpFactory.i = true;
        httpFactory.g = 10000;
        httpFactory.h = 10000;
        httpFactory.k = this.transferStats;
        // Header order is User-Agent, then Referer, then the channel's own pairs. Because these
        // are put last, a channel header named exactly "User-Agent" replaces the default; for
        // example a blank channel userAgent plus a "User-Agent: X" pair sends X.
        LinkedHashMap headers = new LinkedHashMap<>();
        String userAgent = this.channel.userAgent;
        if (userAgent.length() == 0) {
            userAgent = HttpSettings.defaultUserAgent();
        }
        headers.put("User-Agent", userAgent);
        if (this.channel.referer.length() > 0) {
            headers.put("Referer", this.channel.referer);
        }
        for (ObjectPair header : (List<ObjectPair>) this.channel.headers) {
            headers.put((String) header.first, (String) header.second);
        }
        httpFactory.c(headers);
        boolean proxyEnabled = ProxySettings.INSTANCE.isEnabled();
        boolean hasRules;
        if (HeaderRules.ruleCount > 0) {
            hasRules = true;
        } else {
            hasRules = false;
        }
        boolean hasRuleForUrl;
        if (HttpSettings.ruleFor(this.channel.url) != null) {
            hasRuleForUrl = true;
        } else {
            hasRuleForUrl = false;
        }
        // The resolving wrapper is added only when a proxy, global header rules or a rule for this
        // URL exists; otherwise requests go straight to the HTTP factory.
        if (proxyEnabled || hasRules || hasRuleForUrl) {
            RequestRewriter rewriter = new RequestRewriter(hasRules, hasRuleForUrl, this, headers, proxyEnabled);
            dataSourceFactory = new ResolvingDataSourceFactory(dataSourceFactory, rewriter, 21);
        }
        Context context = this.context;
        PlaybackOptionsBuilder optionsBuilder = new PlaybackOptionsBuilder();
        optionsBuilder.shuffle = true;
        optionsBuilder.allowVideoMixedMimeTypes = true;
        optionsBuilder.allowAudioMixedMimeTypes = true;
        optionsBuilder.maxAudioBitrate = Integer.MAX_VALUE;
        optionsBuilder.maxAudioChannelCount = Integer.MAX_VALUE;
        // Without surround support, or when Native.toCode(1) is not 1, n is limited to 2.
        optionsBuilder.viewportWidth = UiUtils.supportsSurround() && Native.toCode(1) == 1 ? Integer.MAX_VALUE : 2;
        // In preview, audioEnabled is false at build time, so the first option call gets true;
        // setMuted() repeats the same call when muting changes. Preview video is also capped at a
        // height of 540.
        if (this.previewMode) {
            optionsBuilder.b(1, !audioEnabled);
            optionsBuilder.maxVideoWidth = Integer.MAX_VALUE;
            optionsBuilder.maxVideoHeight = 540;
        }
        // Video turned off before the build is carried into the first set of selector options, so
        // no later rebuild is needed.
        if (videoDisabled) {
            optionsBuilder.b(2, true);
        }
        PlaybackOptions options = new PlaybackOptions(optionsBuilder);
        Actions selectionFactory = new Actions(11);
        DefaultTrackSelector selector = this.trackSelector = new DefaultTrackSelector(options, selectionFactory, context);
        Context appContext = this.context;
        boolean dolby = this.dolbyAudio;
        AudioPassthroughSupplier rendererCallback = new AudioPassthroughSupplier(4, this);
        RendererFactory renderers = new RendererFactory(0);
        renderers.context = appContext;
        renderers.name = new AudioFocusHelper(appContext, 1);
        renderers.useSpecialPath = dolby;
        renderers.language = rendererCallback;
        renderers.uri = FileSource.DEFAULT;
        renderersFactory = renderers;
        HashMap bufferSizes = new HashMap<>();
        bufferSizes.put(PlayerId.c.a, 144179200);
        DefaultLoadControl.a(1000, 0, "bufferForPlaybackMs", "0");
        DefaultLoadControl.a(2000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        DefaultLoadControl.a(15000, 1000, "minBufferMs", "bufferForPlaybackMs");
        DefaultLoadControl.a(15000, 2000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        DefaultLoadControl.a(50000, 15000, "maxBufferMs", "minBufferMs");
        DefaultAllocator allocator = new DefaultAllocator();
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 15000, 15000, 2000, false, bufferSizes);
        ExtractorsFactory extractorsFactory = new ExtractorsFactory();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);
        // The license factory gets the same three settings and the same User-Agent and Referer
        // rules as the media factory, but not channel.headers. Custom channel headers therefore
        // reach media requests only.
        if (drmEnabled) {
            HttpDataSourceFactory licenseFactory = new HttpDataSourceFactory(0);
            licenseFactory.i = true;
            licenseFactory.g = 10000;
            licenseFactory.h = 10000;
            LinkedHashMap licenseHeaders = new LinkedHashMap<>();
            String licenseUserAgent = this.channel.userAgent;
            licenseHeaders.put("User-Agent", licenseUserAgent.length() == 0 ? HttpSettings.defaultUserAgent() : licenseUserAgent);
            if (this.channel.referer.length() > 0) {
                licenseHeaders.put("Referer", this.channel.referer);
            }
            licenseFactory.c(licenseHeaders);
            DrmSessionManagerProvider drmProvider = new DrmSessionManagerProvider(2);
            drmProvider.e = licenseFactory;
            mediaSourceFactory.g(drmProvider);
        }
        Context builderContext = this.context;
        PlayerHolder builder = new PlayerHolder(builderContext, renderers);
        // Each setter requires the builder not yet built; released is set just before construction, so
        // the builder cannot be reused.
        Pair2.checkState(!builder.released);
        builder.secondaryTrack = new ProviderSupplier(2, selector);
        Pair2.checkState(!builder.released);
        builder.fallbackTrack = new ProviderSupplier(1, loadControl);
        Pair2.checkState(!builder.released);
        builder.primaryTrack = new ProviderSupplier(3, mediaSourceFactory);
        Pair2.checkState(!builder.released);
        builder.released = true;
        ExoPlayerImpl exoPlayer = new ExoPlayerImpl(builder);
        player = exoPlayer;
        // The value is written and forwarded only when it differs from the current one.
        if (this.previewMode || !Preconditions.isSupportedDevice(this.context)) {
            exoPlayer.G();
            if (exoPlayer.Y != Integer.MIN_VALUE) {
                exoPlayer.Y = Integer.MIN_VALUE;
                exoPlayer.x(2, Integer.MIN_VALUE, 5);
            }
        }
        ExoMediaPlayerListener stateListener = playerListener;
        exoPlayer.n.a(stateListener);
        PlayerEventListener eventListener = analyticsListener;
        AnalyticsCollector analytics = exoPlayer.t;
        analytics.f.a(eventListener);
        // Audio attributes are set only outside preview and only while g0 is false; stop() sets g0
        // at the end of teardown.
        if (!this.previewMode) {
            PlayerAudioAttributes attributes = new PlayerAudioAttributes(3);
            PlayerListenerSet listeners = exoPlayer.n;
            exoPlayer.G();
            if (!exoPlayer.g0) {
                if (!Objects.equals(exoPlayer.a0, attributes)) {
                    exoPlayer.a0 = attributes;
                    exoPlayer.x(1, attributes, 3);
                    listeners.c(20, new MultiTargetHandler(9, attributes));
                }
                InternalPlayer internalPlayer = exoPlayer.m;
                PlayerAudioAttributes currentAttributes = exoPlayer.a0;
                HandlerWrapper handler = internalPlayer.n;
                HandlerMessage message = HandlerWrapper.b();
                message.a = handler.a.obtainMessage(31, 1, 0, currentAttributes);
                message.b();
                listeners.b();
            }
        }
        // Covers a surface that attachSurface() stored before the player existed.
        SurfaceView surface = this.surfaceView;
        if (surface != null) {
            exoPlayer.A(surface);
        }
        // The player is built at 0.0; start() then passes 1.0 or 0.0 depending on audioEnabled and
        // the debug mute flag.
        exoPlayer.B(0.0F);
        // player was assigned above, so it stays non-null even if preparation below throws.
        try {
            MediaItem mediaItem = buildMediaItem(false);
            long startPosition = this.startPositionMs;
            UnmodifiableList mediaItems = ImmutableList.of(mediaItem);
            exoPlayer.G();
            ArrayList mediaSources = exoPlayer.b(mediaItems);
            exoPlayer.G();
            exoPlayer.y(mediaSources, 0, startPosition, false);
            exoPlayer.u();
            return;
        } catch (IllegalStateException e) {
            if (DebugLog.verboseEnabled) {
                DebugLog.log("ExoPlayer \u63a5\u4e0d\u4e86\uff1a" + e);
            }
            App.mainHandler.post(new DeferredPlayerTask(12, this));
            return;
        }
    }

    @Override
    public final void addFallback(ConsumerTask callback) {
        List groups = audioGroups();
        if (groups.size() < 2) {
            callback.accept(new LyricLines());
            return;
        }
        ArrayList labels = new ArrayList<>(CollectionSizeUtils.F0(groups, 10));
        Iterator iterator = groups.iterator();
        int index = 0;
        int selected;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // selected is reset on every pass and left at -1 when the loop ends, so the selection
            // search below starts from -1.
            selected = -1;
            String languageName = null;
            if (!hasNext) {
                break;
            }
            Object next = iterator.next();
            int number = index + 1;
            TrackGroupStatus trackEntry = (TrackGroupStatus) next;
            Format format = trackEntry.group.formats[0];
            String label = format.label;
            resolved: {
                if (label != null) {
                    if (StringUtils.isBlank(label)) {
                        label = null;
                    }
                    if (label != null) {
                        break resolved;
                    }
                }
                String language = format.language;
                if (language != null) {
                    // An empty tag or "und" counts as no language.
                    if (language.length() <= 0 || language.equals("und")) {
                        language = null;
                    }
                    if (language != null) {
                        // The language name is given in the app's current language rather than the
                        // device locale.
                        Locale locale = Locale.forLanguageTag(Strings.currentLanguage);
                        languageName = Locale.forLanguageTag(language).getDisplayLanguage(locale);
                        if (languageName.length() > 0) {
                            // Capitalise the first character of the display name
                            StringBuilder builder = new StringBuilder();
                            char first = languageName.charAt(0);
                            String capital;
                            // Only the first character changes, following title-case rules: for
                            // example a display name "français" becomes "Français". A character
                            // whose upper case spans several characters keeps the first one upper
                            // and lowers the rest, except for U+0149.
                            if (Character.isLowerCase(first)) {
                                String firstText = String.valueOf(first);
                                capital = firstText.toUpperCase(locale);
                                if (capital.length() > 1) {
                                    if (first != '\u0149') {
                                        char head = capital.charAt(0);
                                        String tail = capital.substring(1).toLowerCase(Locale.ROOT);
                                        capital = head + tail;
                                    }
                                } else {
                                    String rootText = String.valueOf(first);
                                    String rootUpper = rootText.toUpperCase(Locale.ROOT);
                                    if (capital.equals(rootUpper)) {
                                        capital = String.valueOf(Character.toTitleCase(first));
                                    }
                                }
                            } else {
                                capital = String.valueOf(first);
                            }
                            languageName = builder.append(capital).append(languageName.substring(1)).toString();
                        }
                        // If the locale has no display name, the upper-cased tag is used, so "xx"
                        // shows as "XX".
                        if (languageName.length() == 0) {
                            languageName = language.toUpperCase(Locale.ROOT);
                        }
                    }
                }
                String channels = "";
                if (languageName == null) {
                    languageName = "";
                }
                boolean dolbyCodec;
                // A MIME type found in the Ac3Fallback list marks the codec as Dolby, which
                // selects the Dolby wording for each channel count.
                if (Ac3Fallback.indexOf(format.sampleMimeType) >= 0) {
                    dolbyCodec = true;
                } else {
                    dolbyCodec = false;
                }
                int channelCount = format.channelCount;
                // Channel counts of -1 or 0 mean unknown: a non-Dolby track then gets no channel
                // text and a Dolby track gets only the Dolby word. Counts 1, 2, 6 and 8 have fixed
                // wording, and any other count is written as a number.
                if (channelCount != -1 && channelCount != 0) {
                    if (channelCount == 1) {
                        channels = dolbyCodec ? "\u675c\u6bd4\u5355\u58f0\u9053" : "\u5355\u58f0\u9053";
                    } else if (channelCount == 2) {
                        channels = dolbyCodec ? "\u675c\u6bd4\u7acb\u4f53\u58f0" : "\u7acb\u4f53\u58f0";
                    } else if (channelCount == 6) {
                        channels = dolbyCodec ? "\u675c\u6bd4 5.1" : "5.1 \u73af\u7ed5\u58f0";
                    } else if (channelCount == 8) {
                        channels = dolbyCodec ? "\u675c\u6bd4 7.1" : "7.1 \u73af\u7ed5\u58f0";
                    } else if (!dolbyCodec) {
                        channels = channelCount + " \u58f0\u9053";
                    } else {
                        channels = "\u675c\u6bd4";
                    }
                } else if (dolbyCodec) {
                    channels = "\u675c\u6bd4";
                }
                // Empty parts are dropped before joining, so a label with only a language or only
                // a channel description has no separator.
                Iterable parts = ListFactory.A0(new String[]{languageName, channels});
                ArrayList nonEmpty = new ArrayList<>();
                for (Object part : parts) {
                    if (((String) part).length() > 0) {
                        nonEmpty.add(part);
                    }
                }
                label = ListUtils.joinToString(nonEmpty, " \u00b7 ", null, null, null, 62);
            }
            // When every source is empty, the label is a fixed prefix plus the 1-based track
            // number.
            if (label.length() == 0) {
                label = PlayerStringUtils.e("\u97f3\u8f68 ", number);
            }
            // The unsupported suffix is added only when no format in the group has support level
            // 4.
            int supportIndex = 0;
            while (true) {
                int[] support = trackEntry.formatSupport;
                if (supportIndex >= support.length) {
                    label = label.concat("\uff08\u672c\u673a\u4e0d\u652f\u6301\uff09");
                    break;
                }
                if (support[supportIndex] == 4) {
                    break;
                }
                supportIndex++;
            }
            labels.add(label);
            index = number;
        }
        // Number labels that occur more than once
        ArrayList uniqueLabels = new ArrayList<>(CollectionSizeUtils.F0(labels, 10));
        int size = labels.size();
        int position = 0;
        int i = 0;
        // Each label is counted against the whole list, which takes time quadratic in the number
        // of tracks. For example, two tracks both labelled "English" both get the suffix with
        // their own numbers, 1 and 2, while unique labels stay as they are.
        while (i < size) {
            Object item = labels.get(i);
            i++;
            int number = position + 1;
            String label = (String) item;
            int occurrences;
            if (labels.isEmpty()) {
                occurrences = 0;
            } else {
                int count = labels.size();
                occurrences = 0;
                int j = 0;
                while (j < count) {
                    Object other = labels.get(j);
                    j++;
                    if (StringUtils3.areEqual((String) other, label)) {
                        occurrences++;
                    }
                }
            }
            if (occurrences > 1) {
                label = label + "\uff08\u97f3\u8f68 " + number + "\uff09";
            }
            uniqueLabels.add(label);
            position = number;
        }
        int current = 0;
        // The selection is the first selected group; with none, the first entry is
        // reported as selected.
        for (TrackGroupStatus trackEntry : (List<TrackGroupStatus>) groups) {
            if (trackEntry.isSelected()) {
                selected = current;
                break;
            }
            current++;
        }
        // When no group reports itself selected, index 0 is sent.
        int selection = selected < 0 ? 0 : selected;
        callback.accept(new LyricLines(selection, uniqueLabels));
    }

    @Override
    public final StreamInfo getController() {
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer == null) {
            return new StreamInfo(0, 0, null, null, null, null, null, null, null, null, null, null, "ExoPlayer", null, 24575);
        }
        exoPlayer.G();
        Format videoFormat = exoPlayer.R;
        exoPlayer.G();
        Format audioFormat = exoPlayer.S;
        ArrayList rows = new ArrayList<>();
        long startup = startupMs;
        if (startup >= 0L) {
            PlayerStringUtils.u("\u8d77\u64ad", startup + " ms", rows);
        }
        PlayerStringUtils.u("\u4e22\u5e27", String.valueOf(droppedFrames), rows);
        String redirect = this.redirectUrl;
        if (redirect != null) {
            PlayerStringUtils.u("\u81ea\u5b9a\u4e49\u8df3\u8f6c", redirect, rows);
        }
        if (channel.headerText.length() > 0) {
            PlayerStringUtils.u("\u81ea\u5b9a\u4e49\u8bf7\u6c42\u5934", channel.headerText, rows);
        }
        int height = 0;
        int width;
        // Negative or missing dimensions are shown as 0.
        if (videoFormat == null || (width = videoFormat.width) < 0) {
            width = 0;
        }
        if (videoFormat != null) {
            int videoHeight = videoFormat.height;
            if (videoHeight >= 0) {
                height = videoHeight;
            }
        }
        String videoCodec;
        if (videoFormat != null) {
            videoCodec = codecLabel(videoFormat);
        } else {
            videoCodec = null;
        }
        Double frameRate;
        if (videoFormat != null) {
            float rate = videoFormat.frameRate;
            Float boxedRate = rate;
            // The negated test also rejects NaN, so only a positive frame rate is reported.
            if (!(rate > 0.0F)) {
                boxedRate = null;
            }
            if (boxedRate != null) {
                frameRate = (double) boxedRate;
            } else {
                frameRate = null;
            }
        } else {
            frameRate = null;
        }
        // Average bitrate over the last ten seconds of transferred bytes
        PlaybackTransferStats stats = this.transferStats;
        long nowSeconds = SystemClock.elapsedRealtime() / 1000L;
        // The window is capped at ten seconds and shrinks to the time since startSeconds when that
        // is shorter.
        int seconds = (int) Math.min(10L, nowSeconds - stats.startSeconds);
        long bitrate;
        // During the first second after startSeconds there is no whole second to average, so the
        // bitrate reads 0.
        if (seconds <= 0) {
            bitrate = 0L;
        } else {
            long totalBytes;
            if (1 <= seconds) {
                int back = 1;
                totalBytes = 0L;
                // The stats keep 16 per-second slots, each tagged with the second it holds. A slot
                // counts only when its tag equals the second being read, so stale slots add
                // nothing. For example, with nowSeconds 1000 and startSeconds 995 the window is 5,
                // seconds 999 down to 995 are read from slots 7 down to 3, and the result is bytes
                // times 8 divided by 5.
                while (true) {
                    long second = nowSeconds - back;
                    int slot = (int) (second % 16L);
                    if (stats.bucketSeconds.get(slot) == second) {
                        totalBytes = stats.bytesBuckets.get(slot) + totalBytes;
                    }
                    if (back == seconds) {
                        break;
                    }
                    back++;
                }
            } else {
                totalBytes = 0L;
            }
            bitrate = totalBytes * 8L / seconds;
        }
        Double bitrateValue = (double) bitrate;
        String audioCodec = audioFormat != null ? codecLabel(audioFormat) : null;
        Integer sampleRate;
        if (audioFormat != null) {
            int rate = audioFormat.sampleRate;
            sampleRate = rate;
            // A sample rate or channel count of 0 or less is reported as missing rather than as a
            // number.
            if (rate <= 0) {
                sampleRate = null;
            }
        } else {
            sampleRate = null;
        }
        Integer channelCount;
        if (audioFormat != null) {
            int count = audioFormat.channelCount;
            channelCount = count;
            if (count <= 0) {
                channelCount = null;
            }
        } else {
            channelCount = null;
        }
        String videoDecoder = this.videoDecoderName;
        String audioDecoder = this.audioDecoderName;
        String dynamicRange;
        if (videoFormat != null) {
            if (StringUtils3.areEqual(videoFormat.sampleMimeType, "video/dolby-vision")) {
                dynamicRange = "Dolby Vision";
            } else {
                ColorInfo colorInfo = videoFormat.colorInfo;
                Integer colorTransfer;
                if (colorInfo != null) {
                    colorTransfer = colorInfo.colorTransfer;
                } else {
                    colorTransfer = null;
                }
                // Transfer 7 gives HLG and 6 gives HDR10; any other or missing transfer gives SDR
                // only for H.264 video, and null otherwise.
                dynamicRange = colorTransfer == null || colorTransfer.intValue() != 7
                        ? colorTransfer == null || colorTransfer.intValue() != 6 ? StringUtils3.areEqual(videoFormat.sampleMimeType, "video/avc") ? "SDR" : null
                        : "HDR10" : "HLG";
            }
        } else {
            dynamicRange = null;
        }
        // The HLS suffix appears when the URL ends in .m3u8 or isHls is set.
        String playerName = "ExoPlayer".concat(!StringUtils2.endsWith(channel.url, ".m3u8", true) && !isHls ? "" : " \u00b7 HLS");
        return new StreamInfo(width, height, videoCodec, null, frameRate, bitrateValue, audioCodec, sampleRate, channelCount, videoDecoder, audioDecoder, dynamicRange, playerName, rows, 1032);
    }

    /**
     * Resets the playback flags, tears the player down step by step and drops every view and
     * factory reference. The steps run in this order: detach the listener, release the helpers and
     * the internal playback thread, notify and clear the listeners, reset the playback info to an
     * idle state, release any surface the player owns, and mark it released. It may be called when
     * no player exists; then only the fields are reset.
     */
    @Override
    public final void stop() {
        listener = null;
        active = false;
        finishedPlaying = false;
        drmReady = false;
        ready = false;
        retriedAsHls = false;
        subtitlesEnabled = false;
        drmLabel = null;
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.v(playerListener);
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(exoPlayer))).append(" [AndroidXMedia3/1.9.0] [")
                    .append(MediaEngineUtil.a).append("] [");
            String modules;
            synchronized (MediaLibraryInfo.class) {
                modules = MediaLibraryInfo.b;
            }
            Preconditions.logInfo("ExoPlayerImpl", builder.append(modules).append("]").toString());
            exoPlayer.G();
            exoPlayer.z.a();
            exoPlayer.A.b(false);
            exoPlayer.B.a(false);
            DeviceIdListenerRegistration deviceIdListener = exoPlayer.F;
            if (deviceIdListener != null && Build.VERSION.SDK_INT >= 34) {
                Context listenerContext = (Context) ((WeakReference) deviceIdListener.g).get();
                if (listenerContext != null) {
                    listenerContext.unregisterDeviceIdChangeListener((DeviceIdChangeListener) deviceIdListener.h);
                }
            }
            StayAwakeController audioManager = exoPlayer.E;
            audioManager.f.a.removeCallbacksAndMessages(null);
            audioManager.a.v(audioManager.b);
            InternalPlayer internalPlayer = exoPlayer.m;
            boolean releasedInTime;
            // Waits for the internal thread only once, and only while that thread is alive. The
            // wait is bounded by 500, and when it ends without completion an error event is sent
            // to listeners.
            if (!internalPlayer.N && internalPlayer.p.getThread().isAlive()) {
                internalPlayer.N = true;
                ClockedConditionVariable releaseCondition = new ClockedConditionVariable(internalPlayer.v);
                internalPlayer.n.a(7, releaseCondition).b();
                releasedInTime = releaseCondition.b(500L);
            } else {
                releasedInTime = true;
            }
            if (!releasedInTime) {
                exoPlayer.n.e(10, new PlayerErrorEvent(12));
            }
            exoPlayer.n.d();
            exoPlayer.k.a.removeCallbacksAndMessages(null);
            BandwidthMeter bandwidthMeter = exoPlayer.v;
            AnalyticsCollector analytics = exoPlayer.t;
            CopyOnWriteArrayList eventListeners = (CopyOnWriteArrayList) bandwidthMeter.c.g;
            // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop
            // is allowed and every entry is still visited.
            for (BandwidthListenerEntry entry : (CopyOnWriteArrayList<BandwidthListenerEntry>) eventListeners) {
                if (entry.b == analytics) {
                    entry.c = true;
                    eventListeners.remove(entry);
                }
            }
            PlaybackInfo playbackInfo = exoPlayer.playbackInfo;
            // With offload enabled, the position is brought up to date before the state is changed
            // to idle.
            if (playbackInfo.offloadEnabled) {
                playbackInfo = playbackInfo.withUpdatedPosition();
                exoPlayer.playbackInfo = playbackInfo;
            }
            PlaybackInfo idleInfo = ExoPlayerImpl.q(playbackInfo, 1);
            exoPlayer.playbackInfo = idleInfo;
            PlaybackInfo resetInfo = idleInfo.withLoadingPeriodId(idleInfo.periodId);
            exoPlayer.playbackInfo = resetInfo;
            // The buffered position is set equal to the playback position and the total buffered
            // duration to 0, so the idle state reports nothing buffered.
            resetInfo.bufferedPositionUs = resetInfo.positionUs;
            exoPlayer.playbackInfo.totalBufferedDurationUs = 0L;
            AnalyticsCollector collector = exoPlayer.t;
            HandlerWrapper collectorHandler = collector.h;
            collectorHandler.c(new DeferredPlayerTask(7, collector));
            exoPlayer.w();
            // Only a surface the player itself holds is released; the SurfaceView's own surface is
            // left alone.
            Surface ownedSurface = exoPlayer.U;
            if (ownedSurface != null) {
                ownedSurface.release();
                exoPlayer.U = null;
            }
            exoPlayer.g0 = true;
        }
        this.player = null;
        // Clearing player lets release() build a new instance later; the codec pool is asked to
        // clean up for this instance.
        CodecPool.INSTANCE.scheduleCleanup(this);
        trackSelector = null;
        renderersFactory = null;
        this.container = null;
        this.surfaceView = null;
        listener = null;
    }

    @Override
    public final void notifyResult(int targetWidth, Callback callback) {
        SurfaceView surface = this.surfaceView;
        if (surface == null) {
            callback.invoke(null);
            return;
        }
        int width = surface.getWidth();
        int height = surface.getHeight();
        if (width > 0 && height > 0 && surface.getHolder().getSurface().isValid()) {
            if (1 > targetWidth || targetWidth >= width) {
                targetWidth = width;
            }
            Bitmap bitmap = Bitmap.createBitmap(targetWidth, Math.max(1, height * targetWidth / width), Bitmap.Config.ARGB_8888);
            Object result;
            try {
                // On success the copy finishes later on the main thread, through
                // BitmapCopyListener; only a request that throws recycles the bitmap here and
                // reports null.
                PixelCopy.request(surface, bitmap, new BitmapCopyListener(callback, bitmap, 0), App.mainHandler);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = new Failure(e);
            }
            if (ResultErrorReader.a(result) != null) {
                bitmap.recycle();
                callback.invoke(null);
            }
            return;
        }
        callback.invoke(null);
    }

    /**
     * Does nothing when the value is unchanged. With no player only the field is updated, and
     * release() and start() read it later. In preview the audio track option is switched as well,
     * and the level is 1.0 only when enabled is true and the debug mute flag is off.
     */
    @Override
    public final void setMuted(boolean enabled) {
        if (audioEnabled != enabled) {
            audioEnabled = enabled;
            ExoPlayerImpl exoPlayer = this.player;
            if (exoPlayer != null) {
                if (previewMode) {
                    DefaultTrackSelector selector = this.trackSelector;
                    if (selector != null) {
                        PlaybackOptions options = selector.d();
                        PlaybackOptionsBuilder optionsBuilder = new PlaybackOptionsBuilder(options);
                        optionsBuilder.b(1, !enabled);
                        selector.i(new PlaybackOptions(optionsBuilder));
                    }
                }
                exoPlayer.B(enabled && !DebugLog.muted ? 1.0F : 0.0F);
                return;
            }
        }
    }

    @Override
    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public final String getSubtitle() {
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.G();
            Format format = exoPlayer.S;
            if (format != null) {
                String language = format.language;
                if (language != null && !StringUtils.isBlank(language) && !language.equals("und")) {
                    return language;
                }
            }
        }
        return null;
    }

    @Override
    public final void setSpeed2(int index) {
        selectedAudioTrack = index;
        if (!audioGroups().isEmpty()) {
            audioTrackChosen = true;
            selectAudioTrack(index);
        }
    }

    @Override
    public final void start() {
        if (!started) {
            started = true;
            release();
            ExoPlayerImpl exoPlayer = this.player;
            if (exoPlayer != null) {
                exoPlayer.B(!DebugLog.muted && audioEnabled ? 1.0F : 0.0F);
                exoPlayer.G();
                exoPlayer.D(1, true);
            }
        }
    }

    @Override
    public final int getMode2() {
        return droppedFrames;
    }

    @Override
    public final void setPlaying(boolean disabled) {
        if (videoDisabled != disabled) {
            videoDisabled = disabled;
            videoReenabled = !disabled;
            DefaultTrackSelector selector = this.trackSelector;
            if (selector != null) {
                PlaybackOptions options = selector.d();
                PlaybackOptionsBuilder optionsBuilder = new PlaybackOptionsBuilder(options);
                optionsBuilder.b(2, disabled);
                selector.i(new PlaybackOptions(optionsBuilder));
            }
        }
    }

    @Override
    public final Double getProgress() {
        if (!reportProgress && !positionAvailable) {
            return null;
        }
        ExoPlayerImpl exoPlayer = this.player;
        long position = exoPlayer != null ? exoPlayer.h() : 0L;
        long start = this.startPositionMs;
        long offset = position - start;
        long minimum = -start;
        return (offset < minimum ? minimum : offset) / 1000.0;
    }

    @Override
    public final boolean isAudioPassthrough() {
        if (dolbyAudio && !ac3FallbackUsed) {
            if (Native.isEnabled(UiUtils.audioOutputMode())) {
                String mime = this.audioMime;
                if (mime != null) {
                    if (Ac3Fallback.indexOf(mime) >= 0) {
                        RendererFactory factory = this.renderersFactory;
                        if (factory != null) {
                            RawAudioBypassSink state = (RawAudioBypassSink) factory.metadata;
                            if (state != null && state.skipNonRawAudio) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void attachTo(FrameLayout container) {
        this.container = container;
        AspectVideoLayout layout = (AspectVideoLayout) container;
        SurfaceView video = layout.getVideo();
        if (previewMode) {
            attachSurface(layout, video);
            return;
        }
        ((Handler) EngineWatchdog.engineThread.handler).post(new DelayedSurfaceAttach(this, container, video, 0));
        App.mainHandler.postDelayed(new ArgTask(this, container, 13), 5000L);
    }
}
