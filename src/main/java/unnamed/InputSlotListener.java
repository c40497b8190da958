package unnamed;

/** Told by a NativeVideoDecoder that an input slot is free again, with the slot's index. */
public interface InputSlotListener {
    void dispatch(int slot);
}
