/*
 * An immutable media group that stores its item lists as unmodifiable views and precomputes
 * allUris. allUris holds the distinct URIs of the primary items first, then those of the four
 * URI-bearing lists in argument order. withSelection narrows the group with filterByGroup, where
 * group 0 is primary, 1 is secondary and 2 is tertiary. In the narrowed group the two URI-only
 * lists are empty.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MediaGroup extends MediaGroupBase
{
 public static final MediaGroup EMPTY = new MediaGroup("", Collections.<Object>emptyList(), Collections.<Object>emptyList(), Collections.<Object>emptyList(), Collections.<Object>emptyList(), Collections.<Object>emptyList(), Collections.<Object>emptyList(), null, Collections.<Object>emptyList(), false, Collections.<String, String>emptyMap(), Collections.<Object>emptyList());
 public final List allUris; public final List primaryItems; public final List secondaryItems; public final List tertiaryItems; public final Format info; public final List extras; public final Map properties; public final List extraItems;

 public MediaGroup(final String name, final List tracks, final List primaryItems, final List secondaryUris, final List secondaryItems, final List tertiaryItems, final List otherUris, final Format info, final List extras, final boolean enabled, final Map properties, final List extraItems)
 {
  super(name, tracks, enabled);
  final ArrayList list = new ArrayList(); int i = 0;
  // contains is a linear scan, so building allUris is quadratic in the URI count, and a URI that
  // repeats keeps the position where it first appeared.
  while (i < primaryItems.size()) {
   final Uri uri = ((UriItem)primaryItems.get(i)).uri;
   if (!((ArrayList<Uri>) list).contains(uri)) list.add(uri);
   ++i;
  }
  addUniqueUris(secondaryUris, list);
  addUniqueUris(secondaryItems, list);
  addUniqueUris(tertiaryItems, list);
  addUniqueUris(otherUris, list);
  allUris = Collections.unmodifiableList(list);
  this.primaryItems = Collections.unmodifiableList(primaryItems);
  Collections.unmodifiableList(secondaryUris);
  this.secondaryItems = Collections.unmodifiableList(secondaryItems);
  this.tertiaryItems = Collections.unmodifiableList(tertiaryItems);
  Collections.unmodifiableList(otherUris);
  this.info = info;
  // extras alone may be null and stays null; the other lists and the map must be non-null, because
  // Collections.unmodifiableList and unmodifiableMap throw on null.
  this.extras = extras != null ? Collections.unmodifiableList(extras) : null;
  this.properties = Collections.unmodifiableMap(properties);
  this.extraItems = Collections.unmodifiableList(extraItems);
 }

 public static void addUniqueUris(final List list, final ArrayList list2) {
  for (int i = 0; i < list.size(); ++i) { final Uri uri = ((UriRequest)list.get(i)).uri; if (!list2.contains(uri)) list2.add(uri); }
 }

 /**
  * Keeps each item of list whose index i matches some selection entry with minor == n and patch ==
  * i, in list order. Example: with n = 1, secondary items [a, b, c] and selection entries (1,2),
  * (0,0), (1,0), the result is [a, c].
  */
 public static ArrayList filterByGroup(final int n, final List list, final List list2) {
  final ArrayList list3 = new ArrayList(list2.size());
  for (int i = 0; i < list.size(); ++i) {
   final Object value = list.get(i);
   for (int j = 0; j < list2.size(); ++j) {
    final SemanticVersion semanticVersion = (SemanticVersion) list2.get(j);
    // The break stops at the first matching entry, so an item is added only once even when several
    // entries match it.
    if (semanticVersion.minor == n && semanticVersion.patch == i) { list3.add(value); break; }
   }
  }
  return list3;
 }

 @Override public final Object withSelection(final List list) {
  return new MediaGroup(name, tracks, filterByGroup(0, primaryItems, list), Collections.<Object>emptyList(), filterByGroup(1, secondaryItems, list), filterByGroup(2, tertiaryItems, list), Collections.<Object>emptyList(), info, extras, enabled, properties, extraItems);
 }
}
