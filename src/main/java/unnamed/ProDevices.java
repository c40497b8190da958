package unnamed;

import java.util.ArrayList;

/**
 * The Pro licence's devices as the licence server lists them: the slots per platform (pairs of a
 * platform and how many devices of it may be on), the devices now on (DeviceRef), whether this
 * device manages them, and whether it may claim to be the managing device.
 */
public final class ProDevices {
    public final ArrayList slots;
    public final ArrayList items;
    /** The same list as items. */
    public final ArrayList boundDevices;
    public final boolean isManager;
    /** The same flag as isManager: the managing device may remove the others. */
    public final boolean canManage;
    public final boolean canClaimManager;

    public ProDevices(ArrayList slots, ArrayList items, boolean isManager, boolean canClaimManager) {
        this.slots = slots;
        this.items = items;
        this.boundDevices = items;
        this.isManager = isManager;
        this.canManage = isManager;
        this.canClaimManager = canClaimManager;
    }
}
