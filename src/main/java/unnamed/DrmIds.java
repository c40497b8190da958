package unnamed;

import android.media.MediaCrypto;
import android.media.MediaCryptoException;
import android.media.MediaDrm;

import java.util.UUID;

/**
 * An open Widevine session with its licence applied: the MediaDrm, the session id and the
 * MediaCrypto that decoders use. Whoever holds it releases the crypto, the session and the
 * MediaDrm, in that order. flag tells, once asked, whether the device supports Widevine.
 */
public final class DrmIds {
    public static final UUID widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
    public static final UUID schemeUuid = widevineUuid;
    public static final SynchronizedLazy flag = new SynchronizedLazy(new ValueFactory(18));
    public final MediaDrm drm;
    public final byte[] sessionId;
    public final MediaCrypto crypto;
    public final String description;

    public DrmIds(MediaDrm drm, byte[] sessionId) throws MediaCryptoException {
        this.drm = drm;
        this.sessionId = sessionId;
        this.crypto = new MediaCrypto(widevineUuid, sessionId);
        this.description = drm.getPropertyString("securityLevel");
    }
}
