package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state of a bandwidth meter, guarded by its own lock: the network type and country it started
 * from, its bitrate estimate, and the transfers measured since. A change of network (see
 * TaskRunnable) restarts the estimate from the initial value for the new network type.
 */
public class BandwidthMeterState extends BandwidthMeter {
    public final Context context;
    /** Initial bitrate estimates in bits per second, by network type; key 0 is the default. */
    public final HashMap initialBitrateEstimates;
    public final Percentile percentile;
    public boolean resetOnNetworkChange;
    public int networkType;
    public String countryCode;
    public long bitrateEstimate;
    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalBytesTransferred;
    public long totalElapsedTimeMs;
    public long lastReportedBitrateEstimate;

    public BandwidthMeterState(Context context, HashMap initialBitrateEstimates) {
        this.context = context;
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.percentile = new Percentile();
        this.resetOnNetworkChange = true;
        this.bitrateEstimate = initialBitrate(0);
    }

    /** The initial estimate for a network type, or the default one when the type has none. */
    public final long initialBitrate(int networkType) {
        Long estimate = (Long) initialBitrateEstimates.get(networkType);
        if (estimate == null) {
            estimate = (Long) initialBitrateEstimates.get(0);
        }
        if (estimate == null) {
            estimate = 1000000L;
        }
        return estimate;
    }

    /**
     * Tells the meter's listeners of a sample, unless nothing was measured and the estimate is the
     * one already told.
     */
    public final void maybeNotifyBandwidthSample(long bytesTransferred, int elapsedMs, long bitrateEstimate) {
        if (elapsedMs == 0 && bytesTransferred == 0L && bitrateEstimate == lastReportedBitrateEstimate) {
            return;
        }
        lastReportedBitrateEstimate = bitrateEstimate;
        for (Object entry : c.g) {
            BandwidthListenerEntry listener = (BandwidthListenerEntry) entry;
            if (!listener.c && listener.b instanceof AnalyticsCollector) {
                ((AnalyticsCollector) listener.b).onBandwidthSample(elapsedMs, bytesTransferred, bitrateEstimate);
            }
        }
    }

    /** Bitrate samples weighted by their size, kept in arrival order or by value (sortOrder). */
    public static final class Percentile {
        public final ArrayList samples = new ArrayList();
        public int sortOrder = -1;
        public int nextSampleIndex;
        public int totalWeight;
    }
}
