/*
 * Holds the operations the player needs from a DRM engine. Each session is named by its sessionId
 * bytes. Keys move through a request and response pair: getKeyRequest, then provideKeyResponse.
 * Device provisioning moves through getProvisionRequest and provideProvisionResponse.
 */
package unnamed;

import android.media.DeniedByServerException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ExoMediaDrm {
    DeviceFlags getMetrics(byte[] sessionId);

    byte[] getProvisionRequest() throws MediaDrmException;

    boolean canDecrypt(String type, byte[] sessionId);

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    /**
     * The default body does nothing, so an engine only overrides this when it acts on key status
     * changes.
     */
    default void onKeyStatusChange(byte[] sessionId, PlaybackSessionId playbackSessionId) {
    }

    void provideProvisionResponse(byte[] response) throws DeniedByServerException;

    void setCallback(DrmCallback callback);

    void release();

    Map queryKeyStatus(byte[] sessionId);

    void closeSession(byte[] sessionId);

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws DeniedByServerException, NotProvisionedException;

    ProvisioningInfo getProvisioningInfo();

    KeyRequest getKeyRequest(byte[] scope, List schemeData, int keyType, HashMap parameters) throws NotProvisionedException;

    int getCryptoType();
}
