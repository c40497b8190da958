/*
 * Keeps PeriodInfo entries sorted by start time. It answers which entry's cues apply at a time,
 * and when the next or previous change happens. An end of -9223372036854775807 marks an entry with
 * no end, which stays active until a later entry starts. addEntry instead stores Turn pairs in the
 * same list and caps them by count and total length.
 */
package unnamed;

import java.util.ArrayList;

public final class CueTimeline implements CueSource {
   public final ArrayList cues;

   @Override
   public CueList getCues(long timeUs) {
      // Example: with starts 0, 10 and 20 and a time of 15, the index is 2, so the entry starting
      // at 10 is used. An index of 0 means the time is before every entry.
      int index = this.findCueIndex(timeUs);
      if (index == 0) {
         ListWindow sentinel = CueList.SENTINEL;
         return ImmutableArrayList.EMPTY;
      } else {
         PeriodInfo info = (PeriodInfo)this.cues.get(index - 1);
         long endUs = info.endPositionUs;
         if (endUs != -9223372036854775807L && timeUs >= endUs) {
            ListWindow sentinel = CueList.SENTINEL;
            return ImmutableArrayList.EMPTY;
         } else {
            return (CueList) info.periods;
         }
      }
   }

   /**
    * Returns the first time after timeUs at which the cues change, or Long.MIN_VALUE when none
    * follows. Only the end of the entry just before the next start is checked as a change point.
    */
   @Override
   public long getNextEventTime(long timeUs) {
      ArrayList cues = this.cues;
      if (!cues.isEmpty()) {
         if (timeUs < ((PeriodInfo)cues.get(0)).startPositionUs) {
            return ((PeriodInfo)cues.get(0)).startPositionUs;
         }

         for(int i = 1; i < cues.size(); ++i) {
            long startUs = ((PeriodInfo)cues.get(i)).startPositionUs;
            if (timeUs < startUs) {
               long previousEndUs = ((PeriodInfo)cues.get(i - 1)).endPositionUs;
               if (previousEndUs != -9223372036854775807L && previousEndUs > timeUs && previousEndUs < startUs) {
                  return previousEndUs;
               }

               return startUs;
            }
         }

         long lastEndUs = ((PeriodInfo)ListWindow.last(cues)).endPositionUs;
         if (lastEndUs != -9223372036854775807L && timeUs < lastEndUs) {
            return lastEndUs;
         }
      }

      return Long.MIN_VALUE;
   }

   /**
    * An a of 1 gives an initial capacity of 3; any other value gives the default.
    */
   public CueTimeline(int a){
      switch (a){
         case 1:
            this.cues = new ArrayList(3);
            break;
         default:
            this.cues = new ArrayList();
            break;
      }
   }

   /**
    * Inserts info after every entry whose start is equal or earlier, which keeps the list sorted.
    * Returns whether info is the entry active at timeUs.
    */
   @Override
   public boolean addPeriod(PeriodInfo info, long timeUs) {
      long startUs = info.startPositionUs;
      AppHelper.checkArgument(startUs != -9223372036854775807L);
      boolean isActive;
      if (startUs <= timeUs) {
         long endUs = info.endPositionUs;
         if (endUs == -9223372036854775807L || timeUs < endUs) {
            isActive = true;
         } else {
            isActive = false;
         }
      } else {
         isActive = false;
      }

      ArrayList cues = this.cues;

      for(int i = cues.size() - 1; i >= 0; --i) {
         if (startUs >= ((PeriodInfo)cues.get(i)).startPositionUs) {
            cues.add(i + 1, info);
            return isActive;
         }

         // A later-starting entry that has already begun by timeUs overrides the new one. Example:
         // with an existing start of 5, a new start of 0 with no end and a time of 7, the new
         // entry is active at first and then set false here.
         if (((PeriodInfo)cues.get(i)).startPositionUs <= timeUs) {
           isActive = false;
         }
      }

      cues.add(0, info);
      return isActive;
   }

   @Override
   public void clear() {
      this.cues.clear();
   }

   /**
    * Returns the latest change at or before timeUs. That is an exact start if one matches, else
    * the covering entry's end if already passed, else its start. Returns -9223372036854775807 when
    * the list is empty or timeUs is before the first start.
    */
   @Override
   public long getPreviousEventTime(long timeUs) {
      ArrayList cues = this.cues;
      if (!cues.isEmpty() && timeUs >= ((PeriodInfo)cues.get(0)).startPositionUs) {
         for (int i = 1; i < cues.size(); ++i) {
            long startUs = ((PeriodInfo)cues.get(i)).startPositionUs;
            if (timeUs == startUs) {
               return startUs;
            }

            if (timeUs < startUs) {
               PeriodInfo previous = (PeriodInfo)cues.get(i - 1);
               long endUs = previous.endPositionUs;
               if (endUs != -9223372036854775807L && endUs <= timeUs) {
                  return endUs;
               }

               return previous.startPositionUs;
            }
         }

         PeriodInfo last = (PeriodInfo)ListWindow.last(cues);
         long endUs = last.endPositionUs;
         if (endUs != -9223372036854775807L && timeUs >= endUs) {
            return endUs;
         }

         return last.startPositionUs;
      }

      return -9223372036854775807L;
   }

   @Override
   public void discardBefore(long timeUs) {
      // Example: with starts 0, 10 and 20 and a time of 15, the index is 2. If the entry at 10 has
      // no end, only the entry at 0 is removed; if it ended at 12, both are removed.
      int index = this.findCueIndex(timeUs);
      if (index != 0) {
         ArrayList cues = this.cues;
         long endUs = ((PeriodInfo)cues.get(index - 1)).endPositionUs;
         // The last period before timeUs is kept while it may still be active
         cues.subList(0, endUs == -9223372036854775807L || endUs >= timeUs ? index - 1 : index).clear();
      }
   }

   /**
    * Both strings are trimmed and cut to 120 characters, and the pair is dropped if either ends up
    * empty.
    */
   public void addEntry(String a, String b){
      b.getClass();
      String source = StringUtils.take(StringUtils.trim(a).toString(), 120);
      String translation = StringUtils.take(StringUtils.trim(b).toString(), 120);
      if (source.length() != 0 && translation.length() != 0) {
         cues.add(new Turn(source, translation));
         // Keep at most two entries and no more than 240 characters in total
         while (cues.size() > 2) {
            cues.remove(0);
         }
         // Example: a stored pair of 120 and 120 characters plus a new pair of 10 and 10 sums to
         // 260, so the older pair is removed.
         while (cues.size() > 1) {
            int sum = 0;
            for (Object item : cues) {
               sum += ((Turn) item).source.length() + ((Turn) item).target.length();
            }
            if (sum <= 240) break;
            cues.remove(0);
         }
      }
   }


   /**
    * Returns the index of the first entry that starts after timeUs, or the size when none does.
    * This equals the number of entries already started.
    */
   public int findCueIndex(long timeUs) {
      int index = 0;

      while(true) {
         ArrayList cues = this.cues;
         if (index >= cues.size()) {
            return cues.size();
         }

         if (timeUs < ((PeriodInfo)cues.get(index)).startPositionUs) {
            return index;
         }

         ++index;
      }
   }
}
