package unnamed;

import java.io.IOException;

public interface StreamListener {

    void onFailure(Looper2 transaction, IdCounter counter, MediaLoadData mediaLoadData, IOException iOException, boolean z);

    default void onCount(Looper2 transaction, int i) {}

    default void onEvent(Event event) {}

    default void onFormat(Format2 format2) {}

    default void onInput(Looper2 transaction, Format format) {}

    default void onLayout(Layout2 layout2, ActivityHost activityHost) {}

    default void onMessage(Looper2 transaction, String str) {}

    default void onMeta(Metadata metadata) {}

    default void onOutput(Looper2 transaction, MediaLoadData mediaLoadData) {}

    default void onProgress(Looper2 transaction, int i, long j) {}

    default void onRelease(Looper2 transaction, Format format) {}

    default void onState(int i) {}

    default void onTiming(Looper2 transaction, String str, long j) {}

    default void onWarning(Looper2 transaction, String str) {}
}
