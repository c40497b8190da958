package unnamed;

/**
 * An auxiliary audio effect to attach to the output: the effect's id and its send level.
 */
public final class AuxEffect {
    public final int effectId;
    public final float sendLevel;

    public AuxEffect(int effectId, float sendLevel) {
        this.effectId = effectId;
        this.sendLevel = sendLevel;
    }
}
