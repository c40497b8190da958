/*
 * Parses a box-structured image file by walking its top-level boxes until it finds the one of type
 * TYPE_MPVD, and skips every other box. `read` is a state machine that returns to the caller only
 * when the input ends or the nested reader produces a result. When the target box is found, its
 * payload start becomes `metaOffset`, and a single image track carrying an `ImageSeekMap` is
 * published. An `ItemExtractor` then reads the rest through a `Playback` wrapper built from the
 * input and `metaOffset`. Seek positions that reader reports are shifted back by `metaOffset`.
 */
package unnamed;

import java.util.Objects;

public final class HeifExtractor implements ContainerExtractor {
   private static final int STATE_READING_BOX = 0;
   private static final int STATE_SKIPPING_BOX = 1;
   private static final int STATE_READING_HEIF_CONTENTS = 2;
   private static final int STATE_READING_MEDIA = 3;
   private static final int STATE_END_OF_INPUT = 4;
   /** Box type "mpvd". */
   private static final int TYPE_MPVD = 1836086884;
   /**
    * Scratch buffer for box headers: bytes 0–7 hold the 32-bit size and type, and bytes 8–15 hold
    * a 64-bit extended size.
    */
   public final ByteReader release = new ByteReader(16);
   public PlayerCallbacks output;
   public ExtractorInput2 extractorInput;
   public Playback boxInput;
   public ItemExtractor imageReader;
   /**
    * Absolute input position just after the target box's header, or -1 until that box is found.
    */
   public long metaOffset;
   public long boxSize;
   public int boxType;
   /**
    * Bytes of the current box header consumed so far: 0 means a new header must be read, then 8,
    * or 16 with an extended size.
    */
   public int headerSize;
   public int state;

   public HeifExtractor() {
      this.metaOffset = -1L;
      this.state = STATE_READING_BOX;
   }

   @Override
   public final void release() {
      if (this.imageReader != null) {
         this.imageReader = null;
      }
   }

   @Override
   public final boolean sniff(ExtractorInput2 input) {
      return CommonUtils.checkHeader((ExtractorInput) input, true);
   }

   @Override
   public final void init(PlayerCallbacks output) {
      this.output = output;
   }

   @Override
   public final void seek(long position, long timeUs) {
      // A position of zero resets everything, including dropping the nested reader so a fresh one
      // is built. Any other position is forwarded only while reading media, and is ignored in
      // other states.
      if (position == (long)STATE_READING_BOX) {
         this.state = STATE_READING_BOX;
         this.headerSize = STATE_READING_BOX;
         this.metaOffset = -1L;
         if (this.imageReader != null) {
            this.imageReader = null;
         }
      } else if (this.state == STATE_READING_MEDIA) {
         this.imageReader.seek(position, timeUs);
      }
   }

   @Override
   public final int read(ExtractorInput2 input, TimestampHolder seekPosition) throws MediaException, java.io.IOException {
      while (true) {
         switch (this.state) {
            case STATE_READING_BOX:
               if (this.headerSize == 0) {
                  // A false result is treated as end of input: output stops, a timeline is
                  // published and every later call returns -1.
                  if (!input.readFullyOrEnd(this.release.data, STATE_READING_BOX, 8, true)) {
                     this.output.onStop();
                     this.output.onTimelineChanged(new UnseekableSeekMap(-9223372036854775807L));
                     this.state = STATE_END_OF_INPUT;
                     return -1;
                  }

                  this.headerSize = 8;
                  this.release.setPosition(STATE_READING_BOX);
                  // Example: header bytes 00 00 00 18 give boxSize 24, so skipping consumes 16
                  // more bytes after the 8-byte header.
                  this.boxSize = this.release.readUnsignedInt();
                  this.boxType = this.release.readInt();
               }

               // A size of 1 means the real size follows as a 64-bit value.
               if (this.boxSize == 1L) {
                  input.readFully(this.release.data, 8, 8);
                  this.headerSize += 8;
                  // The buffer position is already 8 after the two reads above, so this reads the
                  // bytes just filled.
                  this.boxSize = this.release.readLong();
               }

               if (this.boxType == TYPE_MPVD) {
                  this.metaOffset = input.getPosition();
                  // The seek map records the box start (`metaOffset` minus `headerSize`) and the
                  // payload length (`boxSize` minus `headerSize`).
                  ImageSeekMap seekMap = new ImageSeekMap(STATE_READING_BOX, this.metaOffset - (long)this.headerSize, -9223372036854775807L, this.metaOffset, this.boxSize - (long)this.headerSize);
                  ResultSink track = this.output.createTrack(1024, 4);
                  TrackFormat formatBuilder = new TrackFormat();
                  formatBuilder.label = MimeTypes.normalizeMimeType("image/heic");
                  formatBuilder.metadata = new MetadataEntries(new MetadataEntry[]{seekMap});
                  FormatUtils.bindSink(formatBuilder, track);
                  this.state = STATE_READING_HEIF_CONTENTS;
               } else {
                  this.state = STATE_SKIPPING_BOX;
               }
               break;
            case STATE_SKIPPING_BOX:
               // Resetting `headerSize` to 0 makes the next loop pass read a fresh header instead
               // of reusing this box's values.
               input.skipFully((int)(this.boxSize - (long)this.headerSize));
               this.headerSize = 0;
               this.state = STATE_READING_BOX;
               break;
            case STATE_READING_HEIF_CONTENTS:
               if (this.imageReader == null) {
                  this.imageReader = new ItemExtractor(TrackSource.NONE, 8);
               }

               this.boxInput = new Playback(input, this.metaOffset);
               // If the nested reader rejects the payload, parsing ends exactly as it does at end
               // of input.
               if (this.imageReader.sniff(this.boxInput)) {
                  this.imageReader.init(new Playback(4, this.metaOffset, Objects.requireNonNull(this.output)));
                  this.state = STATE_READING_MEDIA;
                  break;
               }

               this.output.onStop();
               this.output.onTimelineChanged(new UnseekableSeekMap(-9223372036854775807L));
               this.state = STATE_END_OF_INPUT;
               break;
            case STATE_READING_MEDIA:
               // `extractorInput` is still null on the first media read, so the wrapper is always
               // rebuilt once. After that it is rebuilt only when the caller passes a different
               // input object.
               if (this.boxInput == null || input != this.extractorInput) {
                  this.extractorInput = input;
                  this.boxInput = new Playback(input, this.metaOffset);
               }

               int result = this.imageReader.read(this.boxInput, seekPosition);
               // Example: the nested reader asks for position 100 and `metaOffset` is 40, so the
               // caller is told to seek to 140.
               if (result == 1) {
                  seekPosition.timestamp += this.metaOffset;
               }

               return result;
            case STATE_END_OF_INPUT:
               // Stays terminal until a seek to position zero resets the state.
               return -1;
            default:
               Assertions.unreachable();
               return 0;
         }
      }
   }
}
