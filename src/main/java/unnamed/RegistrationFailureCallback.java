package unnamed;

/**
 * Told when registering the LAN service with NSD failed, with the NsdManager error code.
 */
public interface RegistrationFailureCallback {
    void onFailure(int errorCode);
}
