/*
 * Produces one of many values on demand, chosen by the integer given to the constructor:
 * directories and preference files, executors and a background Handler, native-backed values,
 * lists parsed from preferences, and side-effecting calls that return Unit. get and invoke run the
 * same switch, and nothing is cached here, so each call does the work again. Any throwable raised
 * inside is rethrown unchanged through sneakyThrow, so checked exceptions reach the caller without
 * wrapping. Several cases read or write SharedPreferences, so their results depend on what other
 * code has stored there.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import io.dalvitor.Native;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LazyProvider implements Task2, ValueProvider {
    /**
     * Selects the switch case in invoke. Values 0 to 28 have their own case, and every other value
     * falls to the charset lookup.
     */
    public final int kind;

    public LazyProvider(int i) {
        this.kind = i;
    }

    /** invoke under the name a FrameQueue reads its clock and its timing flag by. */
    @Override
    public final Object get() {
        return invoke();
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    // Creates the profiles directory if it is absent. The result of mkdirs is
                    // ignored, so the File is returned even when creation failed.
                    File file = new File(AppHolder.instance().getFilesDir(), "profiles");
                    file.mkdirs();
                    return file;
                }
                case 1:
                    return AppHolder.instance().getSharedPreferences("fold", 0);
                // Cases 2, 3 and 14 do no work and only return Unit.
                case 2:
                    return Unit.INSTANCE;
                case 3:
                    return Unit.INSTANCE;
                case 4:
                    StateController.apply(StateController.initialState);
                    return Unit.INSTANCE;
                case 5:
                    return Native.readAppVersion();
                case 6:
                    // Cases 6 and 26 return the same preferences file as case 12, but without
                    // running its migration.
                    return AppHolder.instance().getSharedPreferences("dalvitor", 0);
                case 7: {
                    // The stored string is split and empty pieces are dropped, so a missing or
                    // empty preference yields an empty list.
                    String stored = ((SharedPreferences) Ipv6Hosts.prefs.getValue()).getString("v6Hosts", "");
                    Iterable parts = StringUtils.split(stored, new char[]{});
                    ArrayList list = new ArrayList<>();
                    for (Object part : parts) {
                        if (((String) part).length() > 0) {
                            list.add(part);
                        }
                    }
                    return new ArrayList<>(list);
                }
                case 8:
                    // A hash set of the host list, so duplicates collapse and membership checks
                    // are constant time.
                    return new HashSet<>(Ipv6Hosts.list());
                case 9:
                    return Executors.newSingleThreadExecutor(new ThreadFactories(6));
                case 10: {
                    // Native handle, or null when none is available or the call fails.
                    NativeHandle handle = null;
                    try {
                        long ptr = Native.getMonotonicTime();
                        // A zero result counts as no handle. Any throwable from the native call is
                        // swallowed, so this case returns null rather than throwing.
                        if (ptr != 0L) {
                            NativeHandle created = new NativeHandle();
                            created.pointer = ptr;
                            handle = created;
                        }
                    } catch (Throwable ignored) {
                    }
                    return handle;
                }
                case 11:
                    return Bootstrap.run();
                case 12: {
                    SharedPreferences prefs = AppHolder.instance().getSharedPreferences("dalvitor", 0);
                    // One-time migration of the separate subtitle switches to the single captions switch.
                    if (!prefs.contains("captionsOneSwitch") && !prefs.getAll().isEmpty()) {
                        boolean translate = prefs.getBoolean("subtitleTranslate", false);
                        boolean liveSpeech = prefs.getBoolean("liveSpeech", false);
                        SharedPreferences.Editor editor = prefs.edit().putInt("captionsOneSwitch", 1);
                        // If only translate is on, live speech and its listen hint are turned on.
                        // If only live speech is on, the original-captions flag is set. If both or
                        // neither are on, neither flag is added.
                        if (translate && !liveSpeech) {
                            editor.putBoolean("liveSpeech", true).putBoolean("captionsListenHint", true);
                        } else if (liveSpeech && !translate) {
                            editor.putBoolean("captionsOriginal", true);
                        }
                        // When either old switch was on and no subtitle is stored, the subtitle
                        // defaults to "@auto".
                        if (translate || liveSpeech) {
                            String subtitle = prefs.getString("subtitle", "");
                            if (subtitle == null || subtitle.length() == 0) {
                                editor.putString("subtitle", "@auto");
                            }
                        }
                        // apply writes to disk asynchronously, but the prefs returned below
                        // already hold the edits in memory.
                        editor.apply();
                    }
                    return prefs;
                }
                case 13: {
                    long pool = Native.currentTick();
                    int concurrency = AppSettings.getPreferences().getInt("previewConcurrency", 0);
                    // Only a positive stored value calls setLimit. Zero, or a missing key, leaves
                    // the pool as returned.
                    if (concurrency > 0) {
                        Native.setLimit(concurrency, pool);
                    }
                    return pool;
                }
                case 14:
                    return Unit.INSTANCE;
                case 15:
                    AppEvents.refresh();
                    return Unit.INSTANCE;
                case 16: {
                    // Starts a named thread at priority 19 and returns a Handler bound to its
                    // looper, so posted messages run on that thread. getLooper waits until the
                    // looper is ready.
                    HandlerThread thread = new HandlerThread("tm-radar", 19);
                    thread.start();
                    Looper looper = thread.getLooper();
                    return new Handler(looper);
                }
                case 17: {
                    // The keys are distinct single-bit values, each a power of two from 1 to
                    // 131072, and each is paired with a decoded string.
                    KeyValue[] entries = new KeyValue[]{
                            new KeyValue(2L, StringDecoder.decode("")),
                            new KeyValue(256L, StringDecoder.decode("")),
                            new KeyValue(512L, StringDecoder.decode("")),
                            new KeyValue(1024L, StringDecoder.decode("")),
                            new KeyValue(2048L, StringDecoder.decode("")),
                            new KeyValue(4096L, StringDecoder.decode("")),
                            new KeyValue(8192L, StringDecoder.decode("")),
                            new KeyValue(16384L, StringDecoder.decode("")),
                            new KeyValue(32768L, StringDecoder.decode("")),
                            new KeyValue(4L, StringDecoder.decode("")),
                            new KeyValue(8L, StringDecoder.decode("")),
                            new KeyValue(16L, StringDecoder.decode("")),
                            new KeyValue(32L, StringDecoder.decode("")),
                            new KeyValue(64L, StringDecoder.decode("")),
                            new KeyValue(1L, StringDecoder.decode("")),
                            new KeyValue(128L, StringDecoder.decode("")),
                            new KeyValue(65536L, StringDecoder.decode("")),
                            new KeyValue(131072L, StringDecoder.decode(""))
                    };
                    return MapBuilders.mapOf(entries);
                }
                case 18: {
                    ArrayList list = new ArrayList<>();
                    JSONArray array;
                    try {
                        // A missing key parses as "[]", and a malformed value is caught and yields
                        // an empty list instead of an error.
                        array = new JSONArray(AppSettings.getPreferences().getString("reminders", "[]"));
                    } catch (Throwable e) {
                        array = null;
                    }
                    if (array != null) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Elements that are not JSON objects are skipped. The optional fields
                            // read as null when absent.
                            if (object != null) {
                                String first = object.optString("");
                                String second = object.has("") ? object.getString("") : null;
                                String third = object.has("") ? object.getString("") : null;
                                long start = object.optLong("");
                                long end = object.optLong("");
                                String last = object.optString("");
                                list.add(new Reminder(first, second, third, start, end, last));
                            }
                        }
                        // Sorting is skipped when there are zero or one entries.
                        if (list.size() > 1) {
                            ListSorting.sortWith(new OrderComparator(9), list);
                        }
                    }
                    return list;
                }
                case 19: {
                    ArrayList list = Reminders.all();
                    HashSet set = new HashSet<>();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Collects each reminder's key into a set, so reminders sharing a key
                        // become one entry.
                        set.add(((Reminder) list.get(i)).key());
                    }
                    return set;
                }
                case 20: {
                    String path = AppHolder.instance().getCacheDir().getPath();
                    byte[] bytes = path.getBytes(Charsets.UTF_8);
                    // Passes the cache directory path to native code as UTF-8 bytes.
                    Native.loadBytes(bytes);
                    return Unit.INSTANCE;
                }
                case 21:
                    return FeatureFlags.flag("TiviMiniAc3Zero");
                case 22:
                    return Defaults.VALUE;
                case 23:
                    // Nanoseconds since boot, including deep sleep. The value only rises and is
                    // unaffected by wall-clock changes.
                    return SystemClock.elapsedRealtimeNanos();
                case 24:
                    StateController.update(2);
                    return Unit.INSTANCE;
                case 25:
                    AppEvents.post(7, null);
                    return Unit.INSTANCE;
                case 26:
                    return AppHolder.instance().getSharedPreferences("dalvitor", 0);
                case 27: {
                    // Entries are "host\ttimestamp"; stale or future entries (beyond 7 days) are dropped
                    // and the cleaned list is written back.
                    long now = System.currentTimeMillis();
                    LinkedHashMap map = new LinkedHashMap<>();
                    String stored = ((SharedPreferences) SingleConnectionRegistry.prefStore.getValue()).getString("singleConnHosts", "");
                    boolean changed = false;
                    for (String entry : (List<String>) StringUtils.split(stored != null ? stored : "", new char[]{})) {
                        if (entry.length() == 0) {
                            continue;
                        }
                        int tab = StringUtils.indexOf(entry, '\t', 0, 6);
                        long time;
                        // An entry without a tab gets the current time and marks the list changed,
                        // so it is written back with a timestamp. An entry whose timestamp fails
                        // to parse also gets the current time, but that alone does not cause a
                        // rewrite.
                        if (tab < 0) {
                            changed = true;
                            time = now;
                        } else {
                            Long parsed = NumberParser.toLongOrNull(entry.substring(tab + 1), 10);
                            time = parsed != null ? parsed : now;
                        }
                        // 604800000 ms is 7 days. With now = 1,000,000,000,000, a time of
                        // 999,300,000,000 is 700,000,000 ms old and is dropped. A time of 0 is
                        // kept because the zero check skips the age test.
                        if (time != 0L && (now - time > 604800000L || time > now + 604800000L)) {
                            changed = true;
                            continue;
                        }
                        if (tab >= 0) {
                            entry = entry.substring(0, tab);
                        }
                        // LinkedHashMap keeps first-seen order. A repeated host keeps its first
                        // position but takes the later timestamp.
                        map.put(entry, time);
                    }
                    // The list is written back only when an entry was dropped or stamped;
                    // otherwise the stored string is left as it was.
                    if (changed) {
                        SharedPreferences.Editor editor = ((SharedPreferences) SingleConnectionRegistry.prefStore.getValue()).edit();
                        Set set = map.entrySet();
                        editor.putString("singleConnHosts", ListUtils.joinToString(set, "\n", null, null, new EntryFormatter(13), 30)).apply();
                    }
                    return map;
                }
                case 28:
                    // Cases 9 and 28 each return a new single-thread executor on every call,
                    // differing only in the thread factory kind.
                    return Executors.newSingleThreadExecutor(new ThreadFactories(12));
                default: {
                    // Falls back to a second lookup when the first charset name resolves to null.
                    Charset charset = CharsetLookup.forName("");
                    return charset == null ? CharsetLookup.forName("") : charset;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns, so the throw here only lets the compiler see that this
            // branch ends.
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is unchecked and erased at runtime. Any Throwable, checked or not, is
     * therefore thrown as-is, with no throws clause needed at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
