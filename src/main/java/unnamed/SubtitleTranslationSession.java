/*
 * Drives live subtitle translation and caption display for a player. Caption text arrives through
 * onSourceChanged, which checks the translation cache, reuses pre-translations or asks
 * translationClient, then shows results through host. A second path exchanges JSON events with
 * requestSender through sendEvent; each reply carries actions applied by handleMessage and a wake
 * time handled by scheduleWake. The generation counter, raised on track switch and on disable, is
 * captured by each request so its cancellable is recorded only while that generation is current.
 * onError counts failures and can pause translation, and pausedAcrossSwitch keeps that pause
 * through onTrackChanged.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleTranslationSession {
    /**
     * Shared by all instances: debugEnabled is read as a Boolean before each debug line, and
     * debugLogger receives the finished text.
     */
    public static volatile Task2 debugEnabled = new StartupTask(3);
    public static volatile Callback debugLogger = new SettingsHandler(18);

    public final TranslationService translationClient;
    public final Callback logClock;
    public final BinaryFunction scheduler;
    public final Callback timerCanceller;
    public final Task2 nanoClock;
    public final Task2 clock;
    /**
     * Cancellables of stream translation requests, keyed by the id from a "tr" action, so a later
     * "cancel" action or reset can stop them.
     */
    public final HashMap pendingCancels;
    /**
     * JSON events waiting to be sent; sendEvent drains it in order.
     */
    public final ByteBufferDeque outbox;
    /**
     * Joined sentences queued per caption fragment in sentence mode; onSourceChanged takes the
     * first one queued for the current fragment.
     */
    public final NameTokenState pendingByText;
    /**
     * Source texts being pre-translated; a key maps to null while its request is being issued, so
     * it already counts toward the concurrency limit.
     */
    public final LinkedHashMap inFlightByText;
    public final ByteBufferDeque preTranslateQueue;
    /**
     * Access-ordered cache of results, capped at 192 entries by cacheTranslation.
     */
    public final LinkedHashMap translationCache;
    public SubtitleTranslationConfig config;
    public boolean enabled;
    public boolean sentenceMode;
    public boolean flushing;
    public boolean paused;
    public boolean pausedAcrossSwitch;
    public CaptionSinkCallback host;
    public CaptionSinkCallback statusSink;
    public Timestamp requestSender;
    public long startNanos;
    /**
     * Raised on track switch and on disable; requests capture it, and a cancellable is stored only
     * if it is unchanged when translate returns.
     */
    public long generation;
    /**
     * Source text of the segment now shown by onSourceChanged; while it is null, "show" and
     * "clear" actions from the event stream drive the caption instead.
     */
    public String lastSourceText;
    public String pendingText;
    /**
     * Cancellable of the translation for the current segment.
     */
    public Cancelable inflight;
    public TaskRunnable wakeTimer;
    /**
     * Flags last reported in a "cfg" event; null until the first one, so the first syncConfig with
     * a sender attached always sends.
     */
    public Boolean lastSentTranslate;
    public Boolean lastSentBilingual;
    public Boolean lastSentFollowOn;
    /**
     * Total error weight and run of consecutive Unreachable errors; onError pauses when either
     * reaches its limit.
     */
    public int errorCount;
    public int consecutiveErrorCount;
    public String statusText;

    public SubtitleTranslationSession(SubtitleTranslationConfig config, Task2 clock) {
        TranslationService client = new TranslationService();
        SettingsHandler logger = new SettingsHandler(16);
        ProfileStore pacer = new ProfileStore(7);
        SettingsHandler canceller = new SettingsHandler(17);
        ValueFactory nano = new ValueFactory(1);
        this.translationClient = client;
        this.logClock = logger;
        this.scheduler = pacer;
        this.timerCanceller = canceller;
        this.nanoClock = nano;
        this.clock = clock;
        this.config = config;
        this.generation = 1L;
        this.enabled = true;
        this.pendingCancels = new HashMap();
        this.outbox = new ByteBufferDeque();
        this.pendingByText = new NameTokenState();
        this.inFlightByText = new LinkedHashMap();
        this.preTranslateQueue = new ByteBufferDeque();
        // The true flag makes iteration run from least to most recently accessed, which
        // cacheTranslation relies on for eviction.
        this.translationCache = new LinkedHashMap(192, 0.75F, true);
    }

    /**
     * Takes the message as a Task2 so it is built only when debug output is on.
     */
    public static void logSubtitleDebug(Task2 message) {
        if (!(Boolean) debugEnabled.invoke()) {
            return;
        }
        debugLogger.invoke("字幕 " + message.invoke());
    }

    /**
     * Appends a note that the pause survives a channel switch when pausedAcrossSwitch is set.
     */
    public static final String pausedStatus(SubtitleTranslationSession session) {
        return "翻译已暂停".concat(session.pausedAcrossSwitch ? "（换台也不恢复）" : "");
    }

    /**
     * Reports the translation for stream request id as an "r" event; same marks a result skipped
     * as same-language or equal to its source.
     */
    public static final void sendResult(SubtitleTranslationSession session, long id, boolean ok, String text, boolean same) {
        try {
            JSONObject msg = new JSONObject().put("ev", "r").put("now", ((Number) session.nanoClock.invoke()).longValue())
                    .put("id", id).put("ok", ok).put("text", text).put("same", same);
            session.sendEvent(msg);
        } catch (Throwable th) {
            // Rethrown unchanged through rethrowUnchecked, so checked JSON errors propagate
            // without wrapping.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Sends a "cfg" event only while a requestSender is attached and only when the effective
     * translate, bilingual or follow flags differ from those last sent.
     */
    public final void syncConfig() {
        try {
            if (this.requestSender != null) {
                String target = this.pendingText;
                // A pendingText already in the target language turns translation off; a null or
                // empty pendingText never does.
                boolean sameLanguage = (target != null && target.length() != 0)
                    && LanguageUtils.isSameLanguage(target, this.config.targetLanguage.code);
                boolean trEnabled = this.config.translateEnabled
                    && !this.paused
                    && this.enabled
                    && !sameLanguage;
                boolean bilingual = this.config.displayMode == SubtitleMode.BILINGUAL;
                boolean followOn = this.config.speechFollow;
                if (!Boolean.valueOf(trEnabled).equals(this.lastSentTranslate)
                    || !Boolean.valueOf(bilingual).equals(this.lastSentBilingual)
                    || !Boolean.valueOf(followOn).equals(this.lastSentFollowOn)) {
                    this.lastSentTranslate = trEnabled;
                    this.lastSentBilingual = bilingual;
                    this.lastSentFollowOn = followOn;
                    JSONObject msg = new JSONObject();
                    msg.put("ev", "cfg").put("now", ((Number) this.nanoClock.invoke()).longValue())
                        .put("tr", trEnabled).put("bi", bilingual).put("fo", followOn);
                    sendEvent(msg);
                }
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Queues the event, then sends queued events one at a time through requestSender, applying
     * each reply's acts and wake time.
     */
    public final void sendEvent(JSONObject event) throws JSONException {
        this.outbox.addLast(event);
        // Events queued while a flush is running are sent by that flush's loop.
        if (this.flushing) {
            return;
        }
        // Cleared in finally so an exception from an act does not leave later calls only queuing.
        this.flushing = true;
        try {
            while (!this.outbox.isEmpty()) {
                JSONObject current = (JSONObject) this.outbox.removeFirst();
                Timestamp sender = this.requestSender;
                // With no sender attached the loop stops and sends nothing more.
                if (sender == null) {
                    break;
                }
                String json = current.toString();
                if ((Boolean) debugEnabled.invoke()) {
                    debugLogger.invoke("字幕流 " + json);
                }
                JSONObject response = null;
                try {
                    // A failed send or an unparsable reply skips this event and moves to the next.
                    String responseStr = sender.process(json);
                    response = new JSONObject(responseStr);
                } catch (Exception th) {
                }
                if (response == null) {
                    continue;
                }
                if (response.has("error")) {
                    if ((Boolean) debugEnabled.invoke()) {
                        debugLogger.invoke("字幕 " + "听声 状态机出错：" + response.optString("error"));
                    }
                } else {
                    JSONArray acts = response.optJSONArray("acts");
                    if (acts != null) {
                        int i = 0;
                        int count = acts.length();
                        // Acts run in reply order; an act may queue more events, as a cached "tr"
                        // does through sendResult, and this same loop then sends them.
                        while (i < count) {
                            JSONObject act = acts.getJSONObject(i);
                            handleMessage(act);
                            i++;
                        }
                    }
                    // When the sender is gone after the acts, the wake time is not applied.
                    if (this.requestSender == null) {
                        continue;
                    }
                    // A missing or JSON-null wake cancels the pending timer without scheduling a
                    // new one.
                    Long wake = response.isNull("wake") ? null : Long.valueOf(response.optLong("wake"));
                    scheduleWake(wake);
                }
            }
        } finally {
            this.flushing = false;
        }
    }

    /**
     * Applies one action from a reply, chosen by its "t" field; unknown types are ignored.
     */
    public final void handleMessage(JSONObject msg) {
        String str = msg.optString("t");
        if (str != null) {
            switch (str.hashCode()) {
                case -1367724422:
                    if (str.equals("cancel")) {
                        // Ids with no recorded request are ignored.
                        Cancelable cancellable = (Cancelable) this.pendingCancels.remove(Long.valueOf(msg.optLong("id")));
                        if (cancellable != null) {
                            cancellable.cancel();
                        }
                        break;
                    }
                    break;
                case 3710:
                    if (str.equals("tr")) {
                        long id = msg.optLong("id");
                        String source = msg.optString("text");
                        boolean commit = msg.optBoolean("fin");
                        // Only final ("fin") requests may be answered from the cache, at once and
                        // without a network call.
                        if (commit) {
                            SubtitleTranslationResult cached = lookupCache(source);
                            if (cached != null) {
                                String tr = cached.translatedText;
                                sendResult(this, id, true, tr, cached.skippedSameLanguage || StringUtils3.areEqual(tr, source));
                                break;
                            }
                        }
                        long thisGeneration = this.generation;
                        BoolBox synchronousCallback = new BoolBox();
                        Cancelable cancellable = this.translationClient.translate(source, this.pendingText, this.config, commit, commit, new StreamTranslationCallback(this, synchronousCallback, thisGeneration, id, commit, source));
                        // The cancellable is kept only if the BoolBox given to the callback is
                        // still unflagged and no track switch or disable has raised the generation
                        // meanwhile.
                        if (!synchronousCallback.enabled && this.generation == thisGeneration) {
                            this.pendingCancels.put(id, cancellable);
                        }
                        break;
                    }
                    break;
                case 94746189:
                    if (str.equals("clear")) {
                        // Stream "clear" and "show" actions touch the caption only while no
                        // segment from onSourceChanged is being shown.
                        if (this.lastSourceText == null) {
                            CaptionSinkCallback sink = this.host;
                            if (sink != null) {
                                sink.invoke(null);
                            }
                        }
                        break;
                    }
                    break;
                case 107332:
                    if (str.equals("log") && (Boolean) debugEnabled.invoke()) {
                        Callback callback = debugLogger;
                        String text = msg.optString("msg");
                        callback.invoke("字幕 " + text);
                        break;
                    }
                    break;
                case 3529469:
                    if (str.equals("show")) {
                        if (this.lastSourceText == null) {
                            // A JSON-null orig becomes null, so only the primary line is shown.
                            String orig = msg.isNull("orig") ? null : msg.optString("orig");
                            CaptionSinkCallback sink = this.host;
                            if (sink != null) {
                                String text = msg.optString("primary");
                                boolean settled = msg.optBoolean("settled");
                                PlaybackController player = sink.player;
                                // Display happens only while the sink's owner is still the
                                // player's live speech recognizer; the fourth argument is true
                                // when a speech captioner exists and no subtitle track is
                                // selected.
                                if (player.liveSpeechRecognizer == sink.owner) {
                                    player.messageHelper
                                        .show(
                                            text,
                                            orig,
                                            null,
                                            player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                                            settled);
                                }
                            }
                        }
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Replaces any pending wake timer; the delay is wakeAt minus the current nanoClock value,
     * floored at zero, plus 2: wakeAt 1000 at now 995 gives 7, and a wakeAt already passed gives
     * 2.
     */
    public final void scheduleWake(Long wakeAt) {
        TaskRunnable timer = this.wakeTimer;
        if (timer != null) {
            this.timerCanceller.invoke(timer);
        }
        this.wakeTimer = null;
        if (wakeAt != null) {
            TaskRunnable r = new TaskRunnable(27, this);
            this.wakeTimer = r;
            long remaining = wakeAt - ((Number) this.nanoClock.invoke()).longValue();
            Long delayMs = (remaining < 0L ? 0L : remaining) + 2L;
            this.scheduler.invoke(delayMs, r);
        }
    }

    /**
     * Notifies statusSink only when the text changes, so repeated errors with the same message do
     * not resend it.
     */
    public final void setStatus(String status) {
        if (!StringUtils3.areEqual(this.statusText, status)) {
            this.statusText = status;
            CaptionSinkCallback sink = this.statusSink;
            if (sink != null) {
                sink.invoke(status);
            }
        }
    }

    /**
     * Handles a new caption segment: settles the text to show, cancels the previous segment's
     * translation, then shows the source, a cached result or a placeholder, and starts a
     * translation when needed.
     */
    public final void onSourceChanged(String text) {
        ResultHolder target = new ResultHolder();
        String translate;
        if (text != null) {
            // Surrounding whitespace is dropped, so a blank segment becomes empty and clears the
            // caption below.
            translate = StringUtils.trim(text).toString();
        } else {
            translate = null;
        }
        target.value = translate;
        // The sentence lookup runs only for a non-empty fragment that differs from the segment
        // already shown.
        if (this.sentenceMode && this.config.translateEnabled && !this.paused
                && translate != null && translate.length() != 0
                && !StringUtils3.areEqual(target.value, this.lastSourceText)) {
            // Take the joined sentence queued for this fragment, if there is one.
            NameTokenState tokens = this.pendingByText;
            String key = (String) target.value;
            HashMap queues = tokens.map;
            ByteBufferDeque queue = (ByteBufferDeque) queues.get(key);
            String sent;
            if (queue != null && (sent = (String) queue.removeFirstOrNull()) != null) {
                // An emptied queue is removed; the token goes as soon as a sentence is taken.
                if (queue.isEmpty()) {
                    queues.remove(key);
                }
                tokens.tokenSet.remove(key);
            } else {
                sent = null;
            }
            if (sent != null) {
                // The joined sentence is already on screen, so nothing changes.
                if (sent.equals(this.lastSourceText)) {
                    return;
                }
                target.value = sent;
            }
        }
        // The previous segment's translation is cancelled before anything else, even when the new
        // text is empty.
        Cancelable cancellable = this.inflight;
        if (cancellable != null) {
            cancellable.cancel();
        }
        this.inflight = null;
        CharSequence trimmed = (CharSequence) target.value;
        if (trimmed == null || trimmed.length() == 0) {
            this.lastSourceText = null;
            CaptionSinkCallback sink = this.host;
            if (sink != null) {
                sink.invoke(null);
                return;
            }
            return;
        }
        this.lastSourceText = (String) target.value;
        // Start time for the latency log in finishSegment.
        this.startNanos = System.nanoTime();
        logSubtitleDebug(new MultiTask(this, target, 27));
        // With translation off or paused, the source text is shown alone.
        boolean translatingEnabled = this.config.translateEnabled && !this.paused;
        if (!translatingEnabled) {
            CaptionSinkCallback sink = this.host;
            if (sink != null) {
                String text2 = (String) target.value;
                PlaybackController player = sink.player;
                if (player.liveSpeechRecognizer == sink.owner) {
                    player.messageHelper
                        .show(
                            text2,
                            null,
                            null,
                            player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                            false);
                }
                return;
            }
            return;
        }
        // Text whose language cannot be detected is shown untranslated.
        if (LanguageUtils.isUndetectable((String) target.value)) {
            CaptionSinkCallback sink = this.host;
            if (sink != null) {
                String text2 = (String) target.value;
                PlaybackController player = sink.player;
                if (player.liveSpeechRecognizer == sink.owner) {
                    player.messageHelper
                        .show(
                            text2,
                            null,
                            null,
                            player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                            false);
                }
                return;
            }
            return;
        }
        // A cached result is shown at once, with no request.
        SubtitleTranslationResult consensus = lookupCache((String) target.value);
        if (consensus != null) {
            finishSegment(this, (String) target.value, consensus);
        } else if (!this.enabled) {
            CaptionSinkCallback sink = this.host;
            if (sink != null) {
                String text2 = (String) target.value;
                PlaybackController player = sink.player;
                if (player.liveSpeechRecognizer == sink.owner) {
                    player.messageHelper
                        .show(
                            text2,
                            null,
                            null,
                            player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                            false);
                }
                return;
            }
        } else {
            // While the translation is pending, bilingual mode shows the original under an empty
            // primary line and other modes clear the caption.
            if (this.config.displayMode == SubtitleMode.BILINGUAL) {
                CaptionSinkCallback sink = this.host;
                if (sink != null) {
                    String originalText = (String) target.value;
                    PlaybackController player = sink.player;
                    if (player.liveSpeechRecognizer == sink.owner) {
                        player.messageHelper
                            .show(
                                "",
                                originalText,
                                null,
                                player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                                false);
                    }
                }
            } else {
                CaptionSinkCallback sink = this.host;
                if (sink != null) {
                    sink.invoke(null);
                }
            }
            // A text already being pre-translated gets no second request.
            if (!this.inFlightByText.containsKey(target.value)) {
                // Queued pre-translations up to and including this text are dropped as already
                // played: at index 2, three entries are removed and the lag is logged.
                int idx = this.preTranslateQueue.indexOf(target.value);
                if (idx >= 0) {
                    if (idx > 0 && (Boolean) debugEnabled.invoke()) {
                        debugLogger.invoke("字幕 " + CommonUtils.joinInt(idx, "流字幕 预翻译落后，扔掉已播过的 ", " 句"));
                    }
                    for (int i = idx + 1; i > 0; i--) {
                        this.preTranslateQueue.removeFirst();
                    }
                }
                long thisGeneration = this.generation;
                SubtitleTranslationConfig currentConfig = this.config;
                // op is handed to the callback and filled with the cancellable once translate
                // returns.
                ResultHolder op = new ResultHolder();
                BoolBox synchronousCallback = new BoolBox();
                String input = (String) target.value;
                Cancelable cancellable2 = this.translationClient.translate(input, null, currentConfig, true, true, new ProcessingCallback(this, synchronousCallback, thisGeneration, op, target));
                op.value = cancellable2;
                if (!synchronousCallback.enabled && this.generation == thisGeneration) {
                    this.inflight = cancellable2;
                }
            }
        }
    }

    /**
     * Cancels the current segment's translation and every pre-translation, then empties the queue;
     * null values in inFlightByText are placeholders with no request yet.
     */
    public final void cancelInflight() {
        Cancelable cancellable = this.inflight;
        if (cancellable != null) {
            cancellable.cancel();
        }
        this.inflight = null;
        for (Cancelable c : (Collection<Cancelable>) this.inFlightByText.values()) {
            if (c != null) {
                c.cancel();
            }
        }
        this.inFlightByText.clear();
        this.preTranslateQueue.clear();
    }

    /**
     * Cancels the wake timer and all stream requests, drops unsent events, then sends a "reset"
     * event if a sender is attached.
     */
    public final void reset() {
        try {
            TaskRunnable timer = this.wakeTimer;
            if (timer != null) {
                this.timerCanceller.invoke(timer);
            }
            this.wakeTimer = null;
            for (Object c : this.pendingCancels.values()) {
                ((Cancelable) c).cancel();
            }
            this.pendingCancels.clear();
            // Clearing first leaves the reset event as the only one queued; if a flush is running,
            // that flush sends it.
            this.outbox.clear();
            if (this.requestSender != null) {
                JSONObject evDetach = new JSONObject();
                evDetach.put("ev", "reset");
                sendEvent(evDetach);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Issues pre-translations from the queue while the number in flight is under the limit: 2 for
     * OPENAI, 1 for any other provider.
     */
    public final void drainPreTranslate() {
        if (!this.preTranslateQueue.isEmpty()) {
            // When translation cannot run, the queue is discarded rather than kept.
            if (!this.config.translateEnabled || this.paused || !this.enabled) {
                this.preTranslateQueue.clear();
                return;
            }
            while (this.inFlightByText.size() < (this.config.provider == TranslationProvider.OPENAI ? 2 : 1)) {
                String next = null;
                while (!this.preTranslateQueue.isEmpty()) {
                    String candidate = (String) this.preTranslateQueue.removeFirst();
                    // Cached or already running texts are skipped and leave the queue.
                    if (lookupCache(candidate) == null && !this.inFlightByText.containsKey(candidate)) {
                        next = candidate;
                        break;
                    }
                }
                if (next == null) {
                    return;
                }
                long thisGeneration = this.generation;
                SubtitleTranslationConfig currentConfig = this.config;
                // The null placeholder makes the text count toward the limit and appear in flight
                // before translate returns.
                this.inFlightByText.put(next, null);
                BoolBox synchronousCallback = new BoolBox();
                Cancelable cancellable = this.translationClient.translate(next, null, currentConfig, true, true, new PreTranslateCallback(this, synchronousCallback, thisGeneration, next));
                // If the BoolBox was flagged or the key was removed during translate, no
                // cancellable is stored.
                if (!synchronousCallback.enabled && this.inFlightByText.containsKey(next)) {
                    this.inFlightByText.put(next, cancellable);
                }
            }
        }
    }

    /**
     * Builds the settings status line: provider, target language and display mode when translation
     * is on, or an off marker.
     */
    public final String settingsSummary() {
        SubtitleTranslationConfig current = this.config;
        String state;
        if (current.translateEnabled) {
            String provider = current.provider.label();
            String language = current.targetLanguage.code;
            String mode = current.displayMode == SubtitleMode.BILINGUAL ? "双语" : "仅译文";
            state = CommonUtils.finish(CommonUtils.builderOf("开（", provider, " → ", language, "，"), mode, "）");
        } else {
            state = "关";
        }
        return "设置：翻译 ".concat(state);
    }

    /**
     * Sources longer than 600 characters are not cached; the key combines the source, its detected
     * language and the current config.
     */
    public final void cacheTranslation(String source, SubtitleTranslationResult result) {
        if (source.length() > 600) {
            return;
        }
        String key = AppHelper.cacheKey(source, LanguageUtils.detectLanguage(source), this.config);
        this.translationCache.put(key, result);
        // Past 192 entries, the first entry in iteration order is removed, which in this
        // access-ordered map is the least recently used.
        if (this.translationCache.size() > 192) {
            Iterator it = this.translationCache.entrySet().iterator();
            if (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    /**
     * A hit moves the entry to the most recently used end of the access order.
     */
    public final SubtitleTranslationResult lookupCache(String source) {
        String key = AppHelper.cacheKey(source, LanguageUtils.detectLanguage(source), this.config);
        return (SubtitleTranslationResult) this.translationCache.get(key);
    }

    /**
     * Classifies a failure: three error types and rate-limit statuses 404, 402 and 456 pause
     * translation at once and across track switches; Unreachable errors pause after 2 in a row or
     * 5 in total; others reset the run and add 2 for a timeout or 1 otherwise, pausing at a total
     * of 5.
     */
    public final void onError(TranslateException error) {
        boolean wasPaused = this.paused;
        logSubtitleDebug(new ActivityHelper(23, error));
        try {
            if (!(error instanceof TranslationMessageError)
                && !(error instanceof DefaultSingleton)
                && !(error instanceof EmptyHeaderRules)
                && !(error instanceof RateLimitException
                    && (((RateLimitException) error).status == 404
                        || ((RateLimitException) error).status == 402
                        || ((RateLimitException) error).status == 456))) {
                if (error instanceof Unreachable) {
                    this.consecutiveErrorCount++;
                    this.errorCount++;
                    // Two Unreachable errors in a row pause even though the total is only 2.
                    if (this.consecutiveErrorCount >= 2 || this.errorCount >= 5) {
                        this.paused = true;
                        setStatus(Localizer.format("字幕翻译已暂停：{0}", new Object[]{error.getUserMessage()}));
                    }
                } else {
                    this.consecutiveErrorCount = 0;
                    // Three timeouts give totals of 2, 4 and 6, so the third one pauses.
                    this.errorCount += error.equals(TimeoutError.INSTANCE) ? 2 : 1;
                    if (this.errorCount >= 5) {
                        this.paused = true;
                        setStatus(Localizer.format("字幕翻译已暂停：{0}", new Object[]{error.getUserMessage()}));
                    }
                }
                return;
            }
            this.paused = true;
            this.pausedAcrossSwitch = true;
            setStatus(Localizer.format("字幕翻译已暂停：{0}", new Object[]{error.getUserMessage()}));
        } finally {
            // Logged only when this call moved the session from running to paused.
            if (!wasPaused && this.paused && (Boolean) debugEnabled.invoke()) {
                Callback callback = debugLogger;
                String msg = pausedStatus(this);
                callback.invoke("字幕 " + msg);
            }
        }
    }

    /**
     * Shows a finished translation: the source alone when the result was skipped as same-language
     * or equals the source, the translation alone outside bilingual mode, or both in bilingual
     * mode.
     */
    public static void finishSegment(SubtitleTranslationSession session, String sourceText, SubtitleTranslationResult result) {
        // Latency is measured only for the segment still current, and logged when over 100 ms.
        if (StringUtils3.areEqual(sourceText, session.lastSourceText) && session.startNanos != 0) {
            long elapsed = System.nanoTime() - session.startNanos;
            long delayMs = elapsed / 1000000;
            if (delayMs > 100 && (Boolean) debugEnabled.invoke()) {
                debugLogger.invoke("字幕 " + "流字幕 译文比原文晚 " + delayMs + " ms 上屏");
            }
        }
        if (result.skippedSameLanguage || StringUtils3.areEqual(result.translatedText, sourceText)) {
            if (StringUtils3.areEqual(sourceText, session.lastSourceText)) {
                logSubtitleDebug(new MultiTask(result, sourceText, 28));
            }
            CaptionSinkCallback sink = session.host;
            if (sink != null) {
                PlaybackController player = sink.player;
                if (player.liveSpeechRecognizer == sink.owner) {
                    player.messageHelper
                        .show(
                            sourceText,
                            null,
                            null,
                            player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                            false);
                }
            }
        } else if (session.config.displayMode != SubtitleMode.BILINGUAL) {
            CaptionSinkCallback sink = session.host;
            if (sink != null) {
                String translated = result.translatedText;
                PlaybackController player = sink.player;
                if (player.liveSpeechRecognizer == sink.owner) {
                    player.messageHelper
                        .show(
                            translated,
                            null,
                            null,
                            player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                            false);
                }
            }
        } else {
            CaptionSinkCallback sink = session.host;
            if (sink != null) {
                String translated = result.translatedText;
                PlaybackController player = sink.player;
                if (player.liveSpeechRecognizer == sink.owner) {
                    player.messageHelper
                        .show(
                            translated,
                            sourceText,
                            null,
                            player.speechCaptioner != null && player.subtitleTracks.selectedIndex < 0,
                            false);
                }
            }
        }
    }

    /**
     * Raises the generation first so requests started before the switch are not recorded;
     * lastSourceText is cleared before reset so acts in the reply to its reset event may drive the
     * caption.
     */
    public final void onTrackChanged() {
        this.generation++;
        this.lastSourceText = null;
        reset();
        cancelInflight();
        this.pendingByText.reset();
        // A pause marked pausedAcrossSwitch survives the switch; any other pause and both error
        // counts are cleared.
        if (!this.pausedAcrossSwitch) {
            this.paused = false;
            this.errorCount = 0;
            this.consecutiveErrorCount = 0;
        } else if ((Boolean) debugEnabled.invoke()) {
            debugLogger.invoke("字幕 " + "换台后翻译仍暂停（之前配置有错）");
        }
        this.translationClient.cancel();
        // Reports the possibly changed translate flag to the event stream.
        syncConfig();
    }

    /**
     * Changing mode discards joined sentences queued under the old mode.
     */
    public final void setSentenceMode(boolean sentence) {
        if (sentence != this.sentenceMode) {
            this.sentenceMode = sentence;
            this.pendingByText.reset();
            if ((Boolean) debugEnabled.invoke()) {
                debugLogger.invoke("字幕 " + (sentence ? "闭路字幕：拼句后翻译" : "闭路字幕：不拼句"));
            }
        }
    }

    public final void setEnabled(boolean on) {
        if (on != this.enabled) {
            this.enabled = on;
            // Disabling invalidates running work as a track switch does, and also cancels every
            // request pending in translationClient.
            if (!on) {
                this.generation++;
                reset();
                cancelInflight();
                this.pendingByText.reset();
                TranslationService client = this.translationClient;
                List list;
                // Requests are marked cancelled and removed under the client's lock;
                // cancelRequests runs after the lock is released.
                synchronized (client.lock) {
                    Collection pending = client.pendingRequests.values();
                    list = ListUtils.toList(pending);
                    client.pendingRequests.clear();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((PendingRequest) it.next()).cancelled = true;
                    }
                }
                client.cancelRequests(list);
            } else {
                // Re-enabling re-runs the current segment so it gets translated.
                String source = this.lastSourceText;
                if (source != null) {
                    onSourceChanged(source);
                }
            }
            syncConfig();
        }
    }

    /**
     * Throws th unchanged; T is inferred as an unchecked type at call sites, so checked exceptions
     * pass without being declared or wrapped, and callers write throw so the compiler sees the
     * flow end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
