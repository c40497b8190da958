/*
 * Scores one video track for automatic selection: the constructor reads the track's Format, the
 * playback options and the support bits once and stores the results in final fields.
 * compareVariants orders two candidates by those fields in a fixed chain, getPriority returns the
 * rank computed last in the constructor, and canMerge accepts another variant by its MIME type and
 * its hardware and secure flags.
 */
package unnamed;

import java.util.Objects;

public final class VideoVariant extends TrackSlot {
    public final PlaybackOptions params;
    public final boolean mimeTypeMatchAllowed;
    public final boolean withinMaxSize;
    public final boolean withinMinSize;
    public final boolean formatSupported;
    public final boolean highFrameRate;
    public final int bitrate;
    public final int pixelCount;

    public final boolean isDefaultRole;
    public final int languageScore;
    public final int preferredMimeIndex;
    public final int matchingKeywordScore;
    public final int roleFlagScore;
    public final int preferredLanguageIndex;
    public final int bitrateScore;
    public final boolean isHardwareAccelerated;
    public final boolean isSecure;
    public final int codecRank;
    public final int rank;

    public VideoVariant(int groupIndex, TrackGroupData group, int trackIndex, PlaybackOptions params, int support, String language, int mixedSupport, boolean applyLimits) {
        super(groupIndex, group, trackIndex);
        this.params = params;
        boolean hdr = params.hdr;
        StringList preferredMimeTypes = params.preferredMimeTypes;
        StringList preferredLanguages = params.preferredVideoRoles;
        // adaptiveMask is 24 with HDR on and 16 otherwise; the rank test at the end needs a
        // support bit inside it.
        int adaptiveMask = hdr ? 24 : 16;
        int noRank = 0;
        this.mimeTypeMatchAllowed = false;

        boolean underMax = false;
        // Width, height, frame rate and bitrate each pass when unknown (-1) or at most their
        // maximum in params; e.g. a track 1920 wide with maxVideoWidth 1280 fails. With
        // applyLimits false the field stays false.
        if (applyLimits) {
            Format format = this.format;
            int width = format.width;
            if (width == -1 || width <= params.maxVideoWidth) {
                int height = format.height;
                if (height == -1 || height <= params.maxVideoHeight) {
                    float frameRate = format.frameRate;
                    if (frameRate == -1.0F || frameRate <= params.maxVideoFrameRate) {
                        int formatBitrate = format.bitrate;
                        if (formatBitrate == -1 || formatBitrate <= params.maxVideoBitrate) {
                            underMax = true;
                        }
                    }
                }
            }
        }
        this.withinMaxSize = underMax;

        boolean aboveMin = false;
        if (applyLimits) {
            Format format = this.format;
            int width = format.width;
            if (width == -1 || width >= 0) {
                int height = format.height;
                if (height == -1 || height >= 0) {
                    float frameRate = format.frameRate;
                    if (frameRate == -1.0F || frameRate >= 0.0F) {
                        int formatBitrate = format.bitrate;
                        if (formatBitrate == -1 || formatBitrate >= 0) {
                            aboveMin = true;
                        }
                    }
                }
            }
        }
        this.withinMinSize = aboveMin;

        this.formatSupported = SupportFlags.isSupported(support, false);
        Format format = this.format;
        float frameRate = format.frameRate;
        this.highFrameRate = frameRate != -1.0F && frameRate >= 10.0F;
        this.bitrate = format.bitrate;
        int width = format.width;
        int height;
        int pixels;
        // The pixel count is -1 unless both dimensions are known; 1920 by 1080 gives 2073600.
        if (width != -1 && (height = format.height) != -1) {
            pixels = width * height;
        } else {
            pixels = -1;
        }
        this.pixelCount = pixels;

        // Finds the first entry of params.preferredVideoRoles with a positive languageMatchScore
        // and stores its index in preferredMimeIndex and its score in matchingKeywordScore; with
        // no match these are Integer.MAX_VALUE and 0. E.g. entries a, b, c where only b scores 2
        // give index 1 and score 2.
        int languageIndex = 0;
        int languageMatch;
        while (true) {
            if (languageIndex >= preferredLanguages.size()) {
                languageMatch = 0;
                languageIndex = Integer.MAX_VALUE;
                break;
            }
            languageMatch = TrackScoring.languageMatchScore(this.format, (String) preferredLanguages.get(languageIndex), false);
            if (languageMatch > 0) {
                break;
            }
            languageIndex++;
        }
        this.preferredMimeIndex = languageIndex;
        this.matchingKeywordScore = languageMatch;

        int flags = this.format.selectionFlags;
        this.roleFlagScore = flags != 0 && flags == 0 ? Integer.MAX_VALUE : Integer.bitCount(0);
        int selectionFlags = this.format.selectionFlags;
        // The track counts as the default when it has no selection flags at all or has the flag
        // with value 1 set.
        this.isDefaultRole = selectionFlags == 0 || (selectionFlags & 1) != 0;
        boolean noLanguage = TrackScoring.normalizeLanguage(language) == null;
        this.languageScore = TrackScoring.languageMatchScore(this.format, language, noLanguage);

        // Index of the first preferredMimeTypes entry equal to the sample MIME type;
        // Integer.MAX_VALUE when none matches or the type is null.
        int mimeIndex = Integer.MAX_VALUE;
        for (int i = 0; i < preferredMimeTypes.size(); i++) {
            String mimeType = this.format.sampleMimeType;
            if (mimeType != null && mimeType.equals(preferredMimeTypes.get(i))) {
                mimeIndex = i;
                break;
            }
        }
        this.preferredLanguageIndex = mimeIndex;
        this.bitrateScore = TrackScoring.matchScore(this.format, params.preferredFlags);
        // Within mask 0x180 only 0x80 may be set: 0x80 alone means hardware accelerated, while
        // 0x100 alone or both bits do not. isSecure needs bit 0x40.
        this.isHardwareAccelerated = (support & 0x180) == 128;
        this.isSecure = (support & 0x40) == 64;

        Format current = this.format;
        String sampleMimeType = current.sampleMimeType;
        int codec;
        if (sampleMimeType != null) {
            // Only these five MIME types get a nonzero codec rank, from 1 for AVC up to 5 for
            // Dolby Vision; any other type, or a null one, gets 0.
            switch (sampleMimeType) {
                case "video/dolby-vision":
                    codec = 5;
                    break;
                case "video/av01":
                    codec = 4;
                    break;
                case "video/hevc":
                    codec = 3;
                    break;
                case "video/avc":
                    codec = 1;
                    break;
                case "video/x-vnd.on2.vp9":
                    codec = 2;
                    break;
                default:
                    codec = 0;
                    break;
            }
        } else {
            codec = 0;
        }
        this.codecRank = codec;

        boolean underLimits = this.withinMaxSize;
        PlaybackOptions options = this.params;
        // rank is 0 when selection flag 0x4000 is set, when support fails under options.shuffle,
        // or when the limits are exceeded and options.allowExceeding is off. Otherwise it is 2 if
        // support also passes with false, both size checks hold, the bitrate is known and a
        // support bit lies in adaptiveMask, and 1 if not.
        this.rank = (current.selectionFlags & 0x4000) == 0 && SupportFlags.isSupported(support, options.shuffle) && (underLimits || options.allowExceeding)
                ? SupportFlags.isSupported(support, false) && withinMinSize && underLimits && current.bitrate != -1 && (adaptiveMask & support) != 0 ? 2 : 1 : noRank;
    }

    /**
     * Fields are compared in a fixed order and the first difference decides: support, the role
     * index and its score, role flags, bitrateScore, default role, language score, frame rate,
     * both size checks, the MIME index, hardware, then secure. The index fields and bitrateScore
     * go through NaturalOrdering.REVERSE; the rest compare directly.
     */
    public static int compareVariants(VideoVariant first, VideoVariant second) {
        CompareChain chain = CompareChain.ACTIVE.compareBooleans(first.formatSupported, second.formatSupported);
        Integer firstIndex = first.preferredMimeIndex;
        Integer secondIndex = second.preferredMimeIndex;
        ReverseComparator reversed = NaturalOrdering.REVERSE;
        CompareChain ordered = chain.compareWithComparator(firstIndex, secondIndex, reversed).compareInts(first.matchingKeywordScore, second.matchingKeywordScore)
                .compareInts(first.roleFlagScore, second.roleFlagScore).compareWithComparator(first.bitrateScore, second.bitrateScore, reversed)
                .compareBooleans(first.isDefaultRole, second.isDefaultRole).compareInts(first.languageScore, second.languageScore)
                .compareBooleans(first.highFrameRate, second.highFrameRate).compareBooleans(first.withinMaxSize, second.withinMaxSize)
                .compareBooleans(first.withinMinSize, second.withinMinSize)
                .compareWithComparator(first.preferredLanguageIndex, second.preferredLanguageIndex, reversed);
        boolean hardwareAccelerated = first.isHardwareAccelerated;
        CompareChain withHardware = ordered.compareBooleans(hardwareAccelerated, second.isHardwareAccelerated);
        boolean secure = first.isSecure;
        CompareChain withSecure = withHardware.compareBooleans(secure, second.isSecure);
        // codecRank joins the chain only when first is both hardware accelerated and secure,
        // judged from first alone.
        return (hardwareAccelerated && secure ? withSecure.compareInts(first.codecRank, second.codecRank) : withSecure).getOrder();
    }

    @Override
    public final boolean canMerge(TrackSlot other) {
        VideoVariant variant = (VideoVariant) other;
        // Accepts the other variant only when the MIME types match or mimeTypeMatchAllowed is set,
        // and both agree on hardware acceleration and security; passing any other TrackSlot type
        // makes the cast throw ClassCastException.
        if (mimeTypeMatchAllowed || Objects.equals(format.sampleMimeType, variant.format.sampleMimeType)) {
            if (isHardwareAccelerated == variant.isHardwareAccelerated && isSecure == variant.isSecure) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getPriority() {
        return rank;
    }
}
