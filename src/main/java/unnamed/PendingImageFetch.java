/*
 * Holds a named fetch over a start and end time, with an ordered list of image requests, a set of
 * keys and a mutable dirty flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class PendingImageFetch
{
 public final String name; public final long startTime, endTime;
 public final HashSet keys; public final ArrayList<ImageRequest> segments; public boolean dirty;

 /**
  * segments and keys start empty, and dirty starts false.
  */
 public PendingImageFetch(final long startTime, final long endTime, final String name) {
  this.name = name;
  this.startTime = startTime;
  this.endTime = endTime;
  segments = new ArrayList();
  keys = new HashSet();
 }
}
