/*
 * Bundles caption-style text payloads to and from Android Bundle objects, notifies an audio
 * output's listener, and builds container extractors; the int kind given at construction picks the
 * branch in each of the three interface methods. apply turns a Bundle into a SpanPayload (kind 13)
 * or back (kind 14), reads single fields for kinds 10 and 15, and otherwise reads a PeriodInfo
 * start. invoke drives listener callbacks guarded by the output's current holder, and
 * createExtractors returns a one-element extractor array. The static helpers throw, with
 * sneakyThrow letting a checked IOException escape undeclared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Each method switches on kind, and a kind a method does not list falls into that method's default
 * branch, which casts obj to the default type, so an instance must only be used through the method
 * its kind was chosen for.
 */
public final class BundleConverter implements Mapper, Consumer, Function {
    /**
     * Fixed at construction and read by apply, invoke and createExtractors; each method gives the
     * same number its own meaning.
     */
    public final int kind;

    public BundleConverter(int i) {
        this.kind = i;
    }

    public static void throwUnsupported() {
        throw new UnsupportedException();
    }

    public static void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }

    /**
     * The caller's builder is mutated: obj is appended to whatever prefix it already holds, so the
     * message is prefix plus obj, for example "bad value: " plus 7 gives "bad value: 7".
     */
    public static void throwIllegalArgument(StringBuilder sb, Object obj) {
        sb.append(obj);
        String string = sb.toString();
        throw new IllegalArgumentException(string);
    }

    /**
     * Goes through sneakyThrow so an IOException reaches the caller without a throws clause; the
     * RuntimeException return value is never produced.
     */
    public static void throwIo(String str) {
        throw sneakyThrow(new IOException(str));
    }

    /** throwIo under the name some callers use. */
    public static void throwChecked(String str) {
        throwIo(str);
    }

    /**
     * Kind 13 and kind 14 are inverses, so any key or span code changed in one must change in the
     * other.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 10:
                // Kind 10 names an extractor by its class, for example "Ac3Extractor" for the
                // instance built by kind 0 of createExtractors.
                ContainerExtractor extractor2 = (ContainerExtractor) obj;
                return extractor2.getClass().getSimpleName();
            case 13:
                // Kind 13 rebuilds a SpanPayload from a Bundle laid out the way kind 14 writes it.
                Bundle bundle = (Bundle) obj;
                CharSequence charSequence = bundle.getCharSequence(SpanPayload.KEY_TEXT);
                // Spans are restored only when both the text and the span list are present;
                // otherwise the text is passed on as stored.
                if (charSequence != null) {
                    ArrayList<Bundle> parcelableArrayList = bundle.getParcelableArrayList(SpanPayload.KEY_SPANS);
                    if (parcelableArrayList != null) {
                        // Spans are set on this spannable, and it replaces charSequence so the
                        // returned text carries them.
                        SpannableString spannableStringValueOf = SpannableString.valueOf(charSequence);
                        charSequence = spannableStringValueOf;
                        for (Bundle bundle2 : parcelableArrayList) {
                            int i = bundle2.getInt(SpanCodec.KEY_START);
                            int i2 = bundle2.getInt(SpanCodec.KEY_END);
                            int i3 = bundle2.getInt(SpanCodec.KEY_FLAGS);
                            // A span bundle without a kind reads as -1, which matches no case
                            // below, so that span is dropped.
                            int i4 = bundle2.getInt(SpanCodec.KEY_KIND, -1);
                            Bundle bundle3 = bundle2.getBundle(SpanCodec.KEY_PAYLOAD);
                            // Codes 1 to 4 must match those kind 14 passes to SpanCodec.encode: 1
                            // foreground, 2 emphasis, 3 marker, 4 URL.
                            switch (i4) {
                                case 1:
                                    // A missing color or a missing payload bundle throws
                                    // NullPointerException here rather than skipping the span.
                                    spannableStringValueOf.setSpan(new ForegroundSpan((String) Objects.requireNonNull(bundle3.getString(ForegroundSpan.KEY_COLOR)), bundle3.getInt(ForegroundSpan.KEY_ALPHA)), i, i2, i3);
                                    break;
                                case 2:
                                    spannableStringValueOf.setSpan(new TextEmphasisSpan(bundle3.getInt(TextEmphasisSpan.KEY_STYLE), bundle3.getInt(TextEmphasisSpan.KEY_WEIGHT), bundle3.getInt(TextEmphasisSpan.KEY_SLANT)), i, i2, i3);
                                    break;
                                case 3:
                                    // The marker carries no payload, matching the null that kind
                                    // 14 encodes for it, so bundle3 is not read.
                                    spannableStringValueOf.setSpan(new MarkerSpan(), i, i2, i3);
                                    break;
                                case 4:
                                    spannableStringValueOf.setSpan(new UrlSpan((String) Objects.requireNonNull(bundle3.getString(UrlSpan.KEY_URL))), i, i2, i3);
                                    break;
                            }
                        }
                    }
                }
                // KEY_ALIGNMENT holds textAlignment and KEY_TEXT_ALIGNMENT holds
                // multiRowAlignment, as kind 14 writes them; an absent key gives null.
                Layout.Alignment serializable = (Layout.Alignment) bundle.getSerializable(SpanPayload.KEY_ALIGNMENT);
                Layout.Alignment serializable2 = (Layout.Alignment) bundle.getSerializable(SpanPayload.KEY_TEXT_ALIGNMENT);
                // A parcelable bitmap is tried first, then the PNG bytes that kind 14 stores;
                // whichever path supplies the image clears the text.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(SpanPayload.KEY_BITMAP);
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(SpanPayload.KEY_BITMAP_BYTES);
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        // a bitmap payload carries no text
                        charSequence = null;
                    }
                } else {
                    charSequence = null;
                }
                // -3.4028235E38f is the most negative finite float and marks an absent float
                // field, as Integer.MIN_VALUE does for int fields.
                float line = -3.4028235E38f;
                int i4;
                // The line and its type are read only as a pair: a bundle with KEY_LINE = 0.5 but
                // no KEY_LINE_TYPE leaves line at -3.4028235E38f and the type at
                // Integer.MIN_VALUE.
                if (bundle.containsKey(SpanPayload.KEY_LINE)) {
                    String str = SpanPayload.KEY_LINE_TYPE;
                    if (bundle.containsKey(str)) {
                        line = bundle.getFloat(SpanPayload.KEY_LINE);
                        i4 = bundle.getInt(str);
                    } else {
                        i4 = Integer.MIN_VALUE;
                    }
                } else {
                    i4 = Integer.MIN_VALUE;
                }
                int i5 = bundle.containsKey(SpanPayload.KEY_LINE_ANCHOR) ? bundle.getInt(SpanPayload.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
                float position = bundle.containsKey(SpanPayload.KEY_POSITION) ? bundle.getFloat(SpanPayload.KEY_POSITION) : -3.4028235E38f;
                int i6 = bundle.containsKey(SpanPayload.KEY_POSITION_ANCHOR) ? bundle.getInt(SpanPayload.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
                int i7 = Integer.MIN_VALUE;
                float textSize = -3.4028235E38f;
                // Text size follows the same pairing rule as the line: without both keys, size and
                // type both stay unset.
                if (bundle.containsKey(SpanPayload.KEY_TEXT_SIZE)) {
                    String str2 = SpanPayload.KEY_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(str2)) {
                        textSize = bundle.getFloat(SpanPayload.KEY_TEXT_SIZE);
                        i7 = bundle.getInt(str2);
                    }
                }
                float size = bundle.containsKey(SpanPayload.KEY_SIZE) ? bundle.getFloat(SpanPayload.KEY_SIZE) : -3.4028235E38f;
                float bitmapHeight = bundle.containsKey(SpanPayload.KEY_BITMAP_HEIGHT) ? bundle.getFloat(SpanPayload.KEY_BITMAP_HEIGHT) : -3.4028235E38f;
                int i8 = 0;
                int i9;
                boolean hasWindowColor;
                // An absent window color becomes -16777216 (0xFF000000), and the presence flag
                // feeds the check below.
                if (bundle.containsKey(SpanPayload.KEY_WINDOW_COLOR)) {
                    i9 = bundle.getInt(SpanPayload.KEY_WINDOW_COLOR);
                    hasWindowColor = true;
                } else {
                    i9 = -16777216;
                    hasWindowColor = false;
                }
                // windowColorSet holds only when the stored flag is true and a color was actually
                // present, so a flag without a color reads as false.
                boolean z = bundle.getBoolean(SpanPayload.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
                int i10 = bundle.containsKey(SpanPayload.KEY_VERTICAL_TYPE) ? bundle.getInt(SpanPayload.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
                // Shear falls back to 0 rather than to the float marker.
                float shearDegrees = bundle.containsKey(SpanPayload.KEY_SHEAR_DEGREES) ? bundle.getFloat(SpanPayload.KEY_SHEAR_DEGREES) : 0.0f;
                if (bundle.containsKey(SpanPayload.KEY_TEXT_EMPHASIS)) {
                    i8 = bundle.getInt(SpanPayload.KEY_TEXT_EMPHASIS);
                }
                // Argument order must match the SpanPayload constructor; note the text size type
                // comes before the text size itself.
                return new SpanPayload(charSequence, serializable, serializable2, bitmap, line, i4, i5, position, i6, i7, textSize, size, bitmapHeight, z, i9, i10, shearDegrees, i8);
            case 14:
                // Kind 14 writes a SpanPayload into a new Bundle that kind 13 can read back.
                SpanPayload spanPayload = (SpanPayload) obj;
                Bitmap bitmap2 = spanPayload.bitmap;
                Bundle bundle4 = new Bundle();
                CharSequence charSequence2 = spanPayload.text;
                if (charSequence2 != null) {
                    bundle4.putCharSequence(SpanPayload.KEY_TEXT, charSequence2);
                    // Only Spanned text gets a span list; plain text is stored alone.
                    if (charSequence2 instanceof Spanned) {
                        Spanned spanned = (Spanned) charSequence2;
                        ArrayList arrayList = new ArrayList();
                        // Each of the four span classes is scanned over the whole text and encoded
                        // with its code; the list holds all foreground spans, then emphasis,
                        // marker and URL spans, and kind 13 applies them in that order.
                        for (ForegroundSpan foregroundSpan : spanned.getSpans(0, spanned.length(), ForegroundSpan.class)) {
                            Bundle bundle5 = new Bundle();
                            bundle5.putString(ForegroundSpan.KEY_COLOR, foregroundSpan.color);
                            bundle5.putInt(ForegroundSpan.KEY_ALPHA, foregroundSpan.alpha);
                            arrayList.add(SpanCodec.encode(spanned, foregroundSpan, 1, bundle5));
                        }
                        for (TextEmphasisSpan styleSpan2 : spanned.getSpans(0, spanned.length(), TextEmphasisSpan.class)) {
                            Bundle bundle6 = new Bundle();
                            bundle6.putInt(TextEmphasisSpan.KEY_STYLE, styleSpan2.style);
                            bundle6.putInt(TextEmphasisSpan.KEY_WEIGHT, styleSpan2.weight);
                            bundle6.putInt(TextEmphasisSpan.KEY_SLANT, styleSpan2.slant);
                            arrayList.add(SpanCodec.encode(spanned, styleSpan2, 2, bundle6));
                        }
                        for (MarkerSpan markerSpan : spanned.getSpans(0, spanned.length(), MarkerSpan.class)) {
                            arrayList.add(SpanCodec.encode(spanned, markerSpan, 3, null));
                        }
                        for (UrlSpan urlSpan : spanned.getSpans(0, spanned.length(), UrlSpan.class)) {
                            Bundle bundle7 = new Bundle();
                            bundle7.putString(UrlSpan.KEY_URL, urlSpan.url);
                            arrayList.add(SpanCodec.encode(spanned, urlSpan, 4, bundle7));
                        }
                        // An empty list is left out, and kind 13 then keeps the text without
                        // touching spans.
                        if (!arrayList.isEmpty()) {
                            bundle4.putParcelableArrayList(SpanPayload.KEY_SPANS, arrayList);
                        }
                    }
                }
                // Every scalar field is written, unset markers included, so kind 13's containsKey
                // checks find them and restore the same markers.
                bundle4.putSerializable(SpanPayload.KEY_ALIGNMENT, spanPayload.textAlignment);
                bundle4.putSerializable(SpanPayload.KEY_TEXT_ALIGNMENT, spanPayload.multiRowAlignment);
                bundle4.putFloat(SpanPayload.KEY_LINE, spanPayload.line);
                bundle4.putInt(SpanPayload.KEY_LINE_TYPE, spanPayload.lineType);
                bundle4.putInt(SpanPayload.KEY_LINE_ANCHOR, spanPayload.lineAnchor);
                bundle4.putFloat(SpanPayload.KEY_POSITION, spanPayload.position);
                bundle4.putInt(SpanPayload.KEY_POSITION_ANCHOR, spanPayload.positionAnchor);
                bundle4.putInt(SpanPayload.KEY_TEXT_SIZE_TYPE, spanPayload.textSizeType);
                bundle4.putFloat(SpanPayload.KEY_TEXT_SIZE, spanPayload.textSize);
                bundle4.putFloat(SpanPayload.KEY_SIZE, spanPayload.size);
                bundle4.putFloat(SpanPayload.KEY_BITMAP_HEIGHT, spanPayload.bitmapHeight);
                bundle4.putBoolean(SpanPayload.KEY_WINDOW_COLOR_SET, spanPayload.windowColorSet);
                bundle4.putInt(SpanPayload.KEY_WINDOW_COLOR, spanPayload.windowColor);
                bundle4.putInt(SpanPayload.KEY_VERTICAL_TYPE, spanPayload.verticalType);
                bundle4.putFloat(SpanPayload.KEY_SHEAR_DEGREES, spanPayload.shearDegrees);
                bundle4.putInt(SpanPayload.KEY_TEXT_EMPHASIS, spanPayload.textEmphasis);
                // The bitmap travels as PNG bytes under KEY_BITMAP_BYTES, the fallback kind 13
                // reads; PNG is lossless, so the quality argument 0 does not degrade it.
                if (bitmap2 != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    AppHelper.checkState(bitmap2.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                    bundle4.putByteArray(SpanPayload.KEY_BITMAP_BYTES, byteArrayOutputStream.toByteArray());
                }
                return bundle4;
            case 15:
                SpanPayload spanPayload2 = (SpanPayload) obj;
                // Kind 15 returns the emphasis value boxed as an Integer.
                return spanPayload2.textEmphasis;
            default:
                // Default kind: a start of Long.MIN_VALUE + 1 marks an unknown position and maps
                // to 0, while a start of 5000000 is returned unchanged.
                long j = ((PeriodInfo) obj).startPositionUs;
                return j == -9223372036854775807L ? 0L : j;
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 4:
                ConfigHolder configHolder = (ConfigHolder) obj;
                // Kind 4 decrements the shared static counter whether or not a listener is
                // attached, then reports the release.
                AudioOutput.pendingCount.getAndDecrement();
                AudioOutputListener playerListener = configHolder.config.listener;
                if (playerListener != null) {
                    playerListener.onTrackReleased(Unit.INSTANCE);
                    break;
                }
                break;
            case 5:
                ConfigHolder configHolder2 = (ConfigHolder) obj;
                AudioOutput player = configHolder2.config;
                // Kinds 5, 6 and 7 act only for the output's current holder, so a callback from a
                // replaced holder is ignored.
                if (configHolder2 == player.currentHolder && player.listener != null) {
                    OutputConfig outputConfig = player.outputConfig;
                    int bytesPerFrame = outputConfig.bytesPerFrame;
                    long j;
                    if (bytesPerFrame != -1) {
                        // Integer division drops a partial frame: a buffer of 19202 bytes at 4
                        // bytes per frame counts as 4800 frames.
                        long frames = outputConfig.buffer.size / bytesPerFrame;
                        j = Bundles.framesToDurationUs(player.track.audioTrack.getSampleRate(), frames);
                    } else {
                        // A bytesPerFrame of -1 means the frame size is unknown, so the duration
                        // is passed on as Long.MIN_VALUE + 1.
                        j = -9223372036854775807L;
                    }
                    // Milliseconds since the last write, on the elapsedRealtime clock so
                    // wall-clock changes don't affect it.
                    long jElapsedRealtime = SystemClock.elapsedRealtime() - player.lastWriteRealtime;
                    AudioOutputListener playerListener2 = player.listener;
                    int bufferSize = player.outputConfig.buffer.size;
                    playerListener2.reportBufferState(Bundles.usToMs(j), bufferSize, jElapsedRealtime);
                    break;
                }
                break;
            case 6:
                ConfigHolder configHolder3 = (ConfigHolder) obj;
                AudioOutput player2 = configHolder3.config;
                if (configHolder3 == player2.currentHolder) {
                    AudioOutputListener playerListener3 = player2.listener;
                    // onActive fires only when a listener exists and the output's active flag is
                    // set.
                    if (playerListener3 != null && player2.active) {
                        playerListener3.onActive();
                        break;
                    }
                }
                break;
            case 7:
                ConfigHolder configHolder4 = (ConfigHolder) obj;
                AudioOutput player3 = configHolder4.config;
                if (configHolder4 == player3.currentHolder) {
                    // Kind 7 only sets the flag; nothing is notified here.
                    player3.signalled = true;
                    break;
                }
                break;
            case 8:
                // Kind 8 reads the output through an OutputHolder and does no current-holder
                // check.
                OutputHolder outputHolder = (OutputHolder) obj;
                AudioOutputListener playerListener4 = outputHolder.output.listener;
                if (playerListener4 != null) {
                    playerListener4.onIdle();
                }
                break;
            case 17:
                ((StreamListener) obj).getClass();
                break;
            case 18:
                ((StreamListener) obj).getClass();
                break;
            case 19:
                ((StreamListener) obj).getClass();
                break;
            case 20:
                ((StreamListener) obj).getClass();
                break;
            case 21:
                ((StreamListener) obj).getClass();
                break;
            case 22:
                ((StreamListener) obj).getClass();
                break;
            case 23:
                ((StreamListener) obj).getClass();
                break;
            case 24:
                ((StreamListener) obj).getClass();
                break;
            case 25:
                ((StreamListener) obj).getClass();
                break;
            case 26:
                ((StreamListener) obj).getClass();
                break;
            case 27:
                ((StreamListener) obj).getClass();
                break;
            case 28:
                ((StreamListener) obj).getClass();
                break;
            default:
                ((StreamListener) obj).getClass();
                break;
        }
    }

    /**
     * A new instance is built on each call: kind 0 gives AC-3, kind 1 AC-4, and any other kind an
     * ADTS extractor built with argument 0.
     */
    @Override
    public ContainerExtractor[] createExtractors() {
        switch (this.kind) {
            case 0:
                return new ContainerExtractor[]{new Ac3Extractor()};
            case 1:
                return new ContainerExtractor[]{new Ac4Extractor()};
            default:
                return new ContainerExtractor[]{new AdtsExtractor(0)};
        }
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast cannot fail and the checked exception leaves as-is;
        // callers write throw sneakyThrow(...) to satisfy flow analysis.
        throw (T) thrown;
    }

    /** Throws IllegalStateException with the message. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
