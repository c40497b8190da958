/*
 * A read-only list over a match's captured groups, sized groupCount() + 1 so that index 0 is
 * included. With two groups, the size is 3, and an unmatched group reads as an empty string.
 */
package unnamed;

/**
 * A {@code List} implementation which returns the groups captured from a {@code MatchResult}.
 */
public final class MatchGroupList extends AbstractChannelList {
  public final IpAddressMatch matcher;

  public MatchGroupList(IpAddressMatch matcher) {
    this.matcher = matcher;
  }

  @Override
  public final boolean contains(Object element) {
    // Non-string arguments can never be present, so they are answered directly without calling the
    // superclass.
    if (!(element instanceof String)) {
      return false;
    }

    return super.contains((String) element);
  }

  @Override
  public final Object get(int index) {
    String group = matcher.matcher.group(index);
    return group == null ? "" : group;
  }

  @Override
  public final int indexOf(Object element) {
    if (!(element instanceof String)) {
      return -1;
    }

    return super.indexOf((String) element);
  }

  @Override
  public final int lastIndexOf(Object element) {
    if (!(element instanceof String)) {
      return -1;
    }

    return super.lastIndexOf((String) element);
  }

  @Override
  public final int getSize() {
    return matcher.matcher.groupCount() + 1;
  }
}
