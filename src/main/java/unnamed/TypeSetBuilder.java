/*
 * Collects int keys into a SparseBooleanArray until build hands them to a TypeSet, and rewrites
 * matching subtitle formats once built. built blocks any further add or build. addTypeIfSupported
 * separately filters ints against SUPPORTED_TYPES.
 */
package unnamed;

import android.util.SparseBooleanArray;

import java.util.ArrayList;

/**
 * keys is a SparseBooleanArray after the no-arg constructor and is used so in add and build.
 * decorate instead casts it to SubtitleFormatMatcher. The int constructor leaves keys null.
 */
public final class TypeSetBuilder {
    public boolean built;
    public Object keys;
    public static final int[] SUPPORTED_TYPES = {8, 13, 11, 2, 0, 1, 7};

    public TypeSetBuilder() {
        this.keys = new SparseBooleanArray();
    }

    public static void addTypeIfSupported(int type, ArrayList list) {
        int i = 0;
        while (true) {
            // Linear search of the seven entries; i becomes -1 when the type is absent.
            if (i >= 7) {
                i = -1;
                break;
            } else if (SUPPORTED_TYPES[i] == type) {
                break;
            } else {
                i++;
            }
        }
        // Example: type 13 is added once, while a second 13 or an unlisted 3 leaves the list as
        // is, so it keeps first-seen order without duplicates.
        if (i == -1 || list.contains(Integer.valueOf(type))) {
            return;
        }
        list.add(Integer.valueOf(type));
    }

    public void add(int number) {
        AppHelper.checkState(!this.built);
        ((SparseBooleanArray) this.keys).append(number, true);
    }

    public TypeSet build() {
        AppHelper.checkState(!this.built);
        // built is set before the array is handed over, so the builder cannot be reused after
        // build.
        this.built = true;
        return new TypeSet((SparseBooleanArray) this.keys);
    }

    public Format decorate(Format format) {
        if (!this.built || !((SubtitleFormatMatcher) this.keys).matches(format)) {
            return format;
        }
        TrackFormat scalingMode = format.toBuilder();
        String str = format.codecs;
        // The result gets the cue MIME type and a stereoMode from the matcher. Its language field
        // holds the sample MIME type plus any codecs string, e.g. text/vtt with no codecs stays
        // text/vtt, and its subsampleOffsetUs is Long.MAX_VALUE.
        scalingMode.description = MimeTypes.normalizeMimeType("application/x-media3-cues");
        scalingMode.stereoMode = ((SubtitleFormatMatcher) this.keys).stereoModeFor(format);
        StringBuilder sb = new StringBuilder();
        sb.append(format.sampleMimeType);
        sb.append(str != null ? " ".concat(str) : "");
        scalingMode.language = sb.toString();
        scalingMode.subsampleOffsetUs = Long.MAX_VALUE;
        return new Format(scalingMode);
    }

    public TypeSetBuilder(int i) {
    }
}
