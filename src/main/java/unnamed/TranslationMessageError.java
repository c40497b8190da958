package unnamed;

/**
 * A translation failure that carries the text to show, such as a settings check that failed.
 */
public final class TranslationMessageError extends TranslateException {
    public final String messageText;

    public TranslationMessageError(String messageText) {
        this.messageText = messageText;
    }
}
