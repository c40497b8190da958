package unnamed;

/**
 * Told of every changed setting; a change of the preview setting makes the preview cache apply
 * the new mode.
 */
public final class PreviewSettingsListener implements Callback {

    @Override
    public final Object invoke(Object key) {
        if ("preview".equals(key)) {
            PreviewManager.updateState();
        }
        return Unit.INSTANCE;
    }
}
