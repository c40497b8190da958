package unnamed;

/**
 * A display or audio-video mix switch of the settings: SettingsHandler with the same kind.
 */
public final class Converter2 implements Callback {
    public final SettingsHandler handler;

    public Converter2(int kind) {
        this.handler = new SettingsHandler(kind);
    }

    @Override
    public final Object invoke(Object value) {
        return this.handler.invoke(value);
    }
}
