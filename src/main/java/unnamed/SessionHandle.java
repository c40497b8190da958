package unnamed;

/**
 * The DRM session a scheduled task holds until it runs; released with the task's listener.
 */
public interface SessionHandle extends DrmSession {
}
