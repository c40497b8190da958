/*
 * A Runnable that passes a transcript URL and the controller's language to its listener. It does
 * so only if, at the time it runs, the controller still has the same session token and is in
 * fallback mode. Otherwise it does nothing.
 */
package unnamed;

public final class FallbackNotifier implements Runnable {
    public final AsrController session;

    public final long token;

    public final String url;

    public final boolean notify;

    public FallbackNotifier(long token, AsrController session, String url, boolean notify) {
        this.session = session;
        this.token = token;
        this.url = url;
        this.notify = notify;
    }

    @Override
    public final void run() {
        AsrController asr = session;
        long sessionToken = token;
        String transcriptUrl = url;
        boolean fromFallback = notify;
        if (asr.sessionToken == sessionToken && asr.engineType == AsrMode.FALLBACK) {
            asr.transcriptListener.deliver(transcriptUrl, fromFallback, asr.language);
        }

    }
}
