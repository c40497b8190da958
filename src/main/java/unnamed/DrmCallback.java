package unnamed;

/**
 * Told of the events of a media DRM, such as a key that is needed or has expired.
 */
public interface DrmCallback {
    void onEvent(ExoMediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data);
}
