package unnamed;

import java.util.ArrayList;

/**
 * Told how a language-pack download asked for by an attempt ended. Once the pack is installed,
 * or could not be queued, the attempt of the same token starts over and picks again; while the
 * download is only queued, the attempt waits (its timeout goes on from there).
 */
public final class LanguageDownloadCallback implements LanguagePackCallback {
    public final AsrController controller;
    public final long token;
    public final Boolean target;
    public final ArrayList usable;

    public LanguageDownloadCallback(AsrController controller, long token, Boolean target, ArrayList usable) {
        this.controller = controller;
        this.token = token;
        this.target = target;
        this.usable = usable;
    }

    @Override
    public final void onResult(boolean succeeded, boolean completed) {
        if (succeeded && !completed) {
            return;
        }
        AsrController controller = this.controller;
        if (controller.sessionToken == this.token && controller.canStart()) {
            controller.startRecognition();
        }
    }
}
