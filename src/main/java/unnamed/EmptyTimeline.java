/*
 * A timeline with no windows or periods: both counts are zero, the index lookup returns -1 for any
 * object, and every index-based accessor throws IndexOutOfBoundsException because no index is
 * valid.
 */
package unnamed;

public final class EmptyTimeline extends Timeline
{
 @Override
 public final int getIndexOfPeriod(final Object obj) {
  return -1;
 }

 @Override
 public final Period getPeriod(final int n, final Period period, final boolean b) { throw new IndexOutOfBoundsException(); }

 @Override
 public final int getPeriodCount() {
  return 0;
 }

 @Override
 public final Object getUidOfPeriod(final int n) {
  throw new IndexOutOfBoundsException();
 }

 @Override
 public final TimelineWindow getWindow(final int n, final TimelineWindow timelineWindow, final long n2) { throw new IndexOutOfBoundsException(); }

 @Override
 public final int getWindowCount() {
  return 0;
 }
}
