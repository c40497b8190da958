/*
 * Runs one network load for a VideoDecoder: it holds the connection, socket, listener and response
 * stream, and reads the InputStream in 64 KiB chunks, staging bytes in the BufferController's
 * pending buffer. The controller is flushed and marked paused when thresholds are hit. cancel sets
 * a volatile flag that readStream rechecks on every pass, wakes threads waiting on the player's
 * lock, closes the response stream and hands the remaining teardown to the executor. Results and
 * errors are posted to the player's handler only while the load is not canceled. At end of stream
 * or on error the controller is flushed and idle-checked, or reset when the player is closing.
 */
package unnamed;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RemoteStreamLoader
{
	public volatile HttpURLConnection connection;
	public volatile Socket socket;
	public volatile SocketConnection listener;
	public final VideoDecoder player;
	public final ActionRunnable slowLoader;
	public final ActionRunnable fastLoader;
	public volatile boolean canceled;
	public final long creationTimeMs;
	public long lastWriteTimeMs;
	public volatile long lastDataTimeMs;
	public final boolean isPlaylist;
	public String lastMessage;
	/**
	 * True for a non-playlist HLS load or a MAIN load of a live player; it turns on the stop-wait
	 * in readStream and the lock wake-up in cancel.
	 */
	public final boolean isDash;
	public String dateHeader;
	public final long readStartTimeMs;
	public long startTimeMs;
	public final RemoteStreamType streamType;
	public final BufferController bufferController;
	public volatile ChannelSource responseStream;
	public boolean finished;
	/** The furthest position this load has reported; it only grows. */
	public long maxPosition;
	public final int index;
	public volatile long lastReadTimeMs;
	public boolean retrying;
	public ByteArrayOutputStream outputBuffer;
	public boolean headerParsed;

	public RemoteStreamLoader(VideoDecoder player, RemoteStreamType streamType, int index, boolean playlist)
	{
		this.player = player;
		this.streamType = streamType;
		this.index = index;
		this.isPlaylist = playlist;
		this.creationTimeMs = SystemClock.elapsedRealtime();
		this.lastDataTimeMs = SystemClock.elapsedRealtime();
		this.lastMessage = "";
		this.isDash = streamType == RemoteStreamType.HLS && !playlist || streamType == RemoteStreamType.MAIN && player.isLive;
		this.readStartTimeMs = SystemClock.elapsedRealtime();
		this.fastLoader = new ActionRunnable(this, 0);
		this.slowLoader = new ActionRunnable(this, 1);
		this.bufferController = new BufferController(new LoadCallback2(player, this, 3), new LoadCallback2(player, this, 4),
				new LoadCallback2(player, this, 5), new CallbackList(player, 3), new LoadCallback2(player, this, 6),
				new LazyProvider(22), new LazyProvider(23), new DispatchTask4(player, this, 4),
				new LoadCallback2(this, player, 2), new TaskDispatcher2(this, player, 27));
	}

	public final void cancel()
	{
		this.canceled = true;
		// Only these loads can be blocked in readStream's wait on player.lock, so only they need
		// notifyAll.
		if (this.isDash) {
			VideoDecoder player = this.player;
			synchronized (player.lock) {
				player.lock.notifyAll();
			}
		}

		// The volatile fields are read once into locals so the null test and the teardown task see
		// the same objects.
		HttpURLConnection connection = this.connection;
		Socket socket = this.socket;
		SocketConnection listener = this.listener;
		ChannelSource responseStream = this.responseStream;
		if (responseStream != null) {
			responseStream.close();
		}

		if (connection == null && socket == null && listener == null) {
			return;
		}

		// Closing the connection, socket and listener runs on the shared executor, off the calling
		// thread.
		VideoDecoder.executor.execute(new DispatchTask8(this, listener, connection, socket));
	}

	/**
	 * Returns dateHeader parsed with the pooled DateFormat as epoch milliseconds. It returns 0
	 * when the header is null or blank, the pool yields no format, parsing returns null or throws,
	 * or the parsed time is negative.
	 */
	public final long parseDateHeader()
	{
		DateFormatHolder formatHolder = SocketConnection.pool;
		String dateHeader = this.dateHeader;
		long result = 0L;
		if (dateHeader != null && !StringUtils.isBlank(dateHeader)) {
			Object parsed;
			try {
				DateFormat format = (SimpleDateFormat)SocketConnection.pool.get();
				Date date;
				long time;
				if (format != null && (date = format.parse(StringUtils.trim(dateHeader).toString())) != null) {
					time = date.getTime();
				} else {
					time = 0L;
				}

				parsed = time;
			} catch (Throwable e) {
				// Any Throwable, including a ParseException, becomes a Failure that is mapped to
				// the fallback 0 below.
				parsed = new Failure(e);
			}

			Long fallback = 0L;
			long value = ((Number)(parsed instanceof Failure ? fallback : parsed)).longValue();
			if (value >= 0L) {
				result = value;
			}
		}

		return result;
	}

	public final void postResult(Task2 result)
	{
		// After cancel, results are dropped instead of posted.
		if (!this.canceled) {
			VideoDecoder player = this.player;
			player.handler.post(new DispatchTask8(this, player, result, 24));
		}
	}

	/**
	 * When canceled and the player is closing, the controller is reset. When canceled otherwise,
	 * pending bytes are flushed and an idle check runs if entries remain and the controller was
	 * not already paused. When not canceled, the error is posted to the player's handler.
	 */
	public final void onLoadError(Exception error)
	{
		BufferController controller = this.bufferController;
		boolean canceled = this.canceled;
		boolean closing = this.player.closing;
		// pauseGate is invoked before any branch, including the reset path.
		controller.pauseGate.invoke();
		if (canceled) {
			if (closing) {
				controller.reset();
				return;
			}

			boolean idleCheck = false;
			synchronized (controller.lock) {
				controller.isStopped = false;
				controller.flushPending();
				if (!controller.pending.isEmpty() && !controller.isPaused) {
					idleCheck = true;
					controller.isPaused = true;
				}
			}

			if (idleCheck) {
				controller.checkIdle();
			}
		} else {
			synchronized (controller.lock) {
				controller.isStopped = false;
				controller.flushPending();
			}

			VideoDecoder player = this.player;
			// Handler.post returns false when the message could not be queued; the controller is
			// then reset so its staged state is not left behind.
			if (!player.handler.post(new DispatchTask8(this, player, error, 25))) {
				this.bufferController.reset();
			}
		}
	}

	/**
	 * Loops until canceled or until read returns a negative count, then runs the end-of-stream
	 * handling below.
	 */
	public final void readStream(InputStream stream)
			throws IOException, InterruptedException
	{
		stream.getClass();
		byte[] buffer = new byte[65536];
		long countedBytes = 0L;
		boolean lowWaterMarkSet = false;
		while (!this.canceled) {
			// Waits in one-second slices so a cancel or a cleared stopRequested is noticed even
			// without a notify; a cancel during the wait ends the load.
			if (this.isDash && this.player.stopRequested) {
				VideoDecoder player = this.player;
				synchronized (player.lock) {
					while (player.stopRequested && !this.canceled) {
						player.lock.wait(1000L);
					}
				}

				if (this.canceled) {
					break;
				}
			}

			int bytesRead = stream.read(buffer);
			if (bytesRead < 0) {
				break;
			}

			// Zero-byte reads skip all timing and buffering work.
			if (bytesRead != 0) {
				this.lastDataTimeMs = SystemClock.elapsedRealtime();
				// after the first 1.5 s, size the low-water mark from the bytes seen so far
				if (!lowWaterMarkSet && this.lastDataTimeMs - this.readStartTimeMs >= 1500L) {
					SocketConnection socketConnection = this.listener;
					if (socketConnection != null) {
						// Bytes per second over 1.5 s, times 40/1000, gives bytes per 40 ms. For
						// example, 300,000 counted bytes gives 200,000 B/s and a mark of 8,000;
						// 150,000 bytes gives 4,000, which clampInt with bounds 4096 and 49152
						// raises to 4096. The arithmetic is done in long before the int cast.
						socketConnection.setLowWaterMark(MediaStreamUtils.clampInt((int)(countedBytes * 1000L / 1500L * 40L / 1000L), 4096, 49152));
					}

					lowWaterMarkSet = true;
				}

				boolean isHls = this.streamType == RemoteStreamType.HLS;
				boolean playlistLoading = this.isPlaylist;
				boolean hasVideoFrame = this.player.hasVideoFrame;
				long sinceStartMs = this.lastDataTimeMs - this.readStartTimeMs;
				// HLS loads count bytes while loading a playlist or before the player has a video
				// frame; other types count only during the first 1.5 s. A counted chunk is also
				// flushed immediately below.
				boolean countBytes = isHls ? playlistLoading || !hasVideoFrame : sinceStartMs < 1500L;
				if (countBytes) {
					countedBytes += (long)bytesRead;
				}

				BufferController controller = this.bufferController;
				ActivityHelper bufferSource = new ActivityHelper(18, this);
				controller.getClass();
				byte[] spareBuffer = null;
				boolean stopped = false;
				boolean idleCheckPending = false;
				// Tries to copy the chunk into controller.pendingBytes under the lock. With no
				// staging buffer, it asks bufferSource for one outside the lock and retries. A
				// null from nextBuffer abandons this chunk.
				while (true) {
					boolean pauseRequested;
					boolean copied;
					synchronized (controller.lock) {
						// If appending would exceed 65536 bytes, the staged bytes are flushed
						// first and the controller is marked paused once.
						if (controller.pendingBytes != null && controller.pendingCount + bytesRead > 65536) {
							controller.flushPending();
							if (!controller.isPaused) {
								controller.isPaused = true;
								pauseRequested = true;
							} else {
								pauseRequested = false;
							}
						} else {
							pauseRequested = false;
						}

						byte[] stageBuffer = controller.pendingBytes;
						copy:
						{
							// With no staging buffer, a spare obtained on an earlier pass is
							// installed with a count of 0; without one the copy fails.
							if (stageBuffer == null) {
								if (spareBuffer == null) {
									copied = false;
									break copy;
								}

								controller.pendingBytes = spareBuffer;
								controller.pendingCount = 0;
								stageBuffer = spareBuffer;
								spareBuffer = null;
							}

							System.arraycopy(buffer, 0, stageBuffer, controller.pendingCount, bytesRead);
							int pendingCount = controller.pendingCount += bytesRead;
							// An uncounted chunk stays staged while the total is under 49152
							// bytes, and the first such staging sets isStopped so bufferedCheck
							// runs after the lock. Otherwise the staged bytes are flushed.
							if (!countBytes && pendingCount < 49152) {
								if (!controller.isStopped) {
									controller.isStopped = true;
									stopped = true;
								}
							} else {
								controller.flushPending();
								if (!pauseRequested && !controller.isPaused) {
									controller.isPaused = true;
									pauseRequested = true;
								}
							}

							copied = true;
						}
					}

					// checkIdle is deferred until the lock is released.
					if (pauseRequested) {
						idleCheckPending = true;
					}

					if (copied) {
						break;
					}

					if (idleCheckPending) {
						controller.checkIdle();
						idleCheckPending = false;
					}

					byte[] nextBuffer = (byte[])bufferSource.nextBuffer();
					if (nextBuffer == null) {
						break;
					}

					spareBuffer = nextBuffer;
				}

				if (spareBuffer != null) {
					// A spare buffer that was never installed is handed back through releaser.
					controller.releaser.invoke(spareBuffer);
				}

				if (idleCheckPending) {
					controller.checkIdle();
				}

				if (stopped) {
					controller.bufferedCheck.invoke();
				}

				if (this.canceled) {
					break;
				}
			}
		}

		// At end of stream without cancel, the staged bytes are flushed, endRequested is set, and
		// an idle check runs unless the controller was already paused; the canceled path matches
		// onLoadError.
		BufferController controller = this.bufferController;
		boolean canceled = this.canceled;
		boolean closing = this.player.closing;
		controller.pauseGate.invoke();
		if (!canceled) {
			boolean idleCheck;
			synchronized (controller.lock) {
				controller.isStopped = false;
				controller.flushPending();
				controller.endRequested = true;
				if (controller.isPaused) {
					idleCheck = false;
				} else {
					controller.isPaused = true;
					idleCheck = true;
				}
			}

			if (idleCheck) {
				controller.checkIdle();
			}
		} else {
			if (closing) {
				controller.reset();
				return;
			}

			boolean idleCheck;
			synchronized (controller.lock) {
				controller.isStopped = false;
				controller.flushPending();
				if (controller.pending.isEmpty() || controller.isPaused) {
					idleCheck = false;
				} else {
					controller.isPaused = true;
					idleCheck = true;
				}
			}

			if (idleCheck) {
				controller.checkIdle();
			}
		}
	}
}
