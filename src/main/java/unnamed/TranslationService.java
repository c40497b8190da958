/*
 * Translates subtitle text through four HTTP translation back ends, merging identical in-flight
 * requests and caching finished results. translate trims and screens the text, picks a source
 * language, checks the cache, then registers a PendingRequest under its cache key and submits a
 * FetchTask to a lazily built three-thread pool. completeRequest takes a request's result, caches
 * it, records chat context and notifies each attached listener. callProvider builds the
 * provider-specific JSON body, sends it through postJson and pulls the translated text out of the
 * reply. The cache, history, pending map and executor reference are all guarded by lock; cancel
 * and reset mark pending requests cancelled and fail their listeners through cancelRequests.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TranslationService {
    /**
     * Shared handle returned whenever a call finishes synchronously (passthrough, cache hit,
     * validation error), so callers always get a non-null Cancelable.
     */
    public static final NoOpCancellable EMPTY_HANDLE = new NoOpCancellable();
    public static final ConfigurableAdapter rateLimiter = new ConfigurableAdapter(10);

    /**
     * Entries whose cache key is longer than this are never stored; the check in completeRequest
     * compares the whole key, not just the source text.
     */
    private static final int MAX_CACHE_KEY_TEXT_LENGTH = 600;
    /**
     * A translation longer than this many characters is delivered to listeners but not cached.
     */
    private static final int MAX_CACHE_TRANSLATION_LENGTH = 1000;
    /**
     * Token limit sent as max_completion_tokens to the OpenAI host and as max_tokens to other
     * chat-completions hosts except the Gemini one.
     */
    private static final int MAX_OPENAI_TOKENS = 256;
    private static final int MAX_GEMINI_TOKENS = 1024;
    private static final double TEMPERATURE = 0.2;

    /**
     * Incremented under lock for each new PendingRequest and used as its generation, so
     * completeRequest can tell an old request from a newer one stored under the same key.
     */
    public long requestCounter;
    /**
     * Volatile because translate reads and writes it outside lock; cancel and reset clear it.
     */
    public volatile String lastDetectedLanguage;
    /**
     * Created on demand by getExecutor and set back to null by reset, which shuts the old pool
     * down.
     */
    public ThreadPoolExecutor executorRef;
    public final SupplierLiteral timeoutSupplier;
    /**
     * Monitor guarding pendingRequests, translationCache.entries, history.entries, executorRef and
     * every PendingRequest's listeners, cancelled flag and future.
     */
    public final Object lock;
    public final CueRenderer translationCache;
    public final ContextHistory history;
    /**
     * In-flight cacheable requests keyed by cache key, so a second translate call for the same key
     * joins the existing request instead of calling the provider again.
     */
    public final HashMap<String, PendingRequest> pendingRequests;

    public TranslationService() {
        TimeoutSupplier supplier = new TimeoutSupplier(3);
        timeoutSupplier = supplier;
        lock = new Object();
        translationCache = new CueRenderer(7, (byte) 0);
        history = new ContextHistory(1);
        pendingRequests = new HashMap<>();
    }

    /**
     * Runs after the caller has already removed the requests from pendingRequests and flagged them
     * cancelled; for each one it fires the stored cancel action, interrupts the Future, then fails
     * every listener with DefaultLoader. Errors from the first two steps are swallowed so one bad
     * request cannot stop the rest of the list.
     */
    public final void cancelRequests(List items) {
        for (PendingRequest item : (List<PendingRequest>) items) {
            try {
                Task2 cancelAction = item.cancelAction;
                if (cancelAction != null) {
                    cancelAction.invoke();
                }
            } catch (Throwable t) {}
            try {
                Future future = item.future;
                if (future != null) {
                    future.cancel(true);
                }
            } catch (Throwable t) {}
            // Listeners are copied and cleared under lock and invoked after releasing it, so a
            // callback that calls back into this service cannot deadlock, and a request finishing
            // at the same moment cannot notify the same listener twice.
            List listeners;
            synchronized (lock) {
                listeners = ListUtils.toList(item.listeners);
                item.listeners.clear();
            }
            for (CallbackHolder listener : (List<CallbackHolder>) listeners) {
                Callback callback = listener.callback;
                callback.invoke(new Results(AppHelper.createFailure(DefaultLoader.INSTANCE)));
            }
        }
    }

    /**
     * Builds the pool lazily under lock: three core and maximum threads, an unbounded queue, and
     * core-thread timeout enabled, so all three threads exit after 15 idle seconds. After reset
     * nulls executorRef, the next call builds a fresh pool.
     */
    public final ExecutorService getExecutor() {
        ThreadPoolExecutor executor;
        synchronized (lock) {
            executor = this.executorRef;
            if (executor == null) {
                executor = new ThreadPoolExecutor(3, 3, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(13));
                executor.allowCoreThreadTimeOut(true);
                this.executorRef = executor;
            }
        }
        return executor;
    }

    /**
     * Finishes one request: unregisters it, caches a successful cacheable result, optionally
     * appends to the chat history, then delivers result to all listeners. result is either a
     * SubtitleTranslationResult or a Failure; cancelled requests still notify any listeners that
     * remain, though cancelRequests normally empties that list first.
     */
    public final void completeRequest(PendingRequest request, Object result, String text, SubtitleTranslationConfig config, boolean updateContext) {
        List listeners;
        synchronized (lock) {
            // Cleared so a later cancel of this request does not run the cancel action of a
            // finished network call.
            request.cancelAction = null;
            PendingRequest current = pendingRequests.get(request.key);
            // Removes the map entry only if it is this same generation; if cancel dropped this
            // request and a new one was registered under the same key, the newer request stays
            // pending.
            if (current != null && current.generation == request.generation) {
                pendingRequests.remove(request.key);
            }
            if (!request.cancelled && !(result instanceof Failure)) {
                SubtitleTranslationResult translation = (SubtitleTranslationResult) result;
                if (request.cacheable) {
                    CueRenderer cache = this.translationCache;
                    String key = request.key;
                    String translated = translation.translatedText;
                    LinkedHashMap entries = (LinkedHashMap) cache.entries;
                    // Example: a 40-character key with a 700-character translation is skipped
                    // because 700 exceeds MAX_CACHE_TRANSLATION_LENGTH.
                    if (key.length() <= MAX_CACHE_KEY_TEXT_LENGTH && translated.length() <= MAX_CACHE_TRANSLATION_LENGTH) {
                        entries.put(key, translated);
                        // Evict the eldest entry once the cache grows past its limit
                        if (entries.size() > cache.maxSize) {
                            // Removes the first entry in the map's iteration order; since each put
                            // adds at most one entry, dropping one restores the size limit.
                            Iterator iterator = entries.entrySet().iterator();
                            if (iterator.hasNext()) {
                                iterator.next();
                                iterator.remove();
                            }
                        }
                    }
                }
                // Only OpenAI-provider translations feed the history, because translate builds a
                // context block only for that provider.
                if (updateContext && config.provider == TranslationProvider.OPENAI) {
                    history.addEntry(text, translation.translatedText);
                }
            }
            listeners = ListUtils.toList(request.listeners);
            request.listeners.clear();
        }
        for (CallbackHolder listener : (List<CallbackHolder>) listeners) {
            listener.callback.invoke(new Results(result));
        }
    }

    /**
     * Full teardown: unlike cancel, it also empties the translation cache and shuts down the
     * executor, interrupting running tasks.
     */
    public final void reset() {
        lastDetectedLanguage = null;
        List listOfPending;
        ThreadPoolExecutor executor;
        synchronized (lock) {
            // All state is cleared and requests are flagged cancelled inside the lock, so a
            // completeRequest racing with this sees cancelled and skips caching.
            history.entries.clear();
            ((LinkedHashMap) translationCache.entries).clear();
            Collection values = pendingRequests.values();
            listOfPending = ListUtils.toList(values);
            pendingRequests.clear();
            Iterator iterator = listOfPending.iterator();
            while (iterator.hasNext()) {
                ((PendingRequest) iterator.next()).cancelled = true;
            }
            executor = this.executorRef;
            this.executorRef = null;
        }
        // Called outside the lock because it invokes listener callbacks.
        cancelRequests(listOfPending);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /**
     * Dispatches on the provider's ordinal: 0 posts a chat-completions request, 1 a DeepL-style
     * text/target_lang body, 2 the Microsoft Translator array body, 3 a from/to/text body to the
     * configured MTran endpoint. Returns non-empty text or throws: DefaultSingleton for an
     * unusable endpoint, EmptyResult for an unparsable or empty reply, and postJson's exceptions
     * for HTTP errors.
     */
    public final String callProvider(String text, String sourceLang, SubtitleTranslationConfig config, String contextText, Callback onConnection)
            throws IOException, JSONException, EmptyResult, RateLimitException, DefaultSingleton,
            SharedInstance, EmptyHeaderRules {
        TranslationProvider provider = config.provider;
        SubtitleTargetLanguage target = config.targetLanguage;
        String apiKey = config.apiKey;
        int ordinal = provider.ordinal();
        if (ordinal == 0) {
            // A null result means the configured base URL could not be turned into an endpoint,
            // which is reported as DefaultSingleton before any network call.
            String endpoint = LanguageUtils.toChatCompletionsUrl(config.openAIBaseURL);
            if (endpoint == null) {
                throw DefaultSingleton.INSTANCE;
            }
            StringBuilder builder = new StringBuilder(StringBuilders.concat("You are a real-time TV subtitle translator. Translate the user's subtitle into natural, concise ",
                    target.englishName,
                    ". Output ONLY the translated text with no quotes, explanations, or prefixes. Omit speech fillers unless meaningful."));
            // The user's extra instruction is trimmed and cut to its first 300 characters before
            // it is appended to the system prompt.
            String prompt = StringUtils.trim(config.openAICustomPrompt).toString();
            if (prompt.length() > 0) {
                builder.append("\nAdditional instruction: ");
                builder.append(StringUtils.take(prompt, 300));
            }
            // contextText comes from translate's history block and is added only when non-empty.
            if (contextText != null && contextText.length() != 0) {
                builder.append("\nRecent context (reference only, do NOT repeat):\n");
                builder.append(contextText);
            }
            LinkedHashMap headers = new LinkedHashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            // With an empty key no Authorization header is sent, which lets keyless self-hosted
            // endpoints work.
            if (apiKey.length() > 0) {
                headers.put("Authorization", "Bearer ".concat(apiKey));
            }
            String model = config.openAIModel;
            String systemPrompt = builder.toString();
            String targetName = target.englishName;
            Object host;
            try {
                // An unparsable endpoint leaves the host as null and then empty, so the request
                // falls into the generic-host branch below.
                host = new URI(endpoint).getHost();
            } catch (Throwable e) {
                host = new Failure(e);
            }
            String hostName = (String) (host instanceof Failure ? null : host);
            String modelName = StringUtils.trim(model).toString();
            Locale locale = Locale.US;
            String modelLower = modelName.toLowerCase(locale);
            // Keeps only the part after the last '/' so routed model names compare by their final
            // segment; example: "vendor/Qwen3-8B" trims and lowercases to "vendor/qwen3-8b", then
            // becomes "qwen3-8b".
            String modelNorm = StringUtils.substringAfterLast(modelLower, '/', modelLower);
            String hostNorm;
            if (hostName != null) {
                hostNorm = hostName.toLowerCase(locale);
            } else {
                hostNorm = null;
            }
            if (hostNorm == null) {
                hostNorm = "";
            }
            JSONObject body = new JSONObject().put("model", modelName).put("stream", false);
            // gpt-6 models on the OpenAI host get reasoning_effort instead of temperature and a
            // developer-role prompt instead of system.
            boolean isGpt6 = hostNorm.equals("api.openai.com") && StringUtils2.startsWith(modelNorm, "gpt-6", false);
            // Parameter choice by host: the OpenAI host uses max_completion_tokens, the Gemini
            // host gets only max_tokens 1024 with no temperature, and any other host gets
            // temperature 0.2 with max_tokens 256.
            if (hostNorm.equals("api.openai.com")) {
                body.put("max_completion_tokens", MAX_OPENAI_TOKENS);
                if (isGpt6) {
                    body.put("reasoning_effort", "none");
                } else {
                    body.put("temperature", TEMPERATURE);
                }
            } else if (hostNorm.equals("generativelanguage.googleapis.com")) {
                body.put("max_tokens", MAX_GEMINI_TOKENS);
            } else {
                body.put("temperature", TEMPERATURE);
                body.put("max_tokens", MAX_OPENAI_TOKENS);
            }
            // qwen3 models on aliyuncs hosts are sent enable_thinking false, in addition to the
            // host-based parameters above.
            if (StringUtils2.endsWith(hostNorm, ".aliyuncs.com", false) && StringUtils2.startsWith(modelNorm, "qwen3", false)) {
                body.put("enable_thinking", false);
            }
            String modelKey = StringUtils.trim(modelName).toString().toLowerCase(locale);
            // qwen-mt models receive the bare subtitle as the only user message plus
            // translation_options, so the system prompt and context are not sent; "Simplified
            // Chinese" is sent as "Chinese", other targets by their English name.
            if (StringUtils2.startsWith(StringUtils.substringAfterLast(modelKey, '/', modelKey), "qwen-mt", false)) {
                body.put("messages", new JSONArray().put(new JSONObject().put("role", "user").put("content", text)));
                body.put("translation_options",
                        new JSONObject().put("source_lang", "auto")
                        .put("target_lang", targetName.equals("Simplified Chinese") ? "Chinese" : targetName));
            } else {
                body.put("messages",
                        new JSONArray()
                        .put(new JSONObject().put("role", isGpt6 ? "developer" : "system").put("content", systemPrompt))
                        .put(new JSONObject().put("role", "user").put("content", text)));
            }
            String payload = body.toString();
            Charset charset = Charsets.UTF_8;
            byte[] bytes = payload.getBytes(charset);
            // postJson throws on any non-2xx status, so respBytes here is always a success body,
            // possibly truncated or empty.
            byte[] respBytes = postJson(endpoint, headers, bytes, onConnection);
            Object parsed;
            try {
                parsed = new JSONObject(new String(respBytes, charset));
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            JSONObject root = (JSONObject) (parsed instanceof Failure ? null : parsed);
            if (root == null) {
                throw EmptyResult.INSTANCE;
            }
            // Only choices[0].message.content is read; a missing, empty or null-valued field at
            // any level ends in EmptyResult.
            JSONArray choices = root.optJSONArray("choices");
            if (choices == null) {
                throw EmptyResult.INSTANCE;
            }
            if (choices.length() == 0) {
                throw EmptyResult.INSTANCE;
            }
            JSONObject choice = choices.optJSONObject(0);
            if (choice != null) {
                JSONObject message = choice.optJSONObject("message");
                if (message != null) {
                    String content = message.has("content") && !message.isNull("content") ? message.optString("content", "") : null;
                    if (content == null) {
                        throw EmptyResult.INSTANCE;
                    }
                    // Drop reasoning blocks that some models emit before the answer
                    while (true) {
                        // Cuts each complete reasoning block from its opening tag through its
                        // closing tag; 7 and 8 are the lengths of the opening and closing tags.
                        // Example: "<think>x</think>Hola" becomes "Hola".
                        int start = StringUtils.indexOf(content, "<think>", 0, true, 2);
                        if (start < 0) {
                            break;
                        }
                        int end = StringUtils.indexOf(content, "</think>", start + 7, true);
                        if (end < 0) {
                            break;
                        }
                        content = content.substring(0, start).concat(content.substring(end + 8));
                    }
                    // A closing tag left without an opening tag means the reasoning started before
                    // the reply; everything up to and including that tag is dropped.
                    int endIdx = StringUtils.indexOf(content, "</think>", 0, true, 2);
                    if (endIdx >= 0) {
                        content = content.substring(endIdx + 8);
                    }
                    String cleaned = StringUtils.trim(content).toString();
                    // When the reply starts with a code fence, every line whose trimmed form
                    // starts with ``` is removed and the rest is rejoined.
                    if (StringUtils2.startsWith(cleaned, "```", false)) {
                        Iterable lines = StringUtils.lines(cleaned);
                        ArrayList kept = new ArrayList<>();
                        for (Object line : lines) {
                            if (!StringUtils2.startsWith(StringUtils.trim((String) line).toString(), "```", false)) {
                                kept.add(line);
                            }
                        }
                        cleaned = StringUtils.trim(ListUtils.joinToString(kept, "\n", null, null, null, 62)).toString();
                    }
                    // Prefixes are checked in list order and each can strip once, so a label the
                    // model added before the text is removed.
                    for (String prefix : (List<String>) ListUtils2.listOf(new String[]{"Translation:", "Translated:",
                            "\u8bd1\u6587\uff1a", "\u8bd1\u6587:", "\u7ffb\u8bd1\uff1a", "\u7ffb\u8bd1:"})) {
                        if (StringUtils2.startsWith(cleaned, prefix, false)) {
                            cleaned = StringUtils.trim(cleaned.substring(prefix.length())).toString();
                        }
                    }
                    // The trimmed source is compared so a subtitle that really begins with a quote
                    // keeps its quotes in the translation.
                    String srcTrim = StringUtils.trim(text).toString();
                    // Unwrap quotes the model added around the answer, unless the source itself was quoted
                    boolean quoted = cleaned.length() >= 2
                            && (StringUtils2.startsWith(cleaned, "\"", false) && StringUtils2.endsWith(cleaned, "\"", false)
                            && !StringUtils2.startsWith(srcTrim, "\"", false)
                            || StringUtils2.startsWith(cleaned, "'", false) && StringUtils2.endsWith(cleaned, "'", false)
                            && !StringUtils2.startsWith(srcTrim, "'", false));
                    // Example: the reply "\"Hi\n\n there\"" for an unquoted source is unwrapped to
                    // "Hi\n\n there", trimmed line by line, blank lines dropped, giving
                    // "Hi\nthere".
                    Iterable lines = StringUtils.lines(quoted
                            ? StringUtils.trim(cleaned.substring(1, cleaned.length() - 1)).toString() : cleaned);
                    ArrayList trimmedLines = new ArrayList<>(ListUtils.sizeOrDefault(lines, 10));
                    for (String line : (Iterable<String>) lines) {
                        trimmedLines.add(StringUtils.trim(line).toString());
                    }
                    ArrayList nonEmpty = new ArrayList<>();
                    int size = trimmedLines.size();
                    int index = 0;
                    while (index < size) {
                        Object line = trimmedLines.get(index);
                        index++;
                        if (((String) line).length() > 0) {
                            nonEmpty.add(line);
                        }
                    }
                    // At most the first three non-empty lines are returned, joined by newlines,
                    // which bounds the subtitle height.
                    return ListUtils.joinToString(ListUtils.take(nonEmpty, 3), "\n", null, null, null, 62);
                }
            }
            throw EmptyResult.INSTANCE;
        }
        if (ordinal == 1) {
            // An empty endpoint selects the public DeepL hosts by key type; a non-empty one is
            // normalized and must parse to an http or https URL with a host.
            String endpoint = StringUtils.trim(config.deepLEndpoint).toString();
            String url;
            if (endpoint.length() > 0) {
                String withScheme = !StringUtils2.startsWith(endpoint, "http://", true) && !StringUtils2.startsWith(endpoint, "https://", true)
                        && !Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://").matcher(endpoint).find()
                        ? "https://" + endpoint : endpoint;
                Object parsedUri;
                try {
                    parsedUri = new URI(withScheme);
                } catch (Throwable e) {
                    parsedUri = new Failure(e);
                }
                URI uri = (URI) (parsedUri instanceof Failure ? null : parsedUri);
                url = null;
                if (uri != null) {
                    String host = uri.getHost();
                    if (host != null && host.length() > 0) {
                        String scheme = uri.getScheme();
                        if (scheme != null) {
                            String schemeNorm = scheme.toLowerCase(Locale.US);
                            if (schemeNorm.equals("http") || schemeNorm.equals("https")) {
                                String rawPath = uri.getRawPath();
                                String pathRaw = StringUtils.trimEnd(rawPath == null ? "" : rawPath, '/');
                                // A user-supplied path is kept after trailing slashes are trimmed;
                                // only an empty path gets the default translate path.
                                String path = pathRaw.length() == 0 ? "/v2/translate" : pathRaw;
                                url = LanguageUtils.buildUrl(uri.getPort(), schemeNorm, uri.getRawUserInfo(), host, path, uri.getRawQuery());
                            }
                        }
                    }
                }
            } else if (StringUtils2.endsWith(StringUtils.trim(apiKey).toString(), ":fx", false)) {
                // Keys ending in ":fx" go to the api-free host, all other keys to the standard
                // host.
                url = "https://api-free.deepl.com/v2/translate";
            } else {
                url = "https://api.deepl.com/v2/translate";
            }
            // url stays null when the endpoint fails to parse, has no host or uses a scheme other
            // than http or https.
            if (url == null) {
                throw DefaultSingleton.INSTANCE;
            }
            LinkedHashMap headers = new LinkedHashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            if (apiKey.length() > 0) {
                headers.put("Authorization", "DeepL-Auth-Key ".concat(apiKey));
            }
            // The source language is not sent, so the service detects it itself.
            String payload = new JSONObject().put("text", new JSONArray().put(text)).put("target_lang", target.deeplCode).toString();
            Charset charset = Charsets.UTF_8;
            byte[] bytes = payload.getBytes(charset);
            byte[] respBytes = postJson(url, headers, bytes, onConnection);
            Object parsed;
            try {
                parsed = new JSONObject(new String(respBytes, charset));
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            JSONObject root = (JSONObject) (parsed instanceof Failure ? null : parsed);
            if (root == null) {
                throw EmptyResult.INSTANCE;
            }
            // Reads translations[0].text first and falls back to a top-level "data" string, so a
            // proxy returning that shape also works; both empty means EmptyResult.
            JSONArray translations = root.optJSONArray("translations");
            if (translations != null && translations.length() > 0) {
                JSONObject first = translations.optJSONObject(0);
                String translated = first != null ? first.optString("text", "") : null;
                if (translated != null && translated.length() != 0) {
                    return translated;
                }
            }
            String data = root.optString("data", "");
            if (data.length() <= 0) {
                throw EmptyResult.INSTANCE;
            }
            return data;
        }
        if (ordinal == 2) {
            // The target code is URL-encoded into the query string; "from" is added only for a
            // known source other than "zh", so an empty, null or "zh" source leaves detection to
            // the service.
            StringBuilder builder = new StringBuilder("https://api.cognitive.microsofttranslator.com/translate?api-version=3.0&to=");
            builder.append(URLEncoder.encode(target.microsoftCode, "UTF-8"));
            if (sourceLang != null && sourceLang.length() != 0 && !sourceLang.equals("zh")) {
                builder.append("&from=");
                builder.append(URLEncoder.encode(sourceLang, "UTF-8"));
            }
            LinkedHashMap headers = new LinkedHashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            // Sent even when the key is empty; the region header is added only if the trimmed
            // region is non-empty.
            headers.put("Ocp-Apim-Subscription-Key", apiKey);
            String region = StringUtils.trim(config.microsoftRegion).toString();
            if (region.length() > 0) {
                headers.put("Ocp-Apim-Subscription-Region", region);
            }
            // The body is a JSON array with one object whose field is "Text", and the reply is
            // parsed as a JSON array in the same order.
            String payload = new JSONArray().put(new JSONObject().put("Text", text)).toString();
            Charset charset = Charsets.UTF_8;
            byte[] bytes = payload.getBytes(charset);
            byte[] respBytes = postJson(builder.toString(), headers, bytes, onConnection);
            Object parsed;
            try {
                parsed = new JSONArray(new String(respBytes, charset));
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            // Only the first element's first translation is used; each missing or empty level
            // throws EmptyResult.
            JSONArray array = (JSONArray) (parsed instanceof Failure ? null : parsed);
            if (array == null) {
                throw EmptyResult.INSTANCE;
            }
            if (array.length() == 0) {
                throw EmptyResult.INSTANCE;
            }
            JSONObject first = array.optJSONObject(0);
            if (first != null) {
                JSONArray translations = first.optJSONArray("translations");
                if (translations != null) {
                    if (translations.length() == 0) {
                        throw EmptyResult.INSTANCE;
                    }
                    JSONObject translation = translations.optJSONObject(0);
                    String translated = translation != null ? translation.optString("text", "") : null;
                    if (translated == null || translated.length() == 0) {
                        throw EmptyResult.INSTANCE;
                    }
                    return translated;
                }
            }
            throw EmptyResult.INSTANCE;
        }
        // Any ordinal beyond 3 goes to Branches.unreachable.
        if (ordinal != 3) {
            Branches.unreachable();
            return null;
        }
        // Unlike DeepL, an empty MTran endpoint has no default and ends in DefaultSingleton.
        String endpoint = StringUtils.trim(config.mtranEndpoint).toString();
        String url = null;
        if (endpoint.length() != 0) {
            // Scheme defaults to http here rather than https.
            String withScheme = !StringUtils2.startsWith(endpoint, "http://", true) && !StringUtils2.startsWith(endpoint, "https://", true)
                    && !Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://").matcher(endpoint).find()
                    ? "http://" + endpoint : endpoint;
            Object parsedUri;
            try {
                parsedUri = new URI(withScheme);
            } catch (Throwable e) {
                parsedUri = new Failure(e);
            }
            URI uri = (URI) (parsedUri instanceof Failure ? null : parsedUri);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null && host.length() > 0) {
                    String scheme = uri.getScheme();
                    if (scheme != null) {
                        String schemeNorm = scheme.toLowerCase(Locale.US);
                        if (schemeNorm.equals("http") || schemeNorm.equals("https")) {
                            String rawPath = uri.getRawPath();
                            String pathRaw = StringUtils.trimEnd(rawPath == null ? "" : rawPath, '/');
                            String path = !StringUtils2.endsWith(pathRaw.toLowerCase(Locale.US), "/translate", false)
                                    ? pathRaw.concat("/translate") : pathRaw;
                            url = LanguageUtils.buildUrl(uri.getPort(), schemeNorm, uri.getRawUserInfo(), host, path, uri.getRawQuery());
                        }
                    }
                }
            }
        }
        if (url == null) {
            throw DefaultSingleton.INSTANCE;
        }
        LinkedHashMap headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        if (apiKey.length() > 0) {
            headers.put("Authorization", "Bearer ".concat(apiKey));
        }
        // A null, empty or "zh" source is sent as "auto", matching the Microsoft branch that
        // leaves "from" out for the same values.
        String fromCode = sourceLang == null || sourceLang.length() == 0 || sourceLang.equals("zh") ? "auto" : sourceLang;
        String payload = new JSONObject().put("from", fromCode).put("to", target.mtranCode).put("text", text).put("html", false).toString();
        Charset charset = Charsets.UTF_8;
        byte[] bytes = payload.getBytes(charset);
        byte[] respBytes = postJson(url, headers, bytes, onConnection);
        Object parsed;
        try {
            parsed = new JSONObject(new String(respBytes, charset));
        } catch (Throwable e) {
            parsed = new Failure(e);
        }
        JSONObject root = (JSONObject) (parsed instanceof Failure ? null : parsed);
        if (root == null) {
            throw EmptyResult.INSTANCE;
        }
        // Accepts either a "result" string or a non-empty "results" array whose first string is
        // used; otherwise EmptyResult.
        String result = root.optString("result", "");
        if (result.length() > 0) {
            return result;
        }
        JSONArray results = root.optJSONArray("results");
        if (results != null && results.length() > 0) {
            String first = results.optString(0, "");
            if (first.length() > 0) {
                return first;
            }
        }
        throw EmptyResult.INSTANCE;
    }

    /**
     * Cancels in-flight work and clears context and the last detected language, but keeps the
     * translation cache and the executor, unlike reset.
     */
    public final void cancel() {
        lastDetectedLanguage = null;
        List listOfPending;
        synchronized (lock) {
            history.entries.clear();
            Collection values = pendingRequests.values();
            listOfPending = ListUtils.toList(values);
            pendingRequests.clear();
            Iterator iterator = listOfPending.iterator();
            while (iterator.hasNext()) {
                ((PendingRequest) iterator.next()).cancelled = true;
            }
        }
        cancelRequests(listOfPending);
    }

    /**
     * Sends body as a POST to url with the given headers and returns the response bytes for 2xx;
     * other statuses become exceptions. onConnection receives the connection before any I/O, so
     * the caller holds it while the request runs.
     */
    public final byte[] postJson(String url, LinkedHashMap headers, byte[] body, Callback onConnection)
            throws IOException, RateLimitException, DefaultSingleton, SharedInstance, EmptyHeaderRules {
        URLConnection connection = new URL(url).openConnection();
        HttpURLConnection http = connection instanceof HttpURLConnection ? (HttpURLConnection) connection : null;
        // Any URL that does not open an HttpURLConnection, for example a non-HTTP scheme, is
        // rejected as DefaultSingleton.
        if (http == null) {
            throw DefaultSingleton.INSTANCE;
        }
        onConnection.invoke(new ConnectionHandle(http));
        int responseCode;
        byte[] respBytes;
        try {
            http.setRequestMethod("POST");
            // Connect timeout 8 seconds, read timeout 10 seconds, so a stalled server raises an
            // IOException instead of blocking a pool thread indefinitely.
            http.setConnectTimeout(8000);
            http.setReadTimeout(10000);
            http.setUseCaches(false);
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setInstanceFollowRedirects(true);
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                http.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            // Streams the body with a fixed Content-Length equal to body.length instead of
            // buffering it.
            http.setFixedLengthStreamingMode(body.length);
            OutputStream outputStream = http.getOutputStream();
            try {
                outputStream.write(body);
            } catch (Throwable e) {
                MediaUtil.closeFinally(outputStream, e);
                throw e;
            }
            outputStream.close();
            responseCode = http.getResponseCode();
            InputStream inputStream;
            // Error responses are read from the error stream so their JSON message can be
            // reported; either stream may be null, which yields an empty array.
            if (200 <= responseCode && responseCode < 300) {
                inputStream = http.getInputStream();
            } else {
                inputStream = http.getErrorStream();
            }
            if (inputStream == null) {
                respBytes = new byte[0];
            } else {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int total = 0;
                    // Read at most 256 KiB of the response
                    while (true) {
                        int read = inputStream.read(buf);
                        if (read < 0) {
                            break;
                        }
                        // A zero-byte read is skipped without counting toward the cap.
                        if (read == 0) {
                            continue;
                        }
                        // Bytes past the cap are discarded. An oversized success body is therefore
                        // truncated and typically fails JSON parsing, which callers turn into
                        // EmptyResult.
                        int toWrite = Math.min(read, 262144 - total);
                        // Example: with 262000 bytes read and a 4096-byte chunk, toWrite is 144
                        // and total reaches 262144, ending the loop.
                        if (toWrite > 0) {
                            stream.write(buf, 0, toWrite);
                            total += toWrite;
                        }
                        if (total >= 262144) {
                            break;
                        }
                    }
                    respBytes = stream.toByteArray();
                } catch (Throwable e) {
                    MediaUtil.closeFinally(inputStream, e);
                    throw e;
                }
                inputStream.close();
            }
        } catch (Throwable e) {
            // On any failure the connection is disconnected before the exception propagates;
            // disconnect errors are ignored so they never replace the original exception.
            try {
                http.disconnect();
            } catch (Throwable ignored) {}
            throw e;
        }
        try {
            http.disconnect();
        } catch (Throwable ignored) {}
        // The connection is closed before the status is examined, so every status outcome below
        // happens after disconnect.
        if (200 <= responseCode && responseCode < 300) {
            return respBytes;
        }
        // Auth failures map to EmptyHeaderRules, separate from the general error path.
        if (responseCode == 401 || responseCode == 403) {
            throw EmptyHeaderRules.INSTANCE;
        }
        // Both 429 and 529 map to SharedInstance.
        if (responseCode == 429 || responseCode == 529) {
            throw SharedInstance.INSTANCE;
        }
        // Pulls a short reason from the error body: error.message, then a top-level message, then
        // a top-level error string, each cut to 120 characters; array bodies use their first
        // object. Unparsable bodies leave detail null.
        String detail = null;
        if (respBytes.length != 0) {
            String text = StringUtils.trim(new String(respBytes, Charsets.UTF_8)).toString();
            JSONObject root;
            if (StringUtils2.startsWith(text, "[", false)) {
                Object parsed;
                try {
                    parsed = new JSONArray(text).optJSONObject(0);
                } catch (Throwable e) {
                    parsed = new Failure(e);
                }
                root = (JSONObject) (parsed instanceof Failure ? null : parsed);
            } else {
                Object parsed;
                try {
                    parsed = new JSONObject(text);
                } catch (Throwable e) {
                    parsed = new Failure(e);
                }
                root = (JSONObject) (parsed instanceof Failure ? null : parsed);
            }
            if (root != null) {
                JSONObject error = root.optJSONObject("error");
                String errorMessage = error != null ? error.optString("message", "") : null;
                if (errorMessage != null && errorMessage.length() > 0) {
                    detail = StringUtils.take(errorMessage, 120);
                } else {
                    String message = root.optString("message", "");
                    if (message.length() > 0) {
                        detail = StringUtils.take(message, 120);
                    } else {
                        String errorText = root.optString("error", "");
                        if (errorText.length() > 0) {
                            detail = StringUtils.take(errorText, 120);
                        }
                    }
                }
            }
        }
        // Every other non-2xx status, such as 400 or 500, ends here carrying the status code and
        // any detail.
        throw new RateLimitException(detail, responseCode);
    }

    /**
     * Checks config by running a fixed probe translation on the pool. Validation errors are
     * reported synchronously and return EMPTY_HANDLE; otherwise the returned FutureCanceller
     * shares launched and cancelActions with the TranslationProbe task.
     */
    public final Cancelable translateAsync(SubtitleTranslationConfig config, Callback callback) {
        String validationError = config.validationError();
        NoOpCancellable emptyHandle = TranslationService.EMPTY_HANDLE;
        if (validationError != null) {
            TranslationMessageError error = new TranslationMessageError(validationError);
            callback.invoke(new Results(new Failure(error)));
            return emptyHandle;
        }
        AtomicBoolean launched = new AtomicBoolean(false);
        Task2[] cancelActions = new Task2[1];
        // An empty target code is treated as English.
        String code = config.targetLanguage.code;
        if (code.length() == 0) {
            code = "en";
        }
        // The probe must differ from the target language: an English target gets a fixed sample
        // tagged zh-Hans, any other target gets "Hello, world!" tagged en.
        String probeText = code.equals("en") ? "\u4f60\u597d\uff0c\u4e16\u754c\uff01" : "Hello, world!";
        String probeLang = code.equals("en") ? "zh-Hans" : "en";
        // The timeout value is read once per probe from timeoutSupplier and passed to the task.
        long longValue = ((Number) this.timeoutSupplier.get()).longValue();
        ExecutorService executor = getExecutor();
        Object submitted;
        try {
            submitted = executor.submit(new TranslationProbe(launched, this, probeText, probeLang, config, longValue, cancelActions, callback));
        } catch (Throwable e) {
            submitted = new Failure(e);
        }
        // submit can throw, for example if the pool has already been shut down; that is reported
        // to the callback as a DefaultLoader failure.
        Future future = (Future) (submitted instanceof Failure ? null : submitted);
        if (future == null) {
            callback.invoke(new Results(AppHelper.createFailure(DefaultLoader.INSTANCE)));
            return emptyHandle;
        }
        return new FutureCanceller(launched, cancelActions, future);
    }

    /**
     * Returns a handle for one translation. Results may arrive synchronously (undetectable text,
     * same language, cache hit, invalid config) or later from a FetchTask. With enableCache,
     * concurrent calls for the same key share one provider request.
     */
    public final Cancelable translate(String text, String sourceLanguage, SubtitleTranslationConfig config, boolean updateContext, boolean enableCache, Callback callback) {
        String trimmed = StringBuilders.trimmedOf(text, text);
        // Text judged undetectable is passed back trimmed and unchanged, without a network call or
        // cache lookup.
        if (LanguageUtils.isUndetectable(trimmed)) {
            SubtitleTranslationResult translation = new SubtitleTranslationResult(trimmed, true, false);
            callback.invoke(new Results(translation));
            return TranslationService.EMPTY_HANDLE;
        }
        String targetCode = config.targetLanguage.code;
        if (targetCode.length() == 0) {
            targetCode = "en";
        }
        String detected;
        // An explicit sourceLanguage skips detection and does not touch lastDetectedLanguage.
        if (sourceLanguage == null) {
            // Text made of at least two letters, all of them Latin, may reuse the last detected language
            int length = trimmed.length();
            // Counts letters below U+0250 (Basic Latin through Latin Extended-B) or in
            // U+1E00–U+1EFF; the first letter outside these ranges stops the scan with latinOnly
            // false. Non-letters such as digits and punctuation are ignored.
            int latinLetters = 0;
            boolean latinOnly = true;
            for (int index = 0; index < length; index++) {
                char charAt = trimmed.charAt(index);
                if (!Character.isLetter(charAt)) {
                    continue;
                }
                if (charAt < '\u0250' || '\u1e00' <= charAt && charAt < '\u1f00') {
                    latinLetters++;
                    continue;
                }
                latinOnly = false;
                break;
            }
            // Example: "OK!" has two Latin letters and qualifies; "A." has only one and does not.
            boolean mostlyLatin = latinOnly && latinLetters >= 2;
            detected = LanguageUtils.detectLanguage(trimmed);
            // Only qualifying Latin text updates or falls back to the remembered language; other
            // text with no detection result leaves the source unknown.
            if (detected != null) {
                if (mostlyLatin) {
                    this.lastDetectedLanguage = detected;
                }
            } else if (mostlyLatin) {
                detected = this.lastDetectedLanguage;
            } else {
                detected = null;
            }
        } else {
            detected = sourceLanguage;
        }
        // When source and target match, the trimmed text is returned as the translation with no
        // request made.
        if (LanguageUtils.isSameLanguage(detected, targetCode)) {
            SubtitleTranslationResult translation = new SubtitleTranslationResult(trimmed, true, false);
            callback.invoke(new Results(translation));
            return TranslationService.EMPTY_HANDLE;
        }
        // The key is built from the trimmed text, detected language and config, so the same line
        // with a different source or provider setting is cached separately.
        String buildCacheKey = Assertions.buildCacheKey(trimmed, detected, config);
        // Cache hits are served before the config is validated, and the callback runs while lock
        // is still held.
        if (enableCache) {
            synchronized (lock) {
                String cached = (String) ((LinkedHashMap) translationCache.entries).get(buildCacheKey);
                if (cached != null) {
                    SubtitleTranslationResult translation = new SubtitleTranslationResult(cached, false, true);
                    callback.invoke(new Results(translation));
                    return TranslationService.EMPTY_HANDLE;
                }
            }
        }
        String validationError = config.validationError();
        if (validationError != null) {
            TranslationMessageError error = new TranslationMessageError(validationError);
            callback.invoke(new Results(new Failure(error)));
            return TranslationService.EMPTY_HANDLE;
        }
        // Past this point the call will either join a pending request or start a new one; launched
        // and state are shared with the returned CancelableTask.
        CallbackHolder listener = new CallbackHolder(callback);
        AtomicBoolean launched = new AtomicBoolean(false);
        ResultHolder state = new ResultHolder();
        boolean started = false;
        // The lookup and registration happen in one synchronized block, so two concurrent calls
        // for the same key cannot both start a provider request.
        synchronized (lock) {
            PendingRequest existing;
            // Without caching, a request gets an empty key, cacheable false and is not put into
            // pendingRequests, so it is never shared or cached.
            if (enableCache) {
                existing = this.pendingRequests.get(buildCacheKey);
            } else {
                existing = null;
            }
            if (!enableCache) {
                PendingRequest request = new PendingRequest(++requestCounter, "", false);
                request.listeners.add(listener);
                state.value = request;
                started = true;
            } else if (existing != null && !existing.cancelled) {
                // A pending request that cancel or reset has flagged is not reused; a new one
                // replaces it in the map.
                existing.listeners.add(listener);
                state.value = existing;
            } else {
                // requestCounter is incremented here under lock, giving this request a generation
                // that completeRequest compares against the map entry.
                PendingRequest request = new PendingRequest(++requestCounter, buildCacheKey, true);
                request.listeners.add(listener);
                this.pendingRequests.put(buildCacheKey, request);
                state.value = request;
                started = true;
            }
        }
        // Only the call that created the request builds context and submits work; joined callers
        // just wait for its listeners to be notified.
        if (started) {
            String buildContextBlock;
            synchronized (lock) {
                // History is read under lock and joined with newlines into one block; other
                // providers get null context.
                if (config.provider == TranslationProvider.OPENAI) {
                    ArrayList entries = history.entries;
                    buildContextBlock = entries.isEmpty() ? null : ListUtils.joinToString(entries, "\n", null, null, new LineTransform(21), 30);
                } else {
                    buildContextBlock = null;
                }
            }
            ExecutorService executor = getExecutor();
            Object submitted;
            try {
                FetchTask task = new FetchTask(this, state, trimmed, detected, config, buildContextBlock, updateContext);
                submitted = executor.submit(task);
            } catch (Throwable e) {
                submitted = new Failure(e);
            }
            Future future = (Future) (submitted instanceof Failure ? null : submitted);
            // A failed submit completes the request at once with DefaultLoader, which unregisters
            // it and fails all listeners, including any that joined meanwhile.
            if (future == null) {
                completeRequest((PendingRequest) state.value, AppHelper.createFailure(DefaultLoader.INSTANCE), trimmed, config, false);
            } else {
                synchronized (lock) {
                    PendingRequest request = (PendingRequest) state.value;
                    // If cancel ran between registration and submit, the new Future is cancelled
                    // at once; otherwise it is stored so cancelRequests can interrupt it later.
                    if (request.cancelled) {
                        future.cancel(true);
                    } else {
                        request.future = future;
                    }
                }
            }
        }
        // The handle keeps this caller's own listener, so cancelling it can act on one joined
        // caller rather than the whole shared request.
        return new CancelableTask(launched, this, state, listener);
    }
}
