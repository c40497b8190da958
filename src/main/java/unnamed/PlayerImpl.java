/*
 * Builds a player's fixed configuration from a PlayerBuilder: it copies the context, settings,
 * clock source and sink factory, and builds a VideoSinkRenderer from them. It starts with an empty
 * listener set and map and with unset position, session and state.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerImpl {

    public PlayerMsg playerMessage;
    public Pair pendingState;
    public long positionUs;
    public EventLog eventLog;
    public final TrackSelectionSettings config;
    public final HandlerFactory clockSource;
    public final CopyOnWriteArraySet listeners;
    public final RateEstimator sinkFactory;
    public final SparseArray listenerMap;
    public final boolean handleAudioFocus;
    public final long releaseTimeoutMs;
    public final Context context;
    public int sessionId;
    public int stateCode;
    public int currentIndex;
    public final VideoSinkRenderer dispatcher;

    public PlayerImpl(PlayerBuilder playerBuilder) {
        this.context = playerBuilder.context;
        this.eventLog = new EventLog();
        TrackSelectionSettings config2 = playerBuilder.config;
        // getClass() forces a NullPointerException here if the builder carries no config.
        config2.getClass();
        this.config = config2;
        this.listenerMap = new SparseArray();
        ListWindow listWindow = ImmutableList.EMPTY_ITR;
        ImmutableArrayList immutableArrayList = ImmutableArrayList.EMPTY;
        this.handleAudioFocus = playerBuilder.handleAudioFocus;
        this.clockSource = playerBuilder.clockSource;
        long j = playerBuilder.releaseTimeoutMs;
        // A set timeout is stored negated, e.g. 500 becomes -500, while the sentinel used for
        // unset values is kept unchanged rather than negated.
        this.releaseTimeoutMs = j != -9223372036854775807L ? -j : -9223372036854775807L;
        this.sinkFactory = playerBuilder.sinkFactory;
        this.dispatcher = new VideoSinkRenderer(playerBuilder.sinkProvider, this.sinkFactory, this.clockSource);
        this.listeners = new CopyOnWriteArraySet();
        TrackFormat trackFormat = new TrackFormat();
        new Format(trackFormat);
        // Position starts at that same unset sentinel; sessionId -1 and stateCode 0 are the
        // initial values.
        this.positionUs = -9223372036854775807L;
        this.sessionId = -1;
        this.stateCode = 0;
    }
}
