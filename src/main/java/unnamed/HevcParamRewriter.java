/*
 * Reads the profile, tier and level from an HEVC parameter set and compares them with what a named
 * decoder advertises through MediaCodecList. For streams whose key is registered, it rewrites the
 * tier bit and level byte in the VPS and SPS to the decoder's maximum. getDecoderLimits scans the
 * decoder's HEVC profile levels and caches the best tier and level per codec name, while parseSps,
 * findNalUnit and findRbspByte locate bytes inside the raw start-code-delimited data. checkSupport
 * and rewriteForDecoder combine these, synchronized on the instance, over the shared static maps.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * HEVC/H.265 参数集处理：
 * 从 SPS 读取档次/层级/等级并与解码器声明的能力比较；
 * 对登记过的流，按解码器声明的层级和等级改写 VPS/SPS。
 */
public final class HevcParamRewriter {

    public static final HevcParamRewriter INSTANCE = new HevcParamRewriter();

    /** 流 key（解码器名 + 档次/层级/等级）→ 是否改写参数集 */
    public static final HashMap overrides = new HashMap<>();

    /** 需要改写参数集的流 key */
    public static final HashSet overrideKeys = new HashSet<>();

    /** 按解码器名缓存的查询结果（解码器不存在/查询失败→null，不做检测） */
    public static final HashMap limitsCache = new HashMap<>();

    /** 按解码器名查询其 HEVC 最高层级/等级及是否支持 10 bit 档次 */
    public static FrameInfo getDecoderLimits(String codecName) {
        HashMap hashMap = limitsCache;
        Object cached = hashMap.get(codecName);
        if (cached == null) {
            Object profileLevels;
            try {
                // Flag 0 lists the regular codecs; the first codec whose name matches exactly is
                // used, and one without an HEVC capability gives null.
                MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                MediaCodecInfo found = null;

                for (MediaCodecInfo info : codecInfos) {
                    if (StringUtils3.areEqual(info.getName(), codecName)) {
                        found = info;
                        break;
                    }
                }
                MediaCodecInfo.CodecCapabilities caps;
                if (found != null && (caps = found.getCapabilitiesForType("video/hevc")) != null) {
                    profileLevels = caps.profileLevels;
                } else {
                    profileLevels = null;
                }
            } catch (Throwable th) {
                // Any failure of the query is wrapped and then treated like a missing decoder, so
                // the result is null.
                profileLevels = new Failure(th);
            }

            MediaCodecInfo.CodecProfileLevel[] codecProfileLevelArr = (MediaCodecInfo.CodecProfileLevel[]) (profileLevels instanceof Failure ? null : profileLevels);

            FrameInfo limits = null;
            if (codecProfileLevelArr != null) {
                int bestLevel = 0;
                int bestTier = 0;
                boolean supportsMain10 = false;
                // Flattens the capability list into profile, level pairs; remaining counts the
                // unread ints and falls by 2 per pair.
                int[] pairs = new int[codecProfileLevelArr.length * 2];
                int remaining = 0;

                for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : codecProfileLevelArr) {
                    pairs[remaining] = codecProfileLevel.profile;
                    pairs[remaining + 1] = codecProfileLevel.level;
                    remaining += 2;
                }

                int index = 0;

                while (remaining > 1) {
                    int profile = pairs[index];
                    int levelMask = pairs[index + 1];
                    index += 2;
                    // 2 / 4096 / 8192：Main 10 系列档次
                    boolean isMain10 = profile == 2 || profile == 4096 || profile == 8192;
                    if (isMain10) {
                        supportsMain10 = true;
                    }
                    // Profiles other than 1 and the Main 10 group are skipped, so their levels
                    // never raise the best tier or level.
                    if (profile != 1 && !isMain10) {
                        remaining -= 2;
                    } else {
                        // 等级位按 Main Tier / High Tier 交替排列
                        int bitCount = LEVEL_LIMITS.length * 2;

                        for (int bit = 0; bit < bitCount; ++bit) {
                            if ((levelMask & (1 << bit)) != 0) {
                                // Bit b maps to LEVEL_LIMITS[b / 2] with tier b % 2, e.g. bit 5
                                // gives level 63 in tier 1; a higher level wins, and on an equal
                                // level the high tier wins.
                                int level = LEVEL_LIMITS[bit / 2];
                                int tier = bit % 2;
                                if (level > bestLevel || (level == bestLevel && tier > bestTier)) {
                                    bestLevel = level;
                                    bestTier = tier;
                                }
                            }
                        }

                        remaining -= 2;
                    }
                }

                // No matching bit leaves bestLevel at 0 and the result null, the same as an
                // unknown decoder.
                if (bestLevel != 0) {
                    limits = new FrameInfo(bestTier, supportsMain10, bestLevel);
                }
            }

            hashMap.put(codecName, limits);
            cached = limits;
        }

        return (FrameInfo) cached;
    }

    /**
     * Level is shown divided by 30 with one decimal, so describe(2, 1, 153) gives "Main 10
     * High-tier L5.1"; unknown profiles fall back to CommonUtils.appendInt on "profile " and the
     * number.
     */
    public static String describe(int profile, int tier, int level) {
        String str = profile == 1 ? "Main" : profile == 2 ? "Main 10" : profile == 3 ? "Main Still" : profile == 4 ? "RExt" : CommonUtils.appendInt("profile ", profile);
        String str2 = tier == 1 ? " High-tier" : "";
        double d = level / 30.0;
        Object[] objArr = {Double.valueOf(d)};
        return str + str2 + " L" + String.format(Locale.ROOT, "%.1f", Arrays.copyOf(objArr, 1));
    }

    /**
     * Key is codec name, a space, then profile/tier/level, e.g. name N with profile 2, tier 0,
     * level 153 gives "N 2/0/153"; registered keys must use this exact form to match.
     */
    public static String overrideKey(String codecName, ParsedSps parsed) {
        int profile = parsed.profile;
        int tier = parsed.tier;
        int level = parsed.level;
        return codecName + " " + profile + "/" + tier + "/" + level;
    }

    /** NAL header（2 字节）的 nal_unit_type（HEVC 的 NAL 类型是 6 位，不像 AVC 的 5 位） */
    public static Integer findNalUnit(int nalType, byte[] bytes) {
        int i = 0;

        // Scans for the three-byte start code 00 00 01, which also matches the tail of a four-byte
        // 00 00 00 01; the returned index is the first NAL header byte, and the loop bound
        // guarantees that byte exists.
        while (i + 3 < bytes.length) {
            if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 1) {
                int headerOffset = i + 3;

                // The header's first byte holds a forbidden bit then six type bits, hence shift 1
                // and mask 63; per the HEVC standard 32 is VPS and 33 is SPS.
                if (headerOffset < bytes.length && ((bytes[headerOffset] >> 1) & 63) == nalType) {
                    return headerOffset;
                }

                // Resumes after the start code so its bytes are not scanned again.
                i = headerOffset;
            } else {
                ++i;
            }
        }

        return null;
    }

    public static ParsedSps parseSps(byte[] bytes) {
        Integer spsOffset = findNalUnit(33, bytes);
        if (spsOffset != null) {
            // RBSP byte 1 of the SPS starts profile_tier_level: two bits of profile space, the
            // tier bit (bit 5) and the five-bit profile; byte 12, eleven bytes later, is the
            // general level.
            Integer profileOffset = findRbspByte(spsOffset, 1, bytes);
            if (profileOffset != null) {
                Integer levelOffset = findRbspByte(spsOffset, 12, bytes);
                if (levelOffset != null) {
                    byte profileByte = bytes[profileOffset];
                    return new ParsedSps(profileByte & 31, (profileByte >> 5) & 1, bytes[levelOffset] & 255);
                }
            }
        }
        return null;
    }

    /** 跳过 NAL header 与防竞争字节（00 00 03 中的 03），返回第 byteIndex 个负载字节的下标 */
    public static Integer findRbspByte(int nalOffset, int byteIndex, byte[] bytes) {
        // Starts after the two-byte NAL header; e.g. for payload 00 00 03 01 the 03 is skipped, so
        // byteIndex 2 returns the position of the 01.
        int position = nalOffset + 2;
        int zeroCount = 0;
        int count = 0;

        while (position < bytes.length) {
            int value = bytes[position] & 255;
            if (zeroCount >= 2 && value == 3) {
                ++position;
                zeroCount = 0;
            } else {
                // Two zeros followed by 0, 1 or 2 mark the end of this NAL unit, so the search
                // ends with null instead of reading into the next one.
                if (zeroCount >= 2 && value <= 2) {
                    break;
                }

                if (count == byteIndex) {
                    return position;
                }

                zeroCount = value == 0 ? zeroCount + 1 : 0;
                ++count;
                ++position;
            }
        }

        return null;
    }

    /** 改写 VPS(32) 与 SPS(33) 中 profile_tier_level 的层级位与等级字节 */
    public static byte[] rewriteTierLevel(int tier, int level, byte[] bytes) {
        // Works on a copy, so the input is untouched and any failure returns null with nothing
        // half-written.
        byte[] copyOf = Arrays.copyOf(bytes, bytes.length);

        ObjectPair[] nalFields = new ObjectPair[2];
        // The VPS (32) has profile_tier_level at payload byte 4 and the SPS (33) at byte 1; both
        // must be present or the whole rewrite is abandoned.
        nalFields[0] = new ObjectPair(32, 4);
        nalFields[1] = new ObjectPair(33, 1);
        for (ObjectPair pair : nalFields) {
            int nalType = ((Number) pair.first).intValue();
            int profileIndex = ((Number) pair.second).intValue();
            Integer nalOffset = findNalUnit(nalType, copyOf);
            if (nalOffset == null) {
                return null;
            }

            Integer profileOffset = findRbspByte(nalOffset, profileIndex, copyOf);
            if (profileOffset == null) {
                return null;
            }

            Integer levelOffset = findRbspByte(nalOffset, profileIndex + 11, copyOf);
            if (levelOffset == null) {
                return null;
            }

            // 0xdf clears bit 5, the tier flag, keeping profile space and profile; tier is 0 or 1
            // as getDecoderLimits produces it.
            int profileByte = (copyOf[profileOffset] & 0xdf) | (tier << 5);
            // 改写后不得与前面的两个 0 字节组成起始码
            if (profileByte <= 3 && profileOffset >= 2 && copyOf[profileOffset - 1] == 0 && copyOf[profileOffset - 2] == 0) {
                return null;
            }

            copyOf[profileOffset] = (byte) profileByte;
            copyOf[levelOffset] = (byte) level;
        }

        return copyOf;
    }

    /** 流超出解码器能力时返回（解码器能力描述, 流的描述），否则 null */
    public final synchronized ObjectPair checkSupport(String codecName, byte[] bytes) {
        // No parsable SPS or no known decoder limits both mean nothing to report.
        ParsedSps parsed = parseSps(bytes);
        if (parsed == null) {
            return null;
        }
        FrameInfo limits = getDecoderLimits(codecName);
        if (limits == null) {
            return null;
        }
        // Reports a mismatch when the stream is profile 2 and the decoder lists no Main 10
        // profile, or when the stream's level or tier exceeds the decoder's. The first string
        // describes the decoder (Main 10 if it lists one, else Main) and the second the stream;
        // limits.size carries the level and limits.index the tier.
        if ((parsed.profile == 2 && !limits.isKeyFrame) || parsed.level > limits.size || parsed.tier > limits.index) {
            return new ObjectPair(describe(limits.isKeyFrame ? 2 : 1, limits.index, limits.size), describe(parsed.profile, parsed.tier, parsed.level));
        }

        return null;
    }

    public final synchronized byte[] rewriteForDecoder(String codecName, byte[] bytes) {
        // Nothing registered means no stream can match, so parsing is skipped.
        if (overrideKeys.isEmpty() && overrides.isEmpty()) {
            return null;
        }
        ParsedSps parsed = parseSps(bytes);
        if (parsed == null) {
            return null;
        }
        String key = overrideKey(codecName, parsed);
        // A key matches if it is in overrideKeys or maps to TRUE in overrides; a FALSE entry alone
        // does not match.
        if (!overrideKeys.contains(key) && !StringUtils3.areEqual(overrides.get(key), Boolean.TRUE)) {
            return null;
        }
        FrameInfo limits = getDecoderLimits(codecName);
        if (limits == null) {
            return null;
        }

        // Keeps the stream's profile and replaces only tier and level with the decoder's maximum,
        // so the parameter sets then declare no more than the decoder does.
        byte[] rewritten = rewriteTierLevel(limits.index, limits.size, bytes);
        if (rewritten == null) {
            return null;
        }

        if (DebugLog.verboseEnabled) {
            DebugLog.log("参数集按解码器声明改写：" + describe(parsed.profile, parsed.tier, parsed.level) + " → " + describe(parsed.profile, limits.index, limits.size) + "（" + codecName + "）");
        }

        return rewritten;
    }

    /**
     * Level values in capability-bit order, two bits (Main and High tier) per entry; at 30 per
     * whole level, 93 reads as L3.1.
     */
    public static final int[] LEVEL_LIMITS = new int[]{30, 60, 63, 90, 93, 120, 123, 150, 153, 156, 180, 183, 186};
}
