package unnamed;

/**
 * One entry of the native "slots" array: the slot number, its total and the ids it holds.
 */
public final class Slot2 {
    public final int slot;
    public final int total;
    public final int[] ids;

    public Slot2(int slot, int total, int[] ids) {
        this.slot = slot;
        this.total = total;
        this.ids = ids;
    }
}
