/*
 * Exposes a single period for one MediaItem. Preparing sets up and starts the loader on the
 * current looper and publishes an initial timeline. createPeriod builds a SinglePeriod wired to a
 * new data source and to the DRM and event dispatchers. updateSourceInfo republishes the timeline
 * when duration, seekability or the placeholder flag change. The media item is read and replaced
 * under the object's monitor.
 */
package unnamed;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SinglePeriodSource extends EventSource
{
	public MediaItem mediaItem;
	public final DataSourceProvider dataSourceFactory;
	public final MultiTargetHandler drmSessionManager;
	public final Loader loader;
	public final Unit allocator;
	public final Format loadErrorPolicy;
	public long timeUs;
	/**
	 * Starts true so the first published timeline is wrapped in PlaceholderTimeline; the first
	 * updateSourceInfo clears it.
	 */
	public boolean isPlaceholderTimeline;
	public boolean isLive;
	public boolean isPlaceholder;
	public TransferListener transferListener;

	public SinglePeriodSource(MediaItem track, DataSourceProvider dataSourceFactory, MultiTargetHandler iFormatValidator, Loader buffer, Unit deviceOrientationProvider, Format extras)
	{
		this.mediaItem = track;
		this.dataSourceFactory = dataSourceFactory;
		this.drmSessionManager = iFormatValidator;
		this.loader = buffer;
		this.allocator = deviceOrientationProvider;
		this.loadErrorPolicy = extras;
		this.isPlaceholderTimeline = true;
		// Starts at the same sentinel that updateSourceInfo treats as "no new duration".
		this.timeUs = -9223372036854775807L;
	}

	@Override
	public final synchronized MediaItem getMediaItem()
	{
		return this.mediaItem;
	}

	@Override
	public final void maybeThrowSourceInfoRefreshError()
	{
	}

	@Override
	public final void prepareSourceInternal(TransferListener transferListener)
	{
		this.transferListener = transferListener;
		// Must run on a thread with a Looper and after playerId is set; a null for either throws
		// through getClass.
		Looper looper = Looper.myLooper();
		looper.getClass();
		PlaybackSessionId playerId = this.playerId;
		playerId.getClass();
		Loader buffer = this.loader;
		buffer.prepare(looper, playerId);
		buffer.start();
		this.refreshSourceInfo();
	}

	@Override
	public final MediaPeriod createPeriod(MediaPeriodId periodId, MediaSupport mediaSupport, long startPositionUs)
	{
		DataSource dataSource = this.dataSourceFactory.createDataSource();
		TransferListener transferListener = this.transferListener;
		// A transfer listener is attached only if one was passed to prepareSourceInternal.
		if (transferListener != null) {
			dataSource.addTransferListener(transferListener);
		}

		LocalConfiguration playbackProperties = this.getMediaItem().localConfiguration;
		playbackProperties.getClass();
		Object periodUid = SinglePeriod.PERIOD_ID;
		Uri uri = playbackProperties.uri;
		this.playerId.getClass();
		Mapper streamKeys = (Mapper)this.drmSessionManager.target;
		MediaSupport drmSessionEventListener = new MediaSupport(streamKeys);
		CopyOnWriteArrayList listeners = this.drmEventDispatcher.listeners;
		ListenerBroadcaster broadcaster = new ListenerBroadcaster(listeners, 0, periodId);
		Object dispatchDefault = DispatchArgs.DEFAULT;
		CopyOnWriteArrayList hostListeners = (CopyOnWriteArrayList)this.eventDispatcher.listeners;
		DispatchArgs dispatchArgs = new DispatchArgs(hostListeners, 0, periodId);
		// The local configuration's duration in milliseconds is converted to microseconds for the
		// period.
		long durationUs = Bundles.msToUs(playbackProperties.durationMs);
		Loader loader = this.loader;
		Unit allocator = this.allocator;
		Format loadErrorPolicy = this.loadErrorPolicy;
		return new SinglePeriod(uri, dataSource, drmSessionEventListener, loader, broadcaster, allocator, dispatchArgs, this, mediaSupport, loadErrorPolicy, durationUs, null);
	}

	public final void maybeThrowPeriodError()
	{
		this.loader.maybeThrowError();
	}

	@Override
	public final void releasePeriod(MediaPeriod mediaPeriod)
	{
		SinglePeriod period = (SinglePeriod)mediaPeriod;
		if (period.hasSampleQueues) {
			SampleQueue[] queues = period.sampleQueues;
			int i = 0;
			for (int length = queues.length; i < length; ++i) {
				SampleQueue queue = queues[i];
				queue.reset();
				DrmSession session = queue.drmSession;
				if (session != null) {
					session.release(queue.broadcaster);
					queue.drmSession = null;
					queue.stream = null;
				}
			}
		}

		period.loader.release(period);
		period.handler.removeCallbacksAndMessages(null);
		period.callback = null;
		period.released = true;
	}

	public final void refreshSourceInfo()
	{
		Object manifest = SinglePeriodTimeline.MANIFEST;
		long timeUs = this.timeUs;
		boolean isLive = this.isLive;
		boolean isPlaceholder = this.isPlaceholder;
		MediaItem mediaItem = this.getMediaItem();
		// The live configuration is passed to the timeline only when the placeholder flag is set.
		LiveConfiguration liveConfiguration = isPlaceholder ? mediaItem.liveConfiguration : null;
		Timeline timeline = new SinglePeriodTimeline(-9223372036854775807L, -9223372036854775807L, timeUs, timeUs, 0L, 0L, isLive, false, false, null, mediaItem, liveConfiguration);
		if (this.isPlaceholderTimeline) {
			timeline = new PlaceholderTimeline(timeline);
		}

		this.refreshSourceInfo(timeline);
	}

	public final void updateSourceInfo(long durationUs, SeekableSource seekableSource, boolean placeholder)
	{
		// An unset duration keeps the current one; for example, with 5,000,000 µs stored, an unset
		// update leaves 5,000,000.
		if (durationUs == -9223372036854775807L) {
			durationUs = this.timeUs;
		}

		boolean isSeekable = seekableSource.isSeekable();
		// Unchanged values are ignored only after a real timeline has been published; the first
		// call always publishes.
		if (!this.isPlaceholderTimeline) {
			if (this.timeUs == durationUs && this.isLive == isSeekable && this.isPlaceholder == placeholder) {
				return;
			}
		}

		this.timeUs = durationUs;
		// The seekable flag from seekableSource is stored as isLive and passed to the timeline.
		this.isLive = isSeekable;
		this.isPlaceholder = placeholder;
		this.isPlaceholderTimeline = false;
		this.refreshSourceInfo();
	}

	@Override
	public final synchronized void updateMediaItem(MediaItem mediaItem)
	{
		this.mediaItem = mediaItem;
	}
}
