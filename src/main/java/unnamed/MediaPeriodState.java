/*
 * Immutable snapshot of one media period's id, positions, duration and flags, with value equality.
 * The constructor rejects inconsistent flags. The with methods return this when the value is
 * unchanged, and otherwise a copy that differs in one field.
 */
package unnamed;

/** Holds media period information. */
public final class MediaPeriodState {

  /** Media period identifier. */
  public final MediaPeriodId mediaPeriodId;
  public final long startPositionUs;
  public final long requestedPositionUs;
  public final long durationUs;
  public final long contentPositionUs;
  public final boolean isPlaceholder;
  public final boolean isLastInGroup;
  public final boolean isAd;
  public final boolean isPreroll;
  public final boolean isPostroll;

  /**
   * requestedPositionUs comes before startPositionUs in the parameters, and both copy methods pass
   * them in that order.
   */
  public MediaPeriodState(
      MediaPeriodId mediaPeriodId,
      long requestedPositionUs,
      long startPositionUs,
      long durationUs,
      long contentPositionUs,
      boolean isPlaceholder,
      boolean isLastInGroup,
      boolean isAd,
      boolean isPreroll,
      boolean isPostroll) {
    // Preroll and postroll each require an ad, and last-in-group excludes ad, preroll and
    // postroll. A violating combination fails requireTrue.
    AppHelper.requireTrue(!isPostroll || isAd);
    AppHelper.requireTrue(!isPreroll || isAd);
    AppHelper.requireTrue(!isLastInGroup || (!isAd && !isPreroll && !isPostroll));
    this.mediaPeriodId = mediaPeriodId;
    this.requestedPositionUs = requestedPositionUs;
    this.startPositionUs = startPositionUs;
    this.durationUs = durationUs;
    this.contentPositionUs = contentPositionUs;
    this.isPlaceholder = isPlaceholder;
    this.isLastInGroup = isLastInGroup;
    this.isAd = isAd;
    this.isPreroll = isPreroll;
    this.isPostroll = isPostroll;
  }

  /** Returns a copy of this instance with the new requestedPositionUs. */
  public MediaPeriodState withRequestedPosition(long requestedPositionUs) {
    // An equal value returns this without creating a new object.
    return requestedPositionUs == this.requestedPositionUs
        ? this
        : new MediaPeriodState(
            mediaPeriodId,
            requestedPositionUs,
            startPositionUs,
            durationUs,
            contentPositionUs,
            isPlaceholder,
            isLastInGroup,
            isAd,
            isPreroll,
            isPostroll);
  }

  /** Returns a copy of this instance with the new startPositionUs. */
  public MediaPeriodState withStartPosition(long startPositionUs) {
    return startPositionUs == this.startPositionUs
        ? this
        : new MediaPeriodState(
            mediaPeriodId,
            requestedPositionUs,
            startPositionUs,
            durationUs,
            contentPositionUs,
            isPlaceholder,
            isLastInGroup,
            isAd,
            isPreroll,
            isPostroll);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MediaPeriodState that = (MediaPeriodState) o;
    // All ten fields take part. mediaPeriodId is compared last and must be non-null.
    return startPositionUs == that.startPositionUs
        && requestedPositionUs == that.requestedPositionUs
        && durationUs == that.durationUs
        && contentPositionUs == that.contentPositionUs
        && isPlaceholder == that.isPlaceholder
        && isLastInGroup == that.isLastInGroup
        && isAd == that.isAd
        && isPreroll == that.isPreroll
        && isPostroll == that.isPostroll
        && mediaPeriodId.equals(that.mediaPeriodId);
  }

  @Override
  public int hashCode() {
    // 527 is 17 * 31. Each long is cast to int, keeping only its low 32 bits, so 2^32 + 5
    // contributes 5. Equal objects still hash alike.
    int result = 527 + mediaPeriodId.hashCode();
    result = 31 * result + (int) requestedPositionUs;
    result = 31 * result + (int) startPositionUs;
    result = 31 * result + (int) durationUs;
    result = 31 * result + (int) contentPositionUs;
    result = 31 * result + (isPlaceholder ? 1 : 0);
    result = 31 * result + (isLastInGroup ? 1 : 0);
    result = 31 * result + (isAd ? 1 : 0);
    result = 31 * result + (isPreroll ? 1 : 0);
    result = 31 * result + (isPostroll ? 1 : 0);
    return result;
  }

}
