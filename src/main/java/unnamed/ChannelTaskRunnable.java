/*
 * Runs one action chosen by action, using code and url as its arguments. Action 0, action 6 and
 * the default branch update SingleConnectionRegistry under the URL's normalized key. Actions 1 to
 * 4 start LicenseManager pairing or LAN polling. Action 5 passes the pair to
 * OutcomeTracker.applyOutcome.
 */
package unnamed;

import android.os.SystemClock;

public final class ChannelTaskRunnable implements Runnable {
    public final int action;
    public final int code;
    public final String url;

    public ChannelTaskRunnable(int code, String url, int action) {
        this.action = action;
        this.code = code;
        this.url = url;
    }

    /**
     * Both constructors set the same three fields and differ only in argument order.
     */
    public ChannelTaskRunnable(String url, int code, int action) {
        this.action = action;
        this.url = url;
        this.code = code;
    }

    @Override
    public final void run() {
        int code = this.code;
        String url = this.url;
        switch (this.action) {
            case 0: {
                String key = UrlRefTracker.normalizeUrlKey(url);
                // normalizeUrlKey can return null; such URLs are skipped without any registry
                // change.
                if (key != null) {
                    // Code 1 registers the key with the flag true. Code 2 or more removes the
                    // entry and persists only when something was actually removed. Code 0 or below
                    // does nothing.
                    if (code == 1) {
                        SingleConnectionRegistry.register(key, "Xtream 账号最多 1 个连接", true);
                    } else if (code >= 2 && SingleConnectionRegistry.connections().remove(key) != null) {
                        SingleConnectionRegistry.persist();
                    }
                }
                return;
            }
            case 1:
                // Polls only while code still equals the current pollGeneration, so a task queued
                // under an older generation does nothing.
                if (code == LicenseManager.pollGeneration) {
                    LicenseManager.pollLan(url, code);
                }
                return;
            case 2:
                LicenseManager.startPairing(url, code);
                return;
            case 3:
                // Unlike actions 1 and 4, this action polls without checking the generation.
                LicenseManager.pollLan(url, code);
                return;
            case 4:
                if (code == LicenseManager.pollGeneration) {
                    LicenseManager.pollLan(url, code);
                }
                return;
            case 5:
                OutcomeTracker.applyOutcome(url, code);
                return;
            case 6: {
                String key = UrlRefTracker.normalizeUrlKey(url);
                if (key != null) {
                    // lastUsedTimes holds elapsedRealtime stamps. A stamp of 5000 ms read at 14000
                    // ms gives a 9000 ms gap, which is inside the 10 s window, so the key is
                    // registered with the flag false.
                    Long startedAt = (Long) UrlRefTracker.lastUsedTimes.get(key);
                    if (startedAt != null) {
                        long longValue = startedAt;
                        // Only reports a refusal that follows a recent channel switch.
                        if (SystemClock.elapsedRealtime() - longValue <= 10000L) {
                            SingleConnectionRegistry.register(key, "换台被拒 " + code, false);
                        }
                    }
                }
                return;
            }
            default: {
                String key = UrlRefTracker.normalizeUrlKey(url);
                if (key != null) {
                    // Unlike action 0, code 0 or below registers here. For example, code -1
                    // registers and code 3 removes.
                    if (code <= 1) {
                        SingleConnectionRegistry.register(key, "Stalker Portal 单连接保护", true);
                    } else if (code >= 2 && SingleConnectionRegistry.connections().remove(key) != null) {
                        SingleConnectionRegistry.persist();
                    }
                }
                return;
            }
        }
    }
}
