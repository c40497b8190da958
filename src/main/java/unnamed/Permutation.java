/*
 * Holds an order of indices as forward, together with its inverse, where inverse[forward[i]] == i.
 * withInserted grows the order by putting new indices at random places, and each result gets its
 * own Random seeded from the parent's.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

public final class Permutation {
    public final int[] forward;
    public final int[] inverse;
    public final Random random;

    /**
     * forward must hold each of 0..length-1 exactly once for inverse to be filled correctly.
     */
    public Permutation(int[] forward, Random random) {
        this.forward = forward;
        this.random = random;
        this.inverse = new int[forward.length];
        for (int i = 0; i < forward.length; i++) {
            this.inverse[forward[i]] = i;
        }
    }

    public Permutation() {
        this(new Random());
    }

    public Permutation(Random random) {
        this(new int[0], random);
    }

    public final Permutation withInserted(int count) {
        int[] insertionPoints = new int[count];
        int[] insertionValues = new int[count];
        int index = 0;
        // Picks a gap in 0..length for each new value. insertionValues becomes a random order of
        // 0..count-1 by inside-out shuffling.
        while (index < count) {
            insertionPoints[index] = this.random.nextInt(this.forward.length + 1);
            Random random = this.random;
            int current = index;
            index++;
            int swapIndex = random.nextInt(index);
            insertionValues[current] = insertionValues[swapIndex];
            insertionValues[swapIndex] = current;
        }
        Arrays.sort(insertionPoints);
        int[] shuffled = new int[this.forward.length + count];
        int insertionIndex = 0;
        int sourceIndex = 0;
        // Merges old and new values. New values take 0..count-1 and old ones shift up by count,
        // and equal points insert back to back. Example: forward [0,1], count 1, point 1 gives
        // [1,0,2].
        for (int position = 0; position < this.forward.length + count; position++) {
            if (insertionIndex < count && sourceIndex == insertionPoints[insertionIndex]) {
                shuffled[position] = insertionValues[insertionIndex];
                insertionIndex++;
            } else {
                int previous = sourceIndex;
                sourceIndex++;
                int value = this.forward[previous];
                shuffled[position] = value;
                if (value >= 0) {
                    shuffled[position] = value + count;
                }
            }
        }
        return new Permutation(shuffled, new Random(this.random.nextLong()));
    }
}
