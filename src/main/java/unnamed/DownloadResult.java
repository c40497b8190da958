package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A speech-recognition model the subtitles can fall back to: its setting code, its name, the pack
 * of files it needs (null while no pack is known for it), the pack's variant and the engine that
 * runs it. The tiers are the models the settings offer; packs lists every downloadable pack.
 *
 * The first commit does not hold the model catalog (the packs' addresses, sizes and checksums),
 * so no pack is known here: packs is empty and the tiers have no pack.
 */
public final class DownloadResult {
    public static final List packs = Collections.emptyList();
    /** packs under the name some callers use. */
    public static final List items = packs;
    /** The pack several models share; none is known. */
    public static final AsrPack SHARED_PACK = null;

    public static final DownloadResult PRIMARY = new DownloadResult("zh", "zh", null, "", "fallback");
    public static final DownloadResult SECONDARY = new DownloadResult("en", "en", null, "", "fallback");
    public static final DownloadResult MIXED = new DownloadResult("zh-en", "zh-en", null, "", "fallback");
    public static final DownloadResult DEFAULT = new DownloadResult("auto", "auto", null, "", "fallback");
    public static final List ALL = ListUtils2.listOf(new DownloadResult[]{PRIMARY, SECONDARY, MIXED, DEFAULT});

    /** Whether this device is strong enough for the mixed model, once measured. */
    public static Boolean cachedLowMemory;

    public final String code;
    public final String name;
    public final AsrPack pack;
    public final String variant;
    public final String engineId;

    public DownloadResult(String code, String name, AsrPack pack, String variant, String engineId) {
        this.code = code;
        this.name = name;
        this.pack = pack;
        this.variant = variant;
        this.engineId = engineId;
    }
}
