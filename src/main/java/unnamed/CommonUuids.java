package unnamed;

import java.util.UUID;

/**
 * The UUIDs that name DRM schemes. COMMON (all zeros) marks scheme data that applies to every
 * scheme.
 */
public final class CommonUuids {
    public static final UUID COMMON = new UUID(0L, 0L);
    public static final UUID COMMON_PSSH = new UUID(0x1077efecc0b24d02L, 0xace33c1e52e2fb4bL);
    public static final UUID CLEARKEY = new UUID(0xe2719d58a985b3c9L, 0x781ab030af78d30eL);
    public static final UUID WIDEVINE = new UUID(0xedef8ba979d64aceL, 0xa3c827dcd51d21edL);
    public static final UUID PLAYREADY = new UUID(0x9a04f07998404286L, 0xab92e65be0885f95L);

    private CommonUuids() {
    }
}
