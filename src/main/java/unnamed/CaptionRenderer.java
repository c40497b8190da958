package unnamed;

import android.os.Looper;

/**
 * The text renderer: cues go to output, on outputLooper.
 */
public final class CaptionRenderer extends PlainRenderer {
    public final AudioSource output;
    public final Looper outputLooper;

    public CaptionRenderer(AudioSource output, Looper outputLooper) {
        super(3);
        this.output = output;
        this.outputLooper = outputLooper;
    }
}
