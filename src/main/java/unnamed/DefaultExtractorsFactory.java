/*
 * Builds the ordered list of container extractors to try on a stream. The format named by the
 * Content-Type header goes first, the format guessed from the URI goes second when it differs, and
 * every remaining code in extractorOrder follows, so each code is added at most once. addExtractor
 * turns one code into zero, one or two extractors, several of which share this factory's pool.
 * Both createExtractors methods are synchronized, so calls serialize their use of pool and the
 * lazily set timestampAdjuster.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory
        implements Mapper {
    /**
     * Fallback order for formats not picked by header or URI; code 13 appears neither here nor in
     * addExtractor's switch.
     */
    public static final int[] extractorOrder = {
            5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21
    };
    public static final ActivityHost primaryFactory =
            new ActivityHost(new ExtensionLoader(4));
    public static final ActivityHost secondaryFactory =
            new ActivityHost(new ExtensionLoader(5));
    /**
     * One instance is shared by FLVExtractor, both MP4 extractors, TsStreamExtractor and
     * AviStreamExtractor built here.
     */
    public Unit pool = new Unit(20);
    public int tsFlags;
    public int adtsFlags;
    public ImmutableArrayList timestampAdjuster;

    @Override
    public final synchronized ContainerExtractor[] createExtractors () {
        // Delegates with Uri.EMPTY and an empty header map, so the Content-Type step sees null.
        Uri uri = Uri.EMPTY;
        Map headers = new HashMap();
        return this.createExtractors(uri, headers);
    }

    public final void addExtractor (int format, ArrayList extractors) {
        switch (format) {
            case 0:
                extractors.add(new Ac3Extractor());
                break;
            case 1:
                extractors.add(new Ac4Extractor());
                break;
            case 2:
                extractors.add(new AdtsExtractor(0));
                break;
            case 3:
                extractors.add(new AmrStreamExtractor());
                break;
            // primaryFactory.create may return null; FlacStreamExtractor is then added in its
            // place.
            case 4:
                Object[] args = new Object[]{0};
                ContainerExtractor loadedExtractor = primaryFactory.create(args);
                if (loadedExtractor != null) {
                    extractors.add(loadedExtractor);
                    break;
                }
                extractors.add(new FlacStreamExtractor());
                break;
            case 5:
                extractors.add(new FlvStreamExtractor());
                break;
            case 6:
                Object factory = FLVExtractor.FACTORY;
                Unit sharedPool = this.pool;
                extractors.add(new FLVExtractor(sharedPool, 0));
                break;
            case 7:
                extractors.add(new Mp3StreamExtractor(0));
                break;
            // Code 8 adds two extractors, fragmented MP4 first and then plain MP4.
            case 8:
                Object fragmentedFactory = FragmentedMp4StreamExtractor.FACTORY;
                Unit fragmentedPool = this.pool;
                ListIteratorStub emptyIterator = ListDefaults.EMPTY_ITERATOR;
                ImmutableArrayList emptyList = ImmutableArrayList.EMPTY;
                extractors.add(new FragmentedMp4StreamExtractor(fragmentedPool, 0, null, emptyList));
                Unit mp4Pool = this.pool;
                extractors.add(new Mp4StreamExtractor(mp4Pool, 0));
                break;
            case 9:
                extractors.add(new OggStreamExtractor());
                break;
            case 10:
                extractors.add(new PsStreamExtractor());
                break;
            case 11:
                // timestampAdjuster is set to the empty list on first use and reused by later
                // calls; each TS extractor still gets its own offset adjuster starting at 0.
                if (this.timestampAdjuster == null) {
                    ListIteratorStub emptyIterator2 = ListDefaults.EMPTY_ITERATOR;
                    this.timestampAdjuster = ImmutableArrayList.EMPTY;
                }

                Unit tsPool = this.pool;
                TimestampOffsetAdjuster offsetAdjuster = new TimestampOffsetAdjuster(0L);
                ImmutableArrayList adjusterList = this.timestampAdjuster;
                VariantStore variantStore = new VariantStore(0, adjusterList);
                extractors.add(new TsStreamExtractor(1, 0, tsPool, offsetAdjuster, variantStore));
                break;
            case 12:
                extractors.add(new WavStreamExtractor());
                break;
            case 14:
                int flags = this.adtsFlags;
                extractors.add(new ImageStreamExtractor(flags));
                break;
            // Unlike code 4, a null result here adds nothing.
            case 15:
                ContainerExtractor optionalExtractor = secondaryFactory.create();
                if (optionalExtractor != null) {
                    extractors.add(optionalExtractor);
                }
                break;
            case 16:
                Unit aviPool = this.pool;
                extractors.add(new AviStreamExtractor(0, aviPool));
                break;
            case 17:
                extractors.add(new ImageStreamExtractor(1, (byte) 0));
                break;
            case 18:
                extractors.add(new ImageFormatExtractor(1));
                break;
            case 19:
                extractors.add(new ImageStreamExtractor(0, (byte) 0));
                break;
            case 20:
                int tsFlagValue = this.tsFlags;
                extractors.add(new HeifStreamExtractor(tsFlagValue));
                break;
            case 21:
                extractors.add(new ImageFormatExtractor(0));
                break;
            default:
                break;
        }

    }

    @Override
    public final synchronized ContainerExtractor[] createExtractors (Uri uri, Map responseHeaders) {
        int[] order = extractorOrder;
        // 21 matches extractorOrder's length; since code 8 adds two extractors the list can grow
        // past it.
        ArrayList extractors = new ArrayList(21);
        // Only the first Content-Type value is used; a missing or empty list gives null.
        List contentTypes = (List) responseHeaders.get("Content-Type");
        String mediaType;
        if (contentTypes != null && !contentTypes.isEmpty()) {
            mediaType = (String) contentTypes.get(0);
        } else {
            mediaType = null;
        }

        int formatFromMime = StringUtils3.fileTypeFromMimeType(mediaType);
        if (formatFromMime != -1) {
            this.addExtractor(formatFromMime, extractors);
        }

        int formatFromUri = StringUtils3.fileTypeFromUri(uri);
        // Example: header gives 8 and URI gives 8, so 8 is added once, first; header -1 and URI 11
        // puts the TS extractor first.
        if (formatFromUri != -1 && formatFromUri != formatFromMime) {
            this.addExtractor(formatFromUri, extractors);
        }

        for (int i = 0; i < order.length; ++i) {
            int format = order[i];
            // Skipping both chosen codes keeps each code to one appearance; -1 never occurs in
            // extractorOrder, so an unknown format skips nothing.
            if (format != formatFromMime && format != formatFromUri) {
                this.addExtractor(format, extractors);
            }
        }

        return (ContainerExtractor[]) extractors.toArray(new ContainerExtractor[0]);
    }
}
