package unnamed;

import java.util.TreeMap;

/**
 * What an ART baseline profile holds for one dex file of the APK: its names, the dex checksum
 * (crc), the type id count (checksum), the class count and the cumulative class offsets, the size
 * of its hot method region (dataOffset), the method id count and the flags of each listed method.
 */
public final class DexProfile {
    public final String packageName;
    public final String name;
    public final long crc;
    public long checksum;
    public int classCount;
    public final int dataOffset;
    public final int methodCount;
    public int[] offsets;
    public final TreeMap methodFlags;

    public DexProfile(String packageName, String name, long crc, int classCount, int dataOffset, int methodCount, int[] offsets, TreeMap methodFlags) {
        this.packageName = packageName;
        this.name = name;
        this.crc = crc;
        this.classCount = classCount;
        this.dataOffset = dataOffset;
        this.methodCount = methodCount;
        this.offsets = offsets;
        this.methodFlags = methodFlags;
    }
}
