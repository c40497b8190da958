package io.dalvitor;

/** A channel list and its programme guide as a playlist host serves them; times around now. */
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

    /** An XMLTV guide for news1: one programme on now, the next one after it. */
    static String guide() {
        long now = System.currentTimeMillis() / 1000L;
        long start = now - 1800L;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
                + "<channel id=\"news1\"><display-name>新闻一台</display-name></channel>\n"
                + programme("news1", start, start + 3600L, "午间新闻")
                + programme("news1", start + 3600L, start + 7200L, "财经报道")
                + "</tv>\n";
    }

    private static String programme(String channel, long start, long stop, String title) {
        return "<programme start=\"" + xmltvTime(start) + "\" stop=\"" + xmltvTime(stop) + "\" channel=\"" + channel
                + "\"><title lang=\"zh\">" + title + "</title></programme>\n";
    }

    private static String xmltvTime(long seconds) {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        return java.time.LocalDateTime.ofEpochSecond(seconds, 0, java.time.ZoneOffset.UTC).format(format) + " +0000";
    }
}
