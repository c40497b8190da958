package unnamed;

/**
 * The speed and pitch changer under the name SampleBuffer uses.
 */
public final class Sonic extends TempoStretcher {
    public Sonic(int inputSampleRate, int channelCount, float speed, float pitch, int outputSampleRate, boolean useFloat) {
        super(inputSampleRate, channelCount, speed, pitch, outputSampleRate, useFloat);
    }
}
