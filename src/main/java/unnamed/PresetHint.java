package unnamed;

import java.util.Set;

/**
 * A service host whose listed models are old names of a preset's model: the saved model is moved
 * to the preset's one when the host and model match.
 */
public final class PresetHint {
    public final String host;
    public final String presetId;
    public final Set models;

    public PresetHint(String host, String presetId, Set models) {
        this.host = host;
        this.presetId = presetId;
        this.models = models;
    }
}
