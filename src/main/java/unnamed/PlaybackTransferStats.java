/*
 * Listens to data transfers in two ways. It adds network bytes into a ring of 16 buckets, each
 * stamped with the second it covers. When verbose debug logging is on, it also times each network
 * request from initialization to transfer start. Requests that take over 3000 ms to connect are
 * logged with their URI. State is shared across threads through atomic arrays and a concurrent
 * map.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLongArray;

public final class PlaybackTransferStats implements TransferListener {
    public final AtomicLongArray bytesBuckets;
    public final AtomicLongArray bucketSeconds;
    public final ConcurrentHashMap requestStartTimes;
    public volatile long startSeconds;

    public PlaybackTransferStats() {
        this.bytesBuckets = new AtomicLongArray(16);
        this.bucketSeconds = new AtomicLongArray(16);
        this.startSeconds = SystemClock.elapsedRealtime() / 1000;
        this.requestStartTimes = new ConcurrentHashMap();
    }

    @Override
    public final void onBytesTransferred(MediaContext context, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        // Calling getClass throws NullPointerException when dataSpec is null.
        dataSpec.getClass();
        if(isNetwork) {
            // Bytes are counted per second in a ring of 16 one-second buckets.
            long currentBucket = SystemClock.elapsedRealtime() / 1000;
            // The slot is the current second modulo 16, so second 1000 uses slot 8. A slot stamped
            // with another second holds stale bytes and is zeroed before adding.
            int bucketIndex = (int)(currentBucket % 16L);
            // The lock makes check, reset and add one step, so two threads entering a new second
            // cannot lose bytes or reset twice.
            synchronized(this.bytesBuckets) {
                if(this.bucketSeconds.get(bucketIndex) != currentBucket) {
                    this.bucketSeconds.set(bucketIndex, currentBucket);
                    this.bytesBuckets.set(bucketIndex, 0L);
                }

                this.bytesBuckets.addAndGet(bucketIndex, bytesTransferred);
            }
        }
    }

    @Override
    public final void onTransferEnd(MediaContext context, DataSpec dataSpec, boolean isNetwork) {
        dataSpec.getClass();
    }

    @Override
    public final void onTransferStart(MediaContext context, DataSpec dataSpec, boolean isNetwork) {
        dataSpec.getClass();
        // Removing the entry means each recorded start is used once. Entries exist only if
        // initialization ran with verbose logging on a network transfer.
        Long startTime = (Long) this.requestStartTimes.remove(dataSpec);
        if(startTime != null) {
            long elapsed = SystemClock.elapsedRealtime() - startTime.longValue();
            if(elapsed > 3000) {
                DebugLog.log("ExoPlayer 请求 " + elapsed + " ms 才连上：" + dataSpec.uri);
            }
        }
    }

    @Override
    public final void onTransferInitializing(MediaContext context, DataSpec dataSpec, boolean isNetwork) {
        dataSpec.getClass();
        if(DebugLog.verboseEnabled && isNetwork) {
            ConcurrentHashMap map = this.requestStartTimes;
            // The whole map is cleared past 32 entries, which bounds it when recorded requests
            // never reach a transfer start.
            if(map.size() > 32) {
                map.clear();
            }

            map.put(dataSpec, SystemClock.elapsedRealtime());
        }
    }
}
