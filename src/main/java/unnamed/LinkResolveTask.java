package unnamed;

/**
 * Looks at what the link points to on the executor, then hands the recognised text to the callback
 * on the main thread (a mode-0 ClipboardLinkFetcher).
 */
public final class LinkResolveTask implements Runnable {
    public final ClipboardLinkFetcher fetcher;

    public LinkResolveTask(String url, SwitchLambda resultCallback) {
        this.fetcher = new ClipboardLinkFetcher(url, resultCallback);
    }

    @Override
    public final void run() {
        this.fetcher.run();
    }
}
