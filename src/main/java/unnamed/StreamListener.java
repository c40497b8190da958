package unnamed;

import java.io.IOException;

public interface StreamListener {

    void onFailure(Transaction transaction, Counter counter, MediaLoadData mediaLoadData, IOException iOException, boolean z);

    default void onCount(Transaction transaction, int i) {}

    default void onEvent(Event event) {}

    default void onFormat(Format2 format2) {}

    default void onInput(Transaction transaction, Format format) {}

    default void onLayout(Layout2 layout2, ActivityHost activityHost) {}

    default void onMessage(Transaction transaction, String str) {}

    default void onMeta(Metadata metadata) {}

    default void onOutput(Transaction transaction, MediaLoadData mediaLoadData) {}

    default void onProgress(Transaction transaction, int i, long j) {}

    default void onRelease(Transaction transaction, Format format) {}

    default void onState(int i) {}

    default void onTiming(Transaction transaction, String str, long j) {}

    default void onWarning(Transaction transaction, String str) {}
}
