package unnamed;

import java.util.NoSuchElementException;

/** Static failure helpers plus small callbacks whose behaviour is selected by {@code kind}. */
public final class Assertions implements Function, RangeListener, Mapper, ObjectConsumer {

  public final int kind;

  public Assertions(int kind) {
    this.kind = kind;
  }

  /**
   * Throws unconditionally; callers test the condition themselves.
   */
  public static void checkState() {
    throw new IllegalStateException();
  }

  /** Throws IllegalStateException when expression is false. */
  public static void checkState(boolean expression) {
    if (!expression) {
      checkState();
    }
  }

  /** Throws IllegalArgumentException when expression is false. */
  public static void requireTrue(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void failArgument(Object arg) {
    throw new IllegalArgumentException(arg.toString());
  }

  /**
   * The message is arg followed by errorMessage: arg "size: " and errorMessage 5 give "size: 5".
   */
  public static void failArgumentWith(Object errorMessage, String arg) {
    throw new IllegalArgumentException(new StringBuilder(arg).append(errorMessage).toString());
  }

  /**
   * Parts are appended with no separators: msg "i", size 3, expected "/" and actual 4 give "i3/4".
   */
  public static void failIndex(String msg, int size, Object expected, int actual) {
    StringBuilder sb = new StringBuilder(msg);
    sb.append(size);
    sb.append(expected);
    sb.append(actual);
    throw new IndexOutOfBoundsException(sb.toString());
  }

  public static void failNoSuchElement() {
    throw new NoSuchElementException();
  }

  /** failNoSuchElement under the name some callers use. */
  public static void throwNoSuchElement() {
    failNoSuchElement();
  }

  /** Thrown when the largest or smallest of an empty collection is asked for. */
  public static void failEmpty() {
    throw new NoSuchElementException();
  }

  /** Unlike an element index, index == size is allowed. */
  public static void checkPositionIndex(int index, int size) {
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException("index (" + index + ") must be in 0.." + size);
    }
  }

  public static void checkPositionIndexes(int start, int end, int size) {
    if (start < 0 || end < start || end > size) {
      throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
    }
  }

  /**
   * obj must be a FormatBinding, or the cast throws ClassCastException.
   */
  @Override
  public void accept(Object obj) {
    ((FormatBinding) obj).decoderConfig.invoke();
  }

  @Override
  public Object apply(Object obj) {
    // Kind 0 maps each item through a kind 12 instance into an immutable copy, kind 2 only casts,
    // and any other kind reads the track type of a TrackGroup.
    Object result;
    switch (kind) {
      case 0:
        result =
            ImmutableList.copyOf(
                CharUtils.transform(((MediaPeriod) obj).getTrackGroups().trackGroups, new Assertions(12)));
        break;
      case 2:
        result = (MappedValue) obj;
        break;
      default:
        result = ((TrackGroup) obj).trackType;
        break;
    }
    return result;
  }

  /**
   * Matches the four-character ids "COMM" and "MLLT"; when {@code signature} is 2 the last
   * character is not checked.
   */
  @Override
  public boolean onRange(int signature, int length, int charset, int lineStart, int lineEnd) {
    // The arguments after signature are compared as character codes, in order.
    return (length == 67 && charset == 79 && lineStart == 77
                && (lineEnd == 77 || signature == 2))
            || (length == 77 && charset == 76 && lineStart == 76
                && (lineEnd == 84 || signature == 2));
  }

  /**
   * Each call builds a new array of new extractors, so no instance is shared between calls.
   */
  @Override
  public ContainerExtractor[] createExtractors() {
    switch (kind) {
      case 3:
        return new ContainerExtractor[] {new ParserExtractor(TrackSource.NONE, 16)};
      case 4:
        return new ContainerExtractor[] {new PlainExtractor()};
      case 5:
        return new ContainerExtractor[] {new BasicExtractor()};
      case 13:
        {
          TimestampAdjuster timestampAdjuster = new TimestampAdjuster(0L);
          ImmutableArrayList emptyPlaceholder = ImmutableArrayList.EMPTY;
          VariantStore variantStore = new VariantStore(0, emptyPlaceholder);
          return new ContainerExtractor[] {
            new MultiplexExtractor(
                1,
                1,
                TrackSource.NONE,
                timestampAdjuster,
                variantStore)
          };
        }
      default:
        return new ContainerExtractor[] {new DefaultExtractor()};
    }
  }

  public static void noSuchElement() {
    failNoSuchElement();
  }

  /** An iterator asked past its end. */
  public static void fail() {
    throw new java.util.NoSuchElementException();
  }

  /** A place the code never reaches. */
  public static void unreachable() {
    throw new java.util.NoSuchElementException();
  }

  /** An operation called in a state that does not allow it. */
  public static void illegalState() {
    throw new IllegalStateException();
  }
  /**
   * The translation cache key: provider, credentials, target language ("en" when unset), source
   * language and text joined by '|'. The OpenAI-compatible provider adds its URL and model, so a
   * change to any of them gives new keys.
   */
  public static String buildCacheKey(String text, String sourceLanguage, SubtitleTranslationConfig config) {
    String language = config.targetLanguage.code;
    if (language.length() == 0) {
      language = "en";
    }
    String credentials = config.provider == TranslationProvider.OPENAI
        ? config.openAIBaseURL + "|" + config.apiKey + "|" + config.openAIModel
        : config.apiKey;
    return config.provider.displayName + "|" + credentials + "|" + language + "|"
        + (sourceLanguage == null ? "" : sourceLanguage) + "|" + text;
  }
}
