package unnamed;

import android.content.Context;
import android.widget.TextView;

/** The label of a running audio-video mix: whose picture, whose sound, and the sound's delay. */
public final class AvMixIndicator extends TextView {

    public AvMixIndicator(Context context) {
        super(context);
        setTextColor(-1);
        setSingleLine(true);
    }

    public final void update(String audioName, String videoName, int offsetMs) {
        setText(Localizer.format("画面 {0} · 声音 {1} · 延后 {2} ms", new Object[]{videoName, audioName, Integer.valueOf(offsetMs)}));
    }
}
