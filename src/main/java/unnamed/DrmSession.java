/*
 * Contract for a DRM session: acquire and release with an event dispatcher, state and error
 * queries, scheme UUID, crypto config and secure-decoder checks.
 */
package unnamed;

import java.util.UUID;

public interface DrmSession {
    void acquire(ListenerBroadcaster eventDispatcher);

    CryptoConfig getCryptoConfig();

    DeviceFlags getError();

    int getState();

    UUID getSchemeUuid();

    boolean isOpen();

    boolean requiresSecureDecoder(String str);

    void release(ListenerBroadcaster eventDispatcher);

    /**
     * Releases the previous session before acquiring the new one, both with a null dispatcher; the
     * same object twice, or two nulls, does nothing.
     */
    static void replaceSession(DrmSession newSession, DrmSession previousSession) {
        if (newSession != previousSession) {
            if (previousSession != null) {
                previousSession.release(null);
            }
            if (newSession != null) {
                newSession.acquire(null);
            }
        }
    }
}
