package unnamed;

import android.os.SystemClock;

/**
 * A loader's callbacks into its decoder; kind picks which, and the order of the two arguments
 * follows the kind (1 and 3 to 6 take the decoder first, 2 the loader first). 1: the response is
 * open. 2: everything read has been handed on and the stream ended. 3: asks the decoder thread to
 * drain the staged bytes (fastLoader), answering whether it took the request. 4: a flush of the
 * bytes still staged, 40 ms later (slowLoader). 5: drops that pending flush. 6: whether a drain
 * keeps to its time budget, so a playing decoder's thread stays free for its frames.
 */
public final class LoadCallback2 implements Task2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public LoadCallback2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                VideoDecoder decoder = (VideoDecoder) this.first;
                RemoteStreamLoader loader = (RemoteStreamLoader) this.second;
                // The main stream's answer time is kept as its connection stage.
                if (loader == decoder.mainLoader) {
                    decoder.recordStageTime(2, SystemClock.elapsedRealtimeNanos());
                }
                return Unit.INSTANCE;
            }
            case 2: {
                RemoteStreamLoader loader = (RemoteStreamLoader) this.first;
                VideoDecoder decoder = (VideoDecoder) this.second;
                if (loader.canceled || decoder.stopped) {
                    return Unit.INSTANCE;
                }
                // A playlist is complete once read; a stream that ends is a closed connection.
                if (loader.isPlaylist) {
                    loader.finished = true;
                    if (decoder.streamType == StreamType.DASH) {
                        decoder.completeDashLoad(loader, null);
                    } else {
                        decoder.completeLoad(loader, null);
                    }
                } else {
                    decoder.onConnectionClosed(loader, null);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                VideoDecoder decoder = (VideoDecoder) this.first;
                RemoteStreamLoader loader = (RemoteStreamLoader) this.second;
                return Boolean.valueOf(decoder.handler.post(loader.fastLoader));
            }
            case 4: {
                VideoDecoder decoder = (VideoDecoder) this.first;
                RemoteStreamLoader loader = (RemoteStreamLoader) this.second;
                decoder.handler.removeCallbacks(loader.slowLoader);
                decoder.handler.postDelayed(loader.slowLoader, 40L);
                return Unit.INSTANCE;
            }
            case 5: {
                VideoDecoder decoder = (VideoDecoder) this.first;
                RemoteStreamLoader loader = (RemoteStreamLoader) this.second;
                decoder.handler.removeCallbacks(loader.slowLoader);
                return Unit.INSTANCE;
            }
            default: {
                VideoDecoder decoder = (VideoDecoder) this.first;
                return Boolean.valueOf(decoder.hasVideoFrame);
            }
        }
    }
}
