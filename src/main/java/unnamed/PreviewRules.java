package unnamed;

/**
 * PreviewManager.shouldCapture under the name some callers use: whether the playing channel's
 * picture may be taken as its preview.
 */
public final class PreviewRules {

    private PreviewRules() {
    }

    public static boolean shouldPreview(Channel2 channel) {
        return PreviewManager.shouldCapture(channel);
    }
}
