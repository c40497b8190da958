/*
 * A fixed three-channel M3U playlist, with tvg-id and group-title on each entry, for tests to
 * serve over a local HTTP server.
 */
package io.dalvitor;

/** A channel list as a playlist host serves it. */
final class M3u {
    private M3u() {
    }

    static final String LIST = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-id=\"news1\" group-title=\"新闻\",新闻一台\n"
            + "http://127.0.0.1:9/live/news1.m3u8\n"
            + "#EXTINF:-1 tvg-id=\"news2\" group-title=\"新闻\",新闻二台\n"
            + "http://127.0.0.1:9/live/news2.m3u8\n"
            + "#EXTINF:-1 tvg-id=\"sport1\" group-title=\"体育\",体育一台\n"
            + "http://127.0.0.1:9/live/sport1.m3u8\n";
}
