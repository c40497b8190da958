/*
 * Runs one of several short jobs, chosen by kind, on whichever thread executes it. Jobs 0 to 9
 * cover these areas: image fetch completion and disk invalidation, cache cleanup, audio streaming
 * and transcript delivery for speech recognition, rendering the recommendation JSON, a
 * connection-registry check, and the steps of an app update install; any other kind forwards an
 * event to a player. Most branches compare generation with a current counter such as a revision,
 * session token, request counter or update-check value, and silently drop work that has gone
 * stale. Background branches hand follow-up work to App.mainHandler: kind 8 posts kind 9 on
 * failure, and cleanup posts a BackgroundFileTask. Any throwable escapes run unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Process;

import io.dalvitor.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Runs one of several short jobs, picked by kind, with a timestamp and two arguments.
public final class BackgroundJob2 implements Runnable {
    /**
     * First job argument; its runtime type depends on kind and is cast inside each branch.
     * Examples are a PendingImageFetch, a key list, an AsrController, a view, a Context or a
     * Throwable.
     */
    public final Object target;
    /**
     * Second job argument, also cast per kind. Examples are fetched bitmaps by size, a result
     * holder, an output stream, a JSON string or an install state.
     */
    public final Object payload;
    /**
     * Usually a staleness token matched against a live counter before acting. In kind 1 it is a
     * cutoff for metadata check times, and in kind 2 it is the current time in milliseconds.
     */
    public final long generation;
    /**
     * Selects the switch branch in run. Values 0 to 9 have their own cases, and every other value
     * falls to the player-event default.
     */
    public final int kind;

    /**
     * One of three constructors that store the same four fields and differ only in parameter
     * order.
     */
    public BackgroundJob2(final long generation2, final Object o, final Object o2, final int n) {
        this.kind = n;
        this.generation = generation2;
        this.target = o;
        this.payload = o2;
    }

    @Override
    public final void run() {
        // The outer catch covers every branch. For example, a JSONException from kind 5 or an
        // IOException from kind 8 is rethrown as itself rather than wrapped.
        try {
            switch (this.kind) {
                case 0: {
                    // Completion of an image fetch. The payload maps each pixel size to the
                    // ThemedBitmap fetched for it, and the generation is stored with each cache
                    // entry.
                    final PendingImageFetch TimeRange2 = (PendingImageFetch) this.target;
                    final HashMap HashMap = (HashMap) this.payload;
                    final long generation2 = this.generation;
                    // The job counter and the pending entry are released before the staleness
                    // check, so both outcomes free the slot before pumpQueues tries to start more
                    // work.
                    ImageCache.activeJobs--;
                    ImageCache.pendingFetches.remove(TimeRange2.name);
                    long revision;
                    // The global revision is read under ImageCache.lock, the same lock that guards
                    // missTimes below.
                    synchronized (ImageCache.lock) {
                        revision = ImageCache.revision;
                    }
                    // Results are accepted only if neither the global revision nor this name's own
                    // revision changed since the fetch began. startTime and endTime hold the
                    // revisions captured at the start.
                    if (TimeRange2.startTime == revision
                            && TimeRange2.endTime == ImageCache.getKeyRevision(TimeRange2.name)) {
                        synchronized (ImageCache.lock) {
                            ImageCache.missTimes.remove(TimeRange2.name);
                        }
                        // Existing cached sizes for this name are evicted using the freshly
                        // fetched size set, before the new entries are inserted.
                        ImageCache.evictSizes(TimeRange2.name, HashMap.keySet());
                        for (Object o : HashMap.entrySet()) {
                            final Map.Entry entry = (Map.Entry) o;
                            final int size = ((Number) entry.getKey()).intValue();
                            // Memory-cache keys have the form size, a pipe, then the name. For
                            // example, size 96 for name "cctv1" becomes "96|cctv1".
                            ImageCache.memoryCache.put(size + "|" + TimeRange2.name,
                                    new CacheEntry((ThemedBitmap) entry.getValue(), generation2));
                        }
                        // Bumping cacheEpoch marks that the memory cache contents changed.
                        ImageCache.cacheEpoch++;
                        final ArrayList segments = TimeRange2.segments;
                        final int count = segments.size();
                        for (int n = 0; n < count; n++) {
                            final ImageRequest ImageRequest = (ImageRequest) segments.get(n);
                            // Each waiter receives the bitmap for its own key. A waiter whose size
                            // is absent from the fetched map receives null, because HashMap.get
                            // returns null for a missing key.
                            ImageRequest.callback.invoke(HashMap.get(ImageRequest.key));
                        }
                        ImageCache.notifyListeners(TimeRange2.name);
                        ImageCache.pumpQueues();
                    } else {
                        // The cache moved on while fetching: answer every waiter with nothing.
                        final ArrayList segments = TimeRange2.segments;
                        final int count = segments.size();
                        for (int n = 0; n < count; n++) {
                            ((ImageRequest) segments.get(n)).callback.invoke(null);
                        }
                        ImageCache.pumpQueues();
                    }
                    return;
                }
                case 1: {
                    // Disk invalidation for a list of keys. The payload holder carries an int
                    // array of sizes that should also be purged, and generation is the cutoff.
                    final ArrayList keys = (ArrayList) this.target;
                    final long cutoff = this.generation;
                    final ResultHolder holder = (ResultHolder) this.payload;
                    final int count = keys.size();
                    for (int n = 0; n < count; n++) {
                        final String key = (String) keys.get(n);
                        // holder.value is re-read for every key, so each key sees whatever array
                        // the holder holds at that moment.
                        final int[] sizes = (int[]) holder.value;
                        final String hashed = ImageCache.hashKey(key);
                        // Reading the metadata and deleting the files happen under diskLock, so
                        // other disk users synchronized on that lock cannot see a half-deleted
                        // entry.
                        synchronized (ImageCache.diskLock) {
                            final LogoMeta meta = ImageCache.readMeta(hashed);
                            // An entry is purged when it has no metadata or was last checked at or
                            // before the cutoff. An entry checked after the cutoff is left
                            // untouched.
                            if (meta == null || meta.checkedAt <= cutoff) {
                                final HashSet set = new HashSet<>();
                                if (meta != null) {
                                    set.addAll(meta.sizes);
                                }
                                // The files to delete are the union of the sizes in the metadata
                                // and the requested sizes. For example, metadata {48, 96} and
                                // requested [96, 128] give {48, 96, 128}, so three image files are
                                // checked.
                                for (int size : sizes) {
                                    set.add(size);
                                }
                                final Iterator iterator = set.iterator();
                                while (iterator.hasNext()) {
                                    final int size = ((Number) iterator.next()).intValue();
                                    final File file = ImageCache.getImageFile(hashed, size);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                ImageCache.getMetaFile(hashed).delete();
                                final File dir = ImageCache.getDiskDir();
                                // Finally the miss marker in the disk directory is removed, named
                                // "v3_" plus the hashed key plus ".miss".
                                new File(dir, "v3_" + hashed + ".miss").delete();
                            }
                        }
                    }
                    return;
                }
                case 2:
                    // Cache cleanup. Generation carries the current time, target carries the
                    // referenced EPG file names, and payload maps file names to pairs of key and
                    // last use.
                    runCacheCleanup(this.generation, (HashSet) this.target, (HashMap) this.payload);
                    return;
                case 3: {
                    final AsrController AsrController = (AsrController) this.target;
                    final long generation3 = this.generation;
                    final ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream =
                            (ParcelFileDescriptor.AutoCloseOutputStream) this.payload;
                    // Lowers the thread priority for the rest of this job; this branch never
                    // restores it.
                    Process.setThreadPriority(10);
                    // The buffer holds 3200 16-bit samples at two bytes each.
                    final byte[] bArr = new byte[6400];
                    try {
                        // Streaming stops when the thread is interrupted or when the controller's
                        // session token no longer equals the token this job was started with.
                        while (!Thread.currentThread().isInterrupted() && AsrController.sessionToken == generation3) {
                            final short[] read = AsrController.audioQueue.read(500L);
                            // read waits up to 500 ms and returns null when nothing arrived. The
                            // loop then re-checks the stop conditions instead of writing.
                            if (read == null) {
                                continue;
                            }
                            // 16-bit samples, little-endian
                            for (int i = 0; i < read.length; ++i) {
                                final short n = read[i];
                                // The low byte goes first. For example, sample 0x1234 becomes 0x34
                                // then 0x12, and sample -2 becomes 0xFE then 0xFF.
                                bArr[i * 2] = (byte) n;
                                bArr[i * 2 + 1] = (byte) (n >> 8);
                            }
                            // Only the bytes converted from this read are written, which is twice
                            // the sample count.
                            autoCloseOutputStream.write(bArr, 0, read.length * 2);
                        }
                    }
                    catch (Exception ex) {}
                    finally {
                        try {
                            // Closing an AutoCloseOutputStream also closes its
                            // ParcelFileDescriptor, and this happens however the loop ended.
                            autoCloseOutputStream.close();
                        }
                        catch (Throwable t) {}
                    }
                    return;
                }
                case 4: {
                    final AsrController AsrController2 = (AsrController) this.target;
                    final long generation4 = this.generation;
                    final String s = (String) this.payload;
                    // A transcript is delivered only for the current session and only while the
                    // engine is in FALLBACK mode. It is passed with Boolean.FALSE and the
                    // controller's language.
                    if (AsrController2.sessionToken == generation4 && AsrController2.engineType == AsrMode.FALLBACK) {
                        AsrController2.transcriptListener.deliver(s, Boolean.FALSE, AsrController2.language);
                    }
                    return;
                }
                case 5: {
                    final TodayRecommendView today = (TodayRecommendView) this.target;
                    final String s2 = (String) this.payload;
                    // Renders the recommendation response only if it answers the latest request
                    // (generation equals requestCounter) and the view has loaded.
                    if (this.generation == today.requestCounter && today.hasLoaded) {
                        final BaseView programList = today.programList;
                        final EmptyItemList notification = EmptyItemList.INSTANCE;
                        Object parsed;
                        try {
                            parsed = new JSONObject(s2);
                        } catch (Throwable e) {
                            parsed = new Failure(e);
                        }
                        // Unparseable text becomes a Failure and then null, so nothing on screen
                        // changes. A response flagged "cancelled" is ignored the same way.
                        final JSONObject jsonObject = (JSONObject) (parsed instanceof Failure ? null : parsed);
                        if (jsonObject != null && !jsonObject.optBoolean("cancelled")) {
                            // A "pro" flag or any "error" key shows the Pro empty state, with a
                            // button handled by ListenerHandle kind 1. "noepg" shows an empty
                            // state without a button.
                            if (jsonObject.optBoolean("pro") || jsonObject.has("error")) {
                                today.showEmptyState(Localizer.format("看点是 Pro 功能", new Object[0]), Localizer.format("从几百个台里找出你想看的：追的节目、常看的、正在直播的比赛", new Object[0]), Localizer.format("解锁 Pro", new Object[0]), new ListenerHandle(today, 1));
                            }
                            else if (jsonObject.optBoolean("noepg")) {
                                today.showEmptyState(Localizer.format("还没有节目单", new Object[0]), Localizer.format("在配置里添加节目单后，这里会推荐你想看的节目", new Object[0]), null, null);
                            }
                            else {
                                // "chips" is read as a list of longs and passed to updateTags. A
                                // missing array yields the shared EmptyItemList instance.
                                final JSONArray optJs = jsonObject.optJSONArray("chips");
                                List toSizeLimitedList;
                                if (optJs != null) {
                                    // Every JSON array here is copied through a 0-until-length
                                    // range iterator, with ListUtils.sizeOrDefault supplying the
                                    // initial list capacity.
                                    final IntRange2 range = MediaStreamUtils.createRangeUntil(0, optJs.length());
                                    final ArrayList arrayList = new ArrayList<>(ListUtils.sizeOrDefault(range, 10));
                                    final IntRangeIterator iterator = (IntRangeIterator) range.iterator();
                                    while (iterator.hasNext) {
                                        arrayList.add(Long.valueOf(optJs.getLong(iterator.nextInt())));
                                    }
                                    toSizeLimitedList = arrayList;
                                }
                                else {
                                    toSizeLimitedList = notification;
                                }
                                today.updateTags(toSizeLimitedList);
                                final JSONArray optJs2 = jsonObject.optJSONArray("learned");
                                List learnedList;
                                if (optJs2 != null) {
                                    final IntRange2 range = MediaStreamUtils.createRangeUntil(0, optJs2.length());
                                    final ArrayList arrayList2 = new ArrayList<>(ListUtils.sizeOrDefault(range, 10));
                                    final IntRangeIterator iterator2 = (IntRangeIterator) range.iterator();
                                    while (iterator2.hasNext) {
                                        // "learned" becomes a list of strings, stored in
                                        // displayedTags before the emptiness check below reads it.
                                        arrayList2.add(optJs2.getString(iterator2.nextInt()));
                                    }
                                    learnedList = arrayList2;
                                }
                                else {
                                    learnedList = notification;
                                }
                                today.displayedTags = learnedList;
                                final ArrayList lastTags = new ArrayList<>();
                                // The setup and learned rows are added only while no tag is
                                // selected (selectedTagId is 0). They come before all sections.
                                if (today.selectedTagId == 0L) {
                                    if (jsonObject.optBoolean("setup")) {
                                        lastTags.add(SetupPhase.SETUP);
                                    }
                                    if (!today.displayedTags.isEmpty()) {
                                        lastTags.add(SetupPhase.LEARNED);
                                    }
                                }
                                final JSONArray optJs3 = jsonObject.optJSONArray("sections");
                                if (optJs3 != null) {
                                    final int sectionCount = optJs3.length();
                                    for (int nextInt = 0; nextInt < sectionCount; nextInt++) {
                                        final JSONObject jsonObject2 = optJs3.getJSONObject(nextInt);
                                        // Each section must have an "items" array, and
                                        // getJSONArray throws if it is absent. Sections with zero
                                        // items add no header and no rows.
                                        final JSONArray optJs4 = jsonObject2.getJSONArray("items");
                                        if (optJs4.length() == 0) {
                                            continue;
                                        }
                                        final int intValue = jsonObject2.optInt("k");
                                        final long longValue = jsonObject2.optLong("cat");
                                        String s4;
                                        // The title is chosen by the section kind "k". Kind 2 with
                                        // a nonzero "cat" uses that category's name; other kinds
                                        // get fixed localized titles.
                                        if (intValue == 2 && longValue != 0L) {
                                            // Interest section: title is the matching category's name
                                            final Iterator iterator4 = UiUtils.getDefaultList().iterator();
                                            Object o2 = null;
                                            while (iterator4.hasNext()) {
                                                final Object candidate = iterator4.next();
                                                // Looks for the first default-list pair whose first
                                                // value equals "cat". If none matches, or its name
                                                // is null, the generic interest title is used.
                                                if (((Number) ((ObjectPair) candidate).first).longValue() == longValue) {
                                                    o2 = candidate;
                                                    break;
                                                }
                                            }
                                            final ObjectPair pair = (ObjectPair) o2;
                                            if (pair == null || (s4 = (String) pair.second) == null) {
                                                s4 = Localizer.format("兴趣", new Object[0]);
                                            }
                                        }
                                        else if (intValue == 0) {
                                            s4 = Localizer.format("你追的", new Object[0]);
                                        }
                                        else if (intValue == 1) {
                                            s4 = Localizer.format("你爱看", new Object[0]);
                                        }
                                        else if (intValue == 2) {
                                            s4 = Localizer.format("兴趣", new Object[0]);
                                        }
                                        else if (intValue == 3) {
                                            s4 = Localizer.format("我的台", new Object[0]);
                                        }
                                        else if (intValue == 4) {
                                            s4 = Localizer.format("此刻热门", new Object[0]);
                                        }
                                        else if (intValue == 6) {
                                            s4 = Localizer.format("正在播", new Object[0]);
                                        }
                                        else if (intValue == 7) {
                                            s4 = Localizer.format("即将开播", new Object[0]);
                                        }
                                        else {
                                            // Any kind not listed, for example 5 or 9, falls
                                            // through to this last title.
                                            s4 = Localizer.format("错过了，能回看", new Object[0]);
                                        }
                                        final int intValue2 = jsonObject2.optInt("k");
                                        final int size = optJs4.length();
                                        // The header records the title, the kind and the item
                                        // count. A section of kind 4 with three items gives
                                        // TagEntry(title, 4, 3).
                                        lastTags.add(new TagEntry(s4, intValue2, size));
                                        final IntRange2 range = MediaStreamUtils.createRangeUntil(0, optJs4.length());
                                        final ArrayList list2 = new ArrayList<>(ListUtils.sizeOrDefault(range, 10));
                                        final IntRangeIterator iterator5 = (IntRangeIterator) range.iterator();
                                        while (iterator5.hasNext) {
                                            final JSONObject jsonObject3 = optJs4.getJSONObject(iterator5.nextInt());
                                            final JSONArray optJs5 = jsonObject3.optJSONArray("also");
                                            List empty;
                                            if (optJs5 != null) {
                                                final IntRange2 range2 = MediaStreamUtils.createRangeUntil(0, optJs5.length());
                                                final ArrayList arrayList4 = new ArrayList<>(ListUtils.sizeOrDefault(range2, 10));
                                                final IntRangeIterator iterator6 = (IntRangeIterator) range2.iterator();
                                                while (iterator6.hasNext) {
                                                    arrayList4.add(Integer.valueOf(optJs5.getInt(iterator6.nextInt())));
                                                }
                                                empty = arrayList4;
                                            }
                                            else {
                                                empty = notification;
                                            }
                                            // "i", "start" and "stop" are required, and getInt or
                                            // getLong throws if one is missing. The other fields
                                            // fall back to the optX defaults: empty string, 0 or
                                            // the empty list.
                                            final int intValue3 = jsonObject3.getInt("i");
                                            final String s21 = jsonObject3.optString("ch");
                                            final long longValue2 = jsonObject3.getLong("start");
                                            final long longValue3 = jsonObject3.getLong("stop");
                                            final String s23 = jsonObject3.optString("title");
                                            final int intValue4 = jsonObject3.optInt("r");
                                            final String s25 = jsonObject3.optString("a");
                                            final int intValue5 = jsonObject3.optInt("l");
                                            final long longValue4 = jsonObject3.optLong("c");
                                            list2.add(new ExportTask(intValue3, s21, longValue2, longValue3, s23, intValue4, s25, empty, intValue5, longValue4));
                                        }
                                        // Items of kind 0 are grouped into a single ItemList row,
                                        // while other kinds add each item as its own row. For
                                        // example, sections k 0 with [a, b] and k 4 with [c] give
                                        // header, ItemList[a, b], header, c.
                                        if (jsonObject2.optInt("k") == 0) {
                                            lastTags.add(new ItemList(list2));
                                        }
                                        else {
                                            lastTags.addAll(list2);
                                        }
                                    }
                                }
                                // When no ItemList row exists, the pending programs are cleared
                                // and PreviewManager.release is called for this view.
                                boolean hasItemList = false;
                                final int tagCount = lastTags.size();
                                for (int n = 0; n < tagCount; n++) {
                                    if (lastTags.get(n) instanceof ItemList) {
                                        hasItemList = true;
                                        break;
                                    }
                                }
                                if (!hasItemList) {
                                    today.pendingPrograms = null;
                                    PreviewManager.release(today);
                                }
                                today.lastTags = lastTags;
                                // The adapter is notified only after lastTags has been replaced,
                                // so it redraws from the new rows.
                                programList.getAdapter().notifyDataChanged();
                                if (lastTags.isEmpty()) {
                                    today.showEmptyState(Localizer.format("暂时没有推荐", new Object[0]), Localizer.format("看一会儿电视、给喜欢的节目点「追」，这里会越来越懂你", new Object[0]), null, null);
                                }
                                else {
                                    // With rows present, the empty container is hidden (GONE) and
                                    // the list is shown (VISIBLE). With no rows, the "no
                                    // recommendations yet" empty state is shown instead.
                                    today.emptyContainer.setVisibility(8);
                                    programList.setVisibility(0);
                                }
                            }
                        }
                    }
                    return;
                }
                case 6: {
                    final String s26 = (String) this.target;
                    final long generation5 = this.generation;
                    final ValueSupplier supplier = (ValueSupplier) this.payload;
                    // Acts only if the registry has a nonzero value for this connection key.
                    final Long value5 = (Long) SingleConnectionRegistry.connections().get(s26);
                    if (value5 != null && value5.longValue() != 0L) {
                        final Long value7 = (Long) SingleConnectionRegistry.lastSeen.get(s26);
                        // The entry is dropped only if its last-seen time, treated as 0 when
                        // absent, is earlier than generation and the supplier answers true. For
                        // example, last seen 1000 with generation 2000 proceeds to ask the
                        // supplier.
                        if ((value7 != null ? value7.longValue() : 0L) < generation5 && (Boolean) supplier.get()) {
                            // Removal is persisted at once and reported through Diagnostics.
                            SingleConnectionRegistry.connections().remove(s26);
                            SingleConnectionRegistry.persist();
                            Diagnostics.reportProblem("服务器另开连接后两路都播满 10 秒，不再按只认 1 个连接处理");
                        }
                    }
                    return;
                }
                case 7: {
                    final long generation6 = this.generation;
                    final Object target = this.target;
                    final PendingInstallState pendingInstallState = (PendingInstallState) this.payload;
                    final DataSourceListener listener = pendingInstallState.channel;
                    final int progress = pendingInstallState.sessionId;
                    // Continues an install only if no newer update check has replaced this one.
                    if (AppUpdater.lastUpdateCheck == generation6) {
                        // A Failure target means the install status could not be read: progress is
                        // posted for the session and the update is cancelled with a message.
                        if (target instanceof Failure) {
                            AppUpdater.postProgress(progress);
                            final String s = Localizer.format("无法读取安装状态", new Object[0]);
                            AppUpdater.cancelUpdate(new NamedConfig(s, listener));
                        }
                        else if (target != null && !pendingInstallState.retried) {
                            pendingInstallState.retried = true;
                            AppUpdater.setState(pendingInstallState);
                            AppUpdater.openInstaller(pendingInstallState);
                        }
                        else {
                            // A null status, or a status seen after a retry, cancels with a
                            // ScopedHolder and then starts a fresh download.
                            AppUpdater.postProgress(progress);
                            AppUpdater.cancelUpdate(new ScopedHolder(listener));
                            AppUpdater.startDownload();
                        }
                    }
                    return;
                }
                case 8: {
                    final Context context = (Context) this.target;
                    final DataSourceListener dataSourceListener = (DataSourceListener) this.payload;
                    final long generation7 = this.generation;
                    // Writes the downloaded APK into a PackageInstaller session and commits it.
                    // Failures are handed to kind 9 on the main thread.
                    final PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                    // Abandon sessions left over from earlier attempts
                    try {
                        // Abandons every session this app already owns. A failure on one session
                        // does not stop the others or the install.
                        for (PackageInstaller.SessionInfo sessionInfo : packageInstaller.getMySessions()) {
                            try {
                                packageInstaller.abandonSession(sessionInfo.getSessionId());
                            }
                            catch (Throwable th) {}
                        }
                    }
                    catch (Throwable th) {}

                    // -1 means no session was created, and committed tells the cleanup below
                    // whether abandoning is still allowed.
                    int createSession = -1;
                    boolean committed = false;
                    Object state;
                    try {
                        final PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
                        sessionParams.setAppPackageName(context.getPackageName());
                        // The declared session size and the write length both come from the
                        // listener's size field.
                        sessionParams.setSize(dataSourceListener.size);
                        if (Build.VERSION.SDK_INT >= 31) {
                            // From SDK 31 the params also go through
                            // SessionIdHelper.setUserActionRequired.
                            SessionIdHelper.setUserActionRequired(sessionParams);
                        }
                        createSession = packageInstaller.createSession(sessionParams);
                        final PackageInstaller.Session session = packageInstaller.openSession(createSession);
                        try {
                            // The APK is written under the single entry name "base.apk", starting
                            // at offset 0.
                            final OutputStream openWrite = session.openWrite("base.apk", 0L, dataSourceListener.size);
                            try {
                                final FileInputStream fileInputStream = new FileInputStream(AppUpdater.apkFile(dataSourceListener));
                                try {
                                    // Copies the file into the session using a 64 KiB buffer.
                                    StreamCopier.copy(fileInputStream, openWrite, 65536);
                                }
                                catch (Throwable th) {
                                    // Works like try-with-resources: on failure the stream is
                                    // closed with the close error suppressed onto the original,
                                    // which is then rethrown. On success the stream is closed
                                    // normally.
                                    MediaUtil.closeSuppressed(fileInputStream, th);
                                    throw th;
                                }
                                fileInputStream.close();
                                // fsync runs before the write stream is closed, so the data is
                                // flushed to the session.
                                session.fsync(openWrite);
                            }
                            catch (Throwable th) {
                                MediaUtil.closeSuppressed(openWrite, th);
                                throw th;
                            }
                            openWrite.close();
                            // The status broadcast stays inside this package and carries the
                            // attempt generation and the session id. The session id also serves as
                            // the PendingIntent request code.
                            final Intent putExtra = new Intent("io.dalvitor.UPDATE_STATUS")
                                    .setPackage(context.getPackageName())
                                    .putExtra("io.dalvitor.UPDATE_ATTEMPT", generation7)
                                    .putExtra("android.content.pm.extra.SESSION_ID", createSession);
                            session.commit(PendingIntent.getBroadcast(context, createSession, putExtra, 167772160)
                                    .getIntentSender());
                            // committed is set before session.close, so a failure while closing an
                            // already committed session never abandons it.
                            committed = true;
                        }
                        catch (Throwable th) {
                            MediaUtil.closeSuppressed(session, th);
                            throw th;
                        }
                        session.close();
                        state = Unit.INSTANCE;
                    }
                    catch (Throwable th) {
                        state = new Failure(th);
                    }

                    // exceptionOrNull returns the Throwable held by a Failure, and null for Unit.
                    // A successful commit posts nothing here.
                    final Throwable unwrapFailure = Results.exceptionOrNull(state);
                    if (unwrapFailure != null) {
                        // A session that was never committed is not needed any more
                        if (createSession >= 0 && !committed) {
                            try {
                                packageInstaller.abandonSession(createSession);
                            }
                            catch (Throwable th) {}
                        }
                        // The failure is reported as kind 9 on the main handler, carrying the same
                        // generation.
                        App.mainHandler.post(new BackgroundJob2(generation7, unwrapFailure, dataSourceListener, 9));
                    }
                    return;
                }
                case 9: {
                    // Reports an install failure if this attempt is still the current update
                    // check.
                    final long generation8 = this.generation;
                    final Throwable e = (Throwable) this.target;
                    final DataSourceListener listener2 = (DataSourceListener) this.payload;
                    if (AppUpdater.lastUpdateCheck == generation8) {
                        final String s27 = e.getMessage();
                        // An exception with a null message falls back to its simple class name.
                        // For example, new IOException() shows "IOException".
                        final String format9 = Localizer.format("安装失败：{0}",
                                new Object[]{s27 == null ? e.getClass().getSimpleName() : s27});
                        AppUpdater.cancelUpdate(new NamedConfig(format9, listener2));
                    }
                    return;
                }
                default: {
                    // Handles every kind not matched above: it dispatches event 26 with the
                    // payload and generation to the player's focused window.
                    final SessionHolder channelListenerImpl = (SessionHolder) this.target;
                    final Object payload = this.payload;
                    final long generation9 = this.generation;
                    final SourceConfig player = channelListenerImpl.serviceRef.config;
                    final PlayerEventCollector dispatcher = player.player;
                    final EventTime stamp = dispatcher.getFocusedWindow();
                    dispatcher.dispatch(stamp, 26, new MultiTargetHandler(stamp, payload, generation9));
                    // The first-frame callback goes to the listeners only when the payload is the
                    // same object as the config's U field, compared by identity.
                    if (player.U == payload) {
                        player.listeners.sendEvent(26, listener -> ((ExoPlayerListener) listener).onRenderedFirstFrame());
                    }
                    return;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow never returns. Writing throw before the call only satisfies the
            // compiler.
            throw sneakyThrow(t);
        }
    }

    /**
     * Same fields as the other constructors, with the target object first.
     */
    public BackgroundJob2(final Object o, final long generation2, final Object o2, final int n) {
        this.kind = n;
        this.target = o;
        this.generation = generation2;
        this.payload = o2;
    }

    /**
     * Same fields again, with both objects before the generation.
     */
    public BackgroundJob2(final Object o, final Object o2, final long generation2, final int n) {
        this.kind = n;
        this.target = o;
        this.payload = o2;
        this.generation = generation2;
    }

    /**
     * Cache cleanup, run at low thread priority: deletes download/import temp files older
     * than an hour and EPG caches that are no longer referenced and older than a week.
     */
    private static void runCacheCleanup(long now, HashSet referencedEpg, HashMap slotMeta) {
        // freed sums the sizes of files actually deleted, and is used only for the verbose log.
        long freed = 0L;
        // Keys of deleted EPG files, handed to the main thread afterwards.
        final ArrayList stale = new ArrayList<>();

        // Saves this thread's current priority, lowers it, and restores it in the finally block
        // even if the scan throws.
        int previous = Process.getThreadPriority(Process.myTid());
        Process.setThreadPriority(10);
        int deleted;
        try {
            File cacheDir = MediaUtil.getAppContext().getCacheDir();
            // listFiles returns null when the directory cannot be listed, and then nothing is
            // deleted.
            File[] files = cacheDir.listFiles();

            deleted = 0;
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (!file.isFile()) {
                        continue; // directories are left untouched
                    }

                    boolean expired;
                    // Scratch files expire once their last modification is more than 3,600,000 ms
                    // (one hour) before now. Files matching none of the name patterns are skipped.
                    if (StringUtils2.startsWith(name, "dl-", false) ||
                            StringUtils2.startsWith(name, "import-", false) ||
                            StringUtils2.endsWith(name, ".tmp", false)) {
                        // Download/import scratch files older than an hour are stale.
                        expired = now - file.lastModified() > 3600000L;
                    } else if (StringUtils2.startsWith(name, "epg-", false) && StringUtils2.endsWith(name, ".bin", false)) {
                        // EPG files named in the referenced set are never deleted, whatever their
                        // age.
                        if (referencedEpg.contains(name)) {
                            continue; // still referenced
                        }
                        // Unreferenced EPG caches are reclaimed once older than a week.
                        ObjectPair handle = (ObjectPair) slotMeta.get(name);
                        // The last-use time comes from the second value of the slot metadata pair
                        // when there is one, otherwise from the file's modification time.
                        long lastUse = handle != null ? ((Number) handle.second).longValue() : file.lastModified();
                        // 604,800,000 ms is seven days. For example, a last use eight days ago
                        // gives 691,200,000 ms, which is greater, so the file is deleted.
                        expired = now - lastUse > 604800000L;
                    } else {
                        continue; // not one of the files this cleanup owns
                    }

                    if (!expired) {
                        continue;
                    }

                    // The length is read before deleting, since a deleted file reports length 0.
                    // Only successful deletions are counted.
                    long size = file.length();
                    if (file.delete()) {
                        deleted++;
                        freed += size;
                        // For a deleted file with slot metadata, the first value of its pair is
                        // collected so the main thread can drop it.
                        ObjectPair handle = (ObjectPair) slotMeta.get(name);
                        if (handle != null) {
                            stale.add(handle.first);
                        }
                    }
                }
            }
        } finally {
            // Restores the saved priority whatever happened during the scan.
            Process.setThreadPriority(previous);
        }

        // Megabytes use integer division. For example, 5,767,168 freed bytes log as 5, and
        // anything under 1 MiB logs as 0.
        if (DebugLog.verboseEnabled) {
            CommonUtils.appendAndLog(
                    new StringBuilder("清缓存：删了 ").append(deleted).append(" 个文件，")
                            .append(freed / 1024L / 1024L), " MB");
        }

        if (!stale.isEmpty()) {
            // Stale keys go to the main thread as BackgroundFileTask kind 4, and only when at
            // least one was collected.
            App.mainHandler.post(new BackgroundFileTask(4, stale));
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased at runtime, so checked exceptions
        // pass through without being declared or wrapped.
        throw (T) thrown;
    }
}
