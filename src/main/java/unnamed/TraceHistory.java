/*
 * Keeps the playback history as a lazily loaded list, answers which entries changed in the last 7
 * days and where a program can resume, and saves the list to preferences. findMatchingEntryTime
 * scans the list for an entry with the same channel name and start, then confirms the source
 * through matchesEntry. saveHistory writes every entry as a JSON object with one-letter keys, then
 * tells each listener, which is either a HistoryListener or a Callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放历史：内存中的记录列表、按频道与节目查找续播位置，并以 JSON 存入 Prefs 的 "history"。
 */
public final class TraceHistory {

  /**
   * Holds HistoryListener or Callback objects; saveHistory casts anything else to Callback.
   */
  public static final ArrayList listeners = new ArrayList<>();

  /** The same list as listeners. */
  public static final ArrayList history = listeners;

  /**
   * Lazily yields the in-memory history list that getHistory returns.
   */
  public static final SynchronizedLazy historyHolder = new SynchronizedLazy(
      new ThreadFactory2(18));

  // 近 7 天内更新过的记录
  public static ArrayList recentEntries() {
    // 604,800 s is 7 days; updatedAt is compared in seconds, and an entry exactly at the cutoff is
    // kept.
    long cutoff = System.currentTimeMillis() / 1000L - 604800L;
    ArrayList history = getHistory();
    ArrayList recent = new ArrayList<>();
    int size = history.size();
    for (int i = 0; i < size; i++) {
      Object entry = history.get(i);
      if (((HistoryEntry) entry).updatedAt >= cutoff) {
        recent.add(entry);
      }
    }
    return recent;
  }

  public static ArrayList getHistory() {
    return (ArrayList) historyHolder.getValue();
  }

  /**
   * 记录带来源信息时直接比对来源；否则按记录找回频道再比对。
   */
  public static boolean matchesEntry(CatchupHistoryRecord entry, Channel2 channel, String sourceId) {
    String entrySource = entry.sourceKey;
    String entryTag = entry.sourceTag;
    // When both source fields are set, they are compared directly with the channel's source name
    // and the given source id.
    if (entrySource != null && entryTag != null) {
      return entrySource.equals(channel.sourceName)
          && entryTag.equals(sourceId);
    }

    // Otherwise the channel is looked up from the entry; if none is found, the entry does not
    // match.
    Channel2 n = AppState.findChannel(entry.channelId, entrySource, entryTag);
    return n != null && n.getKey().equals(channel.getKey())
        && StringUtils3.areEqual(AppState.getSourceId(n), AppState.getSourceId(channel));
  }

  public static String buildKey(String sourceKey, String sourceTag, String channelId, long start) {
    // A null source key becomes "legacy" and a null tag becomes "", so older entries still get a
    // key.
    return (sourceKey == null ? "legacy" : sourceKey) + "|"
        + ChannelKeys.of(sourceTag == null ? "" : sourceTag, channelId) + "|" + start;
  }

  public static Long findMatchingEntryTime(Channel2 channel, EpgEntry program) {
    long start = program.start;
    ArrayList history = getHistory();
    int size = history.size();
    HistoryEntry match = null;
    for (int i = 0; i < size; i++) {
      HistoryEntry entry = (HistoryEntry) history.get(i);
      // Takes the first entry with the same channel name, the exact same start and a matching
      // source.
      if (StringUtils3.areEqual(entry.channelId, channel.name)
          && entry.start == start
          && matchesEntry(entry, channel, AppState.getSourceId(channel))) {
        match = entry;
        break;
      }
    }
    if (match != null) {
      long position = match.position;
      // 位置须在节目开始 10 之后、结束 30 之前
      if (position > start + 10L && position < program.stop - 30L) {
        return position;
      }
    }
    return null;
  }

  public static void saveHistory() {
    try {
      JSONArray arr = new JSONArray();
      Iterator it = getHistory().iterator();
      while (it.hasNext()) {
        HistoryEntry entry = (HistoryEntry) it.next();
        // Keys: c channel, s start, e end, t title, p position, a updated, g source key, f source
        // tag.
        arr.put(new JSONObject().put("c", entry.channelId).put("s", entry.start).put("e", entry.end)
            .put("t", entry.title).put("p", entry.position).put("a", entry.updatedAt)
            .put("g", entry.sourceKey).put("f", entry.sourceTag));
      }
      // apply() stores the value in memory at once and writes it to disk in the background.
      AppSettings.getPreferences().edit().putString("history", arr.toString()).apply();
      // 通知监听者（遍历副本）
      Iterator listenerIt = ListUtils.toList(listeners).iterator();
      while (listenerIt.hasNext()) {
        Object listener = listenerIt.next();
        // The history page listens for the change; the channel page takes a key ("" for all).
        if (listener instanceof HistoryListener) {
          ((HistoryListener) listener).onHistoryChanged();
        } else {
          ((Callback) listener).invoke("");
        }
      }
    } catch (JSONException error) {
      // JSONException is rethrown unchecked, so saveHistory declares no checked exception.
      throw sneakyThrow(error);
    }
  }

  // 原样抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original exception object is thrown unchanged; the
    // return type lets callers write throw.
    throw (T) thrown;
  }

}
