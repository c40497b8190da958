/*
 * Holds the text, numeric and flag fields of a media item's metadata, built once from a
 * FrameWriter whose values the constructor copies after reconciling the enabled flag, the channel
 * count and the rating. toBuilder hands the stored values to a new FrameWriter, and equals and
 * hashCode work by value, with the payload taken by content. DEFAULT is made in the static
 * initializer from a fresh builder given an empty colorInfo.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable metadata record. FrameWriter builds it and toBuilder turns it back into a builder.
 */
public final class MediaItemMetadata {
   @Nullable
   public final CharSequence title;
   @Nullable
   public final CharSequence subtitle;
   @Nullable
   public final CharSequence description;
   @Nullable
   public final CharSequence author;
   @Nullable
   public final CharSequence comment;
   /**
    * Compared and hashed by content rather than by reference; see equals and hashCode.
    */
   @Nullable
   public final byte[] payload;
   @Nullable
   public final Integer widthValue;
   @Nullable
   public final Integer heightValue;
   @Nullable
   public final Integer rotationValue;
   /**
    * May be set by the constructor from enabledFlag and ratingValue rather than taken as given.
    */
   @Nullable
   public final Integer channelCount;
   /**
    * When the builder leaves it null but gives a channel count, the constructor sets it: false for
    * -1, true for any other count.
    */
   @Nullable
   public final Boolean enabledFlag;
   @Nullable
   public final Integer trackNumber;
   @Nullable
   public final Integer totalTracks;
   @Nullable
   public final Integer discNumber;
   @Nullable
   public final Integer totalDiscs;
   @Nullable
   public final Integer year;
   @Nullable
   public final Integer month;
   @Nullable
   public final Integer day;
   @Nullable
   public final CharSequence genre;
   @Nullable
   public final CharSequence artist;
   @Nullable
   public final CharSequence albumTitle;
   @Nullable
   public final Integer trackDuration;
   @Nullable
   public final Integer mediaType;
   @Nullable
   public final CharSequence composer;
   @Nullable
   public final CharSequence writer;
   /**
    * Filled in from the channel count only when the builder gave neither flag nor rating.
    */
   @Nullable
   public final Integer ratingValue;
   /**
    * DEFAULT receives ImmutableArrayList.EMPTY here; equals compares it last, with its own equals.
    */
   @NotNull
   public final FrozenList colorInfo;
   @NotNull
   public static final MediaItemMetadata DEFAULT;

   static {
      // DEFAULT has every nullable field null and an empty colorInfo.
      FrameWriter builder = new FrameWriter();
      ListWindow emptyWindow = FrozenList.EMPTY;
      // colorInfo is the only builder field set here, so DEFAULT carries whatever else a new
      // FrameWriter holds.
      builder.colorInfo = ImmutableArrayList.EMPTY;
      DEFAULT = new MediaItemMetadata(builder);
      ScaleAdjuster.intsOf(0, 1, 2, 3, 4);
      ScaleAdjuster.intsOf(5, 6, 8, 9, 10);
      ScaleAdjuster.intsOf(11, 12, 13, 14, 15);
      ScaleAdjuster.intsOf(16, 17, 18, 19, 20);
      ScaleAdjuster.intsOf(21, 22, 23, 24, 25);
      ScaleAdjuster.intsOf(26, 27, 28, 29, 30);
      ScaleAdjuster.intsOf(31, 32, 33, 34, 1000);
   }

   /**
    * The builder is read, not kept: later changes to its fields don't reach this object, though
    * the payload array and colorInfo list are the same objects.
    */
   public MediaItemMetadata(@NotNull FrameWriter builder) {
      Boolean flag = builder.enabledFlag;
      Integer value = builder.channelCount;
      Integer cc = builder.ratingValue;
      // matched starts at 1, the count kept for any rating the switch below leaves alone; mapped
      // starts at 0, the count used when no rating is given.
      int matched = 1;
      int mapped = 0;
      // Whichever of the flag, the channel count and the rating is missing is derived from the others
      if (flag != null) {
         // A false flag forces channelCount to -1 whatever was given; the rating is kept.
         if (!flag) {
            value = -1;
         } else if (value == null || value.intValue() == -1) {
            // Flag true with no usable channel count: the count comes from the rating. For example
            // a rating of 22 yields 3, a rating of 7 yields 1, and a rating of 20 or 40 yields 0.
            if (cc != null) {
               switch(cc) {
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               case 10:
               case 11:
               case 12:
               case 13:
               case 14:
               case 15:
               case 16:
               case 17:
               case 18:
               case 19:
               case 31:
               case 32:
               case 33:
               case 34:
               case 35:
                  break;
               case 21:
                  matched = 2;
                  break;
               case 22:
                  matched = 3;
                  break;
               case 23:
                  matched = 4;
                  break;
               case 24:
                  matched = 5;
                  break;
               case 25:
                  matched = 6;
                  break;
               // Every rating not listed, including 20, 26 to 30, zero and negatives, maps to
               // channel count 0.
               default:
                  matched = 0;
                  break;
               }
               mapped = matched;
            }
            // With no rating, mapped is still 0, so a true flag with no rating and no count gives
            // channel count 0.
            value = mapped;
         }
      } else if (value != null) {
         // Flag missing: a channel count of -1 makes the flag false, and any other count makes it
         // true.
         if (value.intValue() == -1) {
            matched = 0;
         }
         flag = matched != 0;
         // The rating is derived only when the flag came out true and none was given; a given
         // rating is kept as it is.
         if (matched != 0 && cc == null) {
            // Counts 1 to 6 map to ratings 20 to 25, for example 3 gives 22; any other count gives
            // 20.
            switch(value) {
            case 1:
               mapped = 20;
               break;
            case 2:
               mapped = 21;
               break;
            case 3:
               mapped = 22;
               break;
            case 4:
               mapped = 23;
               break;
            case 5:
               mapped = 24;
               break;
            case 6:
               mapped = 25;
               break;
            default:
               mapped = 20;
               break;
            }
            cc = mapped;
         }
      }

      // Apart from channelCount, enabledFlag and ratingValue, each field holds the builder's
      // reference as it stands; when flag and channel count are both null, all three are stored
      // unchanged as well.
      this.title = builder.title;
      this.subtitle = builder.subtitle;
      this.description = builder.description;
      this.author = builder.author;
      this.comment = builder.comment;
      this.payload = builder.payload;
      this.widthValue = builder.widthValue;
      this.heightValue = builder.heightValue;
      this.rotationValue = builder.rotationValue;
      this.channelCount = value;
      this.enabledFlag = flag;
      this.trackNumber = builder.trackNumber;
      this.totalTracks = builder.trackNumber;
      this.discNumber = builder.discNumber;
      this.totalDiscs = builder.totalDiscs;
      this.year = builder.year;
      this.month = builder.month;
      this.day = builder.day;
      this.genre = builder.genre;
      this.artist = builder.artist;
      this.albumTitle = builder.albumTitle;
      this.trackDuration = builder.trackDuration;
      this.mediaType = builder.mediaType;
      this.composer = builder.composer;
      this.writer = builder.writer;
      this.ratingValue = cc;
      this.colorInfo = builder.colorInfo;
   }

   /**
    * The payload array is shared, not copied, so changing it affects both objects.
    */
   public final FrameWriter toBuilder() {
      // Passing the result back to the constructor runs the flag, count and rating derivation
      // again on the stored values.
      FrameWriter result = new FrameWriter();
      result.title = this.title;
      result.subtitle = this.subtitle;
      result.description = this.description;
      result.author = this.author;
      result.comment = this.comment;
      result.payload = this.payload;
      result.widthValue = this.widthValue;
      result.heightValue = this.heightValue;
      result.rotationValue = this.rotationValue;
      result.channelCount = this.channelCount;
      result.enabledFlag = this.enabledFlag;
      result.trackNumber = this.totalTracks;
      result.discNumber = this.discNumber;
      result.totalDiscs = this.totalDiscs;
      result.year = this.year;
      result.month = this.month;
      result.day = this.day;
      result.genre = this.genre;
      result.artist = this.artist;
      result.albumTitle = this.albumTitle;
      result.trackDuration = this.trackDuration;
      result.mediaType = this.mediaType;
      result.composer = this.composer;
      result.writer = this.writer;
      result.ratingValue = this.ratingValue;
      result.colorInfo = this.colorInfo;
      return result;
   }

   /**
    * Only the exact class compares equal. The payload is compared by content.
    */
   @Override
   public final boolean equals(@Nullable Object other) {
      // Every field but the payload is compared with null-safe Objects.equals, and the first
      // mismatch returns false.
      if (this == other) {
         return true;
      } else if (other != null && MediaItemMetadata.class == other.getClass()) {
         MediaItemMetadata that = (MediaItemMetadata)other;
         if (!Objects.equals(this.title, that.title)) {
            return false;
         } else if (!Objects.equals(this.subtitle, that.subtitle)) {
            return false;
         } else if (!Objects.equals(this.description, that.description)) {
            return false;
         } else if (!Objects.equals(this.author, that.author)) {
            return false;
         } else if (!Objects.equals(this.comment, that.comment)) {
            return false;
         } else if (!Arrays.equals(this.payload, that.payload)) {
            return false;
         } else if (!Objects.equals(this.widthValue, that.widthValue)) {
            return false;
         } else if (!Objects.equals(this.heightValue, that.heightValue)) {
            return false;
         } else if (!Objects.equals(this.rotationValue, that.rotationValue)) {
            return false;
         } else if (!Objects.equals(this.channelCount, that.channelCount)) {
            return false;
         } else if (!Objects.equals(this.enabledFlag, that.enabledFlag)) {
            return false;
         } else if (!Objects.equals(this.totalTracks, that.totalTracks)) {
            return false;
         } else if (!Objects.equals(this.discNumber, that.discNumber)) {
            return false;
         } else if (!Objects.equals(this.totalDiscs, that.totalDiscs)) {
            return false;
         } else if (!Objects.equals(this.year, that.year)) {
            return false;
         } else if (!Objects.equals(this.month, that.month)) {
            return false;
         } else if (!Objects.equals(this.day, that.day)) {
            return false;
         } else if (!Objects.equals(this.genre, that.genre)) {
            return false;
         } else if (!Objects.equals(this.artist, that.artist)) {
            return false;
         } else if (!Objects.equals(this.albumTitle, that.albumTitle)) {
            return false;
         } else if (!Objects.equals(this.trackDuration, that.trackDuration)) {
            return false;
         } else if (!Objects.equals(this.mediaType, that.mediaType)) {
            return false;
         } else if (!Objects.equals(this.composer, that.composer)) {
            return false;
         } else if (!Objects.equals(this.writer, that.writer)) {
            return false;
         } else if (!Objects.equals(this.ratingValue, that.ratingValue)) {
            return false;
         } else {
            return Objects.equals(this.colorInfo, that.colorInfo);
         }
      } else {
         return false;
      }
   }

   /**
    * Hashes the same fields equals compares, with the payload hashed by content, so equal objects
    * hash equally.
    */
   @Override
   public final int hashCode() {
      // Arrays.hashCode gives 0 for a null payload and 1 for an empty one, matching Arrays.equals,
      // which also tells the two apart.
      Integer payloadHash = Arrays.hashCode(this.payload);
      Boolean flag = true;
      FrozenList info = this.colorInfo;
      // Each value's position feeds the hash. The null slots and the fixed true are constant, so
      // they never tell two objects apart.
      Object[] values = new Object[]{this.title, this.subtitle, this.description, this.author, null, null, this.comment, null, null, null, payloadHash, this.widthValue, null, this.heightValue, this.rotationValue, this.channelCount, this.enabledFlag, null, this.totalTracks, this.discNumber, this.totalDiscs, this.year, this.month, this.day, this.genre, this.artist, this.albumTitle, this.trackDuration, this.mediaType, this.composer, null, this.writer, this.ratingValue, flag, info};
      // The Object[] is passed as the varargs array itself, so this equals
      // Arrays.hashCode(values): starting at 1, each of the 35 elements adds its hash, nulls as 0,
      // after the running result is multiplied by 31.
      return Objects.hash(values);
   }
}
