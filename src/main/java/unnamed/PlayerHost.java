/*
 * Keeps the ordered playlist of media source holders, each holder's window offset, a lookup by
 * uid, the listener handles of prepared holders, and which periods belong to which holder.
 * Inserting or removing a holder shifts the offsets of every following holder by its window count.
 * buildTimeline recomputes all offsets as a running sum and wraps the list in a
 * ConcatenatedTimeline. Once prepared is true, new holders get listeners and a prepared source.
 * Holders are disabled when they have no active periods and fully released once removed with no
 * periods left.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerHost {
    public final PlaybackSessionId allocator;
    public final Allocator mediaSourceFactory;
    /**
     * Identity map, so periods are matched by reference rather than by equals.
     */
    public final IdentityHashMap periodToHolder;
    public final HashMap holderById;
    public final ArrayList holders;
    public final PlayerEventCollector analyticsCollector;
    public final HandlerMessenger clock;
    public final HashMap callbacksByHolder;
    public final HashSet enabledHolders;
    public ShuffleOrder shuffleOrder;
    public TransferListener transferListener;
    public boolean prepared;

    public PlayerHost(Allocator mediaSourceFactory, PlayerEventCollector analyticsCollector, HandlerMessenger clock, PlaybackSessionId allocator) {
        this.allocator = allocator;
        this.mediaSourceFactory = mediaSourceFactory;
        this.shuffleOrder = new ShuffleOrder();
        this.periodToHolder = new IdentityHashMap();
        this.holderById = new HashMap();
        this.holders = new ArrayList();
        this.analyticsCollector = analyticsCollector;
        this.clock = clock;
        this.callbacksByHolder = new HashMap();
        this.enabledHolders = new HashSet();
    }

    /**
     * Inserts the given holders starting at startIndex, which must not exceed the current list
     * size. Each new offset is the previous holder's offset plus its window count, so a
     * predecessor at offset 3 with 2 windows gives 5. All holders from the insertion point on then
     * shift by the new holder's window count.
     */
    public final Timeline addMediaSources(int startIndex, ArrayList holders, ShuffleOrder shuffleOrder) {
        if(!holders.isEmpty()) {
            this.shuffleOrder = shuffleOrder;
            int i = startIndex;
            while(i < holders.size() + startIndex) {
                MediaSourceHolder holder = (MediaSourceHolder) holders.get(i - startIndex);
                ArrayList existingHolders = this.holders;
                if(i > 0) {
                    MediaSourceHolder prevHolder = (MediaSourceHolder) existingHolders.get(i - 1);
                    holder.offset = prevHolder.dataSource.timeline.timeline.getWindowCount() + prevHolder.offset;
                    // A holder being added again starts as not removed, with no active periods.
                    holder.removed = false;
                    holder.activePeriods.clear();
                }
                else {
                    holder.offset = 0;
                    holder.removed = false;
                    holder.activePeriods.clear();
                }

                int windowCount = holder.dataSource.timeline.timeline.getWindowCount();
                for(int j = i; j < existingHolders.size(); ++j) {
                    ((MediaSourceHolder) existingHolders.get(j)).offset += windowCount;
                }

                existingHolders.add(i, holder);
                this.holderById.put(holder.uid, holder);
                // The handle looked up below was just stored by prepareHolder. The new holder
                // stays enabled only while no period exists at all; otherwise it is disabled
                // straight away.
                if(this.prepared) {
                    this.prepareHolder(holder);
                    if(this.periodToHolder.isEmpty()) {
                        this.enabledHolders.add(holder);
                    }
                    else {
                        MediaSourceAndListener handle = (MediaSourceAndListener) this.callbacksByHolder.get(holder);
                        if(handle != null) {
                            handle.dataSource.disable(handle.listener);
                        }
                    }
                }

                ++i;
            }
        }

        return this.buildTimeline();
    }

    /**
     * Offsets are reassigned as a running sum, so window counts 2, 3, 1 give offsets 0, 2, 5. An
     * empty playlist yields Timeline.EMPTY.
     */
    public final Timeline buildTimeline() {
        ArrayList holders = this.holders;
        if(holders.isEmpty()) {
            return Timeline.EMPTY;
        }

        int windowOffset = 0;
        for(int i = 0; i < holders.size(); ++i) {
            MediaSourceHolder holder = (MediaSourceHolder) holders.get(i);
            holder.offset = windowOffset;
            windowOffset += holder.dataSource.timeline.timeline.getWindowCount();
        }

        return new ConcatenatedTimeline(holders, this.shuffleOrder);
    }

    public final void releaseIdleHolders() {
        // Removal goes through the iterator, so the set can shrink during the walk. Holders with
        // active periods stay enabled.
        Iterator it = this.enabledHolders.iterator();
        while(it.hasNext()) {
            MediaSourceHolder holder = (MediaSourceHolder) it.next();
            if(holder.activePeriods.isEmpty()) {
                MediaSourceAndListener handle = (MediaSourceAndListener) this.callbacksByHolder.get(holder);
                if(handle != null) {
                    handle.dataSource.disable(handle.listener);
                }
                it.remove();
            }
        }
    }

    /**
     * Needs both removed and no active periods. requireNonNull throws if the holder was never
     * prepared. The source is released before its listeners are removed.
     */
    public final void maybeRelease(MediaSourceHolder holder) {
        if(holder.removed && holder.activePeriods.isEmpty()) {
            MediaSourceAndListener handle = (MediaSourceAndListener) this.callbacksByHolder.remove(holder);
            Objects.requireNonNull(handle);
            WindowEventForwarder callback = handle.callback;
            EventSource source = handle.dataSource;
            source.releaseSource(handle.listener);
            source.removeEventListener(callback);
            source.removeDrmEventListener(callback);
            this.enabledHolders.remove(holder);
        }
    }

    /**
     * The callback is added to both the event and DRM dispatchers, each with a Handler on the
     * calling thread's Looper or the main Looper if there is none. This happens before
     * prepareSource, so events sent during preparation already reach it.
     */
    public final void prepareHolder(MediaSourceHolder holder) {
        EventSource source = holder.dataSource;
        ConfigurationListener listener = new ConfigurationListener(this);
        WindowEventForwarder callback = new WindowEventForwarder(this, holder);
        MediaSourceAndListener handle = new MediaSourceAndListener(source, listener, callback);
        this.callbacksByHolder.put(holder, handle);
        String tag = LogTags.TAG;
        Looper currentLooper = Looper.myLooper();
        Looper looper = currentLooper == null ? Looper.getMainLooper() : currentLooper;
        Handler handler = new Handler(looper, null);
        CopyOnWriteArrayList eventListeners = (CopyOnWriteArrayList) source.eventDispatcher.listeners;
        AnalyticsListenerEntry eventEntry = new AnalyticsListenerEntry();
        eventEntry.handler = handler;
        eventEntry.listener = callback;
        eventListeners.add(eventEntry);
        Looper currentDrmLooper = Looper.myLooper();
        Looper drmLooper = currentDrmLooper == null ? Looper.getMainLooper() : currentDrmLooper;
        Handler drmHandler = new Handler(drmLooper, null);
        CopyOnWriteArrayList drmListeners = source.drmEventDispatcher.listeners;
        ListenerEntry drmEntry = new ListenerEntry();
        drmEntry.handler = drmHandler;
        drmEntry.listener = callback;
        drmListeners.add(drmEntry);
        source.prepareSource(listener, this.transferListener, this.allocator);
    }

    /**
     * Throws if the period is unknown and assumes it is a DeferredMediaPeriod, whose source is
     * dropped from the holder's active periods. Idle holders are disabled only while other periods
     * remain, and the owning holder is then released if it was removed.
     */
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        IdentityHashMap periodToHolder = this.periodToHolder;
        MediaSourceHolder holder = (MediaSourceHolder) periodToHolder.remove(mediaPeriod);
        Objects.requireNonNull(holder);
        holder.dataSource.releasePeriod(mediaPeriod);
        holder.activePeriods.remove(((DeferredMediaPeriod) mediaPeriod).source);
        if(!periodToHolder.isEmpty()) {
            this.releaseIdleHolders();
        }

        this.maybeRelease(holder);
    }

    /**
     * Removes the range from fromIndex up to but not including toIndex, walking down so lower
     * indices stay valid. Each removal lowers the following offsets by its window count. Release
     * is attempted only after preparation.
     */
    public final void removeHolders(int fromIndex, int toIndex) {
        for(int i = toIndex - 1; i >= fromIndex; --i) {
            ArrayList holders = this.holders;
            MediaSourceHolder holderToRemove = (MediaSourceHolder) holders.remove(i);
            this.holderById.remove(holderToRemove.uid);
            int offsetChange = -holderToRemove.dataSource.timeline.timeline.getWindowCount();
            for(int j = i; j < holders.size(); ++j) {
                ((MediaSourceHolder) holders.get(j)).offset += offsetChange;
            }

            holderToRemove.removed = true;
            if(this.prepared) {
                this.maybeRelease(holderToRemove);
            }
        }
    }
}
