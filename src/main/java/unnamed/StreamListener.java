/*
 * Receives playback and loading events. onFailure is the only abstract method, so every
 * implementer must handle load failures, while each other event defaults to doing nothing.
 * Implementers override just the events they use.
 */
package unnamed;

import java.io.IOException;

public interface StreamListener {

    void onFailure(EventTime transaction, LoadEventInfo counter, MediaLoadData mediaLoadData, IOException iOException, boolean z);

    default void onCount(EventTime transaction, int i) {}

    default void onEvent(VideoSize event) {}

    default void onFormat(PlayerException format2) {}

    default void onInput(EventTime transaction, Format format) {}

    default void onLayout(Player layout2, ActivityHost activityHost) {}

    default void onMessage(EventTime transaction, String str) {}

    default void onMeta(Metadata metadata) {}

    default void onOutput(EventTime transaction, MediaLoadData mediaLoadData) {}

    default void onProgress(EventTime transaction, int i, long j) {}

    default void onRelease(EventTime transaction, Format format) {}

    default void onState(int i) {}

    default void onTiming(EventTime transaction, String str, long j) {}

    default void onWarning(EventTime transaction, String str) {}
}
