package unnamed;

import android.os.Looper;

/**
 * A metadata renderer: metadata goes to output, on outputLooper.
 */
public final class DataTrackRenderer extends PlainRenderer {
    public final AudioSource output;
    public final Looper outputLooper;

    public DataTrackRenderer(AudioSource output, Looper outputLooper) {
        super(5);
        this.output = output;
        this.outputLooper = outputLooper;
    }
}
