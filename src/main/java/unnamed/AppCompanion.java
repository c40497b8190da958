package unnamed;

/**
 * MediaUtil's appContext() under the name the device discovery uses.
 */
public abstract class AppCompanion extends MediaUtil {
}
