/*
 * Turns a parsed caption tree into a timeline that can be queried by time. The constructor
 * collects every distinct cue time into a sorted array, which count, timeAt and indexOf read.
 * itemsAt gathers the image and text cues active at a given time and builds them. Image data is
 * base64-decoded from the images map. styles maps region ids to CaptionRegion, and every region a
 * cue names must be present, because getClass on a missing region throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class CaptionLayoutProvider implements IndexedListSource {
    public final CaptionNode reader;

    public final HashMap styles;
    public final HashMap images;
    public final Map readOnlyMap;
    /**
     * Ascending and free of duplicates, because it is copied from a TreeSet in iteration order.
     */
    public final long[] timestamps;

    public CaptionLayoutProvider(CaptionNode reader, HashMap map, HashMap map2, HashMap map3) {
        this.reader = reader;
        this.styles = map2;
        this.images = map3;
        this.readOnlyMap = Collections.unmodifiableMap(map);
        TreeSet treeSet = new TreeSet();
        reader.collectTimes(treeSet, false);
        long[] jArr = new long[treeSet.size()];
        Iterator it = treeSet.iterator();
        int iIntValue = 0;
        while (it.hasNext()) {
            jArr[iIntValue] = ((Long) it.next()).longValue();
            iIntValue++;
        }
        this.timestamps = jArr;
    }

    @Override
    public final int count() {
        return this.timestamps.length;
    }

    @Override
    public final long timeAt(int i) {
        return this.timestamps[i];
    }

    @Override
    public final int indexOf(long time) {
        long[] ts = this.timestamps;
        int idx = Bundles.ceilingIndex(time, false, ts);
        // An index equal to the array length means no time qualifies, which is reported as -1.
        return idx < ts.length ? idx : -1;
    }

    @Override
    public final List itemsAt(long time) {
        ArrayList arrayList = new ArrayList();
        CaptionNode node = this.reader;
        // Image cues arrive as pairs: first is the region id looked up in styles, second is the
        // key into images.
        node.collectImageCues(time, node.regionId, arrayList);
        TreeMap treeMap = new TreeMap();
        // Text cues are collected per region id in a TreeMap, so text output is ordered by region
        // key after all images.
        node.collectTextCues(time, false, node.regionId, treeMap);
        String str = node.regionId;
        node.applyRegions(time, this.readOnlyMap, this.styles, str, treeMap);
        ArrayList arrayList2 = new ArrayList();
        for (Object item : arrayList) {
            Pair pair = (Pair) item;
            String imageData = (String) this.images.get(pair.second);
            // An image whose data is missing is skipped without an error.
            if (imageData == null) continue;
            byte[] imageBytes = Base64.decode(imageData, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            CaptionRegion region = (CaptionRegion) this.styles.get(pair.first);
            region.getClass();
            float f = region.position;
            float f2 = region.line;
            float f3 = region.width;
            int iset1 = region.lineAnchor;
            int iset2 = region.verticalType;
            // The bitmap is placed using the region's line, line anchor, position, width, height
            // and vertical type.
            arrayList2.add(new SpanPayload(null,null,null, bitmap, f2, 0, iset1, f, 0, Integer.MIN_VALUE, -3.4028235E38f, f3, region.height, false, -16777216, iset2, 0.0f, 0));
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            CaptionRegion region2 = (CaptionRegion) this.styles.get(entry.getKey());
            region2.getClass();
            CaptionBuilder builder = (CaptionBuilder) entry.getValue();
            CharSequence charSequence = builder.text;
            charSequence.getClass();
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) charSequence;
            // Text marked with RemovedTextSpan is deleted before the whitespace cleanup, so gaps
            // it leaves are collapsed below.
            for (RemovedTextSpan span : (RemovedTextSpan[]) spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), RemovedTextSpan.class)) {
                int spanStart = spannableStringBuilder.getSpanStart(span);
                int spanEnd = spannableStringBuilder.getSpanEnd(span);
                spannableStringBuilder.replace(spanStart, spanEnd, "");
            }
            // Collapses each run of spaces to one, e.g. "a   b": at i=1 the scan stops at i2=4,
            // i3=2, and two characters are deleted, leaving "a b".
            for (int i = 0; i < spannableStringBuilder.length(); i++) {
                if (spannableStringBuilder.charAt(i) == ' ') {
                    int length2 = i + 1;
                    int i2 = length2;
                    while (i2 < spannableStringBuilder.length() && spannableStringBuilder.charAt(i2) == ' ') {
                        i2++;
                    }
                    int i3 = i2 - length2;
                    if (i3 > 0) {
                        spannableStringBuilder.delete(i, i + i3);
                    }
                }
            }
            // The next steps strip one leading space, any space after a newline, a trailing space,
            // any space before a newline, and finally one trailing newline.
            if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(0) == ' ') {
                spannableStringBuilder.delete(0, 1);
            }
            for (int i4 = 0; i4 < spannableStringBuilder.length() - 1; i4++) {
                if (spannableStringBuilder.charAt(i4) == '\n' && spannableStringBuilder.charAt(i4 + 1) == ' ') {
                    spannableStringBuilder.delete(i4 + 1, i4 + 2);
                }
            }
            if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == ' ') {
                spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());
            }
            for (int i5 = 0; i5 < spannableStringBuilder.length() - 1; i5++) {
                if (spannableStringBuilder.charAt(i5) == ' ' && spannableStringBuilder.charAt(i5 + 1) == '\n') {
                    spannableStringBuilder.delete(i5, i5 + 1);
                }
            }
            if (spannableStringBuilder.length() > 0 && spannableStringBuilder.charAt(spannableStringBuilder.length() - 1) == '\n') {
                spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());
            }
            // The region's layout is copied onto the builder just before build, so cue-level
            // values set earlier are overwritten.
            float f4 = region2.line;
            int i6 = region2.lineType;
            builder.line = f4;
            builder.lineType = i6;
            builder.lineAnchor = region2.lineAnchor;
            builder.position = region2.position;
            builder.size = region2.width;
            float f5 = region2.textSize;
            int i7 = region2.textSizeType;
            builder.textSize = f5;
            builder.textSizeType = i7;
            builder.verticalType = region2.verticalType;
            arrayList2.add(builder.build());
        }
        return arrayList2;
    }
}
