/*
 * Builds a channel's catchup list in two phases inside one Runnable, and the kind field picks the
 * phase. Phase 0 calls Native.queryCatchupRows with the channel id and query, then posts a copy of
 * itself as phase 1 to App.mainHandler, carrying either the result or a Failure. Phase 1 drops the
 * result if state.count no longer equals requestId, so only the latest request reaches the UI.
 * Otherwise it stores the entries in chapterHolder, fills the adapter with two fixed rows, one
 * styled row per entry and an optional status row, then checks one row and scrolls the ListView.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class ChapterListTask implements java.lang.Runnable {
    /**
     * Set to 0 by the Channel2 constructor (query phase) and to 1 by the other constructor (UI
     * phase).
     */
    public final int kind;
    public final Object input;
    /**
     * Its count is compared with requestId in phase 1; any mismatch means a newer request has
     * started.
     */
    public final Counter state;
    public final int requestId;
    public final ResultHolder chapterHolder;
    public final ArrayAdapter adapter;
    public final EpgPin selectedKey;
    public final ListView listView;
    public final String query;
    public final LinkedHashMap nameMap;
    /**
     * Used together with nameMap in two steps: an entry's file maps to a key, and nameMap maps
     * that key to the text shown in the entry's second line.
     */
    public final LinkedHashMap fileMap;
    public final int color;
    /**
     * The entry to mark as current; may be null, in which case no entry row is matched.
     */
    public final EpgMatch current;

    public ChapterListTask(Channel2 channel2, String query, int requestId, Counter favoriteCounter, ResultHolder resultHolder, ArrayAdapter arrayAdapter, EpgPin selectionKey2, ListView listView, LinkedHashMap nameMap, LinkedHashMap fileMap, int color, EpgMatch epgMatch) {
        this.kind = 0;
        this.input = channel2;
        this.requestId = requestId;
        this.state = favoriteCounter;
        this.query = query;
        this.chapterHolder = resultHolder;
        this.adapter = arrayAdapter;
        this.selectedKey = selectionKey2;
        this.listView = listView;
        this.nameMap = nameMap;
        this.fileMap = fileMap;
        this.color = color;
        this.current = epgMatch;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object input = this.input;
        switch (kind) {
            case 0: {
                Channel2 channel2 = (Channel2) input;
                String query = this.query;
                Object queryCatchupRows;
                // Any throwable is wrapped in Failure so the second phase still runs and
                // reports the failure.
                try {
                    SynchronizedLazy library = Native.pool;
                    // Asks for at most 400 rows for this channel, filtered by the query.
                    queryCatchupRows = Native.queryCatchupRows(channel2.id, query, 400);
                } catch (Throwable e) {
                    queryCatchupRows = new Failure(e);
                }
                // Every field is passed on unchanged except input, which now holds the
                // CatchupResult or the Failure.
                App.mainHandler.post(new ChapterListTask(this.requestId, this.state, queryCatchupRows, this.chapterHolder, this.adapter, this.selectedKey, this.listView, query, this.nameMap, this.fileMap, this.color, this.current));
                return;
            }
            default: {
                int requestId = this.requestId;
                if (requestId == this.state.count) {
                    boolean failed = input instanceof Failure;
                    // A failure, or a result with null chapters, becomes an empty list, so the
                    // code below never sees a null list.
                    CatchupResult catchupResult = failed ? null : (CatchupResult) input;
                    List list = catchupResult != null ? catchupResult.chapters : null;
                    if (list == null) {
                        list = EmptyList.INSTANCE;
                    }
                    ResultHolder resultHolder = this.chapterHolder;
                    resultHolder.value = list;
                    ArrayAdapter arrayAdapter = this.adapter;
                    arrayAdapter.clear();
                    // The two fixed rows sit at positions 0 and 1, so entry i appears at adapter
                    // position i + 2. Both are bold across their whole length, with the flag value
                    // of SPAN_EXCLUSIVE_EXCLUSIVE.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Strings.format("自动"));
                    spannableStringBuilder.setSpan(new StyleSpan(1), 0, spannableStringBuilder.length(), 33);
                    arrayAdapter.add(spannableStringBuilder);
                    SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(Strings.format("不显示节目单"));
                    spannableStringBuilder2.setSpan(new StyleSpan(1), 0, spannableStringBuilder2.length(), 33);
                    arrayAdapter.add(spannableStringBuilder2);
                    Iterable<CatchupEntry> iterable = (Iterable) resultHolder.value;
                    ArrayList arrayList = new ArrayList(ListUtils.sizeOrDefault(iterable, 10));
                    for (CatchupEntry catchupEntry : iterable) {
                        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(catchupEntry.name);
                        // Marks where the second line starts, so the size and colour spans below
                        // cover only that line and the name keeps its default style.
                        int length = spannableStringBuilder3.length();
                        SpannableStringBuilder append = spannableStringBuilder3.append((CharSequence) "\n");
                        Object[] strArr = new String[2];
                        File file = catchupEntry.file;
                        Object key = this.fileMap.get(file);
                        // LinkedHashMap.get returns null for a missing key, so a file with no key,
                        // or a key with no name, puts null here.
                        strArr[0] = this.nameMap.get(key);
                        String nowPlaying = catchupEntry.nowPlaying;
                        // An empty string is treated like a missing value, so no now-playing text
                        // is built for it.
                        if (nowPlaying.length() == 0) {
                            nowPlaying = null;
                        }
                        strArr[1] = nowPlaying != null ? Strings.format("正在播 {0}", nowPlaying) : null;
                        append.append((CharSequence) ListUtils.joinToString(ArrayHelpers.listOfNotNull((String[]) strArr), " · ", null, null, null, 62));
                        // The second line is 13 dip (the true flag) and drawn in this.color.
                        spannableStringBuilder3.setSpan(new AbsoluteSizeSpan(13, true), length, spannableStringBuilder3.length(), 33);
                        spannableStringBuilder3.setSpan(new ForegroundColorSpan(this.color), length, spannableStringBuilder3.length(), 33);
                        arrayList.add(spannableStringBuilder3);
                    }
                    arrayAdapter.addAll(arrayList);
                    // The status row goes after all entry rows, so it never shifts their
                    // positions; a failure shows its own row even though the list is empty, and
                    // the not-found row appears only on success with no entries.
                    if (failed) {
                        arrayAdapter.add(Strings.format("节目单还没下载"));
                    } else if (((List) resultHolder.value).isEmpty()) {
                        arrayAdapter.add(Strings.format("没有找到"));
                    }
                    // position of the currently matched entry, or -1
                    Iterator it = ((List) resultHolder.value).iterator();
                    int currentIndex = 0;
                    while (true) {
                        if (it.hasNext()) {
                            CatchupEntry catchupEntry2 = (CatchupEntry) it.next();
                            EpgMatch epgMatch = this.current;
                            // A match needs current and its cache to be non-null, and both the
                            // file and the id to be equal. The loop stops at the first match, so
                            // on three entries with a match at the third, currentIndex is 2.
                            if ((epgMatch != null ? epgMatch.cache : null) != null && catchupEntry2.file.equals(epgMatch.cache) && catchupEntry2.id.equals(epgMatch.id)) {
                                break;
                            }
                            currentIndex++;
                        } else {
                            currentIndex = -1;
                            break;
                        }
                    }
                    EpgPin selectionKey2 = this.selectedKey;
                    String selectedKeyText;
                    int checkedIndex;
                    // An empty first string in the selection key checks the second fixed row.
                    // Otherwise a matched entry is checked at currentIndex + 2 (2 becomes 4). With
                    // no key at all, the first fixed row is checked. With a key but no match,
                    // nothing is checked.
                    if (selectionKey2 != null && (selectedKeyText = selectionKey2.first) != null && selectedKeyText.length() == 0) {
                        checkedIndex = 1;
                    } else if (currentIndex >= 0) {
                        checkedIndex = currentIndex + 2;
                    } else if (selectionKey2 == null) {
                        checkedIndex = 0;
                    } else {
                        checkedIndex = -1;
                    }
                    ListView listView = this.listView;
                    // Clearing first ensures an earlier check does not stay visible when
                    // checkedIndex is -1.
                    listView.clearChoices();
                    if (checkedIndex >= 0) {
                        listView.setItemChecked(checkedIndex, true);
                    }
                    int selectedIndex = -1;
                    if (catchupResult != null) {
                        selectedIndex = catchupResult.selectedIndex;
                    }
                    // The result's selectedIndex is used only when the query is empty and the
                    // index is not negative; in every other case the list scrolls to the top.
                    listView.setSelection(this.query.length() == 0 && selectedIndex >= 0 ? selectedIndex : 0);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Builds the UI phase; input holds a CatchupResult or a Failure.
     */
    public ChapterListTask(int requestId, Counter favoriteCounter, Object input, ResultHolder resultHolder, ArrayAdapter arrayAdapter, EpgPin selectionKey2, ListView listView, String query, LinkedHashMap nameMap, LinkedHashMap fileMap, int color, EpgMatch epgMatch) {
        this.kind = 1;
        this.input = input;
        this.adapter = arrayAdapter;
        this.selectedKey = selectionKey2;
        this.listView = listView;
        this.query = query;
        this.requestId = requestId;
        this.state = favoriteCounter;
        this.chapterHolder = resultHolder;
        this.nameMap = nameMap;
        this.fileMap = fileMap;
        this.color = color;
        this.current = epgMatch;
    }
}
