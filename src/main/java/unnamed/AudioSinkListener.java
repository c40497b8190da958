package unnamed;

/**
 * Told by an audio output of changes to the audio capabilities of the device.
 */
public interface AudioSinkListener {
    void onAudioCapabilitiesChanged();
}
