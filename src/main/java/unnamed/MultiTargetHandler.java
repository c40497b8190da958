/*
 * Adapts one stored target to many callback interfaces. kind chooses the branch inside each method
 * and decides how target is cast, so an instance only works in the methods whose branches match
 * its kind. The branches cover listener dispatch in invoke and a three-argument apply. That apply
 * shows a hidden-channel notice, streams live subtitle events, writes bytes, or packs audio into
 * MPEG transport stream packets. The rest handle track sample building, decoder matching, output
 * buffer release, Ogg time-to-sample conversion and multimap value transforms.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultiTargetHandler implements Consumer, TriFunction, CountsCallback, ObjectConsumer, SegmentListFactory, FormatMatcher, SampleIndexMapper, CollectionTransformer {
    public final int kind;
    public final Object target;

    /**
     * Always yields kind 6, the invoke branch that only touches the listener.
     */
    public MultiTargetHandler(EventTime looper2, Object arg, long j) {
        this.kind = 6;
        this.target = arg;
    }

    /**
     * Collects each PeriodInfo into the ArrayTypeBuilder held as target.
     */
    @Override
    public final void accept(Object bundle) {
        ((ArrayTypeBuilder) this.target).add((PeriodInfo) bundle);
    }

    /**
     * Forwards the event held in target to the listener owner. Kind 7 and any kind not listed go
     * to onCues with target as a List. Kind 6 calls only getClass, which throws
     * NullPointerException if owner is null.
     */
    @Override
    public final void invoke(Object owner) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 4:
                ((StreamListener) owner).onFormat((PlayerException) obj);
                return;
            case 5:
                ((StreamListener) owner).onMeta((Metadata) obj);
                return;
            case 6:
                ((StreamListener) owner).getClass();
                return;
            case 7:
            default:
                List list = (List) obj;
                ((ExoPlayerListener) owner).onCues(list);
                return;
            case 8:
                ((ExoPlayerListener) owner).onMediaMetadataChanged((MediaItemMetadata) obj);
                return;
            case 9:
                ((ExoPlayerListener) owner).onAudioAttributesChanged((Defaults) obj);
                return;
            case 10:
                ((ExoPlayerListener) owner).onTrackSelectionParametersChanged((TrackSelectionSettings) obj);
                return;
            case 11:
                ((ExoPlayerListener) owner).onCueGroup((CueGroup) obj);
                return;
            // Kind 12 reads the media metadata from the player at dispatch time rather than from a
            // value held in target.
            case 12:
                ((ExoPlayerListener) owner).onMediaMetadataChanged(((AudioSource) obj).player.getMediaMetadata());
                return;
            case 13:
                ((ExoPlayerListener) owner).onMetadata((MetadataEntries) obj);
                return;
        }
    }

    /**
     * Any Throwable, checked or not, leaves through sneakyThrow unchanged, so kind 25 passes on
     * the stream's IOException without a throws clause.
     */
    @Override
    public final Object apply(Object p1, Object p2, Object p3) {
        try {
            Unit unit;
            int i = this.kind;
            Object obj = this.target;
            switch (i) {
                case 3:
                    ChannelPageView channelPageView = (ChannelPageView) obj;
                    Map clearedChannels = (Map) p1;
                    Integer hiddenCount = (Integer) p2;
                    String channelName = (String) p3;
                    // Nothing is shown when the hidden count is 0. Otherwise the notice names the
                    // channel when p3 is non-null, or else gives the count, and its undo action
                    // receives a snapshot made from the cleared map.
                    if (hiddenCount != 0) {
                        ChannelStore.INSTANCE.getClass();
                        HashMap snapshotOf = ChannelStore.snapshotOf(clearedChannels);
                        UiUtils.showFlashMessage(channelPageView.activity, channelName != null ? Localizer.format("已隐藏「{0}」", new Object[]{channelName}) : Localizer.format("已隐藏 {0} 个频道", new Object[]{hiddenCount}), 4000L, Localizer.format("撤销", new Object[0]), new PreferenceSaver(snapshotOf, 0));
                    }
                    unit = Unit.INSTANCE;
                    return unit;
                case 21:
                    PlaybackController playbackController = (PlaybackController) obj;
                    String filteredText = (String) p1;
                    boolean booleanValue = (Boolean) p2;
                    String clearedText = (String) p3;
                    // Events are sent only when there is no current url, a live recognizer exists
                    // and its lastSourceText is unset.
                    if (playbackController.currentUrl == null) {
                        SubtitleTranslationSession liveSpeechRecognizer = playbackController.liveSpeechRecognizer;
                        if (liveSpeechRecognizer != null && liveSpeechRecognizer.lastSourceText == null) {
                            String obj2 = StringUtils.trim(filteredText).toString();
                            if (obj2 == null) {
                                obj2 = "";
                            }
                            // Trimmed text that is empty is still sent, but only when booleanValue
                            // is true.
                            if (obj2.length() != 0 || booleanValue) {
                                // The first event of a session stamps requestSender from clock and
                                // clears the lastSent fields. If clock returns null, nothing is
                                // sent and requestSender stays null, so the next call tries again.
                                if (liveSpeechRecognizer.requestSender == null) {
                                    Timestamp timestamp3 = (Timestamp) liveSpeechRecognizer.clock.invoke();
                                    if (timestamp3 == null) {
                                        return Unit.INSTANCE;
                                    }
                                    liveSpeechRecognizer.requestSender = timestamp3;
                                    liveSpeechRecognizer.lastSentTranslate = null;
                                    liveSpeechRecognizer.lastSentBilingual = null;
                                    liveSpeechRecognizer.lastSentFollowOn = null;
                                }
                                liveSpeechRecognizer.pendingText = clearedText;
                                liveSpeechRecognizer.syncConfig();
                                // ev is "f" when booleanValue is true and "p" otherwise; now comes
                                // from nanoClock; text is the trimmed input.
                                JSONObject event = new JSONObject().put("ev", booleanValue ? "f" : "p")
                                        .put("now", ((Number) liveSpeechRecognizer.nanoClock.invoke()).longValue()).put("text", obj2);
                                liveSpeechRecognizer.sendEvent(event);
                            }
                        }
                    }
                    unit = Unit.INSTANCE;
                    return unit;
                case 25:
                    OutputStream outputStream = (BufferedOutputStream) obj;
                    byte[] bArr = (byte[]) p1;
                    int intValue = (Integer) p2;
                    int intValue2 = (Integer) p3;
                    // Writes p3 bytes of p1 starting at offset p2.
                    outputStream.write(bArr, intValue, intValue2);
                    unit = Unit.INSTANCE;
                    return unit;
                default:
                    TsAudioTranscoder tsAudioTranscoder = (TsAudioTranscoder) obj;
                    byte[] payload = (byte[]) p1;
                    int intValue3 = (Integer) p2;
                    long longValue = (Long) p3;
                    byte[] bArr2 = tsAudioTranscoder.outputPacket;
                    int i2 = tsAudioTranscoder.audioPid;
                    // With a negative audioPid nothing is written and the continuity counter stays
                    // unchanged.
                    if (i2 >= 0) {
                        // PES header for an audio stream, followed by the PTS
                        byte[] bArr3 = tsAudioTranscoder.scratch;
                        bArr3[0] = 0;
                        bArr3[1] = 0;
                        bArr3[2] = 1;
                        bArr3[3] = (byte) 192;
                        // PES_packet_length counts the 8 bytes after the length field (3 flag
                        // bytes and 5 PTS bytes) plus the payload. A 1000-byte payload gives 1008,
                        // written as 3 and 240.
                        int i3 = intValue3 + 8;
                        bArr3[4] = (byte) (i3 >> 8);
                        bArr3[5] = (byte) i3;
                        // 132 sets the marker bits and data alignment, 128 says only a PTS
                        // follows, and 5 is the length of that PTS.
                        bArr3[6] = (byte) 132;
                        bArr3[7] = (byte) 128;
                        bArr3[8] = 5;
                        // The 33-bit PTS is spread over five bytes with a marker bit closing each
                        // group. Bits 32-30 follow the 0010 prefix, then bits 29-15 and 14-0 each
                        // take two bytes.
                        bArr3[9] = (byte) ((((longValue >> 29) & 14) | 33) & 255);
                        bArr3[10] = (byte) (longValue >> 22);
                        bArr3[11] = (byte) (((longValue >> 14) & 254) | 1);
                        bArr3[12] = (byte) (longValue >> 7);
                        bArr3[13] = (byte) (((longValue << 1) & 254) | 1);
                        // Total bytes to packetize are the 14-byte header plus the payload. A
                        // 300-byte payload gives 314, sent as one full packet carrying 184 bytes
                        // and a second carrying 130.
                        int i4 = intValue3 + 14;
                        boolean z = true;
                        int i5 = 0;
                        // split header and payload into 188-byte TS packets, padding the last one
                        while (i5 < i4) {
                            int i6 = i4 - i5;
                            bArr2[0] = 71;
                            // Sync byte 71 comes first, then the 13-bit PID; the
                            // payload-unit-start bit (64) is set on the first packet only.
                            bArr2[1] = (byte) (((i2 >> 8) & 31) | (z ? 64 : 0));
                            bArr2[2] = (byte) i2;
                            int i7 = tsAudioTranscoder.continuityCounter;
                            int i8 = 4;
                            // A final piece shorter than 184 bytes gets an adaptation field
                            // (control bits 48 instead of 16) that pads the packet. For 130
                            // remaining bytes the field length is 53, byte 5 holds zero flags,
                            // bytes 6-57 are 0xFF stuffing and the data starts at byte 58. With
                            // 183 remaining, the length byte alone is the padding.
                            if (i6 < 184) {
                                bArr2[3] = (byte) ((i7 & 15) | 48);
                                int i9 = 183 - i6;
                                bArr2[4] = (byte) i9;
                                if (i9 > 0) {
                                    bArr2[5] = 0;
                                    Arrays.fill(bArr2, 6, 188 - i6, (byte) -1);
                                }
                                i8 = 188 - i6;
                            } else {
                                bArr2[3] = (byte) ((i7 & 15) | 16);
                            }
                            int i10 = 188 - i8;
                            for (int i11 = 0; i11 < i10; i11++) {
                                int i12 = i5 + i11;
                                int i13 = i8 + i11;
                                // Stream positions below 14 come from the PES header in scratch;
                                // later ones come from payload shifted by 14.
                                bArr2[i13] = i12 < 14 ? bArr3[i12] : payload[i12 - 14];
                            }
                            int i14 = i5 + i10;
                            // The 4-bit continuity counter lives on the transcoder, so it keeps
                            // counting across calls and wraps from 15 to 0.
                            tsAudioTranscoder.continuityCounter = (tsAudioTranscoder.continuityCounter + 1) & 15;
                            // The same outputPacket array is refilled for every packet.
                            tsAudioTranscoder.output.apply(bArr2, 0, 188);
                            z = false;
                            i5 = i14;
                        }
                    }
                    unit = Unit.INSTANCE;
                    return unit;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates one Sample per track of the group, giving each the matching entry of iArr, so iArr
     * needs at least trackGroupArray.length entries.
     */
    @Override
    public final ImmutableArrayList buildSegments(int i, TrackGroup trackGroupArray, int[] iArr) {
        PlaybackOptions playbackOptions = (PlaybackOptions) this.target;
        ArrayTypeBuilder builder = ListBuilders.builder();
        for (int i2 = 0; i2 < trackGroupArray.length; i2++) {
            builder.add(new Sample(i, trackGroupArray, i2, playbackOptions, iArr[i2]));
        }
        return builder.build();
    }

    public final void writeTimestamp(long j, ByteReader byteReader) {
        switch (this.kind) {
            case 17:
                // Every kind hands the message to its caption reader, which reads it as an SEI
                // message or as user data by its own kind.
                ((SectionSource) this.target).consume(j, byteReader);
                return;
            case 23:
                ((SectionSource) this.target).consume(j, byteReader);
                return;
            default:
                ((SectionSource) this.target).consume(j, byteReader);
                return;
        }
    }

    /**
     * Returns 1 only when two things hold. The candidate's mime type must equal the format's
     * sample mime type or the one MimeUtil derives. The candidate must also both match and support
     * the format. Every other case gives 0.
     */
    @Override
    public final int matchCandidate(Object candidate) {
        Format format = (Format) this.target;
        DecoderInfo formatCandidate = (DecoderInfo) candidate;
        String mimeType = formatCandidate.mimeType;
        if (!mimeType.equals(format.sampleMimeType) && !mimeType.equals(MimeUtil.mimeOf(format))) {
            return 0;
        }
        if (!formatCandidate.matchesFormat(format, false) || !formatCandidate.isSupported(format)) {
            return 0;
        }
        return 1;
    }

    public final void handleSegment(DecoderOutputBuffer segment) {
        int i = this.kind;
        Object obj = this.target;
        // Kind 2 calls m() on the buffer and returns it to the SimpleDecoder's availableOutputs.
        // Every other kind hands the buffer back to its Ac3 or Mp2 decoder.
        switch (i) {
            case 0:
                ((Ac3Decoder) obj).releaseOutputBuffer(segment);
                return;
            case 2:
                SimpleDecoder simpleDecoder = (SimpleDecoder) obj;
                DispatchItem dispatchItem = (DispatchItem) segment;
                dispatchItem.m();
                simpleDecoder.availableOutputs.add(dispatchItem);
                return;
            default:
                ((Mp2Decoder) obj).releaseOutputBuffer(segment);
                return;
        }
    }

    /**
     * Converts j from microseconds to a sample index clamped to 0..totalSamples-1. For example,
     * 500000 at a sample rate of 48000 gives 24000.
     */
    @Override
    public final long toSampleIndex(long j) {
        OggHeader oggHeader = (OggHeader) this.target;
        return Bundles.clamp((j * oggHeader.sampleRate) / 1000000, 0L, oggHeader.totalSamples - 1);
    }

    /**
     * Transforms each value in the list with the multimap's transformer, paired with the key other
     * through KeyedValueFunction.
     */
    @Override
    public final Object transformCollection(Object other, Object defaultValue) {
        TransformedMultimap transformedMultimap = (TransformedMultimap) this.target;
        List list = (List) (Collection) defaultValue;
        CollectionTransformer valueTransformer = transformedMultimap.transformer;
        return StreamCopier.transformAll(list, new KeyedValueFunction(valueTransformer, other));
    }

    public MultiTargetHandler(EventTime looper2, Object arg, int i) {
        this.kind = i;
        this.target = arg;
    }

    public MultiTargetHandler(int i, Object arg) {
        this.kind = i;
        this.target = arg;
    }

    // rethrows checked exceptions unchanged without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
