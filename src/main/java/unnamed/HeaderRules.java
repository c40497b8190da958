/*
 * Looks up per-host request header rules and manages the rules file headers.txt in the app's files
 * directory. findRule reduces a URL to a lower-cased host key and checks a shared BoundedLruMap.
 * On a miss it passes the URL through Native.unpackBytes and parses the JSON into an AuthInfo,
 * caching a shared empty marker when there is no rule. The rule count and loaded flag are static
 * volatiles, set under the instance lock by loadFromFile and installRulesFile; installing also
 * clears the LRU map. LicenseManager.awaitReady is called before each native lookup.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 自定义请求头规则
public final class HeaderRules {

    public static final HeaderRules instance = new HeaderRules();
    /** The same single instance, under the name some callers use. */
    public static final HeaderRules INSTANCE = instance;

    public static volatile boolean loaded;
    public static volatile int ruleCount;

    /**
     * Holds the value returned by getCachedText; StartupTask(19) supplies it.
     */
    public static final SynchronizedLazy cache = new SynchronizedLazy(new StartupTask(19));

    public static final BoundedLruMap lruCache = new BoundedLruMap(16, 0.75F, true, 3);
    /**
     * Marker cached for hosts with no rule; findRule compares it by identity and reports null, so
     * that host is not looked up again.
     */
    public static final AuthInfo emptyRule = new AuthInfo("", "", "", EmptyList.INSTANCE);

    public static String mapText(String s) {
        s.getClass();
        Map mappings = TextMapper.mappings;
        return TextMapper.map(s);
    }

    public static String formatCustomHeaders(JSONObject cache) {
        // Builds a save-result message from the localized custom-headers label and the given JSON.
        return RewriteRules.describeSaveResult(Localizer.format("自定义请求头", new Object[0]), cache);
    }

    public static String getCachedText() {
        return (String) cache.getValue();
    }

    public static AuthInfo findRule(String s) {
        try {
            AuthInfo result;
            s.getClass();
            String after1 = StringUtils.substringAfter(s, "://", s);
            String before2 = StringUtils.substringBefore(after1, '/', after1);
            String before3 = StringUtils.substringBefore(before2, '?', before2);
            String before4 = StringUtils.substringBefore(before3, '#', before3);
            String after5 = StringUtils.substringAfterLast(before4, '@', before4);
            Locale locale = Locale.ROOT;
            String key = after5.toLowerCase(locale);
            key.getClass();
            BoundedLruMap cacheMap = lruCache;
            // The map lock covers only the get and the later put, not the native lookup between
            // them.
            synchronized (cacheMap) {
                result = (AuthInfo) cacheMap.get(key);
            }
            AuthInfo value;
            if (result != null) {
                if (result == emptyRule) {
                    value = null;
                } else {
                    value = result;
                }
            } else {
                List servers = LicenseManager.licenseServers;
                // Called before the native lookup below.
                LicenseManager.awaitReady();
                Charset charset = Charsets.UTF_8;
                byte[] bytes = s.getBytes(charset);
                bytes.getClass();
                // The whole URL is sent as UTF-8 bytes while the cache is keyed by host alone, so
                // the first URL looked up for a host decides the cached answer. An empty result
                // means there is no rule.
                byte[] decoded = Native.unpackBytes(bytes);
                if (decoded.length == 0) {
                    result = emptyRule;
                } else {
                    // Missing rule, ua or referer keys give empty strings; each headers entry must
                    // be an array of at least two strings, or getJSONArray or getString throws.
                    JSONObject json = new JSONObject(new String(decoded, charset));
                    String rule = json.optString("rule");
                    rule.getClass();
                    String ua = json.optString("ua");
                    ua.getClass();
                    String referer = json.optString("referer");
                    referer.getClass();
                    JSONArray headers = json.optJSONArray("headers");
                    List headerList;
                    if (headers == null) {
                        headerList = EmptyList.INSTANCE;
                    } else {
                        int size = headers.length();
                        headerList = new ArrayList(size);
                        for (int idx = 0; idx < size; ++idx) {
                            JSONArray pair = headers.getJSONArray(idx);
                            String token = pair.getString(0);
                            String sign = pair.getString(1);
                            headerList.add(new ObjectPair(token, sign));
                        }
                    }
                    result = new AuthInfo(rule, ua, referer, headerList);
                }
                synchronized (cacheMap) {
                    cacheMap.put(key, result);
                }
                // The empty marker is cached but reported to callers as null.
                if (result != emptyRule) {
                    return result;
                }
                return null;
            }
            return value;
        } catch (Throwable thrown) {
            // Any failure, JSONException included, is rethrown unchanged without being declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null without a native call when no rules are installed, and also when the native
     * result is empty. Unlike findRule, it neither caches nor reduces the input to a host and
     * ignores any rule field. The last argument to SourceOverride is always the shared empty list.
     */
    public final SourceOverride parseHeaders(String s) throws JSONException {
        EmptyList fallback = EmptyList.INSTANCE;
        s.getClass();
        ensureLoaded();
        if (ruleCount == 0) {
            return null;
        }
        List servers = LicenseManager.licenseServers;
        LicenseManager.awaitReady();
        Charset charset = Charsets.UTF_8;
        byte[] bytes = s.getBytes(charset);
        bytes.getClass();
        byte[] response = Native.unpackBytes(bytes);
        if (response.length == 0) {
            return null;
        }
        JSONObject json = new JSONObject(new String(response, charset));
        String token = json.optString("ua");
        token.getClass();
        String sign = json.optString("referer");
        sign.getClass();
        JSONArray headers = json.optJSONArray("headers");
        List headerList;
        if (headers == null) {
            headerList = fallback;
        } else {
            int size = headers.length();
            headerList = new ArrayList(size);
            for (int idx = 0; idx < size; ++idx) {
                JSONArray pair = headers.getJSONArray(idx);
                String part1 = pair.getString(0);
                String part2 = pair.getString(1);
                headerList.add(new ObjectPair(part1, part2));
            }
        }
        return new SourceOverride(token, sign, headerList, fallback);
    }

    public final void ensureLoaded() {
        // The volatile flag is read here without the lock; loadFromFile checks it again under the
        // lock, so the file is read at most once until loaded is reset.
        if (!loaded) {
            loadFromFile();
        }
    }

    public final synchronized void loadFromFile() {
        if (!loaded) {
            App app = App.instance;
            File dir = MediaUtil.getAppContext().getFilesDir();
            File rulesFile = new File(dir, "headers.txt");
            int count = 0;
            if (rulesFile.exists()) {
                Object result;
                try {
                    // The file bytes go through Native.encodeBase and are parsed as JSON, and only
                    // the rules count is kept. A missing file, or any read or parse failure,
                    // counts as zero rules.
                    JSONObject json = new JSONObject(new String(Native.encodeBase(FileIo.readBytes(rulesFile)), Charsets.UTF_8));
                    result = json.optInt("rules");
                } catch (Throwable thrown) {
                    result = new Failure(thrown);
                }
                count = ((Number) (result instanceof Failure ? Integer.valueOf(0) : result)).intValue();
            }
            // The count is written before loaded, so any thread that sees loaded true also sees
            // this count.
            ruleCount = count;
            loaded = true;
        }
    }

    /**
     * The file passed in is deleted in the finally block whatever happens, after being renamed to
     * headers.txt or copied into it.
     */
    public final synchronized JSONObject installRulesFile(File file) {
        try {
            JSONObject json;
            try {
                byte[] packed = FileIo.readBytes(file);
                json = new JSONObject(new String(Native.encodeBase(packed), Charsets.UTF_8));
                // A result with an error key keeps the installed rules, reloads the count from the
                // current file and returns the error JSON.
                if (json.has("error")) {
                    loaded = false;
                    loadFromFile();
                    return json;
                }
                int count = json.optInt("rules");
                App app = App.instance;
                File dir = MediaUtil.getAppContext().getFilesDir();
                File rulesFile = new File(dir, "headers.txt");
                // Zero rules removes the installed file. Otherwise a rename is tried first, and if
                // it fails the same packed bytes are written.
                if (count == 0) {
                    rulesFile.delete();
                } else if (!file.renameTo(rulesFile)) {
                    FileIo.writeBytes(rulesFile, packed);
                }
                ruleCount = count;
                loaded = true;
                // Clears cached answers, empty markers included, that were made under the old
                // rules.
                BoundedLruMap cacheMap = lruCache;
                synchronized (cacheMap) {
                    cacheMap.clear();
                }
            } finally {
                file.delete();
            }
            return json;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final JSONObject installRules(String text) {
        text.getClass();
        App app = App.instance;
        File dir = MediaUtil.getAppContext().getFilesDir();
        // The text is staged in headers.txt.tmp next to the rules file; installRulesFile then
        // deletes or moves it.
        File tmpFile = new File(dir, "headers.txt.tmp");
        try {
            FileIo.writeText(tmpFile, text);
        } catch (java.io.IOException e) {
            throw HeaderRules.<RuntimeException>rethrow(e);
        }
        return installRulesFile(tmpFile);
    }

    /**
     * Returns the stored file text as-is when at least one rule is installed. Zero rules or any
     * read error gives an empty string.
     */
    public final String readRulesText() {
        Object result;
        ensureLoaded();
        if (ruleCount > 0) {
            Throwable error;
            try {
                App app = App.instance;
                File dir = MediaUtil.getAppContext().getFilesDir();
                File rulesFile = new File(dir, "headers.txt");
                Charset charset = Charsets.UTF_8;
                result = FileIo.readText(rulesFile, charset);
            } catch (Throwable thrown) {
                error = thrown;
                result = new Failure(error);
            }
            if (!(result instanceof Failure)) {
                return (String) result;
            }
        }
        return "";
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
